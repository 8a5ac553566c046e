/*
 * Runs request-reply round trips with the built-in String and KeyedString types instead of
 * generated test types. Each test builds a requester and a replier on participant 2 with the same
 * service name and QoS profile. It stores both in fields, sends one request, receives it on the
 * replier, replies using the request's identity, and receives the reply on the requester. The
 * tests differ in how samples are received: into a sample created beforehand, into a list the
 * caller owns, or through a loaned iterator that must be closed.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.Requester;
import com.lornevex.connext.requestreply.RequesterParams;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.type.builtin.KeyedString;
import com.lornevex.dds.type.builtin.KeyedStringTypeSupport;
import com.lornevex.dds.type.builtin.StringTypeSupport;

import java.util.ArrayList;

import junit.framework.Test;

public class RequestReplyBuiltinTypesTester 
extends AbstractRequestReplyTester {

    /**
     * Wildcard types let tearDown close whichever typed pair the current test created; null means
     * there is nothing to close.
     */
    Requester<?, ?> requester;
    Replier<?, ?> replier;
    
    public RequestReplyBuiltinTypesTester(String testName) {
        super(testName);
    }

    @Override
    protected void setUp()
    throws Exception {
        super.setUp();
        // Cleared in each setUp so that tearDown only closes what the current test assigned.
        requester = null;
        replier = null;
    }

    @Override
    protected void tearDown()
    throws Exception {
        // Both null checks cover a test that failed before creating one of the endpoints. The
        // requester is closed before the replier.
        if (requester != null) {
            requester.close();
        }
        
        if (replier != null) {
            replier.close();
        }
        
        super.tearDown();
        
    }

    public static Test suite() {
        return createTestSuite(RequestReplyBuiltinTypesTester.class);
    }    

    public void testString() {
        Requester<String, String> requester =
            new Requester<String, String>(
                createTestRequesterParams(StringTypeSupport.get_instance(),
                                          StringTypeSupport.get_instance(),
                                          "testString"));
        // Assigned to the field right after construction, so a failure later in the test still
        // gets it closed in tearDown.
        this.requester = requester;

        // Uses the same service name "testString" and the same profile as the requester, so this
        // replier receives the request sent below.
        Replier<String, String> replier = new Replier<String, String>(
            new ReplierParams(
                getTestHelper().getTestParticipant2(),
                StringTypeSupport.get_instance(),
                StringTypeSupport.get_instance())
            .setServiceName("testString")
            .setQosProfile("RequestReplyTest", "CommunicationTest"));
        this.replier = replier;
                
        // Samples are created before sending so the receive calls below can fill them in place.
        Sample<String> request = replier.createRequestSample();
        Sample<String> reply = requester.createReplySample();
        
        requester.sendRequest("Test request string");
                        
        // Waits up to 10 seconds for the request; the assertions then require valid data and the
        // exact string that was sent.
        boolean received = replier.receiveRequest(request, new Duration_t(10,0));
        assertTrue(received);
        assertTrue(request.getInfo().valid_data);
        assertEquals("Test request string", request.getData());
        
        // The received request's identity is what ties this reply to the requester's request.
        replier.sendReply("Test reply string", request.getIdentity());
        
        received = requester.receiveReply(reply, new Duration_t(10, 0));
        assertTrue(received);
        assertTrue(reply.getInfo().valid_data);
        assertEquals("Test reply string", reply.getData());
    }
    
    /**
     * Reuses the "testString" service name from testString; each test's endpoints are closed in
     * its own tearDown.
     */
    public void testStringList() {
        Requester<String, String> requester =
            new Requester<String, String>(
                createTestRequesterParams(StringTypeSupport.get_instance(),
                                          StringTypeSupport.get_instance(),
                                          "testString"));
        this.requester = requester;

        Replier<String, String> replier = new Replier<String, String>(
            new ReplierParams(
                getTestHelper().getTestParticipant2(),
                StringTypeSupport.get_instance(),
                StringTypeSupport.get_instance())
            .setServiceName("testString")
            .setQosProfile("RequestReplyTest", "CommunicationTest"));
        this.replier = replier;
                
        // Both lists start empty with capacity 0; the receive calls put samples into them.
        ArrayList<Sample<String>> requests = new ArrayList<Sample<String>>(0);
        ArrayList<Sample<String>> replies = new ArrayList<Sample<String>>(0);
        
        // Seeds the request list with one sample. After receiveRequests with a count of 1, the
        // list must still hold exactly one element whose data is the request, so the seeded "reuse
        // this" content is overwritten or replaced, not kept alongside.
        requests.add(new SampleImpl<String>("reuse this"));
        
        requester.sendRequest("Test request string");
        

        replier.receiveRequests(requests, 1, new Duration_t(10,0));
        
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).getInfo().valid_data);
        assertEquals("Test request string", requests.get(0).getData());
        
        replier.sendReply("Test reply string", requests.get(0).getIdentity());
        
        // The reply list starts empty, so the received reply must be added to it for the size
        // check to give 1.
        requester.receiveReplies(replies, 1, new Duration_t(10, 0));
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).getInfo().valid_data);
        assertEquals("Test reply string", replies.get(0).getData());
    }
    
    public void testStringLoanedList() {
        Requester<String, String> requester =
            new Requester<String, String>(
                createTestRequesterParams(StringTypeSupport.get_instance(),
                                          StringTypeSupport.get_instance(),
                                          "testString"));
        this.requester = requester;

        Replier<String, String> replier = new Replier<String, String>(
            new ReplierParams(
                getTestHelper().getTestParticipant2(),
                StringTypeSupport.get_instance(),
                StringTypeSupport.get_instance())
            .setServiceName("testString")
            .setQosProfile("RequestReplyTest", "CommunicationTest"));
        this.replier = replier;
        
        requester.sendRequest("Test request string");
        
        // Passes 1 and LENGTH_UNLIMITED as the count bounds and gets a loaned iterator back. The
        // reply is sent inside the try, so the request sample is only used before close.
        Sample.Iterator<String> requests =
            replier.receiveRequests(1, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, new Duration_t(10, 0));
        try {
            assertEquals(1, requests.size());
            Sample<String> request = requests.next();
            assertTrue(request.getInfo().valid_data);
            assertEquals("Test request string", request.getData());        
            replier.sendReply("Test reply string", request.getIdentity());
        } finally {
            // Closing in finally releases the iterator even when an assertion above fails.
            requests.close();
        }
        
        Sample.Iterator<String> replies =
            requester.receiveReplies(1, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, new Duration_t(10, 0));
        try {
            assertEquals(1, replies.size());
            Sample<String> reply = replies.next();        
            assertTrue(reply.getInfo().valid_data);
            assertEquals("Test reply string", reply.getData());
        } finally {
            replies.close();
        }
    }
    
    /**
     * Same round trip as testString with KeyedString, whose constructor takes a key and then a
     * value.
     */
    public void testKeyedString() {
        Requester<KeyedString, KeyedString> requester =
            new Requester<KeyedString, KeyedString>(
                createTestRequesterParams(KeyedStringTypeSupport.get_instance(),
                                          KeyedStringTypeSupport.get_instance(),
                                          "testKeyedString"));
        this.requester = requester;
        
        Replier<KeyedString, KeyedString> replier =
            new Replier<KeyedString, KeyedString>(
                new ReplierParams(
                    getTestHelper().getTestParticipant2(),
                    KeyedStringTypeSupport.get_instance(),
                    KeyedStringTypeSupport.get_instance())
                .setServiceName("testKeyedString")
                .setQosProfile("RequestReplyTest", "CommunicationTest"));
        this.replier = replier;
                
        Sample<KeyedString> request = replier.createRequestSample();
        Sample<KeyedString> reply = requester.createReplySample();
        
        KeyedString sendRequest =
            new KeyedString("Test request string key", "Test request string value");
        requester.sendRequest(sendRequest);
                        
        boolean received = replier.receiveRequest(request, new Duration_t(10,0));
        assertTrue(received);
        assertTrue(request.getInfo().valid_data);
        // Compares whole KeyedString objects rather than single fields, for both the request here
        // and the reply below.
        assertEquals(sendRequest, request.getData());
        
        KeyedString sendReply =
            new KeyedString("Test reply string key", "Test reply string value");
        replier.sendReply(sendReply, request.getIdentity());
        
        received = requester.receiveReply(reply, new Duration_t(10, 0));
        assertTrue(received);
        assertTrue(reply.getInfo().valid_data);
        assertEquals(sendReply, reply.getData());
    }
    
    /**
     * Raw RequesterParams with TypeSupportImpl let one helper serve both String and KeyedString.
     * testName becomes the service name that each test's replier must also use.
     */
    protected RequesterParams createTestRequesterParams(
        TypeSupportImpl requestTypeSupport, TypeSupportImpl replyTypeSupport, String testName) {
        return new RequesterParams(
            getTestHelper().getTestParticipant2(),
            requestTypeSupport,
            replyTypeSupport)
        .setServiceName(testName)
        .setQosProfile("RequestReplyTest", "CommunicationTest");
    }
}
