package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;

/**
 * Classes extending <code>TopicBuilder</code> will implement strategies to
 * create a <code>Topic</code> in the RTI Connext DDS domain.
 * 
 */
abstract class TopicBuilder {

    /**
     * Looks up a topic description with the given name in the participant and
     * creates a topic if none exists. This method is not thread-safe.
     * 
     * @param domainParticipant
     *            the domain participant involved in the creation of the topic
     * @param topicName
     *            name of the topic
     * @param topicTypeName
     *            name of the data type of the topic
     * @param allowTopicDescription
     *            allows to return a <code>TopicDescription</code> that is not a
     *            <code>Topic</code> in case one already exists with that name
     * 
     * @return the topic created or found
     * 
     * @exception RETCODE_ERROR
     *                if the topic doesn't exist and couldn't be created
     * 
     * @exception RETCODE_PRECONDITION_NOT_MET
     *                if a topic description that is not a <code>Topic</code>
     *                exists with that name and it is not allowed
     */
    protected TopicDescription getOrCreateTopic(
            DomainParticipant domainParticipant,
            String topicName,
            String topicTypeName,
            boolean allowTopicDescription) {
        // Looks up the name first so an existing topic is reused instead of created twice.
        Topic topic = null;
        TopicDescription topicDescription = domainParticipant
                .lookup_topicdescription(topicName);

        if (topicDescription == null) {
            topic = domainParticipant.create_topic(
                    topicName,
                    topicTypeName,
                    DomainParticipant.TOPIC_QOS_DEFAULT,
                    null,
                    StatusKind.STATUS_MASK_NONE);

            // create_topic signals failure by returning null, which is turned into an exception
            // here.
            if (topic == null) {
                throw new RETCODE_ERROR("Error creating topic " + topicName);
            }

        } else if (topicDescription instanceof Topic) {
            // An existing Topic is reused as is; its type name is not checked against
            // topicTypeName.
            topic = (Topic) topicDescription;
        } else if (!allowTopicDescription) {
            // A topic description that is not a Topic, such as a content-filtered one, is rejected
            // unless the caller allows it.
            throw new RETCODE_PRECONDITION_NOT_MET(
                    "Another topic with the same name but different class exists "
                            + "in the same participant (" + topicName + ")");
        } else {
            // it's a plain topic description but caller allows it
            return topicDescription;
        }

        return topic;
    }

    /**
     * For example, service "Foo" gives request topic "FooRequest".
     */
    protected String createRequestTopicNameFromServiceName(String serviceName) {
        return serviceName + "Request";
    }

    /**
     * For example, service "Foo" gives reply topic "FooReply".
     */
    protected String createReplyTopicNameFromServiceName(String serviceName) {
        return serviceName + "Reply";
    }

    /**
     * Implementations pick the topic names from the params and build or find the topic.
     */
    public abstract TopicDescription createTopic(
            EntityParams params,
            String topicTypeName);

}
