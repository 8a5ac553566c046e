// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

/** Whether an instance is alive, disposed, or left by its writers; masks combine states with |. */
public class InstanceStateKind {

    public static final int ALIVE_INSTANCE_STATE = 1;
    public static final int NOT_ALIVE_DISPOSED_INSTANCE_STATE = 2;
    public static final int NOT_ALIVE_NO_WRITERS_INSTANCE_STATE = 4;
    public static final int ANY_INSTANCE_STATE = 65535;
}
