// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.dynamicdata;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.cdr.CdrPrimitiveType;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.topic.TypeSupportType;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;

/**
 * The type support of DynamicData samples of one struct TypeCode, named after it; members are
 * serialized in TypeCode order, as the generated type supports of the same struct do.
 */
public class DynamicDataTypeSupport extends TypeSupportImpl {

    private final TypeCode type;

    public DynamicDataTypeSupport(TypeCode type, DynamicDataTypeProperty_t properties) {
        super(type.name, false, type, DynamicData.class, TypeSupportType.TST_STRUCT, new char[0]);
        this.type = type;
    }

    public Object create_data() {
        return new DynamicData(type);
    }

    public Object copy_data(Object dst, Object src) {
        return ((DynamicData) dst).copy_from(src);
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
            write(stream, (DynamicData) sample, false);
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
            for (StructMember m : type.members) {
                ((DynamicData) sample).set(m.name, m.type.kind == TCKind.TK_STRING ? stream.readString(m.type.bound)
                        : m.type.kind == TCKind.TK_BOOLEAN ? (Object) stream.readBoolean() : (Object) stream.readInt());
            }
        }
        if (includeEncapsulation) {
            stream.restoreAlignment(origin);
        }
        return sample;
    }

    public long get_serialized_key_max_size(Object endpointData, boolean includeEncapsulation,
            short encapsulationId, long currentAlignment) {
        long size = 0;
        for (StructMember m : type.members) {
            if (m.is_key) {
                size += m.type.kind == TCKind.TK_STRING
                        ? CdrPrimitiveType.getStringMaxSizeSerialized(currentAlignment + size, m.type.bound + 1)
                        : (m.type.kind == TCKind.TK_BOOLEAN ? CdrPrimitiveType.BOOLEAN : CdrPrimitiveType.INT)
                                .getMaxSizeSerialized(currentAlignment + size);
            }
        }
        return size;
    }

    public void serialize_key(Object endpointData, Object sample, CdrOutputStream stream,
            boolean includeEncapsulation, short encapsulationId, boolean serializeSample,
            Object endpointQos) {
        write(stream, (DynamicData) sample, true);
    }

    public void instance_to_key(Object endpointData, Object dst, Object src) {
        for (StructMember m : type.members) {
            if (m.is_key) {
                ((DynamicData) dst).set(m.name, ((DynamicData) src).member(m.name));
            }
        }
    }

    public void key_to_instance(Object endpointData, Object dst, Object src) {
        instance_to_key(endpointData, dst, src);
    }

    private void write(CdrOutputStream stream, DynamicData sample, boolean keyOnly) {
        for (StructMember m : type.members) {
            if (keyOnly && !m.is_key) {
                continue;
            }
            Object value = sample.member(m.name);
            if (m.type.kind == TCKind.TK_STRING) {
                stream.writeString((String) value, m.type.bound);
            } else if (m.type.kind == TCKind.TK_BOOLEAN) {
                stream.writeBoolean((Boolean) value);
            } else {
                stream.writeInt((Integer) value);
            }
        }
    }
}
