// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

public interface DataReaderListener {

    /** Called on a thread of the stand-in's, outside its locks, after samples arrived. */
    void on_data_available(DataReader reader);
}
