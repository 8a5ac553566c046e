// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public enum ReliabilityQosPolicyKind {
    RELIABLE_RELIABILITY_QOS
}
