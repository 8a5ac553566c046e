// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.cdr.CdrOutputStream;

/** What a type plugin keeps per endpoint to compute key hashes. */
public class DefaultEndpointData {

    private final CdrOutputStream stream;
    private final long serializedKeyMaxSize;
    private final Object sample;

    public DefaultEndpointData(CdrOutputStream stream, long serializedKeyMaxSize, Object sample) {
        this.stream = stream;
        this.serializedKeyMaxSize = serializedKeyMaxSize;
        this.sample = sample;
    }

    public CdrOutputStream get_stream() {
        return stream;
    }

    public long get_serialized_key_max_size() {
        return serializedKeyMaxSize;
    }

    public Object get_sample() {
        return sample;
    }
}
