/*
 * Runs the generic request/reply correlation tests with DynamicData for both request and reply,
 * using type supports built from the RequestTestTypeCode and ReplyTestTypeCode values. Request
 * fields are filled by name, and createReply copies id and description into a new reply.
 * checkReplyContent asserts that both fields match, so each correlation check also confirms the
 * payload arrived unchanged.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeCode;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeCode;
import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.dds.dynamicdata.DynamicDataTypeProperty_t;
import com.lornevex.dds.dynamicdata.DynamicDataTypeSupport;
import com.lornevex.dds.topic.TypeSupport;

import junit.framework.Test;

public class DynamicDataRequestReplySampleCorrelationTester
    extends GenericRequestReplySampleCorrelationTester<DynamicData, DynamicData> {

    private DynamicDataTypeSupport requestTypeSupport;
    private DynamicDataTypeSupport replyTypeSupport;


    public DynamicDataRequestReplySampleCorrelationTester(String testName) {
        super(testName);
    }

    @Override
    public void setUp() throws Exception {
        // Both type supports must exist before super.setUp, because the base setUp builds
        // requester and replier params that call getRequestTypeSupport and getReplyTypeSupport; in
        // the other order they would return null. Both share one default-constructed property set.
        DynamicDataTypeProperty_t props = new DynamicDataTypeProperty_t();
        requestTypeSupport = new DynamicDataTypeSupport(RequestTestTypeCode.VALUE, props);
        replyTypeSupport = new DynamicDataTypeSupport(ReplyTestTypeCode.VALUE, props);
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public static Test suite() {
		return createTestSuite(DynamicDataRequestReplySampleCorrelationTester.class);
    }

    @Override
    protected void setRequestContent(WriteSample<DynamicData> request, int id, String description) {
        // Fields are addressed by member name with 0 passed as the id argument. The names must
        // match members of the request type code.
        request.getData().set_int("id", 0, id);
        request.getData().set_string("description", 0, description);
    }

    @Override
    protected DynamicData createReply(DynamicData relatedRequest) {
        // The reply is created from the reply type support rather than by reusing the request
        // object, then both fields are copied. A request with id 33 thus yields a reply with id 33
        // and the same description.
        DynamicData reply = (DynamicData)replyTypeSupport.create_data();
        reply.set_int("id", 0, relatedRequest.get_int("id", 0));
        reply.set_string("description",0, relatedRequest.get_string("description", 0));
        return reply;
    }

    @Override
    protected void checkReplyContent(WriteSample<DynamicData> relatedRequest,
                                     Sample<DynamicData> receivedReply) {
        assertEquals(relatedRequest.getData().get_int("id", 0),
                     receivedReply.getData().get_int("id", 0));
        assertEquals(relatedRequest.getData().get_string("description", 0),
                     receivedReply.getData().get_string("description", 0));
    }

    @Override
    protected TypeSupport getReplyTypeSupport() {
        return replyTypeSupport;
    }

    @Override
    protected TypeSupport getRequestTypeSupport() {
        return requestTypeSupport;
    }
}
