// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.publication;

import com.lornevex.dds.cdr.CdrEncapsulation;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.DurabilityQosPolicyKind;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TypeSupportImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Writes samples of one topic: each is numbered, serialized with the type support and handed to
 * every reader of the same topic name in the domain, in the order written.
 */
public class DataWriterImpl implements DataWriter {

    private static final AtomicInteger WRITER_COUNT = new AtomicInteger();

    private final TypeSupportImpl typeSupport;
    private final Object endpointData;
    private final DataWriterQos qos = new DataWriterQos();
    /** The key of each registered instance, by handle. */
    private final Map<InstanceHandle_t, Object> instances = new HashMap<InstanceHandle_t, Object>();
    /** What a TRANSIENT_LOCAL writer wrote, for readers that match later. */
    private final List<Sent> history = new ArrayList<Sent>();
    private DomainParticipant participant;
    private Publisher publisher;
    private Topic topic;
    private long sequence;

    /**
     * This stub ignores nativeWriter, listener and mask, so no listener is ever called, unlike the
     * middleware, which calls the listener for the statuses in mask.
     */
    public DataWriterImpl(long nativeWriter, DataWriterListener listener, int mask,
            TypeSupportImpl typeSupport) {
        this.typeSupport = typeSupport;
        this.endpointData = typeSupport.on_endpoint_attached(null, null, false, null);
    }

    /** Stand-in plumbing: called by the participant that creates this writer. */
    public void bind(DomainParticipant participant, Publisher publisher, Topic topic, DataWriterQos qos) {
        this.participant = participant;
        this.publisher = publisher;
        this.topic = topic;
        this.qos.copy_from(qos);
        GUID_t guid = this.qos.protocol.virtual_guid;
        if (guid.equals(GUID_t.GUID_AUTO) || guid.equals(GUID_t.GUID_UNKNOWN)) {
            ByteBuffer.wrap(guid.value).putInt(0, 0x4C560001).putInt(12, WRITER_COUNT.incrementAndGet());
        }
    }

    public Topic getTopic() {
        return topic;
    }

    public void get_qos(DataWriterQos qos) {
        qos.copy_from(this.qos);
    }

    public Publisher get_publisher() {
        return publisher;
    }

    public InstanceHandle_t register_instance_untyped(Object data) {
        return register_instance_w_params_untyped(data, null);
    }

    /**
     * This stub ignores sourceTimestamp, unlike the middleware, which stamps the registration with
     * it.
     */
    public InstanceHandle_t register_instance_w_timestamp_untyped(Object data, Time_t sourceTimestamp) {
        return register_instance_w_params_untyped(data, null);
    }

    /** Registering sends nothing: readers learn of the instance when it is written. */
    public synchronized InstanceHandle_t register_instance_w_params_untyped(Object data, WriteParams_t params) {
        InstanceHandle_t handle = typeSupport.instanceHandle(endpointData, data);
        instances.put(handle, typeSupport.keyOf(data));
        return handle;
    }

    public void unregister_instance_untyped(Object data, InstanceHandle_t handle) {
        send(data, new WriteParams_t(), null, InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE);
    }

    public void unregister_instance_w_timestamp_untyped(Object data, InstanceHandle_t handle,
            Time_t sourceTimestamp) {
        send(data, new WriteParams_t(), sourceTimestamp, InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE);
    }

    public void unregister_instance_w_params_untyped(Object data, WriteParams_t params) {
        send(data, params, null, InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE);
    }

    public void write_untyped(Object data, InstanceHandle_t handle) {
        send(data, new WriteParams_t(), null, InstanceStateKind.ALIVE_INSTANCE_STATE);
    }

    public void write_w_timestamp_untyped(Object data, InstanceHandle_t handle, Time_t sourceTimestamp) {
        send(data, new WriteParams_t(), sourceTimestamp, InstanceStateKind.ALIVE_INSTANCE_STATE);
    }

    public void write_w_params_untyped(Object data, WriteParams_t params) {
        send(data, params, null, InstanceStateKind.ALIVE_INSTANCE_STATE);
    }

    public void dispose_untyped(Object data, InstanceHandle_t handle) {
        send(data, new WriteParams_t(), null, InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE);
    }

    public void dispose_w_timestamp_untyped(Object data, InstanceHandle_t handle, Time_t sourceTimestamp) {
        send(data, new WriteParams_t(), sourceTimestamp, InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE);
    }

    public void dispose_w_params_untyped(Object data, WriteParams_t params) {
        send(data, params, null, InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE);
    }

    /** Fills the key of keyHolder from a registered instance's handle. */
    public synchronized void get_key_value_untyped(Object keyHolder, InstanceHandle_t handle) {
        Object key = instances.get(handle);
        if (key == null) {
            throw new RETCODE_BAD_PARAMETER("Unknown instance handle");
        }
        typeSupport.key_to_instance(endpointData, keyHolder, key);
    }

    /** The handle of keyHolder's instance, or HANDLE_NIL when it is not registered. */
    public synchronized InstanceHandle_t lookup_instance_untyped(Object keyHolder) {
        InstanceHandle_t handle = typeSupport.instanceHandle(endpointData, keyHolder);
        return instances.containsKey(handle) ? handle : new InstanceHandle_t();
    }

    /** Stand-in plumbing: hands what this writer wrote to a reader that matched later. */
    public synchronized void replayTo(DataReaderImpl reader) {
        for (Sent sent : history) {
            reader.deliver(sent.payload, sent.info);
        }
    }

    private synchronized void send(Object data, WriteParams_t params, Time_t sourceTimestamp,
            int instanceState) {
        SampleInfo info = new SampleInfo();
        info.instance_handle = typeSupport.instanceHandle(endpointData, data);
        if (instanceState == InstanceStateKind.NOT_ALIVE_NO_WRITERS_INSTANCE_STATE) {
            instances.remove(info.instance_handle);
        } else {
            instances.put(info.instance_handle, typeSupport.keyOf(data));
        }
        info.instance_state = instanceState;
        info.valid_data = instanceState == InstanceStateKind.ALIVE_INSTANCE_STATE;

        sequence++;
        if (params.identity.equals(SampleIdentity_t.AUTO_SAMPLE_IDENTITY)) {
            info.original_publication_virtual_guid.copy_from(qos.protocol.virtual_guid);
            info.original_publication_virtual_sequence_number.high = (int) (sequence >>> 32);
            info.original_publication_virtual_sequence_number.low = (int) sequence;
            if (params.replace_auto) {
                params.identity.writer_guid.copy_from(info.original_publication_virtual_guid);
                params.identity.sequence_number.copy_from(info.original_publication_virtual_sequence_number);
            }
        } else {
            info.original_publication_virtual_guid.copy_from(params.identity.writer_guid);
            info.original_publication_virtual_sequence_number.copy_from(params.identity.sequence_number);
        }
        info.related_original_publication_virtual_guid.copy_from(params.related_sample_identity.writer_guid);
        info.related_original_publication_virtual_sequence_number.copy_from(
                params.related_sample_identity.sequence_number);
        info.publication_virtual_guid.copy_from(qos.protocol.virtual_guid);
        info.source_timestamp.copy_from(sourceTimestamp != null ? sourceTimestamp : Time_t.now());

        CdrOutputStream stream = new CdrOutputStream();
        typeSupport.serialize(endpointData, data, stream, true, CdrEncapsulation.CDR_BE, true, null);
        byte[] payload = Arrays.copyOf(stream.getBuffer().getBuffer(), stream.getBuffer().currentPosition());

        if (qos.durability.kind == DurabilityQosPolicyKind.TRANSIENT_LOCAL_DURABILITY_QOS) {
            history.add(new Sent(payload, info));
        }
        for (DataReaderImpl reader : participant.matchedReaders(topic.get_name())) {
            reader.deliver(payload, info);
        }
    }

    private static final class Sent {
        final byte[] payload;
        final SampleInfo info;

        Sent(byte[] payload, SampleInfo info) {
            this.payload = payload;
            this.info = info;
        }
    }
}
