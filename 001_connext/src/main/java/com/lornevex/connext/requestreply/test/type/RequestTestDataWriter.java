package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.topic.TypeSupportImpl;

/**
 * Typed front end over DataWriterImpl for RequestTest samples. Each method forwards unchanged to
 * the matching untyped call of the base class.
 */
public class RequestTestDataWriter extends DataWriterImpl {

    // --- register_instance: --------------------------------------------

    /**
     * <p>
     * Registers an instance at the DataWriter.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> Instance to be registered
     * @return the instance handle of the registered instance
     */
    public InstanceHandle_t register_instance(RequestTest instance_data) {
        // The handle returned here is what later write, unregister and dispose calls on the same
        // key take as their handle argument.
        return this.register_instance_untyped(instance_data);
    }

    /**
     * <p>
     * Same as {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#register_instance(RequestTest)}
     * except that the caller supplies the source timestamp.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> Instance to be registered
     * @param source_timestamp
     *            <b>[in]</b> Time_t to be used as source_timestamp
     * @return the instance handle of the registered instance
     */
    public InstanceHandle_t register_instance_w_timestamp(
        RequestTest instance_data,
        Time_t source_timestamp) {
		
        // The caller's timestamp is handed through untouched; its validity and ordering are left
        // to the base class.
        return this.register_instance_w_timestamp_untyped(
            instance_data,
            source_timestamp);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#register_instance(RequestTest)},
     * except that the settings are passed in a WriteParams_t structure.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> Instance to be registered
     * @param params
     *            <b>[in]</b> Write parameters
     * @return the instance handle of the registered instance
     */
    public InstanceHandle_t register_instance_w_params(RequestTest instance_data,
                                                       WriteParams_t params) {

        // Settings travel in params; this method neither reads nor changes them.
        return this.register_instance_w_params_untyped(instance_data, params);

    }

    // --- unregister_instance: ------------------------------------------

    /**
     * <p>
     * Unregisters an instance from this DataWriter.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param handle
     *            <b>[in]</b> Designates the instance to be unregistered
     */
    public void unregister_instance(RequestTest instance_data,
                                    InstanceHandle_t handle) {

        // Data and handle are forwarded together, so they must refer to the same instance; no
        // agreement check happens here.
        this.unregister_instance_untyped(instance_data, handle);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#unregister_instance(RequestTest, InstanceHandle_t)}
     * except that the caller supplies the source timestamp.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param handle
     *            <b>[in]</b> Designates the instance to be unregistered
     * @param source_timestamp
     *            <b>[in]</b> Time_t to be used as source_timestamp
     */
    public void unregister_instance_w_timestamp(RequestTest instance_data,
                                                InstanceHandle_t handle,
                                                Time_t source_timestamp) {

        // Same forwarding as unregister_instance, with the caller's source timestamp added as a
        // third argument.
        this.unregister_instance_w_timestamp_untyped(
            instance_data,
            handle,
            source_timestamp);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#unregister_instance(RequestTest, InstanceHandle_t)}
     * except that the settings are passed in a WriteParams_t structure.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param params
     *            <b>[in]</b> Write parameters
     */
    public void unregister_instance_w_params(RequestTest instance_data,
                                             WriteParams_t params) {

        // No handle argument here, so instance selection has to come from params or from the key
        // fields of instance_data.
        this.unregister_instance_w_params_untyped(instance_data, params);

    }

    // --- write: --------------------------------------------------------

    /**
     * <p>
     * Writes a new value for a data instance.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param handle
     *            <b>[in]</b> Instance handle of the written instance
     */
    public void write(RequestTest instance_data, InstanceHandle_t handle) {

        // The handle may come from register_instance or lookup_instance on this writer; it is
        // passed through without checking.
        this.write_untyped(instance_data, handle);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#write(RequestTest, InstanceHandle_t)}
     * except that the caller supplies the source timestamp.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param handle
     *            <b>[in]</b> Instance handle of the written instance
     * @param source_timestamp
     *            <b>[in]</b> Time_t to be used as source_timestamp
     */
    public void write_w_timestamp(RequestTest instance_data,
                                  InstanceHandle_t handle,
                                  Time_t source_timestamp) {

        // Argument order matches the untyped base call: data, handle, then timestamp.
        this.write_w_timestamp_untyped(
            instance_data,
            handle,
            source_timestamp);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#write(RequestTest, InstanceHandle_t)}
     * except that the settings are passed in a WriteParams_t structure.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param params
     *            <b>[in]</b> Write parameters
     */
    public void write_w_params(RequestTest instance_data, WriteParams_t params) {

        // Write parameters replace both the handle and the timestamp of the plain write forms.
        this.write_w_params_untyped(instance_data, params);

    }

    // --- dispose: ------------------------------------------------------

    /**
     * <p>
     * Disposes a data instance.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param instance_handle
     *            <b>[in]</b> Designates the instance to be disposed.
     */
    public void dispose(RequestTest instance_data, InstanceHandle_t instance_handle) {

        // Data and handle go to the base class together, as in unregister_instance.
        this.dispose_untyped(instance_data, instance_handle);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#dispose(RequestTest, InstanceHandle_t)}
     * except that the caller supplies the source timestamp.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param instance_handle
     *            <b>[in]</b> Designates the instance to be disposed.
     * @param source_timestamp
     *            <b>[in]</b> Time_t to be used as source timestamp
     */
    public void dispose_w_timestamp(RequestTest instance_data,
                                    InstanceHandle_t instance_handle,
                                    Time_t source_timestamp) {

        // Timestamped form of dispose; nothing is converted before the call.
        this.dispose_w_timestamp_untyped(
            instance_data,
            instance_handle,
            source_timestamp);

    }

    /**
     * <p>
     * Same as
     * {@link com.lornevex.connext.requestreply.test.type.RequestTestDataWriter#dispose(RequestTest, InstanceHandle_t)}
     * except that the settings are passed in a WriteParams_t structure.
     * </p>
     * 
     * @param instance_data
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @param params
     *            <b>[in]</b> Write parameters
     */
    public void dispose_w_params(RequestTest instance_data, WriteParams_t params) {

        // Params form of dispose; instance selection is left to params and the key fields.
        this.dispose_w_params_untyped(instance_data, params);

    }

    /**
     * <p>
     * Retrieves the key value of the instance with the given handle.
     * </p>
     * 
     * @param key_holder
     *            <b>[out]</b> The retrieved key value.
     * @param handle
     *            <b>[in]</b> The instance_handle of the instance whose key
     *            value is to be retrieved.
     */
    public void get_key_value(RequestTest key_holder, InstanceHandle_t handle) {

        // key_holder is an output argument filled by the base class, so the caller must pass an
        // existing RequestTest object.
        this.get_key_value_untyped(key_holder, handle);

    }

    /**
     * <p>
     * Returns the instance handle that matches the key of the given data.
     * </p>
     * 
     * @param key_holder
     *            <b>[in]</b> An instance of RequestTest or a derived type
     * @return the matching instance handle
     */
    public InstanceHandle_t lookup_instance(RequestTest key_holder) {
        // Only the key fields of key_holder matter for the lookup.
        return this.lookup_instance_untyped(key_holder);

    }

    /**
     * Package-private so only code in this package builds the writer around an existing native
     * writer value; all arguments go unchanged to DataWriterImpl.
     */
    RequestTestDataWriter(long native_writer,
               DataWriterListener listener,
               int mask, 
               TypeSupportImpl type
               ) {
        super(native_writer, listener, mask, type);
    }

}
