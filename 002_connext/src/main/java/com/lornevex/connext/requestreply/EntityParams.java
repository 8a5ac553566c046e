/*
 * Holds the settings shared by request and reply entities: the participant, type supports for
 * writing and reading, topic naming, QoS, and an optional publisher and subscriber. The three
 * required values come through the constructor; the rest start as null and are protected for
 * subclasses. validate() checks that the combination is consistent before use. The copy
 * constructor, equals and hashCode all cover the same twelve fields, so two parameter sets compare
 * equal only when every setting matches.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

public abstract class EntityParams {

    protected DomainParticipant participant;
    /**
     * When set, names the service instead of explicit topics; validate() requires it to be
     * exclusive with both topic names.
     */
    protected String serviceName;
    /**
     * Both the request and reply topic names must be set when no service name is given.
     */
    protected String requestTopicName;
    protected String replyTopicName;
    /**
     * The QoS objects and the QoS library and profile names are stored as given; no rule in
     * validate() involves any of them.
     */
    protected DataWriterQos dataWriterQos;
    protected DataReaderQos dataReaderQos;
    protected String qosLibraryName;
    protected String qosProfileName;
    /**
     * Optional. When set, each must belong to the same participant object, as validate() checks.
     */
    protected Publisher publisher;
    protected Subscriber subscriber;
    /**
     * Type supports for the data written and the data read; validate() requires both.
     */
    protected TypeSupport writerTypeSupport;
    protected TypeSupport readerTypeSupport;
    
    /**
     * Sets the three values that validate() requires; every other field stays null until it is
     * assigned.
     */
    protected EntityParams(DomainParticipant participant, TypeSupport writerTypeSupport,
            TypeSupport readerTypeSupport) {
        this.participant = participant;
        this.writerTypeSupport = writerTypeSupport;
        this.readerTypeSupport = readerTypeSupport;
    }

    /**
     * Copies every setting. The QoS objects, publisher and subscriber are shared by reference, not
     * duplicated.
     */
    protected EntityParams(EntityParams other) {
        this(other.participant, other.writerTypeSupport, other.readerTypeSupport);
        this.dataReaderQos = other.getDataReaderQos();
        this.dataWriterQos = other.getDataWriterQos();
        this.publisher = other.getPublisher();
        this.qosLibraryName = other.getQosLibraryName();
        this.qosProfileName = other.getQosProfileName();
        this.replyTopicName = other.getReplyTopicName();
        this.requestTopicName = other.getRequestTopicName();
        this.serviceName = other.getServiceName();
        this.subscriber = other.getSubscriber();
    }

    public DomainParticipant getParticipant() {
        return participant;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRequestTopicName() {
        return requestTopicName;
    }

    public String getReplyTopicName() {
        return replyTopicName;
    }

    public DataWriterQos getDataWriterQos() {
        return dataWriterQos;
    }

    public DataReaderQos getDataReaderQos() {
        return dataReaderQos;
    }

    public String getQosLibraryName() {
        return qosLibraryName;
    }

    public String getQosProfileName() {
        return qosProfileName;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public TypeSupport getWriterTypeSupport() {
        return this.writerTypeSupport;
    }

    public TypeSupport getReaderTypeSupport() {
        return this.readerTypeSupport;
    }

    /**
     * Throws RETCODE_BAD_PARAMETER at the first rule that fails, checking in this order:
     * participant, type supports, naming, publisher, subscriber.
     */
    public void validate() {
        if (this.getParticipant() == null) {
            throw new RETCODE_BAD_PARAMETER("A participant is required");
        }
        // Fails if either type support is null, even when the other one is set.
        if (this.getWriterTypeSupport() == null
                || this.getReaderTypeSupport() == null) {
            throw new RETCODE_BAD_PARAMETER("TypeSupport is required");
        }
        // Naming needs exactly one mode: a service name alone, or both topic names. For example, a
        // service name plus a request topic fails, nothing at all fails, and a request topic alone
        // fails.
        if (this.getServiceName() == null) {
            if (this.getRequestTopicName() == null || this.getReplyTopicName() == null) {
                throw new RETCODE_BAD_PARAMETER("Either service name or request and reply topics are required");
            }
        } else if (this.getRequestTopicName() != null || this.getReplyTopicName() != null) {
            throw new RETCODE_BAD_PARAMETER("Service name and topics are mutually exclusive");
        }
        // Compared by identity, so the publisher's get_participant() must return the very same
        // object held here.
        if (this.getPublisher() != null && this.getPublisher().get_participant() != this.getParticipant()) {
            throw new RETCODE_BAD_PARAMETER("The publisher belongs to a different participant");
        }
        if (this.getSubscriber() != null && this.getSubscriber().get_participant() != this.getParticipant()) {
            throw new RETCODE_BAD_PARAMETER("The subscriber belongs to a different participant");
        }
        
    }
    
    /**
     * Standard base-31 combination over the same fields that equals() compares, with null counting
     * as 0 and int overflow wrapping, so equal objects hash alike. For example, if only
     * participant is set, with hash h, the twelve steps give 31^12 + h*31^9.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((dataReaderQos == null) ? 0 : dataReaderQos.hashCode());
        result = prime * result
                + ((dataWriterQos == null) ? 0 : dataWriterQos.hashCode());
        result = prime * result
                + ((participant == null) ? 0 : participant.hashCode());
        result = prime * result
                + ((publisher == null) ? 0 : publisher.hashCode());
        result = prime * result
                + ((qosLibraryName == null) ? 0 : qosLibraryName.hashCode());
        result = prime * result
                + ((qosProfileName == null) ? 0 : qosProfileName.hashCode());
        result = prime * result
        + ((readerTypeSupport == null) ? 0 : readerTypeSupport.hashCode());
        result = prime * result
                + ((replyTopicName == null) ? 0 : replyTopicName.hashCode());
        result = prime * result
                + ((requestTopicName == null) ? 0 : requestTopicName.hashCode());
        result = prime * result
                + ((serviceName == null) ? 0 : serviceName.hashCode());
        result = prime * result
                + ((subscriber == null) ? 0 : subscriber.hashCode());
        result = prime * result
                + ((writerTypeSupport == null) ? 0 : writerTypeSupport.hashCode());
        return result;
    }

    /**
     * Returns false at the first field that differs. Each field uses its own type's equals, and
     * null matches only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass() rather than instanceof, so instances of different subclasses never
        // compare equal, even with identical settings.
        if (getClass() != obj.getClass())
            return false;
        EntityParams other = (EntityParams) obj;
        if (dataReaderQos == null) {
            if (other.dataReaderQos != null)
                return false;
        } else if (!dataReaderQos.equals(other.dataReaderQos))
            return false;
        if (dataWriterQos == null) {
            if (other.dataWriterQos != null)
                return false;
        } else if (!dataWriterQos.equals(other.dataWriterQos))
            return false;
        if (participant == null) {
            if (other.participant != null)
                return false;
        } else if (!participant.equals(other.participant))
            return false;
        if (publisher == null) {
            if (other.publisher != null)
                return false;
        } else if (!publisher.equals(other.publisher))
            return false;
        if (qosLibraryName == null) {
            if (other.qosLibraryName != null)
                return false;
        } else if (!qosLibraryName.equals(other.qosLibraryName))
            return false;
        if (qosProfileName == null) {
            if (other.qosProfileName != null)
                return false;
        } else if (!qosProfileName.equals(other.qosProfileName))
            return false;
        if (readerTypeSupport == null) {
            if (other.readerTypeSupport != null)
                return false;
        } else if (!readerTypeSupport.equals(other.readerTypeSupport))
            return false;
        if (replyTopicName == null) {
            if (other.replyTopicName != null)
                return false;
        } else if (!replyTopicName.equals(other.replyTopicName))
            return false;
        if (requestTopicName == null) {
            if (other.requestTopicName != null)
                return false;
        } else if (!requestTopicName.equals(other.requestTopicName))
            return false;
        if (serviceName == null) {
            if (other.serviceName != null)
                return false;
        } else if (!serviceName.equals(other.serviceName))
            return false;
        if (subscriber == null) {
            if (other.subscriber != null)
                return false;
        } else if (!subscriber.equals(other.subscriber))
            return false;
        if (writerTypeSupport == null) {
            if (other.writerTypeSupport != null)
                return false;
        } else if (!writerTypeSupport.equals(other.writerTypeSupport))
            return false;
        // Reached only when all twelve fields match.
        return true;
    }
    
}
