// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** The stand-in keeps all history: every sample stays until it is taken. */
public class HistoryQosPolicy extends Struct {

    public HistoryQosPolicyKind kind = HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
}
