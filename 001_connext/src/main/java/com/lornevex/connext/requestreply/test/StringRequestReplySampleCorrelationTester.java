package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.dds.topic.TypeSupport;
import com.lornevex.dds.type.builtin.StringTypeSupport;

import junit.framework.Test;

/**
 * This class tests the correlation between requests and replies defined by
 * GenericRequestReplySampleCorrelationTester but using simple strings.
 * 
 */
public class StringRequestReplySampleCorrelationTester extends
        GenericRequestReplySampleCorrelationTester<String, String> {

    public StringRequestReplySampleCorrelationTester(String testName) {
        super(testName);
    }

    public static Test suite() {
        return createTestSuite(StringRequestReplySampleCorrelationTester.class);
    }

    /**
     * Left empty because a String sample is immutable and cannot be reused as a receive buffer.
     */
    @Override
    public void testReceivingReusingSample() {
        // Disabled for String samples.
    }

    @Override
    protected void setRequestContent(WriteSample<String> request, int count,
            String correlation) {
        // The count and the correlation text form the payload, and checkReplyContent compares the
        // echoed text.
        request.setData(Integer.toString(count) + correlation);
    }

    @Override
    protected String createReply(String relatedRequest) {
        // Make a copy of the request to avoid references between the request
        // and the reply
        return new String(relatedRequest);
    }

    @Override
    protected void checkReplyContent(WriteSample<String> relatedRequest,
            Sample<String> receivedReply) {
        assertEquals(relatedRequest.getData(), receivedReply.getData());

    }

    @Override
    protected TypeSupport getReplyTypeSupport() {
        return StringTypeSupport.get_instance();
    }

    @Override
    protected TypeSupport getRequestTypeSupport() {
        return StringTypeSupport.get_instance();
    }

}
