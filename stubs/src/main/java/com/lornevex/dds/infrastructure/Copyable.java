// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public interface Copyable {

    /** Copies src into this object and returns this object. */
    Object copy_from(Object src);
}
