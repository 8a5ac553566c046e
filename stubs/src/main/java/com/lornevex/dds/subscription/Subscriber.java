// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.topic.TopicDescription;

/** Groups readers of one participant. */
public class Subscriber {

    private final DomainParticipant participant;

    public Subscriber(DomainParticipant participant) {
        this.participant = participant;
    }

    public DomainParticipant get_participant() {
        return participant;
    }

    public DataReader create_datareader(TopicDescription topic, DataReaderQos qos,
            DataReaderListener listener, int mask) {
        return participant.createReader(this, topic, qos, listener, mask);
    }

    public void delete_datareader(DataReader reader) {
        participant.delete_datareader(reader);
    }
}
