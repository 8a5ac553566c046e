package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;

/**
 * Abstract class that describes the mandatory functionality for any {@link TopicBuilder}.
 * 
 * Contains a few helpful methods that can be used in subclasses.
 */
abstract class TopicBuilder {

    /**
     * Called by a logic implementation to generate the appropriate topic.
     * 
     * @param params
     *            Entity parameters that generate the topic.
     * @param defaultRootName
     *            Name used when {@link EntityParams} does not contain a request or reply topic. 
     * @return
     *         Topic description. This can be of type Topic or ContentFilteredTopic.
     */
    public abstract TopicDescription createTopic(EntityParams params,
            String defaultRootName);

    /**
     * Reuses a topic or description already registered under topicName in this participant,
     * otherwise creates a Topic with default QoS and no listener.
     */
    protected TopicDescription getOrCreateTopic(DomainParticipant participant, String topicName,
            String topicTypeName, boolean allowCft) {
        Topic topic = null;

        TopicDescription desc = participant.lookup_topicdescription(topicName);

        // Not found, so a new topic is created; a null result is raised as RETCODE_ERROR.
        if (desc == null) {
            topic = participant.create_topic(topicName, topicTypeName,
                    DomainParticipant.TOPIC_QOS_DEFAULT, null,
                    StatusKind.STATUS_MASK_NONE);
            if (topic == null) {
                throw new RETCODE_ERROR("Error creating topic " + topicName);
            }
        } else if (!(desc instanceof Topic)) {
            if (!allowCft) {
                throw new RETCODE_PRECONDITION_NOT_MET(
                        "Another topic with the same name but different class exists in the same participant ("
                                + topicName + ")");
            }
            // Returned as is; topicTypeName is not checked against it.
            return desc;
        } else {
            // An existing Topic is returned without checking that its type name matches
            // topicTypeName.
            topic = (Topic) desc;
        }

        return topic;
    }

    /**
     * Creates a request topic name from the service name. The request topic name is appended with "Request". 
     * 
     * @param serviceName Service name of the topic.
     * @return Request topic name associated with the service name.
     */
    protected String createRequestTopicNameFromServiceName(String serviceName) {
        // Plain concatenation, e.g. "Calc" gives "CalcRequest"; a null serviceName gives
        // "nullRequest".
        return serviceName + "Request";
    }

    /**
     * Creates a reply topic name from the service name. The reply topic name is appended with "Reply".
     * 
     * @param serviceName Service name of the topic.
     * @return Reply topic name associated with the service name.
     */
    protected String createReplyTopicNameFromServiceName(String serviceName) {
        // E.g. "Calc" gives "CalcReply".
        return serviceName + "Reply";
    }

}
