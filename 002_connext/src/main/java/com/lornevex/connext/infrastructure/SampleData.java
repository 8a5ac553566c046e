/*
 * Common view of a sample's data and identity, shared by read and write samples; it is also
 * Copyable.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.infrastructure.SampleIdentity_t;

public interface SampleData<T> extends Copyable {

    public T getData();
    public SampleIdentity_t getIdentity();

}
