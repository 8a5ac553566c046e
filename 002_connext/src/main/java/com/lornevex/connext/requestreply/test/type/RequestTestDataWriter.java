/*
 * Gives publishers a writer typed to RequestTest. Every method forwards its arguments unchanged to
 * the matching inherited method with an _untyped suffix in DataWriterImpl. Instance identity comes
 * from the key member id, so register, write, dispose and unregister calls for samples with equal
 * ids all address the same instance.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.topic.TypeSupportImpl;

/**
 * Typed data writer for RequestTest samples.
 */
public  class RequestTestDataWriter extends DataWriterImpl {

    /**
     * Returns the handle of the instance keyed by instance_data.id. That handle can then be passed
     * to write, dispose or unregister_instance.
     */
    public InstanceHandle_t register_instance(
        RequestTest instance_data) {

        return register_instance_untyped(instance_data);
    }

    /**
     * The _w_timestamp variants in this class add a caller-supplied source timestamp. The
     * _w_params variants pass a WriteParams_t instead of a separate handle.
     */
    public InstanceHandle_t register_instance_w_timestamp(
        RequestTest instance_data, 
        Time_t source_timestamp) {

        return register_instance_w_timestamp_untyped(
            instance_data, 
            source_timestamp);
    } 

    public InstanceHandle_t register_instance_w_params(
        RequestTest instance_data, 
        WriteParams_t params) {
        
        return register_instance_w_params_untyped(
            instance_data, 
            params);
    } 
    

    public void unregister_instance(
        RequestTest instance_data,
        InstanceHandle_t a_handle) {

        unregister_instance_untyped(
            instance_data,
            a_handle);
    }

    public void unregister_instance_w_timestamp(
        RequestTest instance_data,
        InstanceHandle_t a_handle,
        Time_t source_timestamp) {

        unregister_instance_w_timestamp_untyped(
            instance_data,
            a_handle,
            source_timestamp);
    }

    public void unregister_instance_w_params(
        RequestTest instance_data,
        WriteParams_t params) {

        unregister_instance_w_params_untyped(
            instance_data,
            params);
    }

    /**
     * Publishes the sample. The handle should be the one registered for instance_data's id, or,
     * under DDS, a nil handle so that the key decides the instance.
     */
    public void write(
        RequestTest instance_data,
        InstanceHandle_t handle) {

        write_untyped(instance_data,handle);
    }

    public void write_w_timestamp(
        RequestTest instance_data,
        InstanceHandle_t handle, 
        Time_t source_timestamp) {

        write_w_timestamp_untyped(
            instance_data, 
            handle, 
            source_timestamp);
    }

    public void write_w_params(
        RequestTest instance_data,
        WriteParams_t params) {

        write_w_params_untyped(instance_data, params);
    }

    /**
     * Marks the instance keyed by instance_data.id as disposed. Under DDS this differs from
     * unregister_instance, which only withdraws this writer's interest in the instance.
     */
    public void dispose(
        RequestTest instance_data,
        InstanceHandle_t instance_handle) {

        dispose_untyped(
            instance_data,
            instance_handle);
    }

    public void dispose_w_timestamp(
        RequestTest instance_data,
        InstanceHandle_t instance_handle,
        Time_t source_timestamp) {

        dispose_w_timestamp_untyped(
            instance_data,
            instance_handle,
            source_timestamp);
    }

    public void dispose_w_params(
        RequestTest instance_data,
        WriteParams_t params) {
        
        dispose_w_params_untyped(
            instance_data,
            params);
    }

    public void get_key_value(
        RequestTest key_holder,
        InstanceHandle_t handle) {

        get_key_value_untyped(key_holder, handle);
    }

    /**
     * Finds the handle using only the id field.
     */
    public InstanceHandle_t lookup_instance(RequestTest instance) {

        return lookup_instance_untyped(instance);
    }

    /**
     * Package-private; RequestTestTypeSupport.create_datawriter builds it.
     */
    RequestTestDataWriter(
        long cppWriter,
        
        DataWriterListener listener, int mask,
        final TypeSupportImpl typeSupport) {
    
        super(
            cppWriter,
            
            listener, 
            mask, 
            typeSupport);
    }

}
