// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.util.LoanableSequence;

public class SampleInfoSeq extends LoanableSequence {

    public SampleInfoSeq() {
        super(SampleInfo.class);
    }

    public SampleInfoSeq(int initialMaximum) {
        super(SampleInfo.class, initialMaximum);
    }
}
