/*
 * Test base that sets up a Replier for RequestTest requests and ReplyTest replies, plus a separate
 * RequestTestDataWriter that feeds it raw requests on the helper's request topic. setUp builds the
 * replier from createTestReplierParams, prepares one reusable request sample and one reply sample,
 * and creates the writer. tearDown releases the writer and the replier, then runs the shared
 * teardown. Subclasses send traffic through writeSamples and reach each object through the
 * protected getters.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestDataWriter;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.infrastructure.InstanceHandle_t;

public class AbstractReplierTester extends AbstractRequestReplyTester {
    private Replier<RequestTest, ReplyTest> testReplier;
    private RequestTest requestSample;
    private ReplyTest replySample;
    private RequestTestDataWriter testDataWriter;

    public AbstractReplierTester(String name) {
        super(name);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Built from the overridable createTestReplierParams, so a subclass can change
        // participant, service name or QoS profile before the replier exists.
        testReplier = new Replier<RequestTest, ReplyTest>(createTestReplierParams());

        requestSample = new RequestTest();
        requestSample.description = "This is a test request";

        replySample = new ReplyTest();
        replySample.description = "This is a test reply";

        // The writer is created on the first test participant while the replier uses the second,
        // so requests travel between participants. The cast assumes the helper returns a
        // RequestTestDataWriter.
        testDataWriter = (RequestTestDataWriter) RequestReplyTestHelper
                .createTestRequestWriter(getTestHelper().getTestParticipant(),
                        getTestHelper().getTestRequestTopic());
    }

    @Override
    protected void tearDown() throws Exception {
        // Each resource is released only if setUp got far enough to create it. The writer is
        // deleted through the participant that created it, and super.tearDown runs last.
        if (testDataWriter != null) {
            getTestHelper().getTestParticipant()
                    .delete_datawriter(testDataWriter);
        }
        if (testReplier != null) {
            testReplier.close();
        }
        super.tearDown();
    }

    public void testCreation() {
        assertNotNull(getTestReplier());
        assertNotNull(getTestReplier().getReplyDataWriter());
        assertNotNull(getTestReplier().getRequestDataReader());
    }

    /**
     * Writes count requests by changing the id of the single shared request sample before each
     * write. For example, count 3 and firstId 5 sends ids 5, 6 and 7, all with the same
     * description. A count of zero or less writes nothing.
     */
    protected void writeSamples(int count, int firstId) {
        for (int i = 0; i < count; ++i) {
            getRequestSample().id = firstId + i;
            getTestDataWriter().write(getRequestSample(),
                    InstanceHandle_t.HANDLE_NIL);
        }
    }

    /**
     * Targets the second participant with service name Test and profile CommunicationTest under
     * RequestReplyTest. Overriding this changes the replier that every test in a subclass gets.
     */
    protected ReplierParams<RequestTest, ReplyTest> createTestReplierParams() {
        return new ReplierParams<RequestTest, ReplyTest>(getTestHelper()
                .getTestParticipant2(), RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setServiceName("Test")
                .setQosProfile("RequestReplyTest", "CommunicationTest");
    }

    protected Replier<RequestTest, ReplyTest> getTestReplier() {
        return testReplier;
    }

    protected RequestTest getRequestSample() {
        return requestSample;
    }

    protected ReplyTest getReplySample() {
        return replySample;
    }

    protected RequestTestDataWriter getTestDataWriter() {
        return testDataWriter;
    }
}
