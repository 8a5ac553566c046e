/*
 * Supplies the type-specific pieces that the inherited generic correlation tests call. These
 * pieces fill a RequestTest with an id and description, build a ReplyTest that mirrors its
 * request, compare a received reply with the request it answers, and return the type supports for
 * both types.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.topic.TypeSupport;

import junit.framework.Test;

public class RequestReplySampleCorrelationTester 
extends GenericRequestReplySampleCorrelationTester<RequestTest, ReplyTest> {

    public RequestReplySampleCorrelationTester(String testName) {
        super(testName);
    }
    
    public static Test suite() {
        return createTestSuite(RequestReplySampleCorrelationTester.class);
    }

    @Override
    protected void setRequestContent(
        WriteSample<RequestTest> request, int id, String description) {
        request.getData().id = id;
        request.getData().description = description;
    }
    
    /**
     * The reply copies id and description from its request so checkReplyContent can match them.
     * For example, a request with id 3 and description "a" must come back as a reply with id 3 and
     * description "a".
     */
    @Override
    protected ReplyTest createReply(RequestTest relatedRequest) {
        ReplyTest reply = new ReplyTest();
        reply.id = relatedRequest.id;
        reply.description = relatedRequest.description;
        return reply;
    }

    @Override
    protected void checkReplyContent(
        WriteSample<RequestTest> relatedRequest, Sample<ReplyTest> receivedReply) {
        
        // Both fields are compared, so a reply matched to the wrong request fails even if only one
        // field differs.
        assertEquals(relatedRequest.getData().id, receivedReply.getData().id);
        assertEquals(relatedRequest.getData().description, receivedReply.getData().description);
    }

    @Override
    protected TypeSupport getReplyTypeSupport() {
        return ReplyTestTypeSupport.get_instance();
    }

    @Override
    protected TypeSupport getRequestTypeSupport() {
        return RequestTestTypeSupport.get_instance();
    }
}
