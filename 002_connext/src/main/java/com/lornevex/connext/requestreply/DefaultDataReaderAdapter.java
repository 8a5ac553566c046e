/*
 * Forwards take, read and loan return to the untyped calls of a DataReader. It also creates
 * LoanableSequence lists of the stored element type for those calls to fill.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.subscription.SampleStateKind;
import com.lornevex.dds.subscription.ViewStateKind;
import com.lornevex.dds.util.LoanableSequence;

import java.util.List;

class DefaultDataReaderAdapter implements DataReaderAdapter {

    DataReader reader;
    Class type;

    public DefaultDataReaderAdapter(DataReader reader, Class type) {
        this.reader = reader;
        this.type = type;
    }

    public void take(List data, SampleInfoSeq infoSeq, int maxCount,
            ReadCondition condition) {
        // With no condition, samples in any sample, view or instance state are accepted. Otherwise
        // the condition decides which samples are taken.
        if (condition == null) {
            reader.take_untyped(data, infoSeq, maxCount,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE, InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            reader.take_w_condition_untyped(data, infoSeq, maxCount,
                    condition);
        }

    }

    public DataReader getDataReader() {
        return reader;
    }

    public List createListForReading(int length) {
        return new LoanableSequence(type, length);
    }

    public void read(List data, SampleInfoSeq infoSeq, int maxCount,
            ReadCondition condition) {
        // Uses the same selection as take(), but a DDS read leaves the samples in the reader.
        if (condition == null) {
            reader.read_untyped(data, infoSeq, maxCount,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE, InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            reader.read_w_condition_untyped(data, infoSeq, maxCount,
                    condition);
        }

    }

    /**
     * Gives back the buffers the reader loaned during a previous take or read, using the same pair
     * of lists.
     */
    public void returnLoan(List data, SampleInfoSeq infoSeq) {
        reader.return_loan_untyped(data, infoSeq);

    }

}
