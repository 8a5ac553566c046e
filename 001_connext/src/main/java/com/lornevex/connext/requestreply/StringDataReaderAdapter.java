/*
 * Lets generic request-reply code read and take samples through the DataReaderAdapter interface,
 * whose methods use raw Lists, while the work is done by a StringDataReader. Lists passed in must
 * be StringSeq instances, such as those from createListForReading. Data filled by read or take is
 * later handed back through returnLoan with the same list and info sequence.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.subscription.SampleStateKind;
import com.lornevex.dds.subscription.ViewStateKind;
import com.lornevex.dds.type.builtin.StringDataReader;

import java.util.List;

class StringDataReaderAdapter implements DataReaderAdapter {

    StringDataReader reader;

    public StringDataReaderAdapter(DataReader reader) {
        // The cast throws ClassCastException when the reader is not a StringDataReader.
        this.reader = (StringDataReader) reader;
    }

    @SuppressWarnings("unchecked")
    public void take(List receivedData, SampleInfoSeq infoSeq,
            int maxSamples, ReadCondition condition) {

        // Any list that is not a StringSeq fails this cast.
        StringSeq stringSeq = (StringSeq) receivedData;

        // With no condition, every sample, view and instance state matches, so up to maxSamples
        // samples are taken. With a condition, the condition alone filters.
        if (condition == null) {
            reader.take(stringSeq, infoSeq, maxSamples,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE,
                    InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            reader.take_w_condition(stringSeq, infoSeq, maxSamples,
                    condition);
        }
    }

    public DataReader getDataReader() {
        return reader;
    }

    @SuppressWarnings("unchecked")
    public List createListForReading(int initialCapacity) {
        // Returns a StringSeq, which is the type that take, read and returnLoan cast their list
        // to.
        return new StringSeq(initialCapacity);
    }

    @SuppressWarnings("unchecked")
    public void read(List receivedData, SampleInfoSeq infoSeq,
            int maxSamples, ReadCondition condition) {

        StringSeq stringSeq = (StringSeq) receivedData;

        // Same selection rules as take, but the samples stay in the reader.
        if (condition == null) {
            reader.read(stringSeq, infoSeq, maxSamples,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE,
                    InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            reader.read_w_condition(stringSeq, infoSeq, maxSamples,
                    condition);
        }
    }

    @SuppressWarnings("unchecked")
    public void returnLoan(List receivedData, SampleInfoSeq infoSeq) {
        StringSeq stringSeq = (StringSeq) receivedData;
        // Gives back the data filled by read or take, paired with its info sequence.
        reader.return_loan(stringSeq, infoSeq);
    }
}
