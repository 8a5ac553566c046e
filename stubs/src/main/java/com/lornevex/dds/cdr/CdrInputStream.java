// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

import java.nio.charset.StandardCharsets;

/** Reads what a CdrOutputStream wrote. */
public class CdrInputStream {

    private final byte[] bytes;
    private int position;
    private int origin;
    private boolean littleEndian;

    public CdrInputStream(byte[] bytes) {
        this.bytes = bytes;
    }

    public void deserializeAndSetCdrEncapsulation() {
        need(4);
        short id = (short) (((bytes[position] & 0xFF) << 8) | (bytes[position + 1] & 0xFF));
        if (!CdrEncapsulation.isValidEncapsulationKind(id)) {
            throw new IllegalCdrStateException("Unsupported encapsulation " + id);
        }
        littleEndian = id == CdrEncapsulation.CDR_LE;
        position += 4;
    }

    public void skipEncapsulation() {
        deserializeAndSetCdrEncapsulation();
    }

    public int resetAlignment() {
        int previous = origin;
        origin = position;
        return previous;
    }

    public void restoreAlignment(int position) {
        origin = position;
    }

    public int available() {
        return bytes.length - position;
    }

    public boolean readBoolean() {
        need(1);
        return bytes[position++] != 0;
    }

    public int readInt() {
        position += (int) CdrPrimitiveType.padding(position - origin, 4);
        need(4);
        int v = 0;
        for (int i = 0; i < 4; i++) {
            int shift = littleEndian ? 8 * i : 24 - 8 * i;
            v |= (bytes[position++] & 0xFF) << shift;
        }
        return v;
    }

    public String readString(int maxLength) {
        int length = readInt();
        if (length < 1 || length - 1 > maxLength) {
            throw new IllegalCdrStateException("String length " + length + " out of bounds");
        }
        need(length);
        String s = new String(bytes, position, length - 1, StandardCharsets.UTF_8);
        position += length;
        return s;
    }

    public void skipInt() {
        readInt();
    }

    public void skipString() {
        readString(Integer.MAX_VALUE - 1);
    }

    private void need(int count) {
        if (count > available()) {
            throw new IllegalCdrStateException("Only " + available() + " bytes left, " + count + " needed");
        }
    }
}
