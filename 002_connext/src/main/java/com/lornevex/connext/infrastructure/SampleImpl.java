/*
 * Holds one received data value together with its SampleInfo metadata as a read sample. The data
 * and info are set at construction or through the setters and returned as the same references by
 * the getters. copy_from copies the contents of another sample into the objects this sample
 * already holds. The identity accessors build new SampleIdentity_t values from the info's fields,
 * and equals and hashCode both use the data and info pair.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.subscription.SampleInfo;

/**
 * A read {@code Sample}.
 *
 */
public final class SampleImpl<T> implements Sample<T> {

    /** Data and State info. */
    private T data;
    /**
     * Metadata for this sample; getIdentity, getRelatedIdentity, copy_from and toString all read
     * it, so they need it to be non-null.
     */
    private SampleInfo info;

    /**
     * Creates an empty {@code SampleImpl<T>} associated to {@code data}.
     *
     * @param data
     *            The data in this sample.
     */
    public SampleImpl(T data) {
        // Delegates with a freshly built SampleInfo; the asserts below check its default values
        // only when the JVM runs with assertions enabled.
        this(data, new SampleInfo());
        assert !info.valid_data;
        assert info.instance_handle.equals(InstanceHandle_t.HANDLE_NIL);
        assert info.publication_virtual_guid.equals(GUID_t.GUID_UNKNOWN);
        assert info.reception_timestamp.equals(new Time_t(0, 0));
    }
    
    /**
     * Creates an instance of {@code SampleImpl<T>} associated to {@code data}
     * and containing the metadata in {@code info}.
     *
     * @param data
     *            The data in this sample.
     * @param info
     *            The metadata associated to this sample.
     */
    public SampleImpl(T data, SampleInfo info) {
        this.data = data;
        this.info = info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.Sample#getInfo()
     */
    @Override
    public SampleInfo getInfo() {
        return info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.Sample#getData()
     */
    @Override
    public T getData() {
        return data;
    }

    public SampleIdentity_t getIdentity() {
        // Builds a new identity on every call by copying the info's original-publication GUID and
        // sequence number into it.
        SampleIdentity_t result = new SampleIdentity_t();

        result.writer_guid.copy_from(this.getInfo().original_publication_virtual_guid);
        result.sequence_number.copy_from(this.getInfo().original_publication_virtual_sequence_number);
        return result;               
    }

    public SampleIdentity_t getRelatedIdentity() {
        // Same as getIdentity, but reads the related_* original-publication fields of the info
        // instead.
        SampleIdentity_t result = new SampleIdentity_t();

        result.writer_guid.copy_from(this.getInfo().related_original_publication_virtual_guid);
        result.sequence_number.copy_from(this.getInfo().related_original_publication_virtual_sequence_number);

        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.Sample#setInfo()
     */
    @Override
    public void setInfo(SampleInfo info) {
        this.info = info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.Sample#setData()
     */
    @Override
    public void setData(T data) {
        this.data = data;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.Sample#copy_from(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object copy_from(Object src) {

        // The data copy runs first and needs data that implements Copyable, otherwise the call
        // fails before the info is touched.
        if (!(this.getData() instanceof Copyable)) {
            throw new UnsupportedOperationException(this.getData().getClass().getName() + " does not implement Copyable");
        }
        ((Copyable)this.getData()).copy_from(((SampleData<T>) src).getData());

        // Info is copied only when src is a full Sample; a plain SampleData source leaves this
        // sample's info unchanged.
        if (src instanceof Sample) {
            // Copies into the existing info object in place, so that object must already exist.
            this.getInfo().copy_from(((Sample<T>) src).getInfo());
        }

        return this;
    }
    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SampleImpl [data=");
        // Prints the data only when the info marks it as valid, otherwise prints the text Invalid.
        builder.append(this.getInfo().valid_data ? this.getData() : "Invalid");
        builder.append(", info=");
        builder.append(this.getInfo());
        builder.append("]");
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31, and a null field adds 0; with both fields null
        // the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((data == null) ? 0 : data.hashCode());
        result = prime * result + ((info == null) ? 0 : info.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, and each field must match the other's: null only
        // matches null, otherwise equals decides.
        if (getClass() != obj.getClass())
            return false;
        SampleImpl<?> other = (SampleImpl<?>) obj;

        if (data == null) {
            if (other.data != null)
                return false;
        } else if (!data.equals(other.data))
            return false;
        if (info == null) {
            if (other.info != null)
                return false;
        } else if (!info.equals(other.info))
            return false;
        return true;
    }

}
