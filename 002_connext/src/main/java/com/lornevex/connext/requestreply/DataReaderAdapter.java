/*
 * Abstracts the untyped take, read and loan return of a DataReader, and supplies lists of the kind
 * the reader fills. Callers can therefore move samples without knowing the data type.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.LoanOwner;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.List;

public interface DataReaderAdapter extends LoanOwner {

    public void take(List data, SampleInfoSeq info, int count,
            ReadCondition condition);

    public void read(List data, SampleInfoSeq info, int count,
            ReadCondition condition);

    public void returnLoan(List data, SampleInfoSeq info);

    public DataReader getDataReader();

    public List createListForReading(int length);

}
