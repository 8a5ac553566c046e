/*
 * Gives the application a writer whose operations accept only PrinterInfo samples. Each method
 * passes its arguments unchanged to the untyped operation of the same name inherited from
 * DataWriterImpl. The compiler checks the sample type, and the base class does the actual
 * registering, writing, unregistering, disposing and key lookups. Handles returned by the
 * registration and lookup methods are the values the handle-taking methods accept.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.topic.TypeSupportImpl;

public class PrinterInfoDataWriter extends DataWriterImpl {

    /**
    * This operation informs Connext that the application will be modifying a 
    * particular instance.
    */
    public InstanceHandle_t register_instance(
    PrinterInfo instance_data
    ) {
        // Returns the handle the base class assigns to the instance that this sample's key
        // identifies.
        return register_instance_untyped(instance_data);
    }

    /**
    * This operation informs Connext that the application will be modifying a 
    * particular instance.
    */
    public InstanceHandle_t register_instance_w_timestamp(
    PrinterInfo instance_data,
    Time_t source_timestamp
    ) {
        // Same as register_instance, but the caller supplies the source timestamp attached to the
        // registration.
        return register_instance_w_timestamp_untyped(
            instance_data, source_timestamp);
    }

    /**
    * This operation informs Connext that the application will be modifying a 
    * particular instance.
    */
    public InstanceHandle_t register_instance_w_params(
    PrinterInfo instance_data,
    WriteParams_t params
    ) {
        // Registration whose extra settings come from the params object instead of separate
        // arguments.
        return register_instance_w_params_untyped(instance_data, params);
    }

    public void unregister_instance(
    PrinterInfo instance_data, 
    InstanceHandle_t handle
    ) {
        // Both the sample and a handle are passed on; the handle is meant to be the one
        // registration or lookup returned for this instance.
        unregister_instance_untyped(instance_data, handle);
    }

    public void unregister_instance_w_timestamp(
    PrinterInfo instance_data, 
    InstanceHandle_t handle, 
    Time_t source_timestamp
    ) {
        // Unregistration stamped with a caller-chosen source time.
        unregister_instance_w_timestamp_untyped(
            instance_data, handle, source_timestamp);
    }

    public void unregister_instance_w_params(
    PrinterInfo instance_data, 
    WriteParams_t params
    ) {
        // Unlike unregister_instance, no handle argument is taken; any instance identification
        // must travel in the sample or the params.
        unregister_instance_w_params_untyped(instance_data, params);
    }

    public void write(
    PrinterInfo instance_data, 
    InstanceHandle_t handle
    ) {
        // The main publishing call: the sample goes to the base writer together with its instance
        // handle.
        write_untyped(instance_data, handle);
    }

    public void write_w_timestamp(
    PrinterInfo instance_data, 
    InstanceHandle_t handle, 
    Time_t source_timestamp
    ) {
        // Publishes with an explicit source timestamp rather than one chosen at send time.
        write_w_timestamp_untyped(instance_data, handle, source_timestamp);
    }

    public void write_w_params(
    PrinterInfo instance_data,
    WriteParams_t params
    ) {
        // Publishes with per-write settings taken from the params object.
        write_w_params_untyped(instance_data, params);
    }

    public void dispose(
    PrinterInfo instance_data,
    InstanceHandle_t instance_handle
    ) {
        // Marks the instance as disposed through the base writer, identified by the sample and the
        // handle.
        dispose_untyped(instance_data, instance_handle);
    }

    public void dispose_w_timestamp(
    PrinterInfo instance_data,
    InstanceHandle_t instance_handle,
    Time_t source_timestamp
    ) {
        // Dispose stamped with a caller-chosen source time.
        dispose_w_timestamp_untyped(
            instance_data, instance_handle, source_timestamp);
    }

    public void dispose_w_params(
    PrinterInfo instance_data,
    WriteParams_t params
    ) {
        // Dispose whose settings come from the params object.
        dispose_w_params_untyped(instance_data, params);
    }

    public void get_key_value(
    PrinterInfo key_holder,
    InstanceHandle_t handle
    ) {
        // Fills key_holder in place with the key of the instance behind the handle; nothing is
        // returned.
        get_key_value_untyped(key_holder, handle);
    }

    public InstanceHandle_t lookup_instance(
    PrinterInfo key_holder
    ) {
        // Maps the key fields of key_holder to the handle the base writer knows for that instance.
        return lookup_instance_untyped(key_holder);
    }

    // --- Constructors: -----------------------------------------------------

    PrinterInfoDataWriter(long native_writer,
    DataWriterListener listener,
    int mask,
    TypeSupportImpl type) {

        // The constructor is package-private, so only code in this package creates these writers.
        // The native writer handle, listener, status mask and type support all go straight to the
        // base class.
        super(native_writer,
        listener,
        mask,
        type);
    }
}
