// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.publication;

import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.DurabilityQosPolicy;
import com.lornevex.dds.infrastructure.EntityNameQosPolicy;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.HistoryQosPolicy;
import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.ReliabilityQosPolicy;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.Struct;

public class DataWriterQos extends Struct {

    public EntityNameQosPolicy publication_name = new EntityNameQosPolicy();
    public HistoryQosPolicy history = new HistoryQosPolicy();
    public ReliabilityQosPolicy reliability = new ReliabilityQosPolicy();
    public ResourceLimitsQosPolicy resource_limits = new ResourceLimitsQosPolicy();
    public DurabilityQosPolicy durability = new DurabilityQosPolicy();
    public Protocol protocol = new Protocol();
    public WriterResourceLimits writer_resource_limits = new WriterResourceLimits();
    public PropertyQosPolicy property = new PropertyQosPolicy();

    public static class Protocol extends Struct {
        /** AUTO: the writer gets a GUID of its own when it is created. */
        public GUID_t virtual_guid = (GUID_t) new GUID_t().copy_from(GUID_t.GUID_AUTO);
        public RtpsReliableWriter rtps_reliable_writer = new RtpsReliableWriter();
    }

    /** Tunes a wire protocol that the in-process stand-in does not have; kept for its callers. */
    public static class RtpsReliableWriter extends Struct {
        public int max_heartbeat_retries;
        public Duration_t heartbeat_period = new Duration_t();
        public Duration_t fast_heartbeat_period = new Duration_t();
        public Duration_t late_joiner_heartbeat_period = new Duration_t();
        public int heartbeats_per_max_samples;
        public Duration_t max_nack_response_delay = new Duration_t();
        public Duration_t min_nack_response_delay = new Duration_t();
        public int max_send_window_size;
        public int min_send_window_size;
    }

    /** Kept for its callers: the stand-in filters on the reader side, without limits. */
    public static class WriterResourceLimits extends Struct {
        public int max_remote_reader_filters;
    }
}
