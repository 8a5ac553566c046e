package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.WriteParams_t;

/**
 * A write {@code Sample}.
 *
 */
public final class WriteSampleImpl<T> implements WriteSample<T> {

    /** Data and State info. */
    private T data;
    /**
     * Write parameters, which are held by reference: changes made through getInfo reach the same
     * object that was passed in or set.
     */
    private WriteParams_t info;

    /**
     * Creates an empty {@code WriteSampleImpl<T>} associated to {@code data}.
     *
     * @param data
     *            The data in this sample.
     */
    public WriteSampleImpl(T data) {
        // The asserts only run with assertions enabled, and they check that a fresh WriteParams_t
        // has an unknown related identity, an automatic identity and a nil handle.
        this(data, new WriteParams_t());
        assert info.related_sample_identity.equals(SampleIdentity_t.UNKNOWN_SAMPLE_IDENTITY);
        assert info.identity.equals(SampleIdentity_t.AUTO_SAMPLE_IDENTITY);
        assert info.handle.equals(InstanceHandle_t.HANDLE_NIL);
    }
    
    /**
     * Creates an instance of {@code WriteSampleImpl<T>} associated to {@code data}
     * and containing the metadata in {@code info}.
     *
     * @param data
     *            The data in this sample.
     * @param info
     *            The metadata associated to this sample.
     */
    public WriteSampleImpl(T data, WriteParams_t info) {
        this.data = data;
        this.info = info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.WriteSample#getInfo()
     */
    @Override
    public WriteParams_t getInfo() {
        return info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.WriteSample#getData()
     */
    @Override
    public T getData() {
        return data;
    }

    /**
     * This returns the stored identity object itself rather than a copy, so changing it changes
     * this sample's write parameters.
     */
    public SampleIdentity_t getIdentity() {
        return this.getInfo().identity;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.WriteSample#setInfo()
     */
    @Override
    public void setInfo(WriteParams_t info) {
        this.info = info;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.WriteSample#setData()
     */
    @Override
    public void setData(T data) {
        this.data = data;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lornevex.connext.infrastructure.WriteSample#copy_from(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object copy_from(Object src) {

        // Data is copied in place, so the target's own data must be Copyable; a null target data
        // throws NullPointerException before the check.
        if (!(this.getData() instanceof Copyable)) {
            throw new UnsupportedOperationException(this.getData().getClass().getName() + " does not implement Copyable");
        }
        ((Copyable)this.getData()).copy_from(((SampleData<T>) src).getData());

        // Write parameters are copied only when src is a WriteSample; a plain SampleData source
        // changes the data only.
        if (src instanceof WriteSample) {
            this.getInfo().copy_from(((WriteSample<T>) src).getInfo());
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
        // Data is printed unconditionally, since write parameters carry no validity flag.
        builder.append(this.getData());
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
        // Comparing exact classes keeps equals symmetric; both fields are compared with null-safe
        // checks to match hashCode.
        if (getClass() != obj.getClass())
            return false;
        WriteSampleImpl<?> other = (WriteSampleImpl<?>) obj;

        if (this.getData() == null) {
            if (other.getData() != null)
                return false;
        } else if (!this.getData().equals(other.getData()))
            return false;
        if (this.getInfo() == null) {
            if (other.getInfo() != null)
                return false;
        } else if (!this.getInfo().equals(other.getInfo()))
            return false;
        return true;
    }

}
