// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

/** A listener that ignores every event; subclasses override the ones they want. */
public class DataReaderAdapter implements DataReaderListener {

    public void on_data_available(DataReader reader) {
    }
}
