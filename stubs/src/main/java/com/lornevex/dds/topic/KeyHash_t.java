// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.infrastructure.Struct;

/** The 16-byte hash of an instance's key. */
public class KeyHash_t extends Struct {

    public static final KeyHash_t ZERO_KEYHASH = new KeyHash_t();

    public byte[] value = new byte[16];
    public int length;
}
