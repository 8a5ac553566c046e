/*
 * Checks that a replier built with a listener is called back when a request arrives, and that it
 * can take and answer the request inside that callback. setUp creates the listener before the base
 * class builds the replier, because createTestReplierParams hands that listener to the replier
 * params. testListener writes one request through the test data writer. It then asks the listener
 * for the outcome that the callback recorded with finishSuccesfully or finishWithException.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.test.AsynchronousTest;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierListener;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.dds.infrastructure.InstanceHandle_t;

import junit.framework.Assert;
import junit.framework.Test;

public class ReplierListenerTester 
extends AbstractReplierTester {

    /**
     * Listener whose callback runs the checks. Any assertion error is caught and recorded with
     * finishWithException instead of escaping the callback, so testListener can report it.
     */
    class TestReplierListener
    extends AsynchronousTest
    implements ReplierListener<RequestTest, ReplyTest> {

        public void onRequestAvailable(
            Replier<RequestTest, ReplyTest> replier) {

            try {
                Sample<RequestTest> request = replier.createRequestSample();

                // takeRequest fills the sample created just above; the assertion requires a
                // request to be available already when the callback runs.
                boolean received = replier.takeRequest(request);
                Assert.assertTrue(received);
                Assert.assertTrue(request.getInfo().valid_data);
                Assert.assertEquals(
                    getRequestSample(), request.getData());

                // The reply is tied to the request through the identity of the sample just taken.
                replier.sendReply(
                    getReplySample(), request.getIdentity());

                finishSuccesfully();

            } catch (Throwable ex) {
                finishWithException(ex);
            }
        }
    }

    private TestReplierListener listener;
    
    public ReplierListenerTester(String testName) {
        super(testName);
    }

    @Override
    protected void setUp()
    throws Exception {
        
        // The listener must exist before super.setUp() builds the replier, because
        // createTestReplierParams() passes getListener() into the params.
        listener = new TestReplierListener();
        super.setUp();
    }

    @Override
    protected void tearDown()
    throws Exception {
        super.tearDown();
    }

    public static Test suite() {
        return createTestSuite(ReplierListenerTester.class);
    }

    @Override
    public void testCreation() {
        assertNotNull(getTestReplier());
    }
    
    public void testListener()
    throws Throwable {
        getTestDataWriter().write(
            getRequestSample(), InstanceHandle_t.HANDLE_NIL);
        // getResult reports what the callback recorded, including an assertion error caught there,
        // which is why this test declares Throwable.
        getListener().getResult();
    }

    @Override
    protected ReplierParams<RequestTest, ReplyTest> createTestReplierParams() {
        return super.createTestReplierParams()
            .setReplierListener(getListener());
    }
    
    protected TestReplierListener getListener() {
        return listener;
    }
}
