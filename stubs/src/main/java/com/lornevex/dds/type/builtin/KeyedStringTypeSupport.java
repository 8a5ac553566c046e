// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.type.builtin;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.topic.TypeSupportType;

/** The built-in KeyedString type: its instances are told apart by key. */
public class KeyedStringTypeSupport extends TypeSupportImpl {

    private static final KeyedStringTypeSupport INSTANCE = new KeyedStringTypeSupport();

    private KeyedStringTypeSupport() {
        super("KeyedString", true, null, KeyedString.class, TypeSupportType.TST_STRUCT, new char[0]);
    }

    public static KeyedStringTypeSupport get_instance() {
        return INSTANCE;
    }

    public Object create_data() {
        return new KeyedString();
    }

    public Object copy_data(Object dst, Object src) {
        return ((KeyedString) dst).copy_from(src);
    }

    public void serialize(Object endpointData, Object sample, CdrOutputStream stream,
            boolean includeEncapsulation, short encapsulationId, boolean serializeSample,
            Object endpointQos) {
        int origin = 0;
        if (includeEncapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulationId);
            origin = stream.resetAlignment();
        }
        if (serializeSample) {
            stream.writeString(((KeyedString) sample).key, StringTypeSupport.UNBOUNDED);
            stream.writeString(((KeyedString) sample).value, StringTypeSupport.UNBOUNDED);
        }
        if (includeEncapsulation) {
            stream.restoreAlignment(origin);
        }
    }

    public Object deserialize_sample(Object endpointData, Object sample, CdrInputStream stream,
            boolean includeEncapsulation, boolean deserializeSample, Object endpointQos) {
        int origin = 0;
        if (includeEncapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origin = stream.resetAlignment();
        }
        if (deserializeSample) {
            ((KeyedString) sample).key = stream.readString(StringTypeSupport.UNBOUNDED);
            ((KeyedString) sample).value = stream.readString(StringTypeSupport.UNBOUNDED);
        }
        if (includeEncapsulation) {
            stream.restoreAlignment(origin);
        }
        return sample;
    }

    /** The key has no bound, so key hashes are MD5 digests. */
    public long get_serialized_key_max_size(Object endpointData, boolean includeEncapsulation,
            short encapsulationId, long currentAlignment) {
        return StringTypeSupport.UNBOUNDED;
    }

    public void serialize_key(Object endpointData, Object sample, CdrOutputStream stream,
            boolean includeEncapsulation, short encapsulationId, boolean serializeSample,
            Object endpointQos) {
        stream.writeString(((KeyedString) sample).key, StringTypeSupport.UNBOUNDED);
    }

    public void instance_to_key(Object endpointData, Object dst, Object src) {
        ((KeyedString) dst).key = ((KeyedString) src).key;
    }

    public void key_to_instance(Object endpointData, Object dst, Object src) {
        ((KeyedString) dst).key = ((KeyedString) src).key;
    }
}
