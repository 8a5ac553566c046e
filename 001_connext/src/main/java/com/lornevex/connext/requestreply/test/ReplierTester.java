/*
 * Exercises a replier from AbstractReplierTester directly. The tests send replies correlated with
 * hand-built request samples, reject a request identity that lacks correlation data, receive a
 * request written by the test data writer, and create a replier whose request topic name refers to
 * a content-filtered topic. The send tests wrap a SampleInfo in a SampleImpl, so no request has to
 * travel before sendReply is called.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;

import junit.framework.Test;

public class ReplierTester 
extends AbstractReplierTester {

    public ReplierTester(String testName) {
        super(testName);
    }

    public static Test suite() {
        return createTestSuite(ReplierTester.class);
    }

    public void testSendReply() {
        
        // The sample info only contains the information that the replier 
        // uses to correlate the request
        SampleInfo info = new SampleInfo();
        // A first GUID byte of 1 and sequence number high 0, low 1 give the identity correlation
        // values. The invalid-id test below leaves these fields as constructed.
        info.original_publication_virtual_guid.value[0] = 1;
        info.original_publication_virtual_sequence_number.high = 0;
        info.original_publication_virtual_sequence_number.low = 1;
        
        Sample<RequestTest> request = 
            new SampleImpl<RequestTest>(new RequestTest(), info);

        // Sends the fixed reply sample from the base class; the test passes if sendReply returns
        // without throwing.
        getTestReplier().sendReply(getReplySample(), request.getIdentity());
    }
    
    public void testSendReplySample() {
        
        // The sample info only contains the information that the replier 
        // uses to correlate the request
        SampleInfo info = new SampleInfo();
        info.original_publication_virtual_guid.value[0] = 1;
        info.original_publication_virtual_sequence_number.high = 0;
        info.original_publication_virtual_sequence_number.low = 1;
        
        Sample<RequestTest> request = 
            new SampleImpl<RequestTest>(new RequestTest(), info);

        // Same as testSendReply, but the reply object comes from the replier's own
        // createReplySample.
        getTestReplier().sendReply(
            getTestReplier().createReplySample(), request.getIdentity());
    }
    
    public void testSendReplySampleWithInvalidRequestId() {
        
        // The sample info doesn't contain needed information for the 
        // replier to correlate the request
        SampleInfo info = new SampleInfo();
        
        Sample<RequestTest> request = 
            new SampleImpl<RequestTest>(new RequestTest(), info);

        // sendReply must throw RETCODE_BAD_PARAMETER. Reaching fail means the identity built from
        // an untouched SampleInfo was accepted.
        try {
            getTestReplier().sendReply(
                getTestReplier().createReplySample(), request.getIdentity());
            fail("Expected RETCODE_BAD_PARAMETER");
        } catch (RETCODE_BAD_PARAMETER ex) {
            return;
        }
    }

    public void testReceiveRequest() {
        // The request goes out on the base class's test data writer rather than through a
        // requester.
        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);

        Sample<RequestTest> requestSample = getTestReplier().createRequestSample();
        
        // Duration_t(10, 0) is seconds then nanoseconds, so the call waits up to 10 seconds for
        // one request.
        boolean received = 
            getTestReplier().receiveRequest(
                requestSample, new Duration_t(10, 0));
        
        assertTrue(received);
        assertTrue(requestSample.getInfo().valid_data);
        assertEquals(getRequestSample(), requestSample.getData());
    }
    
    public void testCreationWithCFT() {
        Topic requestTopic =  getTestHelper().getTestParticipant2().create_topic(
            "a request topic", "RequestTest",
            DomainParticipant.TOPIC_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);
        assertNotNull(requestTopic);
        
        // Builds a content-filtered topic with the filter "id > 0" over the topic just created, on
        // the same participant the replier uses.
        TopicDescription cft = getTestHelper().getTestParticipant2().create_contentfilteredtopic(
            "a request cft", requestTopic, "id > 0", new StringSeq());
        
        assertNotNull(cft);
        
        // The replier gets the CFT's name as its request topic name; the test checks that
        // construction succeeds with it.
        Replier<RequestTest, ReplyTest> replier =  new Replier<RequestTest, ReplyTest>(
            new ReplierParams(
                getTestHelper().getTestParticipant2(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance())
            .setRequestTopicName("a request cft")
            .setReplyTopicName("a reply topic"));
        
        // This replier is local and separate from getTestReplier(), so the test closes it itself.
        replier.close();
    }
}
