package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Parameters used for the creation of a Replier.
 * Client need to supply at least, the data types for request and reply data.
 *
 * @param <TReq> Data type for request data
 * @param <TRep> Data type for reply data
 * @see Replier
 */
public class ReplierParams<TReq, TRep> extends EntityParams {
    //==========================================================================
    // Member Variables (alphabetically, with hashCode/equals at end)
    //==========================================================================

    /**
     * Optional listener used for notification of new requests.
     */
    protected ReplierListener<TReq, TRep> replierListener;

    //==========================================================================
    // Constructors
    //==========================================================================

    /**
     * Create a new parameter object using the specified values
     *
     * @param participant Participant to be used for requests
     * @param requestTypeSupport TypeSupport for request sample
     * @param replyTypeSupport TypeSupport for reply sample
     */
    public ReplierParams(DomainParticipant participant, TypeSupport requestTypeSupport,
            TypeSupport replyTypeSupport) {
        // The reply TypeSupport is passed before the request one, the reverse of this
        // constructor's own parameter order, to match EntityParams' ordering.
        super(participant, replyTypeSupport, requestTypeSupport);
    }

    /**
     * Create a new parameter object as copy of the provided one
     *
     * @param parameter parameter object to be copied
     */
    public ReplierParams(EntityParams parameter) {
        // Copying from plain EntityParams leaves the replier listener null.
        super(parameter);
    }

    /**
     * Create a new parameter object as copy of the provided one
     *
     * @param parameter parameter object to be copied
     */
    public ReplierParams(ReplierParams<TReq, TRep> parameter) {
        super(parameter);
        // Only the reference is copied, so both params objects share the same listener.
        this.setReplierListener(parameter.getReplierListener());
    }

    //==========================================================================
    // Public: Methods (Alphabetically)
    //==========================================================================

    //--------------------------------------------------------------------------
    // Get/Set
    //--------------------------------------------------------------------------

    /**
     * Get the replier listener to receive request arrival notifications
     *
     * @return Replier listener used for notification of new requests
     * @see #setReplierListener
     */
    public ReplierListener<TReq, TRep> getReplierListener() {
        return this.replierListener;
    }

    /**
     * Specify service name used for requests
     *
     * Provides basis for automatically construction of Replier topic names
     *
     * @param serviceName Service name associated with this Replier
     * @return this (concrete TReplierParams type)
     */
    public ReplierParams<TReq, TRep> setServiceName(String serviceName) {
        // Each setter returns this typed as ReplierParams so calls can be chained without a cast.
        this.serviceName = serviceName;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setRequestTopicName(java.lang.String
     * )
     */
    public ReplierParams<TReq, TRep> setRequestTopicName(String requestTopicName) {
        // An explicit name set here overrides the name derived from the service name for the
        // request topic.
        this.requestTopicName = requestTopicName;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setReplyTopicName(java.lang.String
     * )
     */
    public ReplierParams<TReq, TRep> setReplyTopicName(String replyTopicName) {
        // An explicit name set here overrides the name derived from the service name for the reply
        // topic.
        this.replyTopicName = replyTopicName;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setDataWriterQos(com.lornevex.dds.publication
     * .DataWriterQos)
     */
    public ReplierParams<TReq, TRep> setDataWriterQos(DataWriterQos dataWriterQos) {
        this.dataWriterQos = dataWriterQos;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setDataReaderQos(com.lornevex.dds.subscription
     * .DataReaderQos)
     */
    public ReplierParams<TReq, TRep> setDataReaderQos(DataReaderQos dataReaderQos) {
        this.dataReaderQos = dataReaderQos;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setQosProfile(java.lang.String,
     * java.lang.String)
     */
    public ReplierParams<TReq, TRep> setQosProfile(String qosLibraryName, String qosProfileName) {
        // Library and profile are always set together as one pair.
        this.qosLibraryName = qosLibraryName;
        this.qosProfileName = qosProfileName;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setPublisher(com.lornevex.dds.publication
     * .Publisher)
     */
    public ReplierParams<TReq, TRep> setPublisher(Publisher publisher) {
        this.publisher = publisher;
        return this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lornevex.connext.requestreply.EntityParams#setSubscriber(com.lornevex.dds.subscription
     * .Subscriber)
     */
    public ReplierParams<TReq, TRep> setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * Specify the replier listener to receive request arrival notifications
     *
     * @param replierListener Replier listener
     * @return this
     * @see #getReplierListener
     */
    public ReplierParams<TReq, TRep> setReplierListener(ReplierListener<TReq, TRep> replierListener) {
        this.replierListener = replierListener;
        return this;
    }

    //--------------------------------------------------------------------------
    // Object
    //--------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The listener is mixed into the parent's hash so that objects that are equal also have
        // equal hash codes.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((replierListener == null) ? 0 : replierListener.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent equals is checked first; the class comparison after it keeps a ReplierParams
        // from equalling a different subclass.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReplierParams<?, ?> other = (ReplierParams<?, ?>) obj;
        // Listeners are compared with their own equals, and two null listeners count as equal.
        if (replierListener == null) {
            if (other.replierListener != null)
                return false;
        } else if (!replierListener.equals(other.replierListener))
            return false;
        return true;
    }

}
