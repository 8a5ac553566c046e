// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

/** Plugs a data type into the middleware; see TypeSupportImpl. */
public interface TypeSupport {
}
