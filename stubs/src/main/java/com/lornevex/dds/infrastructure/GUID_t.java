// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** A 16-byte writer identifier. */
public class GUID_t extends Struct {

    public static final GUID_t GUID_UNKNOWN = new GUID_t();
    public static final GUID_t GUID_AUTO = new GUID_t();

    static {
        GUID_AUTO.value[15] = 1;
    }

    public byte[] value = new byte[16];
}
