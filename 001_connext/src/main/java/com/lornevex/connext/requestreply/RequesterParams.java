/*
 * Holds the settings used to build a Requester. The constructor takes the required participant and
 * the request and reply type supports. Each setter fills an inherited EntityParams field and
 * returns this same object, so calls can be chained, for example new RequesterParams(p, reqTs,
 * repTs).setServiceName("Echo").setPublisher(pub).
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Contains the parameters which describe the initialization of a
 * {@link Requester}.
 */
public final class RequesterParams extends EntityParams {

    /**
     * The request type support goes to the base constructor before the reply type support.
     */
    public RequesterParams(DomainParticipant participant,
            TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
        super(participant, requestTypeSupport, replyTypeSupport);
    }

    /**
     * Copies the other object's base fields through the EntityParams copy constructor.
     */
    public RequesterParams(RequesterParams other) {
        super(other);
    }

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
     * Sets the library name and the profile name together, so the two always come from the same
     * call.
     */
    public RequesterParams setQosProfile(String qosLibraryName, String qosProfileName) {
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

    public RequesterParams setPublisher(Publisher publisher) {
        this.publisher = publisher;
        return this;
    }

    public RequesterParams setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

}
