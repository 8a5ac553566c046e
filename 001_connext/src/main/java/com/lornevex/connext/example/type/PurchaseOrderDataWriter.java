package com.lornevex.connext.example.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.topic.TypeSupportImpl;

/**
 * This is the interface that can be used to write objects of type
 * "com::rti::connext::example::type::PurchaseOrder" in DDS.
 */
public class PurchaseOrderDataWriter extends DataWriterImpl {

    /**
     * This operation takes all the parameters required to contruct an instance
     * and returns a handle for that instance. Even though this takes
     * a key as a parameter, this operation does not send this data
     * to RTI Data Distribution Service. The middleware sends it only when
     * you use write or dispose.
     * [Java-Specific] The value NULL is not a valid value
     * for any data type.
     * <p>
     * Arguments:
     * <p>
     * @param instance_data (in) - PurchaseOrder object
     *
     * @return domain-specific type InstanceHandle_t
     */
    public  InstanceHandle_t register_instance(
        PurchaseOrder instance_data) {

        // The typed signature limits callers to PurchaseOrder at compile time. The untyped base
        // method does the registration.
        return register_instance_untyped(instance_data);
    }

    /**
     * This operation works like register_instance with an extra parameter to
     * specify a timestamp.
     * <p>
     * Arguments:
     * <p>
     * @param instance_data (in) - PurchaseOrder object
     * @param source_timestamp (in) - Time_t timestamp
     *
     * @return domain-specific type InstanceHandle_t
     */
    public  InstanceHandle_t register_instance_w_timestamp(
        PurchaseOrder instance_data,
        Time_t source_timestamp) {

        return register_instance_w_timestamp_untyped(instance_data,
                source_timestamp);
    }

    /**
     * Works like register_instance, but per-call options are passed in params instead of a bare
     * timestamp.
     */
    public  InstanceHandle_t register_instance_w_params(
        PurchaseOrder instance_data, WriteParams_t params) {

        return register_instance_w_params_untyped(instance_data, params);
    }

    /**
     * Reverses the action of register_instance.
     */
    public  void unregister_instance(
        PurchaseOrder instance_data, InstanceHandle_t handle) {

        unregister_instance_untyped(instance_data, handle);
    }

    /**
     * Reverses the action of register_istance.
     */
    public  void unregister_instance_w_timestamp(
        PurchaseOrder instance_data,
        InstanceHandle_t handle, Time_t source_timestamp) {

        unregister_instance_w_timestamp_untyped(instance_data, handle,
                source_timestamp);
    }

    /**
     * Reverses the action of register_istance.
     */
    public  void unregister_instance_w_params(
        PurchaseOrder instance_data, WriteParams_t params) {

        // Unlike unregister_instance, no handle is passed. Only instance_data and params reach the
        // base call.
        unregister_instance_w_params_untyped(instance_data, params);
    }

    /**
     * Writes a PurchaseOrder sample.
     * <p>
     * The implementation of write is exactly the same as that provided by
     * DataWriterImpl. See {@link com.lornevex.dds.publication.DataWriterImpl}.
     * <p>
     * [Java-Specific] The value NULL is not a valid value for
     * any data type.
     * <p>
     * Arguments:
     * <p>
     * @param instance_data (in) - PurchaseOrder object
     * @param handle (in) domain-specific type InstanceHandle_t
     */
    public  void write(
        PurchaseOrder instance_data, InstanceHandle_t handle) {
        write_untyped(instance_data, handle);
    }

    /**
     * Works like write, but source_timestamp is passed through as the sample's source time instead
     * of the current time.
     */
    public  void write_w_timestamp(
        PurchaseOrder instance_data,
        InstanceHandle_t handle, Time_t source_timestamp) {

        write_w_timestamp_untyped(instance_data, handle,
                source_timestamp);
    }

    /**
     * Works like write, but takes no separate handle argument. The per-call options travel in
     * params.
     */
    public  void write_w_params(
        PurchaseOrder instance_data, WriteParams_t params) {

        write_w_params_untyped(instance_data, params);
    }

    /**
     * Requests the middleware to delete the data.
     * <p>
     * Arguments:
     * <p>
     * @param instance_data (in) - PurchaseOrder object
     * @param instance_handle (in) domain-specific type InstanceHandle_t
     */
    public  void dispose(
        PurchaseOrder instance_data, InstanceHandle_t instance_handle) {

        dispose_untyped(instance_data, instance_handle);
    }

    /**
     * Works like dispose, but source_timestamp is passed through with the dispose.
     */
    public  void dispose_w_timestamp(
        PurchaseOrder instance_data,
        InstanceHandle_t instance_handle, Time_t source_timestamp) {

        dispose_w_timestamp_untyped(instance_data, instance_handle, 
                source_timestamp);
    }

    /**
     * Works like dispose, but takes no separate handle argument. Per-call options travel in
     * params.
     */
    public  void dispose_w_params(
        PurchaseOrder instance_data, WriteParams_t params) {

        dispose_w_params_untyped(instance_data, params);
    }

    /**
     * This operation can be used to retrieve the instance key that
     * corresponds to a handle. The operation will only fill the fields that
     * form the key inside key_holder (instance_data).
     * <p>
     * Arguments:
     * <p>
     * @param key_holder (inout) PurchaseOrder object to contain the key.
     * @param handle (in) domain-specific type InstanceHandle_t
     */
    public  void get_key_value(
    PurchaseOrder key_holder, InstanceHandle_t handle) {
        // The caller supplies key_holder, and it is filled in place. Nothing new is returned.
        get_key_value_untyped(key_holder, handle);
    }

    /**
     * Takes as a parameter an instance and returns a handle that can be
     * used in subsequent operations that accept an instance handle as an
     * argument. The instance parameter is only used for the purpose of
     * examining the fields that define the key.
     * <p>
     * Arguments:
     * <p>
     * @param key_holder (inout) PurchaseOrder object to contain the key.
     *
     * @return the domain-specific type InstanceHandle_t.
     */
    public  InstanceHandle_t lookup_instance(
    PurchaseOrder key_holder) {
    	
        return lookup_instance_untyped(key_holder);
    }

    // -----------------------------------------------------------------------
    // Package Methods
    // -----------------------------------------------------------------------

    PurchaseOrderDataWriter(   
        long native_writer,
        DataWriterListener listener,
        int mask,
        TypeSupportImpl type) {

        // This constructor is package-private, so writers are built inside this package. All four
        // arguments go unchanged to DataWriterImpl.
        super(native_writer, listener, mask, type);
    }

}
