// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Writes CDR: primitives aligned to their size from the current origin, in the chosen byte order. */
public class CdrOutputStream {

    private final CdrBuffer buffer = new CdrBuffer();
    private int origin;
    private boolean littleEndian;

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public CdrBuffer getBuffer() {
        return buffer;
    }

    /** Writes the 4-byte encapsulation header; what follows is in its byte order. */
    public void serializeAndSetCdrEncapsulation(short encapsulationId) {
        if (!CdrEncapsulation.isValidEncapsulationKind(encapsulationId)) {
            throw new IllegalCdrStateException("Unsupported encapsulation " + encapsulationId);
        }
        buffer.ensure(4);
        buffer.bytes[buffer.position++] = (byte) (encapsulationId >> 8);
        buffer.bytes[buffer.position++] = (byte) encapsulationId;
        buffer.bytes[buffer.position++] = 0;
        buffer.bytes[buffer.position++] = 0;
        littleEndian = encapsulationId == CdrEncapsulation.CDR_LE;
    }

    /** Alignment now counts from here; returns the previous origin for restoreAlignment. */
    public int resetAlignment() {
        int previous = origin;
        origin = buffer.position;
        return previous;
    }

    public void restoreAlignment(int position) {
        origin = position;
    }

    /** Back to the start, to serialize a key; the stand-in caches no key that needs marking dirty. */
    public void resetAndSetDirtyBit(boolean dirty) {
        buffer.position = 0;
        origin = 0;
    }

    public void writeBoolean(boolean v) {
        buffer.ensure(1);
        buffer.bytes[buffer.position++] = (byte) (v ? 1 : 0);
    }

    public void writeInt(int v) {
        int pad = (int) CdrPrimitiveType.padding(buffer.position - origin, 4);
        buffer.ensure(pad + 4);
        buffer.position += pad;
        for (int i = 0; i < 4; i++) {
            int shift = littleEndian ? 8 * i : 24 - 8 * i;
            buffer.bytes[buffer.position++] = (byte) (v >> shift);
        }
    }

    /** A length that counts the terminating zero, the UTF-8 bytes, then the zero. */
    public void writeString(String s, int maxLength) {
        byte[] b = bytes(s);
        if (b.length > maxLength) {
            throw new IllegalCdrStateException("String longer than " + maxLength);
        }
        writeInt(b.length + 1);
        buffer.ensure(b.length + 1);
        System.arraycopy(b, 0, buffer.bytes, buffer.position, b.length);
        buffer.position += b.length;
        buffer.bytes[buffer.position++] = 0;
    }

    /** The MD5 digest of what was written, into the first 16 bytes of out. */
    public void computeMD5(byte[] out) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer.bytes, 0, buffer.position);
            System.arraycopy(md5.digest(), 0, out, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
