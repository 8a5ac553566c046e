package com.lornevex.connext.example.type;

import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.topic.TypeSupportImpl;

/**
 * Typed reader for PurchaseConf; built only by PurchaseConfTypeSupport, since the constructor is package-private.
 */
public class PurchaseConfDataReader extends DataReaderImpl {

    /**
     * Lends up to max_samples samples in the given states, leaving them in the reader; give them
     * back with return_loan.
     */
    public void read(
    PurchaseConfSeq received_data,
    SampleInfoSeq info_seq,
    int max_samples,
    int sample_states,
    int view_states,
    int instance_states
    ) {
        // Each typed method forwards to the untyped one in the parent class; the typed parameter
        // only keeps other types from being passed.
        read_untyped(received_data, info_seq, max_samples,
            sample_states, view_states, instance_states);
    }

    /**
     * Like read, but the samples are removed from the reader.
     */
    public void take(
    PurchaseConfSeq received_data,
    SampleInfoSeq info_seq,
    int max_samples,
    int sample_states,
    int view_states,
    int instance_states
    ) {
        take_untyped(received_data, info_seq, max_samples,
            sample_states, view_states, instance_states);
    }

    /**
     * Like read, but limited to the samples a_condition selects. a_condition must belong to this
     * reader.
     */
    public void read_w_condition(
    PurchaseConfSeq received_data,
    SampleInfoSeq info_seq,
    int max_samples,
    ReadCondition a_condition
    ) {
        read_w_condition_untyped(received_data, info_seq, max_samples, a_condition);
    }

    /**
     * Like take, limited to the samples a_condition selects.
     */
    public void take_w_condition(
    PurchaseConfSeq received_data,
    SampleInfoSeq info_seq,
    int max_samples,
    ReadCondition a_condition
    ) {
        take_w_condition_untyped(received_data, info_seq, max_samples, a_condition);
    }

    /**
     * Copies the oldest sample not read before into received_data and sample_info.
     */
    public void read_next_sample(
    PurchaseConf received_data,
    SampleInfo sample_info
    ) {
        // received_data is filled in place, so no loan is made and return_loan is not needed.
        read_next_sample_untyped(received_data, sample_info);
    }

    /**
     * Like read_next_sample, but the sample is removed from the reader.
     */
    public void take_next_sample(
    PurchaseConf received_data,
    SampleInfo sample_info
    ) {
        take_next_sample_untyped(received_data, sample_info);
    }

    /**
     * Gives back what read or take lent; both sequences are emptied.
     */
    public void return_loan(
    PurchaseConfSeq received_data,
    SampleInfoSeq info_seq
    ) {
        // Pass the same two sequences that read or take filled.
        return_loan_untyped(received_data, info_seq);
    }

    // --- Constructors: -----------------------------------------------------

    PurchaseConfDataReader(long native_reader,
    DataReaderListener listener,
    int mask,
    TypeSupportImpl type) {

        // The native reader, listener, status mask and type support pass straight to the parent.
        super(native_reader,
        listener,
        mask,
        type);
    }
}
