// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.type.builtin;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.topic.TypeSupportType;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;

/** The built-in type whose samples are Java Strings, of any length; unkeyed. */
public class StringTypeSupport extends TypeSupportImpl {

    static final int UNBOUNDED = Integer.MAX_VALUE - 1;

    private static final StringTypeSupport INSTANCE = new StringTypeSupport();

    private StringTypeSupport() {
        super("String", false, new TypeCode(TCKind.TK_STRING, UNBOUNDED), String.class,
                TypeSupportType.TST_STRUCT, new char[0]);
    }

    public static StringTypeSupport get_instance() {
        return INSTANCE;
    }

    public Object create_data() {
        return "";
    }

    /** Strings cannot change, so the copy of src is src itself. */
    public Object copy_data(Object dst, Object src) {
        return src;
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
            stream.writeString((String) sample, UNBOUNDED);
        }
        if (includeEncapsulation) {
            stream.restoreAlignment(origin);
        }
    }

    /** Returns the string read; the sample passed in cannot be filled. */
    public Object deserialize_sample(Object endpointData, Object sample, CdrInputStream stream,
            boolean includeEncapsulation, boolean deserializeSample, Object endpointQos) {
        int origin = 0;
        if (includeEncapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origin = stream.resetAlignment();
        }
        if (deserializeSample) {
            sample = stream.readString(UNBOUNDED);
        }
        if (includeEncapsulation) {
            stream.restoreAlignment(origin);
        }
        return sample;
    }

    protected DataReader create_datareader(long nativeReader, DataReaderListener listener, int mask) {
        return new StringDataReader(nativeReader, listener, mask, this);
    }
}
