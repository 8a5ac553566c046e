/*
 * Registers the RequestTest and ReplyTest types under fixed names on a participant, and lazily
 * creates the "TestRequest" and "TestReply" topics on the test participant. It also builds writers
 * with reliable, keep-all, transient-local QoS. The topic getters cache their topic in a field, so
 * the first call creates the topic and later calls return the same object.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.test.AbstractTestHelper;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.DurabilityQosPolicyKind;
import com.lornevex.dds.infrastructure.HistoryQosPolicyKind;
import com.lornevex.dds.infrastructure.ReliabilityQosPolicyKind;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.topic.Topic;

public class RequestReplyTestHelper 
extends AbstractTestHelper {
    
    /**
     * Null until getTestRequestTopic or getTestReplyTopic first runs.
     */
    private Topic testRequestTopic;
    private Topic testReplyTopic;
    
    public RequestReplyTestHelper() {
        super();        
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }
    
    @Override
    protected void registerTestTypes(DomainParticipant participant) {
        RequestTestTypeSupport.register_type(participant, "RequestTest");
        ReplyTestTypeSupport.register_type(participant, "ReplyTest");
    }

    @Override
    protected void unregisterTestTypes(DomainParticipant participant) {
        RequestTestTypeSupport.unregister_type(participant, "RequestTest");
        ReplyTestTypeSupport.unregister_type(participant, "ReplyTest");      
    }
    
    public Topic getTestRequestTopic() {
        // A null result from create_topic leaves the field null, so the next call tries to create
        // the topic again.
        if (testRequestTopic == null) {
            testRequestTopic = getTestParticipant().create_topic(
                "TestRequest", RequestTestTypeSupport.get_type_name(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);
        }
        
        return testRequestTopic;
    }
    
    public Topic getTestReplyTopic() {
        if (testReplyTopic == null) {
            testReplyTopic = getTestParticipant().create_topic(
                "TestReply", ReplyTestTypeSupport.get_type_name(),
                DomainParticipant.TOPIC_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);
        }
        
        return testReplyTopic;
    }
    
    public static DataWriter createTestReplyWriter(DomainParticipant participant, Topic topic) {
        // Starts from the participant's default writer QoS and overrides only reliability, history
        // and durability.
        DataWriterQos qos = new DataWriterQos();
        participant.get_default_datawriter_qos(qos);
        qos.reliability.kind = 
            ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
        qos.history.kind = 
            HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
        // Transient-local durability with keep-all history keeps written samples for readers that
        // match later, so a reader created after a write can still receive it.
        qos.durability.kind = 
            DurabilityQosPolicyKind.TRANSIENT_LOCAL_DURABILITY_QOS;
        
        return participant.create_datawriter(topic, qos, null, StatusKind.STATUS_MASK_NONE);
    }

    public static DataWriter createTestRequestWriter(DomainParticipant participant, Topic topic) {

        // Request writers get exactly the same QoS as reply writers.
        return createTestReplyWriter(participant, topic);

    }

}
