/*
 * Callback for giving back a data list and an info sequence that were loaned out together as a
 * pair.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.List;

public interface LoanOwner<T> {

    public void returnLoan(List<T> dataSeq, SampleInfoSeq infoSeq);

}
