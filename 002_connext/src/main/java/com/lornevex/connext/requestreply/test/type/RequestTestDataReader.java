/*
 * Gives applications a reader typed to RequestTest. Each public method takes RequestTestSeq,
 * RequestTest or plain handles and forwards its arguments unchanged to the inherited method of the
 * same name with an _untyped suffix in DataReaderImpl, which does the actual work. The typed
 * signatures stop callers from passing sequences of another element type. Methods come in read and
 * take pairs: under DDS semantics, read leaves samples in the reader's cache while take removes
 * them. Instances are built by RequestTestTypeSupport.create_datareader, which passes itself as
 * the type support.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.topic.TypeSupportImpl;

/**
 * Specialized interface to read data or status values for a topic.
 * 
 * This interface must be used with an associated RequestTestTypeSupport and
 * instance of RequestTestSeq.
 */
public  class RequestTestDataReader extends DataReaderImpl {
    /**
     * Fills received_data and info_seq with up to max_samples samples whose sample, view and
     * instance states match the three masks. The two sequences are filled in parallel, with one
     * SampleInfo per sample.
     */
    public void read(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        int sample_states,
        int view_states,
        int instance_states) {

        read_untyped(
            received_data,
            info_seq,
            max_samples,
            sample_states,
            view_states,
            instance_states);
    }

    /**
     * Selects the same samples as read, but removes them from the reader, so a later read or take
     * does not see them again.
     */
    public void take(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        int sample_states,
        int view_states,
        int instance_states) {

        take_untyped(
            received_data,
            info_seq,
            max_samples,
            sample_states,
            view_states,
            instance_states);
    }

    /**
     * The selection comes from a ReadCondition instead of the three state masks.
     */
    public void read_w_condition(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        ReadCondition a_condition) {

        read_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_condition);
    }

    public void take_w_condition(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        ReadCondition a_condition) {

        take_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_condition);
    }

    /**
     * Copies a single next sample into the caller-owned received_data object rather than into a
     * sequence, and puts its metadata in sample_info.
     */
    public void read_next_sample(
        RequestTest received_data,
        SampleInfo sample_info) {

        read_next_sample_untyped(received_data, sample_info);
    }

    public void take_next_sample(
        RequestTest received_data,
        SampleInfo sample_info) {

        take_next_sample_untyped(received_data, sample_info);
    }

    /**
     * Limits the selection to the one instance identified by a_handle, for example a handle that
     * lookup_instance returned for a given id.
     */
    public void read_instance(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples, 
        InstanceHandle_t a_handle,
        int sample_states,
        int view_states,
        int instance_states) {

        read_instance_untyped(
            received_data, 
            info_seq, 
            max_samples,
            a_handle, 
            sample_states,
            view_states,
            instance_states);
    }

    public void take_instance(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples, 
        InstanceHandle_t a_handle,
        int sample_states,
        int view_states,
        int instance_states) {

        take_instance_untyped(
            received_data, 
            info_seq, 
            max_samples,
            a_handle, 
            sample_states,
            view_states,
            instance_states);
    }

    public void read_instance_w_condition(
        RequestTestSeq received_data, 
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        ReadCondition a_condition) {

        read_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            a_condition);
    }

    public void take_instance_w_condition(
        RequestTestSeq received_data, 
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        ReadCondition a_condition) {

        take_instance_w_condition_untyped(
            received_data,
            info_seq,
            max_samples,
            a_handle,
            a_condition);
    }

    /**
     * Returns samples of the instance that follows a_handle in the reader's instance order.
     * Repeated calls, each passing the handle of the last instance seen, walk through the
     * instances one at a time.
     */
    public void read_next_instance(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        int sample_states,
        int view_states,
        int instance_states) {

        read_next_instance_untyped( 
            received_data,
            info_seq,
            max_samples,
            a_handle,
            sample_states,
            view_states,
            instance_states);
    }

    public void take_next_instance(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        int sample_states,
        int view_states,
        int instance_states) {

        take_next_instance_untyped( 
            received_data,
            info_seq,
            max_samples,
            a_handle,
            sample_states,
            view_states,
            instance_states);
    }

    public void read_next_instance_w_condition(
        RequestTestSeq received_data, 
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        ReadCondition a_condition) {

        read_next_instance_w_condition_untyped(
            received_data, 
            info_seq, 
            max_samples,
            a_handle,
            a_condition);
    }

    public void take_next_instance_w_condition(
        RequestTestSeq received_data, 
        SampleInfoSeq info_seq,
        int max_samples,
        InstanceHandle_t a_handle,
        ReadCondition a_condition) {

        take_next_instance_w_condition_untyped(
            received_data, 
            info_seq, 
            max_samples,
            a_handle,
            a_condition);
    }


    /**
     * Hands back sequences that a read or take call filled with loaned buffers. Pass the same
     * received_data and info_seq pair that the call used.
     */
    public void return_loan(
        RequestTestSeq received_data,
        SampleInfoSeq info_seq) {

        return_loan_untyped(received_data, info_seq);
    }


    /**
     * Fills key_holder with the key of the instance behind handle. The key is the id member, per
     * RequestTestTypeCode.
     */
    public void get_key_value(
        RequestTest  key_holder,
        InstanceHandle_t  handle) {

        get_key_value_untyped(key_holder, handle);
    }

    /**
     * Maps a sample's key, the id field, to the reader's instance handle. The description plays no
     * part in the lookup.
     */
    public InstanceHandle_t lookup_instance(RequestTest instance) {

        return lookup_instance_untyped(instance);
    }

    /**
     * Package-private. The caller shown here is RequestTestTypeSupport.create_datareader, which
     * supplies the listener, the status mask and itself as the type support.
     */
    RequestTestDataReader(
        long cppReader,
        
        DataReaderListener listener, int mask,
        final TypeSupportImpl typeSupport) {
        
        super(
            cppReader,
            
            listener, 
            mask, 
            typeSupport);
    }

}
