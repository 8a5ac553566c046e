/*
 * Checks SimpleReplier by writing request samples through a plain DataWriter made on the first
 * test participant, while the SimpleReplier under test lives on the second participant and passes
 * each request to TestSimpleReplierListener. The listener asserts on every request and returns the
 * shared reply sample, then checks in returnLoan that the same reply object comes back. The
 * expectation fields of the outer class steer the listener, so each test sets them before its
 * first write. Each test ends with getResult on the listener, which reports the outcome recorded
 * through finishSuccesfully or finishWithException.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.test.AsynchronousTest;
import com.lornevex.connext.requestreply.SimpleReplier;
import com.lornevex.connext.requestreply.SimpleReplierListener;
import com.lornevex.connext.requestreply.SimpleReplierParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestDataWriter;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.infrastructure.InstanceHandle_t;

import junit.framework.Assert;
import junit.framework.Test;

/**
 * Tests all the methods of the SimpleReplier
 */
public class SimpleReplierTester extends AbstractRequestReplyTester {
    /**
     * The Listener which accepts a Request and returns a Reply and asserts
     * expectations.
     */
    private class TestSimpleReplierListener extends AsynchronousTest
        implements SimpleReplierListener<RequestTest, ReplyTest> {

        /**
         * Has three outcomes: a normal reply returns the shared reply sample and leaves completion
         * to returnLoan; the null-reply case finishes at once and returns null; the
         * inner-exception case drops out of the try and throws.
         */
        public ReplyTest onRequestAvailable(Sample<RequestTest> request) {
            try {
                Assert.assertTrue(request.getInfo().valid_data);
                Assert.assertEquals(getRequestSample(), request.getData());
                calledOnRequestAvailable++;
                // Bounds the number of calls, so a fourth request when three are expected fails
                // the test.
                Assert.assertTrue(calledOnRequestAvailable <= getExpectedSampleCount());

                if (!isExpectedInnerException()) {
                    if (isExpectedNullReply()) {
                        finishSuccesfully();
                        return null;
                    }

                    return getReplySample();
                }
            } catch (Throwable ex) {
                // Catching Throwable also catches JUnit assertion errors, which are raised on the
                // replier's thread, and hands them to the waiting test.
                finishWithException(ex);
                return null;
            }

            // Reached only when an inner exception is expected, because every other path has
            // already returned. Success is recorded before throwing, since the test checks that
            // the replier survives a listener exception.
            if (isExpectedInnerException()) {
                finishSuccesfully();
                throw new RuntimeException("****** Expected exception in test ******");
            }

            return null;
        }

        /**
         * Receives the reply that onRequestAvailable returned and checks that it is the same
         * instance.
         */
        public void returnLoan(ReplyTest reply) {
            try {
                // No reply was handed out in the null-reply case, so a loan coming back then fails
                // the test.
                Assert.assertFalse(isExpectedNullReply());
                Assert.assertTrue(calledOnRequestAvailable <= getExpectedSampleCount());
                Assert.assertSame(getReplySample(), reply);
                // Only the last expected loan ends the test. With an expected count of 3, the
                // first two loans return without finishing.
                if (calledOnRequestAvailable == getExpectedSampleCount()) {
                    finishSuccesfully();
                }
            } catch (Throwable ex) {
                finishWithException(ex);
            }
        }

        /**
         * Counts onRequestAvailable calls. setUp builds a new listener for every test, so the
         * count starts at zero each time.
         */
        private int calledOnRequestAvailable = 0;
    }

    public SimpleReplierTester(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Must run before the replier is built, because createTestReplierParams passes
        // getListener() into the params.
        listener = new TestSimpleReplierListener();

        testReplier = new SimpleReplier<RequestTest, ReplyTest>(createTestReplierParams());

        requestSample = new RequestTest();
        requestSample.description = "This is a test request";

        replySample = new ReplyTest();
        replySample.description = "This is a test reply";

        // This is used so we don't need an actual Requester from which the
        // SimpleReplier can get the DW.
        testDataWriter =
            (RequestTestDataWriter) RequestReplyTestHelper.createTestRequestWriter(getTestHelper().getTestParticipant(),
                                                                                   getTestHelper()
                                                                                       .getTestRequestTopic());
    }

    @Override
    protected void tearDown() throws Exception {
        if (testDataWriter != null) {
            getTestHelper().getTestParticipant().delete_datawriter(testDataWriter);
        }
        // The replier is closed after the request writer is deleted and before the base class
        // tears down the participants.
        getTestReplier().close();
        super.tearDown();
    }

    public static Test suite() {
        return createTestSuite(SimpleReplierTester.class);
    }

    /**
     * Tests that we can create a SimpleReplier
     */
    public void testCreation() {
        assertNotNull(getTestReplier());
    }

    /**
     * Tests the Listener and that a Reply is sent when returning from
     * onRequestAvailable
     * 
     * @throws Throwable
     */
    public void testListener() throws Throwable {
        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);

        getListener().getResult();
    }

    /**
     * Tests that the Listener will get multiple calls if there are multiple
     * Samples.
     * 
     * @throws Throwable
     */
    public void testListenerMultipleRequests() throws Throwable {
        // Each of the three writes should cause one onRequestAvailable call and one returnLoan,
        // and the third loan finishes the test.
        setExpectedSampleCount(3);

        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);
        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);
        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);

        getListener().getResult();
    }

    /**
     * Verifies that returning a null Reply will correctly return the loan
     * 
     * @throws Throwable
     */
    public void testNullReply() throws Throwable {
        // The listener then returns null and finishes at once. A later returnLoan call would fail
        // its assertion.
        setExpectedNullReply(true);

        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);

        getListener().getResult();
    }

    /**
     * Verifies that an exception in onRequestAvailable does not hang anything
     * up.
     * 
     * @throws Throwable
     */
    public void testExceptionInListener() throws Throwable {
        // The listener records success and then throws, so getResult passes only if the throw
        // leaves the test unaffected.
        setExpectedInnerException(true);

        getTestDataWriter().write(getRequestSample(), InstanceHandle_t.HANDLE_NIL);

        getListener().getResult();
    }

    /**
     * Helper method for creating the default SimpleReplierParams
     * 
     * @return the SimpleReplierParams used by the test replier
     */
    protected SimpleReplierParams<RequestTest, ReplyTest> createTestReplierParams() {
        // Builds the replier on the second participant with the listener from getListener(),
        // service name "Test" and the RequestReplyTest/CommunicationTest QoS profile.
        return new SimpleReplierParams<RequestTest, ReplyTest>(getTestHelper().getTestParticipant2(),
                                                               getListener(),
                                                               RequestTestTypeSupport.get_instance(),
                                                               ReplyTestTypeSupport.get_instance())
            .setServiceName("Test")
            .setQosProfile("RequestReplyTest",
                           "CommunicationTest");
    }

    protected SimpleReplier<RequestTest, ReplyTest> getTestReplier() {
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

    protected TestSimpleReplierListener getListener() {
        return listener;
    }

    private void setExpectedNullReply(boolean b) {
        expectNullReply = b;
    }

    private boolean isExpectedNullReply() {
        return expectNullReply;
    }

    public void setExpectedSampleCount(int c) {
        expectedSampleCount = c;
    }

    public int getExpectedSampleCount() {
        return expectedSampleCount;
    }

    public void setExpectedInnerException(boolean b) {
        expectInnerException = b;
    }

    public boolean isExpectedInnerException() {
        return expectInnerException;
    }

    private boolean expectNullReply = false;
    private boolean expectInnerException = false;

    /**
     * By default each test expects one request, answered with the non-null reply sample.
     */
    private int expectedSampleCount = 1;

    private TestSimpleReplierListener listener;
    private SimpleReplier<RequestTest, ReplyTest> testReplier;

    private RequestTest requestSample;
    private ReplyTest replySample;
    private RequestTestDataWriter testDataWriter;
}
