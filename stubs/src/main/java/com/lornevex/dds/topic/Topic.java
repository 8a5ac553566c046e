// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.domain.DomainParticipant;

/** Writers and readers in one domain match when their topics have the same name. */
public class Topic extends TopicDescription {

    public Topic(DomainParticipant participant, String name, String typeName) {
        super(participant, name, typeName);
    }
}
