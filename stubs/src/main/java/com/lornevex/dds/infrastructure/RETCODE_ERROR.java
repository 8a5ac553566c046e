// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** A failed middleware call; the more specific return codes extend it. */
public class RETCODE_ERROR extends RuntimeException {

    public RETCODE_ERROR(String message) {
        super(message);
    }
}
