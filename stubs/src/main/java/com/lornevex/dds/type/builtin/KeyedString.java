// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.type.builtin;

import com.lornevex.dds.infrastructure.Struct;

/** A string value under a string key. */
public class KeyedString extends Struct {

    public String key = "";
    public String value = "";

    public KeyedString() {
    }

    public KeyedString(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
