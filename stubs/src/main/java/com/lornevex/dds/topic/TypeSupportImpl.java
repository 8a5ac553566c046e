// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.cdr.CdrBuffer;
import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.typecode.TypeCode;

/**
 * The plugin of one data type: creates and copies its samples, serializes them to CDR, derives
 * their key, and creates the typed writers and readers. Writers serialize what they write with
 * their topic's type support; each matched reader deserializes it with its own.
 */
public abstract class TypeSupportImpl implements TypeSupport {

    private final String typeName;
    private final Class type;

    protected TypeSupportImpl(String typeName, boolean isKeyed, TypeCode typeCode, Class type,
            TypeSupportType kind, char[] pluginVersion) {
        this.typeName = typeName;
        this.type = type;
    }

    /** Binds typeName to this type support on the participant. */
    public void register_typeI(DomainParticipant participant, String typeName) {
        participant.registerType(typeName, this);
    }

    public void unregister_typeI(DomainParticipant participant, String typeName) {
        participant.unregisterType(typeName, this);
    }

    public String get_type_nameI() {
        return typeName;
    }

    public Class get_type() {
        return type;
    }

    public abstract Object create_data();

    /** Copies src into dst and returns the copy. */
    public abstract Object copy_data(Object dst, Object src);

    public abstract void serialize(Object endpointData, Object sample, CdrOutputStream stream,
            boolean includeEncapsulation, short encapsulationId, boolean serializeSample,
            Object endpointQos);

    public abstract Object deserialize_sample(Object endpointData, Object sample,
            CdrInputStream stream, boolean includeEncapsulation, boolean deserializeSample,
            Object endpointQos);

    /** A holder for the key of an instance; an unkeyed type has none beyond an empty sample. */
    public Object create_key() {
        return create_data();
    }

    /** Unkeyed types serialize no key: all their samples are one instance. */
    public long get_serialized_key_max_size(Object endpointData, boolean includeEncapsulation,
            short encapsulationId, long currentAlignment) {
        return 0;
    }

    public void serialize_key(Object endpointData, Object sample, CdrOutputStream stream,
            boolean includeEncapsulation, short encapsulationId, boolean serializeSample,
            Object endpointQos) {
    }

    public void instance_to_key(Object endpointData, Object dst, Object src) {
    }

    public void key_to_instance(Object endpointData, Object dst, Object src) {
    }

    /** The serialized key, zero-padded to 16 bytes, or its MD5 digest when it may be longer. */
    public void instance_to_keyhash(Object endpointData, KeyHash_t keyHash, Object instance) {
        DefaultEndpointData epd = (DefaultEndpointData) endpointData;
        CdrOutputStream stream = epd.get_stream();
        CdrBuffer buffer = stream.getBuffer();
        buffer.resetBufferToZero();
        stream.resetAndSetDirtyBit(true);
        serialize_key(endpointData, instance, stream, false, (short) 0, true, null);
        if (epd.get_serialized_key_max_size() > 16) {
            stream.computeMD5(keyHash.value);
        } else {
            System.arraycopy(buffer.getBuffer(), 0, keyHash.value, 0, 16);
        }
        keyHash.length = 16;
    }

    public Object on_participant_attached(Object participantData, TypeSupportParticipantInfo info,
            boolean advancedSerialization, Object endpointQos, TypeCode typeCode) {
        return participantData;
    }

    public void on_participant_detached(Object participantData) {
    }

    /** The endpoint data with which this type computes key hashes for one writer or reader. */
    public Object on_endpoint_attached(Object participantData, TypeSupportEndpointInfo info,
            boolean advancedSerialization, Object endpointData) {
        return new DefaultEndpointData(new CdrOutputStream(),
                get_serialized_key_max_size(null, false, (short) 0, 0), create_data());
    }

    public void on_endpoint_detached(Object endpointData) {
    }

    protected DataWriter create_datawriter(long nativeWriter, DataWriterListener listener, int mask) {
        return new DataWriterImpl(nativeWriter, listener, mask, this);
    }

    protected DataReader create_datareader(long nativeReader, DataReaderListener listener, int mask) {
        return new DataReaderImpl(nativeReader, listener, mask, this);
    }

    /** Stand-in plumbing: the participant reaches the protected factory hooks through these. */
    public DataWriterImpl newDataWriter(DataWriterListener listener, int mask) {
        return (DataWriterImpl) create_datawriter(0, listener, mask);
    }

    public DataReaderImpl newDataReader(DataReaderListener listener, int mask) {
        return (DataReaderImpl) create_datareader(0, listener, mask);
    }

    /** Stand-in plumbing: the handle of the instance that a sample belongs to. */
    public InstanceHandle_t instanceHandle(Object endpointData, Object instance) {
        KeyHash_t keyHash = new KeyHash_t();
        instance_to_keyhash(endpointData, keyHash, instance);
        InstanceHandle_t handle = new InstanceHandle_t();
        handle.value = keyHash.value;
        handle.length = keyHash.length;
        return handle;
    }

    /** Stand-in plumbing: a key holder filled from a sample. */
    public Object keyOf(Object instance) {
        Object key = create_key();
        instance_to_key(null, key, instance);
        return key;
    }
}
