// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.util.LoanableSequence;

/** The conditions a WaitSet.wait found true. */
public class ConditionSeq extends LoanableSequence {

    public ConditionSeq() {
        super(ReadCondition.class);
    }
}
