// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** Names an instance by its key hash; HANDLE_NIL names none and orders before every other. */
public class InstanceHandle_t extends Struct implements Comparable<InstanceHandle_t> {

    public static final InstanceHandle_t HANDLE_NIL = new InstanceHandle_t();

    public byte[] value = new byte[16];
    public int length;

    public int compareTo(InstanceHandle_t other) {
        if (length != other.length) {
            return length - other.length;
        }
        for (int i = 0; i < length; i++) {
            int diff = (value[i] & 0xFF) - (other.value[i] & 0xFF);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
