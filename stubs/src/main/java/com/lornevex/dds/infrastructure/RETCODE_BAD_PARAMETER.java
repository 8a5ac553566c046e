// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class RETCODE_BAD_PARAMETER extends RETCODE_ERROR {

    public RETCODE_BAD_PARAMETER(String message) {
        super(message);
    }
}
