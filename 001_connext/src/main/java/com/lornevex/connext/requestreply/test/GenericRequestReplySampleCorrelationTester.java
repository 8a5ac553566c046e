/*
 * Type-independent JUnit tests that check a Requester matches each reply to the request it
 * answers. Subclasses supply the concrete types, the type supports, and how content is filled and
 * compared. setUp creates a Requester on the second test participant and a SimpleReplier on the
 * first. The replier's TestSimpleReplierListener builds replies through createReply and signals
 * completion to the test thread. Tests send requests, wait on their identities and verify reply
 * metadata through checkReply. Some tests add a second SimpleReplier, or a plain Replier with
 * TestMultipleReplyListener, to produce several replies per request.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.infrastructure.test.AsynchronousTest;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.ReplierListener;
import com.lornevex.connext.requestreply.ReplierParams;
import com.lornevex.connext.requestreply.Requester;
import com.lornevex.connext.requestreply.RequesterParams;
import com.lornevex.connext.requestreply.SimpleReplier;
import com.lornevex.connext.requestreply.SimpleReplierListener;
import com.lornevex.connext.requestreply.SimpleReplierParams;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.topic.TypeSupport;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import junit.framework.Assert;

public abstract class GenericRequestReplySampleCorrelationTester<REQUEST, REPLY>
    extends AbstractRequestReplyTester {

    private Requester<REQUEST, REPLY> testRequester;
    private SimpleReplier<REQUEST, REPLY> testReplier;
    private WriteSample<REQUEST> requestSample;
    private REPLY replySample;

    /**
     * Kept from setUp so tests can set expected counts and delays on the same listener the
     * SimpleReplier uses, and can wait on its result.
     */
    private TestSimpleReplierListener listener;

    /**
     * Answers each request synchronously and reports to the waiting test through AsynchronousTest.
     * count numbers the valid requests from 1; a matching number makes the listener skip or delay
     * that reply.
     */
    private class TestSimpleReplierListener
            extends AsynchronousTest
            implements SimpleReplierListener<REQUEST, REPLY> {
        private int count = 0;
        private int expectedReplyCount = 1;
        /**
         * With -1 the delay never applies, because count is at least 1 whenever it is compared.
         */
        private int delayReplyNumber = -1;
        /**
         * Compared against count after the increment; the value -1 never matches.
         */
        private int ignoreRequestNumber = -1;

        protected void setExpectedReplyCount(int expectedCount) {
            expectedReplyCount = expectedCount;
        }

        protected int getExpectedReplyCount() {
            return expectedReplyCount;
        }

        protected void setDelayReplyNumber(int sampleNumber) {
            delayReplyNumber = sampleNumber;
        }

        protected int getDelayReplyNumber() {
            return delayReplyNumber;
        }

        protected int getIgnoreRequestNumber() {
            return ignoreRequestNumber;
        }

        public REPLY onRequestAvailable(Sample<REQUEST> request) {
            try {
                // Samples without valid data get no reply and do not advance count.
                if (!request.getInfo().valid_data) {
                    return null;
                }
                Assert.assertNotNull(request.getData());
                // The reply is built before count advances, so createReply also runs for an
                // ignored request.
                REPLY reply = createReply(request.getData());
                ++count;
                if (getIgnoreRequestNumber() == count) {
                    return null;
                } else if (getDelayReplyNumber() == count) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        finishWithException(e);
                        return null;
                    }
                }

                return reply;
            } catch (Throwable ex) {
                this.finishWithException(ex);
                throw new RuntimeException(ex);
            }
        }

        /**
         * Completes the test once count equals the expected number when a reply is handed back.
         * With the default of 1, the first valid request finishes it.
         */
        public void returnLoan(REPLY reply) {
            if (count == getExpectedReplyCount()) {
                finishSuccesfully();
            }
        }
    }

    /**
     * Replier listener that takes every pending request and sends repliesPerRequest copies of the
     * same reply to each one. It finishes once remainingRequests reaches zero.
     */
    private class TestMultipleReplyListener
            extends AsynchronousTest
            implements ReplierListener<REQUEST, REPLY> {

        private int repliesPerRequest;
        private int remainingRequests;

        public TestMultipleReplyListener(int expectedRequestCount, int repliesPerRequest) {
            this.repliesPerRequest = repliesPerRequest;
            this.remainingRequests = expectedRequestCount;
        }

        public int getRemainingRequestCount() {
            return remainingRequests;
        }

        public void onRequestAvailable(Replier<REQUEST, REPLY> replier) {
            try {
                Sample.Iterator<REQUEST> requests = replier.takeRequests();
                try {
                    while (requests.hasNext()) {
                        Sample<REQUEST> request = requests.next();
                        REPLY reply = createReply(request.getData());

                        // Sleeps 25 ms after replies 0, 3, 6 and 9, so 10 replies per request
                        // include about 100 ms of pauses and go out in bursts.
                        for (int i=0; i<repliesPerRequest; ++i) {
                            replier.sendReply(reply, request.getIdentity());
                            if (i % 3 == 0) {
                                Thread.sleep(25);
                            }
                        }

                        // Decremented only after every reply for this request was sent. An
                        // exception stops the loop and records the failure instead.
                        --remainingRequests;
                    }
                } finally {
                    requests.close();
                }

            } catch (Throwable t) {
                this.finishWithException(t);
            }

            // Checked after every callback, including one that failed. Success needs every
            // expected request to have been handled, possibly across several callbacks.
            if (remainingRequests == 0) {
                finishSuccesfully();
            }
        }

    }

    /**
     * Worker run on the executor that repeatedly waits for and takes replies filtered by one
     * request identity until expectedReplyCount replies have arrived. It reports success or
     * failure through AsynchronousTest.
     */
    private class ParallelRequesterTakeWithIdentityTest
        extends AsynchronousTest implements Runnable {

        private SampleIdentity_t relatedRequest;
        private int expectedReplyCount;

        ParallelRequesterTakeWithIdentityTest(
                SampleIdentity_t relatedRequest, int expectedReplyCount) {
            this.relatedRequest = relatedRequest;
            this.expectedReplyCount = expectedReplyCount;
        }

        public void run() {
            try {
                int count = 0;
                // A take may return several replies at once, so count can jump past intermediate
                // values; the loop ends once count reaches or exceeds the expected number. Each
                // wait must succeed within MAX_WAIT, or the assertion fails the worker.
                while (count < expectedReplyCount) {
                    boolean received = getTestRequester().waitForReplies(1, MAX_WAIT, this.relatedRequest);
                    Assert.assertTrue(received);

                    Sample.Iterator<REPLY> replies = getTestRequester().takeReplies(this.relatedRequest);

                    try {
                        Assert.assertTrue(replies.size() > 0);

                        count += replies.size();
                    } finally {
                        // Closing the iterator returns the loaned replies whether or not the
                        // assertion passed.
                        replies.close();
                    }
                }
                finishSuccesfully();
            } catch (Throwable t) {
                finishWithException(t);
            }
        }

    };

    public GenericRequestReplySampleCorrelationTester(String testName) {
		super(testName);
	}

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // The Requester goes on the second participant and the SimpleReplier on the first, with
        // the same service name and profile, so requests and replies travel between participants.
        testRequester = new Requester<REQUEST, REPLY>(createTestRequesterParams());

        // Store the listener to check it later
        SimpleReplierParams<REQUEST, REPLY> params = createTestSimpleReplierParams();
        // The cast holds because createTestSimpleReplierParams installs a
        // TestSimpleReplierListener; an override must keep doing so.
        listener = (TestSimpleReplierListener) params.getSimpleReplierListener();
        testReplier = new SimpleReplier<REQUEST, REPLY>(params);

        requestSample = testRequester.createRequestSample();
        // Gives single-request tests a default request with id 33.
        this.setRequestContent(requestSample, 33, "This is a test request");
    }

    @Override
    protected void tearDown() throws Exception {
        if (testRequester != null) {
            testRequester.close();
        }
        if (testReplier != null) {
            testReplier.close();
        }
        super.tearDown();
    }

    public void testSimpleRequestReplyEndToEnd() throws InterruptedException,
            ExecutionException, TimeoutException {
        testSimpleRequestReplyEndToEnd(false);
    }

    public void testSimpleRequestReplyEndToEndUsingRead() throws InterruptedException,
            ExecutionException, TimeoutException {
        testSimpleRequestReplyEndToEnd(true);
    }

    /**
     * Sends one request, checks that sending assigned it a real identity, waits for one reply
     * correlated with that identity, then takes or reads the reply. With useRead the reply stays
     * in the requester, so a second read for the same identity must still find it.
     */
    public void testSimpleRequestReplyEndToEnd(boolean useRead) throws InterruptedException,
            ExecutionException, TimeoutException {
        WriteSample<REQUEST> request = this.getRequestSample();
        getTestRequester().sendRequest(request);
        assertFalse(SampleIdentity_t.AUTO_SAMPLE_IDENTITY.equals(request.getInfo().identity));
        assertFalse(SampleIdentity_t.UNKNOWN_SAMPLE_IDENTITY.equals(request.getInfo().identity));

        Sample<REPLY> receivedReply = getTestRequester().createReplySample();
        boolean received = getTestRequester().waitForReplies(1, MAX_WAIT, request.getIdentity());
        // Blocks until the replier listener finishes or fails, surfacing any exception from the
        // replier side in this thread.
        this.getListener().getResult();
        assertTrue(received);
        if (!useRead) {
            received = getTestRequester().takeReply(receivedReply, request.getIdentity());
        } else {
            received = getTestRequester().readReply(receivedReply, request.getIdentity());
        }
        assertTrue(received);

        checkReply(request, receivedReply);

        if (useRead) {
            // Trying to read again, should succeed. Call to waitForReplies() is
            // needed because it may take some time for the sample to propagate
            // from the DataReader for replies to the user's DataReader.

            // Use a small timeout to avoid delaying too long if no sample is received
            received = getTestRequester().waitForReplies(1, new Duration_t(0, 1000), request.getIdentity());
            assertTrue(received);

            received = getTestRequester().readReply(receivedReply, request.getIdentity());
            assertTrue(received);
            checkReply(request, receivedReply);
        }
    }

    /**
     * Passes only if waitForReplies throws RETCODE_BAD_PARAMETER; a normal return reaches fail.
     */
    public void testWaitWithInvalidRelatedSampleIdentity() {
        // Cannot really test for a null identity. However, the default constructed
        // sample identity is invalid
        WriteParams_t info = new WriteParams_t();

        try {
            getTestRequester().waitForReplies(1, MAX_WAIT, info.identity);
            fail("Expecting RETCODE_BAD_PARAMETER");
        } catch (RETCODE_BAD_PARAMETER ex) {

        }
    }

    /**
     * Same check as the wait test, applied to takeReplies.
     */
    public void testGetWithInvalidRelatedSampleIdentity() {
        // Cannot really test for a null identity. However, the default constructed
        // sample identity is invalid
        WriteParams_t info = new WriteParams_t();

        try {
            getTestRequester().takeReplies(info.identity);
            fail("Expecting RETCODE_BAD_PARAMETER");
        } catch (RETCODE_BAD_PARAMETER ex) {

        }
    }

    /**
     * Historical case: both replies already exist before the requester starts waiting.
     */
    public void testReceiveOutOfOrderRepliesHistorical() throws InterruptedException,
            ExecutionException, TimeoutException {
        testReceiveOutOfOrderReplies(true, 1);
    }

    /**
     * Live case: the listener delays the reply to its second request while the requester is
     * already waiting.
     */
    public void testReceiveOutOfOrderRepliesLive() throws InterruptedException,
            ExecutionException, TimeoutException {
        testReceiveOutOfOrderReplies(false, 1);
    }

    public void testReceive2RepliesPerRequest() throws InterruptedException,
            ExecutionException, TimeoutException {
        SimpleReplierParams<REQUEST, REPLY> params = this.createTestSimpleReplierParams();
        TestSimpleReplierListener listener = (TestSimpleReplierListener)params.getSimpleReplierListener();
        // The second SimpleReplier gets its own listener expecting two requests. With both
        // repliers answering, each request should receive two replies.
        listener.setExpectedReplyCount(2);

        SimpleReplier<REQUEST, REPLY> secondReplier = new SimpleReplier<REQUEST, REPLY>(params);
        try {
            // The remainder of this test is equivalent to testReceiveOutOfOrderReplies,
            // in which the intent is to receive two replies to a given request.
            testReceiveOutOfOrderReplies(false, 2);
        } finally {
            secondReplier.close();
        }
    }

    public void testReceiveOutOfOrderReplies(boolean replyBeforeWaiting, int repliesPerRequest)
        throws InterruptedException, ExecutionException, TimeoutException {
        // Delay number 2 targets the second valid request the listener handles.
        getListener().setExpectedReplyCount(2);
        if (!replyBeforeWaiting) {
            getListener().setDelayReplyNumber(2);
        }

        WriteSample<REQUEST> request1 = this.getRequestSample();

        WriteSample<REQUEST> request2 = getTestRequester().createRequestSample();
        setRequestContent(request2, 44, "Test2");

        getTestRequester().sendRequest(request1);
        getTestRequester().sendRequest(request2);

        // The historical case waits until the listener has produced both replies, so they are
        // already queued before any per-identity wait.
        if (replyBeforeWaiting) {
            getListener().getResult();
        }

        Sample<REPLY> receivedReply = getTestRequester().createReplySample();

        // Waits for request2 first even though request1 was sent first. The requester must
        // therefore pick request2's replies out of a queue that may already hold request1's.
        boolean received = getTestRequester().waitForReplies(
                repliesPerRequest, MAX_WAIT, request2.getIdentity());
        assertTrue(received);
        if (repliesPerRequest == 1) {
            received = getTestRequester().takeReply(receivedReply, request2.getIdentity());
            assertTrue(received);
            // Check that obtained sample is reply to request2
            checkReply(request2, receivedReply);
        } else {
            // Passing null and LENGTH_UNLIMITED takes every reply for this identity into a new
            // list.
            List<Sample<REPLY>> replies = getTestRequester().takeReplies(
                    null, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, request2.getIdentity());
            assertEquals(repliesPerRequest, replies.size());
            for (Sample<REPLY> reply : replies) {
                checkReply(request2, reply);
            }
        }

        // Request1's replies must still be available after request2's were taken by identity.
        received = getTestRequester().waitForReplies(
                repliesPerRequest, MAX_WAIT, request1.getIdentity());
        assertTrue(received);
        if (repliesPerRequest == 1) {
            received = getTestRequester().takeReply(receivedReply, request1.getIdentity());
            assertTrue(received);
            // Check that obtained sample is reply to request1
            checkReply(request1, receivedReply);
        } else {
            List<Sample<REPLY>> replies = getTestRequester().takeReplies(
                    null, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, request1.getIdentity());
            assertEquals(repliesPerRequest, replies.size());
            for (Sample<REPLY> reply : replies) {
                checkReply(request1, reply);
            }
        }
    }

    public void testParallelRequesterTakeWithIdentity() throws InterruptedException,
        ExecutionException, TimeoutException {

        // 20 requests times 10 replies gives 200 replies. They are collected by 20 workers on a
        // pool of 10 threads, so at most 10 workers run at once.
        final int NUM_THREADS = 10;
        final int NUM_REQUESTS = 20;
        final int NUM_REPLIES_PER_REQUEST = 10;

        TestMultipleReplyListener replierListener = new TestMultipleReplyListener(
                NUM_REQUESTS, NUM_REPLIES_PER_REQUEST);

        Replier<REQUEST, REPLY> replier = createTestReplier(replierListener);
        ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
        try {
            LinkedList<ParallelRequesterTakeWithIdentityTest> receivers =
                    new LinkedList<ParallelRequesterTakeWithIdentityTest>();
            for (int i=0; i<NUM_REQUESTS; ++i) {
                WriteSample<REQUEST> request = getTestRequester().createRequestSample();
                setRequestContent(request, i, "Request #" + i);
                getTestRequester().sendRequest(request);
                // Each worker is bound to the identity that sendRequest assigned, and it starts
                // while later requests are still being sent.
                receivers.add(new ParallelRequesterTakeWithIdentityTest(
                        request.getIdentity(), NUM_REPLIES_PER_REQUEST));
                executor.execute(receivers.getLast());
            }

            // Every receiver must finish before the replier's result is checked.
            for (ParallelRequesterTakeWithIdentityTest receiver : receivers) {
                // Each getResult rethrows a worker's failure. The replier listener is checked only
                // after all workers.
                receiver.getResult();
            }
            replierListener.getResult();

            assertEquals(0, replierListener.getRemainingRequestCount());
        } finally {
            // shutdown accepts no new tasks but lets running ones finish; the replier is closed
            // after it.
            executor.shutdown();
            replier.close();
        }
    }

    /**
     * Checks that receiveReply fills the data object given to createReplySample in place rather
     * than substituting another instance.
     */
    public void testReceivingReusingSample() throws InterruptedException,
            ExecutionException, TimeoutException {
        WriteSample<REQUEST> request = this.getRequestSample();
        getTestRequester().sendRequest(request);

        WriteSample<REQUEST> contentsForReply = getTestRequester().createRequestSample();
        // Content 999 only seeds the reply object. The received reply to request 33 must overwrite
        // it for checkReplyContent to pass.
        setRequestContent(contentsForReply, 999, "testing sample");

        // Receive into a reply sample created around existing data
        REPLY replyData = createReply(contentsForReply.getData());
        // In order to contrast getData in next check, keep reference to data
        Sample<REPLY> reply = getTestRequester().createReplySample(replyData);

        assertSame(replyData, reply.getData());

        // The received reply must reuse the same data instance
        boolean received = getTestRequester().receiveReply(reply, MAX_WAIT);
        assertSame(replyData, reply.getData());
        this.getListener().getResult();
        assertTrue(received);

        checkReplyContent(request, reply);
    }

    /**
     * Fills a request created by the requester. setUp calls it with id 33, and tests call it with
     * their own ids.
     */
    protected abstract void setRequestContent(
        WriteSample<REQUEST> request, int id, String description);

    /**
     * Called by the replier listeners to build the answer to a request, and by the test itself to
     * seed a reply object.
     */
    protected abstract REPLY createReply(REQUEST relatedRequest);

    protected abstract void checkReplyContent(
        WriteSample<REQUEST> relatedRequest, Sample<REPLY> receivedReply);

    protected abstract TypeSupport getReplyTypeSupport();

    protected abstract TypeSupport getRequestTypeSupport();

    /**
     * Checks correlation two ways. The sample's related identity must equal the request identity.
     * The related original publication GUID and sequence number in the sample info must equal the
     * writer GUID and sequence number of that identity. Content comparison is then delegated.
     */
    protected void checkReply(WriteSample<REQUEST> relatedRequest, Sample<REPLY> receivedReply) {
        assertTrue(receivedReply.getInfo().valid_data);
        assertEquals(relatedRequest.getIdentity(), receivedReply.getRelatedIdentity());
        
        assertEquals(relatedRequest.getInfo().identity.writer_guid, receivedReply
                .getInfo().related_original_publication_virtual_guid);

        assertEquals(relatedRequest.getInfo().identity.sequence_number, receivedReply
                .getInfo().related_original_publication_virtual_sequence_number);

        checkReplyContent(relatedRequest, receivedReply);
    }

    /**
     * Uses the same service name and profile as the replier params below, with the second
     * participant.
     */
    protected RequesterParams createTestRequesterParams() {
        return new RequesterParams(getTestHelper().getTestParticipant2(),
                getRequestTypeSupport(), getReplyTypeSupport())
                .setServiceName("Test")
                .setQosProfile("RequestReplyTest", "CommunicationTest");
    }

    protected SimpleReplierParams<REQUEST, REPLY> createTestSimpleReplierParams() {
        return new SimpleReplierParams<REQUEST, REPLY>(
                getTestHelper().getTestParticipant(),
                new TestSimpleReplierListener(),
                getRequestTypeSupport(), getReplyTypeSupport())
                .setServiceName("Test")
                .setQosProfile("RequestReplyTest", "CommunicationTest");
    }

    
    /**
     * Unlike the SimpleReplier params, this installs the listener through setReplierListener, so
     * the listener's callback takes requests from the replier.
     */
    protected Replier<REQUEST, REPLY> createTestReplier(TestMultipleReplyListener listener) {
        return new Replier<REQUEST, REPLY>(
                new ReplierParams(
                        getTestHelper().getTestParticipant(),
                        getRequestTypeSupport(), 
                        getReplyTypeSupport())
                .setServiceName("Test")
                .setQosProfile("RequestReplyTest","CommunicationTest")
                .setReplierListener(listener));
    }

    protected Requester<REQUEST, REPLY> getTestRequester() {
        return testRequester;
    }

    protected WriteSample<REQUEST> getRequestSample() {
        return requestSample;
    }

    protected REPLY getReplySample() {
        return replySample;
    }

    protected TestSimpleReplierListener getListener() {
        return listener;
    }
}
