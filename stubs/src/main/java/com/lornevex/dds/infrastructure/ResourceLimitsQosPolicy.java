// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** Kept for its callers: the stand-in keeps every sample until it is taken, whatever the limit. */
public class ResourceLimitsQosPolicy extends Struct {

    public static final int LENGTH_UNLIMITED = -1;

    public int max_samples = LENGTH_UNLIMITED;
}
