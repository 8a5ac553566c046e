// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

import java.util.Arrays;

/** The bytes of a CdrOutputStream and the position it writes at. */
public class CdrBuffer {

    byte[] bytes = new byte[64];
    int position;

    public byte[] getBuffer() {
        return bytes;
    }

    public int currentPosition() {
        return position;
    }

    public void resetBufferToZero() {
        Arrays.fill(bytes, (byte) 0);
    }

    void ensure(int more) {
        if (position + more > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, position + more));
        }
    }
}
