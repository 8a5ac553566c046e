// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.domain;

import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.infrastructure.Struct;

public class DomainParticipantQos extends Struct {

    public Discovery discovery = new Discovery();
    public PropertyQosPolicy property = new PropertyQosPolicy();

    /** Kept for its callers: the participants of one domain in this JVM find each other directly. */
    public static class Discovery extends Struct {
        public StringSeq initial_peers = new StringSeq();
        public StringSeq multicast_receive_addresses = new StringSeq();
        public boolean accept_unknown_peers = true;
    }
}
