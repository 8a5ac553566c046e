// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

/** Serialized sizes of CDR primitives, each aligned to its own size. */
public enum CdrPrimitiveType {
    BOOLEAN(1), SHORT(2), INT(4);

    private final int size;

    CdrPrimitiveType(int size) {
        this.size = size;
    }

    static long padding(long currentAlignment, int size) {
        return (size - currentAlignment % size) % size;
    }

    public long getMaxSizeSerialized(long currentAlignment) {
        return padding(currentAlignment, size) + size;
    }

    /** A string of at most length bytes, its terminating zero included. */
    public static long getStringMaxSizeSerialized(long currentAlignment, int length) {
        return INT.getMaxSizeSerialized(currentAlignment) + length;
    }

    public static long getStringSerializedSize(long currentAlignment, String s) {
        return getStringMaxSizeSerialized(currentAlignment, CdrOutputStream.bytes(s).length + 1);
    }
}
