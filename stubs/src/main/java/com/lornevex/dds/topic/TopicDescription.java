// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.domain.DomainParticipant;

/** A name that readers can read from: a Topic, or a ContentFilteredTopic over one. */
public abstract class TopicDescription {

    private final DomainParticipant participant;
    private final String name;
    private final String typeName;

    protected TopicDescription(DomainParticipant participant, String name, String typeName) {
        this.participant = participant;
        this.name = name;
        this.typeName = typeName;
    }

    public String get_name() {
        return name;
    }

    public String get_type_name() {
        return typeName;
    }

    public DomainParticipant get_participant() {
        return participant;
    }
}
