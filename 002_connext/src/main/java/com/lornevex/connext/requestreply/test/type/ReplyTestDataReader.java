/*
 * Gives the generic data reader a ReplyTest-typed surface: each public method takes ReplyTestSeq,
 * ReplyTest, SampleInfoSeq or SampleInfo arguments and passes them unchanged to the matching
 * *_untyped method inherited from DataReaderImpl, which does the actual work. Nothing is checked
 * or converted here, so the typed signatures are what keep other sample types out at compile time.
 * Instances are built only through the package-private constructor, which
 * ReplyTestTypeSupport.create_datareader calls with the native reader handle, listener, status
 * mask and the type support itself.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.topic.TypeSupportImpl;

public class ReplyTestDataReader extends DataReaderImpl {

    /**
     * Fills received_data and info_seq with up to max_samples samples that stay in the reader,
     * filtered by the sample, view and instance state masks; take below has the same arguments but
     * removes what it returns.
     */
    public void read(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        int sample_states, 
        int view_states, 
        int isntance_states) {
        read_untyped(
            received_data,
            info_seq,
            max_samples,
            sample_states,
            view_states,
            isntance_states);
    }

    public void take(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        int sample_states, 
        int view_states, 
        int isntance_states) {
        take_untyped(
            received_data,
            info_seq,
            max_samples,
            sample_states,
            view_states,
            isntance_states);
    }


    /**
     * Same as read, but the state filter comes from the ReadCondition instead of three mask
     * arguments; take_w_condition below is its removing counterpart.
     */
    public void read_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        ReadCondition condition) {
        read_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            condition);
    }

    public void take_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        ReadCondition condition) {
        take_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            condition);
    }

    /**
     * Reads one sample into the caller-supplied ReplyTest and SampleInfo rather than into
     * sequences, so there is no loan to return; take_next_sample below removes the sample it
     * delivers.
     */
    public void read_next_sample(
        ReplyTest received_data,
        SampleInfo sample_info) {

        read_next_sample_untyped(received_data, sample_info);
    }

    public void take_next_sample(
        ReplyTest received_data,
        SampleInfo sample_info) {

        take_next_sample_untyped(received_data, sample_info);
    }



    /**
     * Restricts the read to the single instance named by a_handle, for example a handle obtained
     * from lookup_instance with a ReplyTest whose id is set.
     */
    public void read_instance(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        InstanceHandle_t a_handle, 
        int sample_states, 
        int view_states, 
        int isntance_states) {
        read_instance_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            sample_states,
            view_states,
            isntance_states);
    }

    public void take_instance(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle, 
        int sample_states, 
        int view_states, 
        int isntance_states) {
        take_instance_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            sample_states,
            view_states,
            isntance_states);
    }

    public void read_instance_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        InstanceHandle_t a_handle, 
        ReadCondition condition) {
        read_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            condition);
    }

    public void take_instance_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle, 
        ReadCondition condition) {
        take_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            condition);
    }

    /**
     * Returns samples of the instance that follows a_handle in the reader's instance ordering, so
     * repeated calls passing the last handle seen walk through the instances one at a time.
     */
    public void read_next_instance(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        InstanceHandle_t a_handle, 
        int sample_states, 
        int view_states, 
        int isntance_states) {
        read_next_instance_untyped(
            received_data,
            info_seq,
            max_samples, 
            a_handle,
            sample_states, 
            view_states, 
            isntance_states);
    }

    public void take_next_instance(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle, 
        int sample_states, 
        int view_states, 
        int isntance_states) {
        take_next_instance_untyped(
            received_data,
            info_seq,
            max_samples, 
            a_handle,
            sample_states, 
            view_states, 
            isntance_states);
    }


    /**
     * Condition-based variant of read_next_instance, with previous_handle in the role of a_handle.
     */
    public void read_next_instance_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        InstanceHandle_t previous_handle,
        ReadCondition condition) {
        read_next_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            previous_handle,
            condition);
    }

    public void take_next_instance_w_condition(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq, 
        int max_samples,
        InstanceHandle_t previous_handle,
        ReadCondition condition) {
        take_next_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            previous_handle,
            condition);
    }

    /**
     * Hands back sequences that a read or take call filled by loan, so received_data and info_seq
     * must be the same pair that was passed to that call.
     */
    public void return_loan(
        ReplyTestSeq received_data,
        SampleInfoSeq info_seq) {

        return_loan_untyped(received_data, info_seq);
    }

    /**
     * Fills key_holder's key member, id per ReplyTestTypeCode, for the instance behind handle;
     * lookup_instance below maps a key sample back to its handle.
     */
    public void get_key_value(ReplyTest key_holder, InstanceHandle_t handle) {
        get_key_value_untyped(key_holder, handle);
    }

    public InstanceHandle_t lookup_instance(ReplyTest key) {
        return lookup_instance_untyped(key);
    }

    /**
     * Package-private so that only code in this package, namely
     * ReplyTestTypeSupport.create_datareader, constructs readers; all four arguments go straight
     * to DataReaderImpl.
     */
    ReplyTestDataReader(
        long native_reader,
        DataReaderListener l,
        int mask,
        TypeSupportImpl type) {
        super(native_reader, l, mask, type);
    }
}
