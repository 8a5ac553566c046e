/*
 * Creates and owns one DDS DataWriter for one side of a request-reply exchange. The constructor
 * validates the parameters, registers the writer's type, builds the topic and resolves the writer
 * QoS. It then sets the default role name and topic-alias properties and creates the writer
 * through the publisher, or through the participant if there is no publisher. Setting participant
 * to null in close marks the object closed, and the sample factories and getWriter check this. The
 * sendSample overloads hand data straight to the untyped write calls.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.HistoryQosPolicyKind;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.ReliabilityQosPolicyKind;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TypeSupportImpl;

/* package */class GenericSender<T> extends CloseableFinalizer {
    private DomainParticipant participant;
    private final Publisher publisher;
    private final Topic writerTopic;
    private final TypeSupportImpl writerTypeSupport;
    private final Class<T> writerClass;
    private final DataWriter writer;
    private final TypeSupportAdapter<T> writerTypeSupportAdapter;

    @SuppressWarnings("unchecked")
    public GenericSender(EntityParams participantParams,
            TopicBuilder topicBuilder, String defaultRoleName) {
        participantParams.validate();
        participant = participantParams.getParticipant();
        publisher = participantParams.getPublisher();
        writerTypeSupport = (TypeSupportImpl) participantParams
                .getWriterTypeSupport();
        // The class reported by the type support picks the adapter: String gets the string
        // adapter, and every other type gets the default adapter wrapping the same type support.
        writerClass = (Class<T>) writerTypeSupport.get_type();

        if (writerClass.equals(String.class)) {
            writerTypeSupportAdapter = (TypeSupportAdapter<T>) new StringTypeSupportAdapter();
        } else {
            writerTypeSupportAdapter = new DefaultTypeSupportAdapter<T>(
                    writerTypeSupport);
        }

        // Registration comes before createTopic, because DDS topics name a type that must already
        // be registered with the participant.
        getWriterTypeSupport().register_typeI(getParticipant(),
                writerTypeSupport.get_type_nameI());

        // The cast requires the builder to return a plain Topic here; any other topic description
        // fails with ClassCastException before a writer exists.
        writerTopic = (Topic) topicBuilder.createTopic(participantParams,
                getWriterTypeSupport().get_type_nameI());

        DataWriterQos writerQos = getDataWriterQos(participantParams,
                writerTopic.get_name());

        // The role name is replaced only when unset, and the original is kept so the finally block
        // can restore it.
        String oldRolename = writerQos.publication_name.role_name;

        if (oldRolename == null) {
            writerQos.publication_name.role_name = defaultRoleName;
        }

        DomainParticipantQos participantQos = new DomainParticipantQos();
        participant.get_qos(participantQos);
        // Passing true selects the writing side of the alias update; the receiving side passes
        // false.
        RequestReplyUtilities.updateTopicAliasFormat(writerQos.property, participantQos.property,
                defaultRoleName, participantParams.getServiceName(), true);

        // When creation fails, close runs with writer still null, so it only marks the object
        // closed before the exception is rethrown.
        try {
            if (publisher == null) {
                writer = participant.create_datawriter(writerTopic, writerQos,
                        null, StatusKind.STATUS_MASK_NONE);
            } else {
                writer = publisher.create_datawriter(writerTopic, writerQos,
                        null, StatusKind.STATUS_MASK_NONE);
            }

            // A null result is turned into an exception so the catch above still releases state.
            if (writer == null) {
                throw new RETCODE_ERROR("Error creating DDS DataWriter for topic "
                        + writerTopic.get_name());
            }
        } catch (RuntimeException e) {
            close();

            throw e;
        } finally {
            // This resets the role name to null after the writer is created. It matters when the
            // QoS object came from participantParams, because otherwise the caller's object would
            // keep the default role name.
            if (oldRolename == null) {
                writerQos.publication_name.role_name = oldRolename;
            }
        }
    }

    @Override
    public void close() {
        // A null participant means close already ran, so repeated calls do nothing.
        if (participant != null) {
            if (writer != null) {
                // The writer is deleted through the same entity, publisher or participant, that
                // created it.
                if (publisher != null) {
                    publisher.delete_datawriter(writer);
                } else {
                    participant.delete_datawriter(writer);
                }
            }
            participant = null;
        }
    }

    private DataWriterQos getDataWriterQos(EntityParams participantParams,
            String topicName) {
        DataWriterQos qos = null;

        // QoS comes from the caller's object, else from the named library profile, else from the
        // participant default plus the request-reply tuning below.
        if (participantParams.getDataWriterQos() == null) {
            qos = new DataWriterQos();

            if (participantParams.getQosLibraryName() != null) {
                DomainParticipantFactory.get_instance()
                        .get_datawriter_qos_from_profile_w_topic_name(qos,
                                participantParams.getQosLibraryName(),
                                participantParams.getQosProfileName(),
                                topicName);
            } else {
                participant.get_default_datawriter_qos_w_topic_name(qos,
                        topicName);

                // Set some specific extra QoS for request reply.
                qos.history.kind = HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
                qos.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
                qos.resource_limits.max_samples = ResourceLimitsQosPolicy.LENGTH_UNLIMITED;
                qos.reliability.max_blocking_time.sec = 10;
                qos.reliability.max_blocking_time.nanosec = 0;
                // Heartbeats to an unresponsive reader are retried without limit.
                qos.protocol.rtps_reliable_writer.max_heartbeat_retries = ResourceLimitsQosPolicy.LENGTH_UNLIMITED;
                // Heartbeats are sent every 0 s + 100000000 ns = 100 ms, and in fast mode every
                // 10000000 ns = 10 ms.
                qos.protocol.rtps_reliable_writer.heartbeat_period.nanosec = 100000000;
                qos.protocol.rtps_reliable_writer.heartbeat_period.sec = 0;
                qos.protocol.rtps_reliable_writer.fast_heartbeat_period.nanosec = 10000000;
                qos.protocol.rtps_reliable_writer.fast_heartbeat_period.sec = 0;

                // Set some aggresive ACK/NACK response values
                qos.protocol.rtps_reliable_writer.late_joiner_heartbeat_period.nanosec = 10000000;
                qos.protocol.rtps_reliable_writer.late_joiner_heartbeat_period.sec = 0;
                // This requests two heartbeats per max_samples written.
                qos.protocol.rtps_reliable_writer.heartbeats_per_max_samples = 2;
                qos.protocol.rtps_reliable_writer.max_nack_response_delay.nanosec = 0;
                qos.protocol.rtps_reliable_writer.max_nack_response_delay.sec = 0;
                qos.protocol.rtps_reliable_writer.min_nack_response_delay.nanosec = 0;
                qos.protocol.rtps_reliable_writer.min_nack_response_delay.sec = 0;

                // With min and max both 32, the send window stays fixed at 32 samples.
                qos.protocol.rtps_reliable_writer.max_send_window_size = 32;
                qos.protocol.rtps_reliable_writer.min_send_window_size = 32;
                qos.writer_resource_limits.max_remote_reader_filters = ResourceLimitsQosPolicy.LENGTH_UNLIMITED;

            }
        } else {
            // The caller's QoS object is returned as is, so changes made by the constructor land
            // on that object.
            qos = participantParams.getDataWriterQos();
        }

        return qos;
    }

    private void throwIfAlreadyClosed() {
        if (participant == null) {
            throw new IllegalStateException("Object is closed");
        }
    }

    /**
     * Creates an empty sample through the writer's type support adapter.
     */
    public WriteSample<T> createWriteSample() {
        throwIfAlreadyClosed();

        return getWriterTypeSupportAdapter().createWriteSample();
    }

    /**
     * Used for creating a sample with an actual data object inside
     * 
     * @param data
     */
    public WriteSample<T> createWriteSample(T data) {
        throwIfAlreadyClosed();

        return new WriteSampleImpl<T>(data);
    }

    /**
     * Sends a single sample.
     */
    public void sendSample(T data) {
        // A nil handle makes DDS work out the instance from the data itself.
        writer.write_untyped(data, InstanceHandle_t.HANDLE_NIL);
    }

    /**
     * Instance, timestamp and related settings travel in params instead of being taken from
     * defaults.
     */
    public void sendSample(T data, WriteParams_t params) {
        writer.write_w_params_untyped(data, params);
    }

    public DomainParticipant getParticipant() {
        return participant;
    }

    private TypeSupportImpl getWriterTypeSupport() {
        return writerTypeSupport;
    }

    private TypeSupportAdapter<T> getWriterTypeSupportAdapter() {
        return writerTypeSupportAdapter;
    }

    /**
     * Throws IllegalStateException once the sender has been closed.
     */
    public DataWriter getWriter() {
        throwIfAlreadyClosed();
        return writer;
    }
}
