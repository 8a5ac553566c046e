// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public enum DurabilityQosPolicyKind {
    /** Readers get only what is written after they match. */
    VOLATILE_DURABILITY_QOS,
    /** A writer hands what it wrote to readers that match later. */
    TRANSIENT_LOCAL_DURABILITY_QOS
}
