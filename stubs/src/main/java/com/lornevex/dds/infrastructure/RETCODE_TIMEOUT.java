// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class RETCODE_TIMEOUT extends RETCODE_ERROR {

    public RETCODE_TIMEOUT(String message) {
        super(message);
    }
}
