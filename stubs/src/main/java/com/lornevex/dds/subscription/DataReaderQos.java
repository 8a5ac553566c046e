// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.EntityNameQosPolicy;
import com.lornevex.dds.infrastructure.HistoryQosPolicy;
import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.ReliabilityQosPolicy;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.Struct;

public class DataReaderQos extends Struct {

    public EntityNameQosPolicy subscription_name = new EntityNameQosPolicy();
    public ReaderResourceLimits reader_resource_limits = new ReaderResourceLimits();
    public HistoryQosPolicy history = new HistoryQosPolicy();
    public ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
    public ResourceLimitsQosPolicy resource_limits = new ResourceLimitsQosPolicy();
    public Protocol protocol = new Protocol();
    public PropertyQosPolicy property = new PropertyQosPolicy();

    public static class ReaderResourceLimits extends Struct {
        /** How many samples a read or take asked for "as many as allowed" may return. */
        public int max_samples_per_read = 1024;
    }

    public static class Protocol extends Struct {
        public RtpsReliableReader rtps_reliable_reader = new RtpsReliableReader();
    }

    /** Tunes a wire protocol that the in-process stand-in does not have; kept for its callers. */
    public static class RtpsReliableReader extends Struct {
        public Duration_t max_heartbeat_response_delay = new Duration_t();
        public Duration_t min_heartbeat_response_delay = new Duration_t();
    }
}
