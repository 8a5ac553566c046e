// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.infrastructure.SequenceNumber_t;

/**
 * True while its reader holds a sample in the given sample and instance states; an index
 * condition also asks for the related sequence number it was created with.
 */
public class ReadCondition {

    private final DataReaderImpl reader;
    private final int sampleStates;
    private final int instanceStates;
    private final SequenceNumber_t relatedSequenceNumber;
    private volatile boolean deleted;

    ReadCondition(DataReaderImpl reader, int sampleStates, int instanceStates,
            SequenceNumber_t relatedSequenceNumber) {
        this.reader = reader;
        this.sampleStates = sampleStates;
        this.instanceStates = instanceStates;
        this.relatedSequenceNumber = relatedSequenceNumber;
    }

    public int get_sample_state_mask() {
        return sampleStates;
    }

    public boolean get_trigger_value() {
        return reader.hasSample(this, null);
    }

    /** Stand-in plumbing: a WaitSet that still holds a deleted condition cannot wait. */
    public boolean isDeleted() {
        return deleted;
    }

    void delete() {
        deleted = true;
    }

    boolean matches(SampleInfo info, int instanceState) {
        return (sampleStates & info.sample_state) != 0 && (instanceStates & instanceState) != 0
                && (relatedSequenceNumber == null || relatedSequenceNumber.equals(
                        info.related_original_publication_virtual_sequence_number));
    }
}
