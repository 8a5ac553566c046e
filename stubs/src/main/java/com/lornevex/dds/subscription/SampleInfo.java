// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.Struct;
import com.lornevex.dds.infrastructure.Time_t;

/** What a reader knows of a received sample besides its data. */
public class SampleInfo extends Struct {

    /** False for the samples that only tell of a disposed or unregistered instance. */
    public boolean valid_data;
    public int sample_state;
    public int instance_state;
    public InstanceHandle_t instance_handle = new InstanceHandle_t();
    public GUID_t publication_virtual_guid = new GUID_t();
    public Time_t source_timestamp = new Time_t();
    public Time_t reception_timestamp = new Time_t();
    public GUID_t original_publication_virtual_guid = new GUID_t();
    public SequenceNumber_t original_publication_virtual_sequence_number = new SequenceNumber_t();
    public GUID_t related_original_publication_virtual_guid = new GUID_t();
    public SequenceNumber_t related_original_publication_virtual_sequence_number = new SequenceNumber_t();
}
