/*
 * Typed front end over DataWriterImpl for ReplyTest samples: each public method forwards its
 * arguments unchanged to the inherited *_untyped method of the same name. The register,
 * unregister, write and dispose families each come in a plain form, a form with an explicit source
 * timestamp, and a form taking WriteParams_t. Writers are created only through the package-private
 * constructor, which ReplyTestTypeSupport.create_datawriter calls.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.topic.TypeSupportImpl;

public class ReplyTestDataWriter extends DataWriterImpl {

    /**
     * Registers the instance named by instance_data's key member, id, and returns a handle that
     * later write, unregister or dispose calls can pass.
     */
    public InstanceHandle_t register_instance(ReplyTest instance_data) {
        return register_instance_untyped(instance_data);
    }
    public InstanceHandle_t register_instance_w_timestamp(
        ReplyTest instance_data,
        Time_t source_timestamp) {

        return register_instance_w_timestamp_untyped(
            instance_data, source_timestamp);
    }

    public InstanceHandle_t register_instance_w_params(
        ReplyTest instance_data,
        WriteParams_t params) {

        return register_instance_w_params_untyped(instance_data, params);
    }

    public void unregister_instance(
        ReplyTest instance_data,
        InstanceHandle_t handle) {

        unregister_instance_untyped(instance_data, handle);
    }

    public void unregister_instance_w_timestamp(
        ReplyTest instance_data,
        InstanceHandle_t handle,
        Time_t source_timestamp) {

        unregister_instance_w_timestamp_untyped(
            instance_data, handle, source_timestamp);
    }

    public void unregister_instance_w_params(
        ReplyTest instance_data,
        WriteParams_t params) {

        unregister_instance_w_params_untyped(instance_data, params);
    }

    /**
     * Publishes instance_data under the instance given by handle; the _w_timestamp and _w_params
     * variants below differ only in also supplying a source timestamp or a WriteParams_t.
     */
    public void write(ReplyTest instance_data, InstanceHandle_t handle) {

        write_untyped(instance_data, handle);
    }

    public void write_w_timestamp(
        ReplyTest instance_data,
        InstanceHandle_t handle,
        Time_t source_timestamp) {

        write_w_timestamp_untyped(instance_data, handle, source_timestamp);
    }

    public void write_w_params(
        ReplyTest instance_data,
        WriteParams_t params) {

        write_w_params_untyped(instance_data, params);
    }

    /**
     * Disposal counterpart of write, with the same three variants.
     */
    public void dispose(ReplyTest instance_data, InstanceHandle_t handle) {

        dispose_untyped(instance_data, handle);
    }

    public void dispose_w_timestamp(
        ReplyTest instance_data,
        InstanceHandle_t handle,
        Time_t source_timestamp) {

        dispose_w_timestamp_untyped(instance_data, handle, source_timestamp);
    }

    public void dispose_w_params(
        ReplyTest instance_data,
        WriteParams_t params) {

        dispose_w_params_untyped(instance_data, params);
    }


    public void get_key_value(ReplyTest key_holder, InstanceHandle_t handle) {
        get_key_value_untyped(key_holder, handle);
    }

    public InstanceHandle_t lookup_instance(ReplyTest key) {
        return lookup_instance_untyped(key);
    }

    /**
     * Package-private; ReplyTestTypeSupport.create_datawriter is the caller, passing the native
     * writer handle, listener, status mask and itself as type support.
     */
    ReplyTestDataWriter(
        long native_writer,
        DataWriterListener l,
        int mask,
        TypeSupportImpl type) {
        super(native_writer, l, mask, type);
    }

}
