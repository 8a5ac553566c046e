// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

/** Whether a sample was read before; masks combine states with |. */
public class SampleStateKind {

    public static final int READ_SAMPLE_STATE = 1;
    public static final int NOT_READ_SAMPLE_STATE = 2;
    public static final int ANY_SAMPLE_STATE = 65535;
}
