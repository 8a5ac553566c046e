/*
 * Wraps a DDS DataWriter for one request/reply role. The constructor registers the type, builds
 * the topic and writer QoS, then creates the writer on the publisher or on the participant, and
 * closes itself if any step fails. QoS comes from the caller, a named profile, or reliable
 * keep-all defaults with fast heartbeats. Samples are written untyped straight to the writer, and
 * close deletes the writer from whichever entity created it.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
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

/**
 * T is known only through the type support at run time, so the adapter cast is unchecked.
 */
@SuppressWarnings("unchecked")
class GenericSender<T> extends CloseableFinalizer
{
    /**
     * Set to null by close, which is the state throwIfAlreadyClosed checks.
     */
    private DomainParticipant participant;
    private final Publisher publisher;
    private final Topic writerTopic;
    private final TypeSupportImpl writerTypeSupport;
    private final Class<T> writerClass;
    private final DataWriter writer;
    private final TypeSupportAdapter<T> writerTypeSupportAdapter;

    public GenericSender(EntityParams params, TopicBuilder topicBuilder, String roleName)
    {
        params.validate();

        this.participant = params.getParticipant();
        this.publisher = params.getPublisher();

        this.writerTypeSupport =
                (TypeSupportImpl)params.
                getWriterTypeSupport();

        // The string adapter is chosen by comparing the type support's data class with String, not
        // by the class of the type support.
        this.writerClass = this.writerTypeSupport.get_type();

        if (this.writerClass.equals(String.class)) {
            this.writerTypeSupportAdapter =
                    (TypeSupportAdapter<T>) new StringTypeSupportAdapter();
        } else {
            this.writerTypeSupportAdapter =
                    new DefaultTypeSupportAdapter<T>(this.writerTypeSupport);
        }

        getWriterTypeSupport().register_typeI(
                this.getParticipant(),
                this.writerTypeSupport.get_type_nameI());

        // The topic is cast to Topic, so the builder must return a plain topic for writers.
        this.writerTopic = (Topic) topicBuilder.createTopic(
                params,
                this.getWriterTypeSupport().get_type_nameI());

        DataWriterQos writerQos = getDataWriterQos(
                params,
                this.writerTopic.get_name());

        // The role name is filled in only when the QoS has none. The finally block resets it to
        // null so a caller-supplied QoS object is left unchanged.
        String previousRoleName = writerQos.publication_name.role_name;

        if (previousRoleName == null) {
            writerQos.publication_name.role_name = roleName;
        }

        // If the constructor fails, close runs before rethrowing, releasing whatever was created
        // so far.
        try {
            if (this.publisher == null) {
                this.writer = this.participant.create_datawriter(
                        this.writerTopic,
                        writerQos,
                        null,
                        StatusKind.STATUS_MASK_NONE);
            } else {
                this.writer = this.publisher.create_datawriter(
                        this.writerTopic,
                        writerQos,
                        null,
                        StatusKind.STATUS_MASK_NONE);
            }

            if (this.writer == null) {
                throw new RETCODE_ERROR(
                        "Error creating DDS DataWriter for topic " +
                        this.writerTopic.get_name());
            }
        }
        catch (RuntimeException ex) {
            close();
            throw ex;
        }
        finally {
            if (previousRoleName == null) {
                writerQos.publication_name.role_name = previousRoleName;
            }
        }
    }

    /**
     * A second call does nothing, because participant is null after the first.
     */
    public void close()
    {
        if (participant != null) {

            if (this.writer != null) {
                if (this.publisher != null) {
                    this.publisher.delete_datawriter(this.writer);
                } else {
                    this.participant.delete_datawriter(this.writer);
                }
            }

            this.participant = null;
        }
    }

    /**
     * The caller's QoS is returned as the same object, not copied. Otherwise a profile lookup is
     * used when a library name is set, or the participant's default for the topic plus the
     * settings below.
     */
    private DataWriterQos getDataWriterQos(EntityParams params, String topicName)
    {
        /* writer qos = default_datawriter_qos + RR policies */
        DataWriterQos writerQos = null;

        if (params.getDataWriterQos() == null) {
            writerQos = new DataWriterQos();

            if (params.getQosLibraryName() == null) {
                this.participant.get_default_datawriter_qos_w_topic_name(
                        writerQos,
                        topicName);

                // Keep-all history, reliable delivery and unlimited max_samples keep every written
                // sample until it is acknowledged.
                writerQos.history.kind =
                        HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;

                writerQos.reliability.kind =
                        ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;

                writerQos.resource_limits.max_samples =
                        ResourceLimitsQosPolicy.LENGTH_UNLIMITED;

                // Sets a 10-second max_blocking_time.
                writerQos.reliability.max_blocking_time.sec = 10;
                writerQos.reliability.max_blocking_time.nanosec = 0;

                // Unlimited heartbeat retries mean a reader that stays silent is never given up on
                // by the writer.
                writerQos.protocol.rtps_reliable_writer.max_heartbeat_retries =
                        ResourceLimitsQosPolicy.LENGTH_UNLIMITED;
                // Heartbeats go out every 100 ms normally, and every 10 ms in the fast and
                // late-joiner cases.
                writerQos.protocol.rtps_reliable_writer.heartbeat_period.nanosec = 100000000;
                writerQos.protocol.rtps_reliable_writer.heartbeat_period.sec = 0;
                writerQos.protocol.rtps_reliable_writer.fast_heartbeat_period.nanosec = 10000000;
                writerQos.protocol.rtps_reliable_writer.fast_heartbeat_period.sec = 0;
                writerQos.protocol.rtps_reliable_writer.late_joiner_heartbeat_period.nanosec = 10000000;
                writerQos.protocol.rtps_reliable_writer.late_joiner_heartbeat_period.sec = 0;
                // Two heartbeats for each max_samples' worth of samples sent.
                writerQos.protocol.rtps_reliable_writer.heartbeats_per_max_samples = 2;
                // Zero NACK response delays make the writer resend missing samples at once.
                writerQos.protocol.rtps_reliable_writer.max_nack_response_delay.nanosec = 0;
                writerQos.protocol.rtps_reliable_writer.min_nack_response_delay.sec = 0;
                writerQos.protocol.rtps_reliable_writer.min_nack_response_delay.nanosec = 0;
                writerQos.protocol.rtps_reliable_writer.max_nack_response_delay.sec = 0;
                // Equal minimum and maximum fix the send window at 32 samples.
                writerQos.protocol.rtps_reliable_writer.max_send_window_size = 32;
                writerQos.protocol.rtps_reliable_writer.min_send_window_size = 32;

                // No limit on how many remote reader filters the writer will track.
                writerQos.writer_resource_limits.max_remote_reader_filters =
                    ResourceLimitsQosPolicy.LENGTH_UNLIMITED;

            } else {
                DomainParticipantFactory.get_instance().get_datawriter_qos_from_profile_w_topic_name(
                        writerQos, 
                        params.getQosLibraryName(), 
                        params.getQosProfileName(),
                        topicName);
            }
        } else {
            writerQos = params.getDataWriterQos();
        }

        return writerQos;
    }

    private void throwIfAlreadyClosed()
    {
        if (this.participant == null) {
            throw new IllegalStateException("Object is closed");
        }
    }

    /**
     * The adapter builds an empty sample for the caller to fill before sending.
     */
    public WriteSample<T> createWriteSample()
    {
        throwIfAlreadyClosed();

        return this.getWriterTypeSupportAdapter().createWriteSample();
    }

    /**
     * Wraps the given data object directly.
     */
    public WriteSample<T> createWriteSample(T data)
    {
        throwIfAlreadyClosed();

        return new WriteSampleImpl<T>(data);
    }

    /**
     * Passing HANDLE_NIL makes DDS derive the instance from the sample's key.
     */
    public void sendSample(T sample)
    {
        this.writer.write_untyped(
                sample,
                InstanceHandle_t.HANDLE_NIL);
    }

    /**
     * The write parameters are passed through unchanged.
     */
    public void sendSample(T sample, WriteParams_t info)
    {
        this.writer.write_w_params_untyped(
                sample,
                info);
    }

    public DomainParticipant getParticipant()
    {
        return participant;
    }

    private TypeSupportImpl getWriterTypeSupport()
    {
        return writerTypeSupport;
    }

    private TypeSupportAdapter<T> getWriterTypeSupportAdapter()
    {
        return this.writerTypeSupportAdapter;
    }

    /**
     * Throws once the sender is closed.
     */
    public DataWriter getWriter()
    {
        throwIfAlreadyClosed();
        return this.writer;
    }
}
