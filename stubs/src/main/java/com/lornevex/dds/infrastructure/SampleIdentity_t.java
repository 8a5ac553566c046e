// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

/** Identifies a written sample: its writer and its sequence number there. */
public class SampleIdentity_t extends Struct {

    public static final SampleIdentity_t AUTO_SAMPLE_IDENTITY =
            new SampleIdentity_t(GUID_t.GUID_AUTO, SequenceNumber_t.AUTO_SEQUENCE_NUMBER);
    public static final SampleIdentity_t UNKNOWN_SAMPLE_IDENTITY =
            new SampleIdentity_t(GUID_t.GUID_UNKNOWN, SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN);

    public GUID_t writer_guid = new GUID_t();
    public SequenceNumber_t sequence_number = new SequenceNumber_t();

    public SampleIdentity_t() {
    }

    private SampleIdentity_t(GUID_t guid, SequenceNumber_t sequenceNumber) {
        writer_guid.copy_from(guid);
        sequence_number.copy_from(sequenceNumber);
    }
}
