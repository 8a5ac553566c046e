// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

/** A CDR stream that cannot be read or written as asked: too short, or a string too long. */
public class IllegalCdrStateException extends RuntimeException {

    public IllegalCdrStateException(String message) {
        super(message);
    }
}
