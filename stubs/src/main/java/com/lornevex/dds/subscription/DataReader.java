// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import java.util.List;

public interface DataReader {

    void get_qos(DataReaderQos qos);

    Subscriber get_subscriber();

    void set_listener(DataReaderListener listener, int mask);

    ReadCondition create_readcondition(int sampleStates, int viewStates, int instanceStates);

    /** Names an index over the related sequence number of the received samples. */
    void create_corelation_index(String indexName);

    /** A condition on the samples whose related sequence number equals keyValues'; null for an unknown index. */
    ReadCondition create_indexcondition(int sampleStates, int viewStates, int instanceStates,
            String indexName, SampleInfo keyValues);

    void delete_readcondition(ReadCondition condition);

    void read_untyped(List data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates);

    void take_untyped(List data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates);

    void read_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples, ReadCondition condition);

    void take_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples, ReadCondition condition);

    void return_loan_untyped(List data, SampleInfoSeq infos);
}
