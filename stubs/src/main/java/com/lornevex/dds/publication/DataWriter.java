// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.publication;

import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.WriteParams_t;

public interface DataWriter {

    void get_qos(DataWriterQos qos);

    Publisher get_publisher();

    void write_untyped(Object data, InstanceHandle_t handle);

    void write_w_params_untyped(Object data, WriteParams_t params);
}
