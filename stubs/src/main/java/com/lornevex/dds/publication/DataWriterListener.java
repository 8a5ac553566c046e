// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.publication;

/** The stand-in raises no writer status: nothing is called on it. */
public interface DataWriterListener {
}
