package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Parameters for a {@link Requester}.
 * 
 * Requester objects are created using a service name or request and reply
 * topic names. A service name is used as a prefix to derive the request and
 * reply topic names.
 * The QoS of the data writer and data reader can be set with a
 * <code>DataWriterQos</code> and a <code>DataReaderQos</code> directly, or
 * loaded from a QoS profile.
 */
public final class RequesterParams extends EntityParams {

    public RequesterParams(DomainParticipant participant,
            TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
        // The requester writes requests and reads replies, so the request type goes first.
        super(participant, requestTypeSupport, replyTypeSupport);
    }

    /**
     * Copies another instance's settings; the source must not be null.
     */
    public RequesterParams(RequesterParams other) {
        super(other);
    }


    /**
     * The service name is a prefix from which both topic names are derived.
     */
    public RequesterParams setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public RequesterParams setRequestTopicName(String requestTopicName) {
        this.requestTopicName = requestTopicName;
        return this;
    }

    public RequesterParams setReplyTopicName(String replyTopicName) {
        this.replyTopicName = replyTopicName;
        return this;
    }

    /**
     * Selects a QoS profile for the writer and reader instead of setting the QoS objects directly.
     */
    public RequesterParams setQosProfile(String qosLibraryName,
            String qosProfileName) {
        this.qosLibraryName = qosLibraryName;
        this.qosProfileName = qosProfileName;
        return this;
    }

    public RequesterParams setDataWriterQos(DataWriterQos dataWriterQos) {
        this.dataWriterQos = dataWriterQos;
        return this;

    }

    public RequesterParams setDataReaderQos(DataReaderQos dataReaderQos) {
        this.dataReaderQos = dataReaderQos;
        return this;
    }

    /**
     * Optional publisher for the request writer.
     */
    public RequesterParams setPublisher(Publisher publisher) {
        this.publisher = publisher;
        return this;
    }

    public RequesterParams setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

}
