// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.dynamicdata;

import com.lornevex.dds.util.LoanableSequence;

public class DynamicDataSeq extends LoanableSequence {

    public DynamicDataSeq(int initialMaximum) {
        super(DynamicData.class, initialMaximum);
    }
}
