// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class StatusKind {

    public static final int STATUS_MASK_NONE = 0;
    public static final int DATA_AVAILABLE_STATUS = 0x0400;
}
