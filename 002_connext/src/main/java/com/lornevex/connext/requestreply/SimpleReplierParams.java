package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Parameters for a {@link SimpleReplier}.
 * 
 * <p>
 * See <code>Replier</code> for more information about the parameters.
 * 
 * <p>
 * Replier objects can be created with a service name or request and reply
 * topic names. In the case a service name is used, it is used as a prefix to
 * derive the two topic names.
 */
public class SimpleReplierParams<TReq, TRep> extends EntityParams {
    /**
     * Creates a new instance of <code>SimpleReplierParams</code>.
     * 
     * @param participant
     *            domain participant to use when creating the replier
     * @param listener
     *            listener instance where callbacks are routed when a request is
     *            available
     * @param requestTypeSupport
     *            the {@link TypeSupport} of the <code>TReq</code> request
     *            datatype
     * @param replyTypeSupport
     *            the {@link TypeSupport} of the <code>TRep</code> reply
     *            datatype
     */
    public SimpleReplierParams(DomainParticipant participant,
            SimpleReplierListener<TReq, TRep> listener,
            TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
        // the replier writes replies and reads requests
        super(participant, replyTypeSupport, requestTypeSupport);

        // Argument order is swapped relative to the requester: the reply type is written, the
        // request type read.
        this.setSimpleReplierListener(listener);
    }

    /**
     * Creates a new <code>SimpleReplierParams</code> from an
     * <code>EntityParams</code> instance and the <code>listener</code>.
     * 
     * @param entityParams
     *            the entity parameters, must not be null
     * @param listener
     *            the simple listener to use
     */
    public SimpleReplierParams(EntityParams entityParams,
            SimpleReplierListener<TReq, TRep> listener) {
        // The entity parameters must not be null.
        super(entityParams);

        this.setSimpleReplierListener(listener);
    }

    /**
     * Creates a copy of the given <code>other</code>.
     * 
     * <p>
     * The source must not be <code>null</code>.
     * 
     * @param other
     *            an instance of <code>SimpleReplierParams</code> to copy from
     */
    public SimpleReplierParams(SimpleReplierParams<TReq, TRep> other) {
        // The listener reference is shared, not copied.
        this(other, other.getSimpleReplierListener());
    }

    public SimpleReplierListener<TReq, TRep> getSimpleReplierListener() {
        return simpleReplierListener;
    }

    /**
     * The service name is a prefix from which both topic names are derived.
     */
    public SimpleReplierParams<TReq, TRep> setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setRequestTopicName(
            String requestTopicName) {
        this.requestTopicName = requestTopicName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setReplyTopicName(
            String replyTopicName) {
        this.replyTopicName = replyTopicName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setDatawriterQos(
            DataWriterQos datawriterQos) {
        this.dataWriterQos = datawriterQos;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setDatareaderQos(
            DataReaderQos datareaderQos) {
        this.dataReaderQos = datareaderQos;
        return this;
    }

    /**
     * Selects a QoS profile for the writer and reader instead of setting the QoS objects directly.
     */
    public SimpleReplierParams<TReq, TRep> setQosProfile(
            String libraryName,
            String profileName) {
        this.qosLibraryName = libraryName;
        this.qosProfileName = profileName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setPublisher(Publisher publisher) {
        this.publisher = publisher;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * Sets the simple replier listener, which is a
     * {@link SimpleReplierListener}.
     * 
     * @param simpleReplierListener
     *            the simple replier instance
     * @return the <code>SimpleReplierParams</code> instance to allow fluent API
     */
    public SimpleReplierParams<TReq, TRep> setSimpleReplierListener(
            SimpleReplierListener<TReq, TRep> simpleReplierListener) {
        this.simpleReplierListener = simpleReplierListener;
        return this;
    }

    @Override
    public void validate() {
        // Base validation runs first, so its errors are reported before a missing listener.
        super.validate();

        if (this.simpleReplierListener == null) {
            // A SimpleReplier cannot work without a listener, since every request is routed to it.
            throw new RETCODE_BAD_PARAMETER("replier listener is required");
        }
    }

    protected SimpleReplierListener<TReq, TRep> simpleReplierListener;

    /**
     * Combines the base hash with the listener's so equal params hash alike; a null listener
     * contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime
                * result
                + ((simpleReplierListener == null) ? 0 : simpleReplierListener
                        .hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The base comparison runs before the class check, so it must handle objects of other
        // classes itself.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        @SuppressWarnings("rawtypes")
        SimpleReplierParams other = (SimpleReplierParams) obj;
        // Listeners are compared with equals; two null listeners count as equal.
        if (simpleReplierListener == null) {
            if (other.simpleReplierListener != null)
                return false;
        } else if (!simpleReplierListener.equals(other.simpleReplierListener))
            return false;
        return true;
    }

}
