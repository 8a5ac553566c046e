// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** The stand-in delivers in-process, so every sample arrives: reliable. */
public class ReliabilityQosPolicy extends Struct {

    public ReliabilityQosPolicyKind kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
    public Duration_t max_blocking_time = new Duration_t(0, 100000000);
}
