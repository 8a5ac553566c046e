// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.publication;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.topic.Topic;

/** Groups writers of one participant. */
public class Publisher {

    private final DomainParticipant participant;

    public Publisher(DomainParticipant participant) {
        this.participant = participant;
    }

    public DomainParticipant get_participant() {
        return participant;
    }

    public DataWriter create_datawriter(Topic topic, DataWriterQos qos, DataWriterListener listener,
            int mask) {
        return participant.createWriter(this, topic, qos, listener, mask);
    }

    public void delete_datawriter(DataWriter writer) {
        participant.delete_datawriter(writer);
    }
}
