/*
 * Settings for a SimpleReplier. They add a required user listener to the inherited EntityParams
 * fields. The setters change fields in place and return this object for chaining. validate runs
 * the base checks and then requires the listener. equals and hashCode take the listener into
 * account together with the base state, so two objects that differ only in listener are not equal.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Simplified configuration params for a {@link SimpleReplier}.
 * 
 * <pre>
 *      domainParticipant =&gt; Required
 *      replierListener =&gt; Required
 *      Request Type Support =&gt; Required
 *      Reply Type Support =&gt; Required
 * </pre>
 */
public class SimpleReplierParams<TReq, TRep> extends EntityParams {

    /**
     * The user callback that SimpleReplier wraps; validate rejects null.
     */
    protected SimpleReplierListener<TReq, TRep> simpleReplierListener;

    public SimpleReplierParams(DomainParticipant participant,
            SimpleReplierListener<TReq, TRep> listener, TypeSupport requestTypeSupport,
            TypeSupport replyTypeSupport) {

        super(participant, replyTypeSupport, requestTypeSupport);

        setSimpleReplierListener(listener);
    }

    /**
     * Builds from any EntityParams by copying its base fields and attaching the given listener.
     * This lets other params types be turned into SimpleReplierParams.
     */
    public SimpleReplierParams(EntityParams other, SimpleReplierListener<TReq, TRep> listener) {
        super(other);

        setSimpleReplierListener(listener);
    }

    public SimpleReplierParams(SimpleReplierParams<TReq, TRep> other) {
        // The new object holds the same listener reference as the other object, not a copy.
        this(other, other.getSimpleReplierListener());
    }

    public SimpleReplierListener<TReq, TRep> getSimpleReplierListener() {
        return simpleReplierListener;
    }

    public SimpleReplierParams<TReq, TRep> setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setRequestTopicName(String requestTopicName) {
        this.requestTopicName = requestTopicName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setReplyTopicName(String replyTopicName) {
        this.replyTopicName = replyTopicName;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setDatawriterQos(DataWriterQos dataWriterQos) {
        this.dataWriterQos = dataWriterQos;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setDatareaderQos(DataReaderQos dataReaderQos) {
        this.dataReaderQos = dataReaderQos;
        return this;
    }

    public SimpleReplierParams<TReq, TRep> setQosProfile(String qosLibraryName, String qosProfileName) {
        this.qosLibraryName = qosLibraryName;
        this.qosProfileName = qosProfileName;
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
     * No null check here; a null listener is accepted until validate is called.
     */
    public SimpleReplierParams<TReq, TRep> setSimpleReplierListener(SimpleReplierListener<TReq, TRep> simpleReplierListener) {
        this.simpleReplierListener = simpleReplierListener;
        return this;
    }

    @Override
    public void validate() {
        super.validate();

        if (simpleReplierListener == null) {
            // Signals a missing listener with RETCODE_BAD_PARAMETER.
            throw new RETCODE_BAD_PARAMETER("replier listener is required");
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null listener adds 0. For example, a base hash of 7 with a listener hash of 5 gives 31
        // * 7 + 5 = 222.
        result = prime * result + ((simpleReplierListener == null) ? 0 : simpleReplierListener.hashCode());
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // The exact-class check means an instance of a subclass never equals a plain
        // SimpleReplierParams, even with the same fields.
        if (getClass() != obj.getClass())
            return false;
        SimpleReplierParams other = (SimpleReplierParams) obj;
        // Two null listeners count as equal; otherwise the listener's own equals decides.
        if (simpleReplierListener == null) {
            if (other.simpleReplierListener != null)
                return false;
        } else if (!simpleReplierListener.equals(other.simpleReplierListener))
            return false;
        return true;
    }

}
