/*
 * Adapts the built-in string reader to DataReaderAdapter, so generic request-reply code can take,
 * read and return loans on string samples through untyped List sequences. Every List passed in
 * must be a StringSeq, such as one from createListForReading; otherwise the casts throw
 * ClassCastException. Both take and read use the caller's ReadCondition when one is given. Without
 * one, they pass ANY masks so samples in every state qualify.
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
        // The cast fails at construction if the reader is not a StringDataReader.
        this.reader = (StringDataReader) reader;
    }

    public void take(List dataSequence,
            SampleInfoSeq infoSequence,
            int maxSamples,
            ReadCondition readCondition) {
        StringSeq data = (StringSeq) dataSequence;

        // Without a condition, the ANY state masks are passed so that samples in any state are
        // taken.
        if (readCondition == null) {
            // any sample, instance and view state
            reader.take(
                    data,
                    infoSequence,
                    maxSamples,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE,
                    InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            // The condition's own state masks decide which samples are taken.
            reader.take_w_condition(data, infoSequence, maxSamples, readCondition);
        }
    }

    public DataReader getDataReader() {
        return this.reader;
    }

    /**
     * This StringSeq is the List type that take, read and returnLoan cast back to.
     */
    public List createListForReading(int size) {

        return new StringSeq(size);
    }

    /**
     * Unlike take, read leaves the samples in the reader, so they can be accessed again later.
     */
    public void read(List dataSequence,
            SampleInfoSeq infoSequence,
            int maxSamples,
            ReadCondition readCondition) {
        StringSeq data = (StringSeq) dataSequence;

        if (readCondition == null) {
            // any sample, instance and view state
            reader.read(
                    data,
                    infoSequence,
                    maxSamples,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE,
                    InstanceStateKind.ANY_INSTANCE_STATE);
        } else {
            reader.read_w_condition(data, infoSequence,
                    maxSamples,
                    readCondition);
        }
    }

    /**
     * Hands the buffers loaned by an earlier take or read back to the reader. The same data and
     * info sequences must be passed.
     */
    public void returnLoan(List dataSequence, SampleInfoSeq infoSequence) {
        StringSeq data = (StringSeq) dataSequence;
        this.reader.return_loan(data, infoSequence);
    }

}
