// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.type.builtin;

import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.topic.TypeSupportImpl;

/** The typed reader of StringTypeSupport. */
public class StringDataReader extends DataReaderImpl {

    StringDataReader(long nativeReader, DataReaderListener listener, int mask, TypeSupportImpl typeSupport) {
        super(nativeReader, listener, mask, typeSupport);
    }

    public void read(StringSeq data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates) {
        read_untyped(data, infos, maxSamples, sampleStates, viewStates, instanceStates);
    }

    public void take(StringSeq data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates) {
        take_untyped(data, infos, maxSamples, sampleStates, viewStates, instanceStates);
    }

    public void read_w_condition(StringSeq data, SampleInfoSeq infos, int maxSamples, ReadCondition condition) {
        read_w_condition_untyped(data, infos, maxSamples, condition);
    }

    public void take_w_condition(StringSeq data, SampleInfoSeq infos, int maxSamples, ReadCondition condition) {
        take_w_condition_untyped(data, infos, maxSamples, condition);
    }

    public void return_loan(StringSeq data, SampleInfoSeq infos) {
        return_loan_untyped(data, infos);
    }
}
