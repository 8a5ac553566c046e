/*
 * A sample to be written: it pairs data with WriteParams_t instead of a received SampleInfo.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.WriteParams_t;

public interface WriteSample<T> extends SampleData<T> {

    public WriteParams_t getInfo();
    
    public void setInfo(WriteParams_t info);
    public void setData(T data);
}
