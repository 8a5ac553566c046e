/*
 * Exercises a request-reply Requester end to end. setUp builds a fresh Requester and a separate
 * reply DataWriter on another participant. The writer sends replies with WriteParams_t whose
 * related sample identity names the Requester's request writer and sequence number (0,1), so the
 * Requester treats them as replies to its own request. Tests then receive those replies by
 * blocking receive, non-blocking take and read, into caller lists or loaned iterators, and check
 * ids, validity and order. A private TestReceiver runs receiveReplies on another thread to check
 * concurrent access and timing, and tearDown deletes the writer before closing the Requester.
 */
package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.infrastructure.test.AsynchronousTest;
import com.lornevex.connext.requestreply.Requester;
import com.lornevex.connext.requestreply.RequesterParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestDataWriter;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriterQos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import junit.framework.AssertionFailedError;
import junit.framework.Test;

/**
 * Tests the communication through the Requester.
 */
public class RequesterCommunicationTester extends AbstractRequestReplyTester {
    
    /*-----------------------------------------------------------------------
     * Private Fields 
     *-----------------------------------------------------------------------*/
    
    private Requester<RequestTest, ReplyTest> testRequester;
    
    private RequestTest requestSample;
    
    /**
     * Shared reply payload. writeSamples overwrites its id on every write, so after a batch it
     * carries the last id written.
     */
    private ReplyTest replySample;
    
    /**
     * Typed reply writer created on the first test participant, while the Requester is built on
     * the second, so writer and Requester belong to different participants.
     */
    private ReplyTestDataWriter testDataWriter;
    
    /**
     * Write parameters attached to every injected reply. Their related identity points at the
     * Requester's request writer so the Requester correlates the replies with its own request.
     */
    private WriteParams_t writeParams;
    
    /*-----------------------------------------------------------------------
     * Public methods
     *-----------------------------------------------------------------------*/
    
    /**
     * Creates a new RequesterCommunicationTester.
     *
     * @param testName the name of the test.
     */
    public RequesterCommunicationTester(String testName) {
        super(testName);
    }

    /**
     * {@inheritDoc}
     * @see com.lornevex.connext.requestreply.test.AbstractRequestReplyTester#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // The Requester must exist before writeParams is built, because the related identity is
        // copied from its request writer's QoS.
        testRequester = new Requester<RequestTest, ReplyTest>(
            createTestRequesterParams());
        
        requestSample =  new RequestTest();
        requestSample.description = "This is a test request";
        
        replySample =  new ReplyTest();
        replySample.description = "This is a test reply";
        
        DataWriterQos writerQos = new DataWriterQos();
        // Reading the request writer's QoS yields its protocol virtual_guid; copying that into the
        // related identity ties every injected reply to this Requester's request writer.
        testRequester.getRequestDataWriter().get_qos(writerQos);
        writeParams = new WriteParams_t();
        writeParams.related_sample_identity.writer_guid.copy_from(
            writerQos.protocol.virtual_guid);        
        // Sequence number (0,1) matches the identity the first send is given, as
        // testSendReusingWriteSample checks for a first send.
        writeParams.related_sample_identity.sequence_number.high = 0;
        writeParams.related_sample_identity.sequence_number.low = 1;
        
        // The cast gives access to the typed write_w_params used by writeReply.
        testDataWriter = (ReplyTestDataWriter)RequestReplyTestHelper.createTestReplyWriter(
            getTestHelper().getTestParticipant(),
            getTestHelper().getTestReplyTopic());
    }

    /**
     * {@inheritDoc}
     * @see com.lornevex.connext.requestreply.test.AbstractRequestReplyTester#tearDown()
     */
    protected void tearDown() throws Exception {
        // Null checks cover a setUp that threw partway; the writer is deleted and the Requester
        // closed before super.tearDown runs.
        if(testDataWriter != null) {
            getTestHelper().getTestParticipant().delete_datawriter(
                testDataWriter);
        }
        if(testRequester != null) {
            testRequester.close();
        }
        super.tearDown();
    }
    
    /**
     * Returns the suite of tests to run.
     * 
     * @return the suite of tests to run.
     */
    public static Test suite() {
        return createTestSuite(RequesterCommunicationTester.class);
    }
    
    /**
     * Test creating a request sample.
     */
    public void testCreateRequestSample() {
        WriteSample<RequestTest> sample = getTestRequester().createRequestSample();
        assertEquals(sample.getData().getClass(), RequestTest.class);
        // A freshly created request sample must still carry AUTO_SAMPLE_IDENTITY; the reuse test
        // shows sending is what replaces it.
        assertEquals(SampleIdentity_t.AUTO_SAMPLE_IDENTITY, sample.getInfo().identity);
    }
    
    /**
     * Test creating a reply sample.
     */
    public void testCreateReplySample() {
        Sample<ReplyTest> sample = getTestRequester().createReplySample();
        assertEquals(sample.getData().getClass(), ReplyTest.class);
    }
    
    /**
     * Test sending a request.
     */
    public void testSendRequest() {
        // Passes as long as sending plain request data does not throw; no reply is expected.
        getTestRequester().sendRequest(getRequestSample());
    }
    
    /**
     * Test sending a request with a WriteSample.
     */
    public void testSendRequestWithWriteSample() {
        WriteSample<RequestTest> sample = getTestRequester().createRequestSample();
        sample.getData().description = "This is a test request";
        getTestRequester().sendRequest(sample);
    }
    
    /**
     * Test sending a request and reusing a WriteSample.
     */
    public void testSendReusingWriteSample() {
        WriteSample<RequestTest> sample = getTestRequester().createRequestSample();
        sample.getData().description = "This is a test request";
        getTestRequester().sendRequest(sample);
        // Each send of the same WriteSample overwrites its identity with the next sequence number:
        // the first send gives (0,1), the second (0,2).
        assertEquals(
            new SequenceNumber_t(0, 1), 
            sample.getIdentity().sequence_number);        
        getTestRequester().sendRequest(sample);
        assertEquals(
            new SequenceNumber_t(0, 2), 
            sample.getIdentity().sequence_number);
    }
    
    /**
     * Test receiving a reply.
     */
    public void testReceiveReply() {
        
        // The reply is written before receiving, so receiveReply with MAX_WAIT returns once that
        // sample is delivered.
        writeReply(getReplySample());

        Sample<ReplyTest>  replySample = getTestRequester().createReplySample();
        
        boolean received =  getTestRequester().receiveReply(
            replySample, MAX_WAIT);

        assertTrue(received);
        assertTrue(replySample.getInfo().valid_data);
        assertEquals(getReplySample(),  replySample.getData());
        // The received info must echo the related GUID and sequence number set in writeParams,
        // showing correlation went through them.
        assertEquals(
            replySample.getInfo().related_original_publication_virtual_guid,
            writeParams.related_sample_identity.writer_guid);
        assertEquals(
            replySample.getInfo().related_original_publication_virtual_sequence_number,
            writeParams.related_sample_identity.sequence_number);
    }
    
    /**
     * Check we don't receive a reply related to another request.
     */
    public void testDontReceiveUnrelatedReply() {
        
        // Incrementing the first GUID byte makes the related identity name a writer other than
        // this Requester's, so the reply must be filtered out. setUp rebuilds writeParams, so the
        // change stays within this test.
        getWriteParams().related_sample_identity.writer_guid.value[0]++;
        writeReply(getReplySample());

        Sample<ReplyTest>  replySample = getTestRequester().createReplySample();
        // valid_data is preset to true so the later assertion shows the receive call cleared it.
        replySample.getInfo().valid_data = true;
        
        // A one-second timeout keeps the negative case short while still giving the reply time to
        // arrive.
        boolean received =  getTestRequester().receiveReply(
            replySample, new Duration_t(1,0));

        assertFalse(received);
        assertFalse(replySample.getInfo().valid_data);
        
        replySample.getInfo().valid_data = true;
        // takeReply must also find nothing, showing the unrelated reply was not held back for a
        // later take.
        received =  getTestRequester().takeReply(replySample);

        assertFalse(received);
        assertFalse(replySample.getInfo().valid_data);
    }    
    
    /**
     * Test receiving two replies using Get.
     */
    public void testGetTwoReplies() {
        testReceiveTwoReplies(true, false);
    }
    
    /**
     * Test receiving two replies using Take.
     */
    public void testReceiveTwoReplies() {
        testReceiveTwoReplies(false, false);
    }
    
    /**
     * Test receiving two replies using Read.
     */
    public void testReadTwoReplies() {
        testReceiveTwoReplies(false, true);
    }
    
    /**
     * Test receiving two replies with the selected access method.
     */
    public void testReceiveTwoReplies(boolean useGet, boolean useRead) {
        
        writeReply(getReplySample());

        ReplyTest otherReplySample = new ReplyTest();
        otherReplySample.description = "This is another test reply";
        writeReply(otherReplySample);
        
        // takeReply and readReply return without waiting, so in those modes both replies must
        // already be present; receiveReply waits on its own.
        if (useGet || useRead) {
            getTestRequester().waitForReplies(2, MAX_WAIT);
        }

        Sample<ReplyTest>  replySample = getTestRequester().createReplySample();
        
        boolean received = false;
        // Only get mode takes the first reply without waiting. Read and plain modes use the
        // blocking receiveReply, so in read mode only the second reply is left for the read
        // checks.
        if(useGet) {
            received = getTestRequester().takeReply(replySample);
        } else {
            received =  getTestRequester().receiveReply(
                replySample, new Duration_t(1,0));
        }
        
        assertTrue(received);
        assertTrue(replySample.getInfo().valid_data);
        assertEquals(getReplySample(),  replySample.getData());
        
        if(useGet) {
            received = getTestRequester().takeReply(replySample);
        } else if (useRead) {
            received = getTestRequester().readReply(replySample);
        } else {
            received =  getTestRequester().receiveReply(
                replySample,  new Duration_t(1,0));
        }

        assertTrue(received);
        assertTrue(replySample.getInfo().valid_data);
        assertEquals(otherReplySample,  replySample.getData());

        if(useGet) {
            received =  getTestRequester().takeReply(replySample);
            assertFalse(received);
        } else if (useRead){
            // Read mode: a second read still finds the reply, a take then removes it, and a final
            // read finds nothing. This confirms read leaves samples in place while take consumes
            // them.
            received = getTestRequester().readReply(replySample);
            assertTrue(received);

            received = getTestRequester().takeReply(replySample);
            assertTrue(received);

            received = getTestRequester().readReply(replySample);
            assertFalse(received);
        } else {
            // With both replies consumed, the blocking receive must time out after one second and
            // return false.
            received =  getTestRequester().receiveReply(
                replySample,  new Duration_t(1,0));
            assertFalse(received);
        }
    }    
    
    /**
     * Test receiving replies into an ArrayList.
     */
    public void testReceiveArrayList() {
        testReceiveList(new ArrayList<Sample<ReplyTest>>(),4,0);
    }
    
    /**
     * Test receiving replies into a LinkedList.
     */
    public void testReceiveLinkedList() {
        testReceiveList(new LinkedList<Sample<ReplyTest>>(),4,0);
    }
    
    /**
     * Test receiving replies into a Stack.
     */
    public void testReceiveStack() {
        Stack<Sample<ReplyTest>> stack = new Stack<Sample<ReplyTest>>();
        testReceiveList(stack,4,0);
        // Four replies with ids 0 to 3 are pushed in arrival order, so pop returns the last, id 3.
        assertEquals(3, stack.pop().getData().id);
    }
    
    /**
     * Test receiving a limited number of replies.
     */
    public void testReceiveCreatingList() {
        // A null list makes receiveReplies supply its own list; it must hold the two replies with
        // ids 100 and 101.
        testReceiveList(null,2,100);
    }
    
    /**
     * Test receiving a limited number of replies reusing a previous allocated list.
     */
    public void testReceiveReusingList() {
        ArrayList<Sample<ReplyTest>> list = new ArrayList<Sample<ReplyTest>>();

        // One list is reused with distinct id ranges. Since testReceiveList asserts the size
        // equals count, each call must leave only its own replies in it; for example, after 5
        // replies from 200000, the next call must hold just id 30. Count 0 writes nothing and
        // expects an empty list.
        testReceiveList(list,2,100);
        testReceiveList(list,5,200000);
        testReceiveList(list,1,30);        
        testReceiveList(list,1,400);
        testReceiveList(list,0,500);
        testReceiveList(list,2,600);
    }
    
    /**
     * Write replies and receive them to check they arrive.
     */
    public void testReceiveList(
        List<Sample<ReplyTest>> list, int count, int firstId) {
        
        writeSamples(count, firstId);
        // Minimum is count and maximum 100. The wait is 10 seconds, or 1 second when count is 0,
        // since no reply will arrive.
        List<Sample<ReplyTest>> returnList = getTestRequester().receiveReplies(
            list, count, 100, new Duration_t(count==0 ? 1 : 10, 0));

        // When a list is passed, that same object must be returned; with null, only the returned
        // list can be checked.
        if(list != null) {
            assertSame(list, returnList);
        }
        
        assertEquals(count, returnList.size());
        
        // Ids must come back in write order: count 2 from 100 expects 100 then 101.
        checkReceivedSamples(returnList.iterator(), count, firstId);
    }
    
    /**
     * Test waitForReplies method.
     */
    public void testWaitSequence() {
        
        writeReply(getReplySample());

        ReplyTest otherReplySample = new ReplyTest();
        otherReplySample.description = "This is another test reply";
        // Second reply written directly with the same payload, giving two replies in total.
        getTestDataWriter().write_w_params(getReplySample(), getWriteParams());
        
        // waitForReplies does not consume anything, so a second wait for 2 is still satisfied,
        // while a wait for 3 times out after one second.
        boolean received =  getTestRequester().waitForReplies(2, MAX_WAIT);
        assertTrue(received);
        
        received =  getTestRequester().waitForReplies(2, new Duration_t(1, 0));
        assertTrue(received);
        
        received =  getTestRequester().waitForReplies(3, new Duration_t(1, 0));
        assertFalse(received);
        
        ArrayList<Sample<ReplyTest>> replies = new ArrayList<Sample<ReplyTest>>();
        // Taking both replies empties the queue, so the final wait for 2 must fail.
        getTestRequester().receiveReplies(replies, 2, 100, MAX_WAIT);
        assertEquals(2, replies.size());
        
        received =  getTestRequester().waitForReplies(2, new Duration_t(1, 0));
        assertFalse(received);
    }
    
    /**
     * Test receiving replies using a loan and the take method.
     */
    public void testReceiveLoaned() {
        testReceiveLoaned(false);
    }
    
    /**
     * Test receiving replies using a loan and the read method.
     */
    public void testReceiveLoanedUsingRead() {
        testReceiveLoaned(true);
    }
    
    /**
     * Test receiving replies using a loan and the read or take methods.
     */
    public void testReceiveLoaned(boolean useRead) {
        int count = 10;
        writeSamples(count, 1000);

        Sample.Iterator<ReplyTest> iter;
        // Take mode waits inside receiveReplies for at least count replies. Read mode has no wait
        // of its own, so waitForReplies runs first and readReplies then loans what is present.
        if(!useRead) {
            iter = getTestRequester().receiveReplies(
                count, 100, MAX_WAIT);
        } else {
            getTestRequester().waitForReplies(count, MAX_WAIT);
            iter = getTestRequester().readReplies();
        }
        assertNotNull(iter);

        // The loan is returned in finally so it is closed even when an id check fails.
        try {
            checkReceivedSamples(iter, count, 1000);
        } finally {
            iter.close();
        }
    }
    
    /**
     * Test receiving replies loaning when waiting for whatever samples are
     * already available.
     */
    public void testReceivedUnlimitedReplies() {
        int count = 10;
        writeSamples(count, 2000);

        // takeReplies does not wait, so the test first waits for all 10 replies, ids 2000 to 2009.
        getTestRequester().waitForReplies(count, MAX_WAIT);
        Sample.Iterator<ReplyTest> iter =  getTestRequester().takeReplies();
        assertNotNull(iter);

        try {
            checkReceivedSamples(iter, count, 2000);
        } finally {
            iter.close();
        }        
    }
    
    /**
     * Test receiving a loan of 0 elements.
     */
    public void testEmptyIterator() {
        // Minimum and maximum are both 100 and nothing is written. After the one-second timeout
        // the call must still return a non-null, empty iterator, which is closed like any loan.
        Sample.Iterator<ReplyTest> iter =  getTestRequester().receiveReplies(
            100, 100, new Duration_t(1, 0));

        assertNotNull(iter);        
        assertFalse(iter.hasNext());
        assertFalse(iter.hasPrevious());
        assertEquals(0, iter.size());

        iter.close();
    }
    
    /**
     * Test having two outstanding loans.
     */
    public void testTwoOutsandingLoans() {
        int count = 10;
        writeSamples(count, 1000);

        Sample.Iterator<ReplyTest> iter = null;
        Sample.Iterator<ReplyTest> iter2 = null;

        // With minimum and maximum both 5, the first loan gets ids 1000 to 1004. While it is still
        // open, the second gets 1005 to 1009.
        iter = getTestRequester().receiveReplies(
                 5, 5, MAX_WAIT);        
        assertNotNull(iter);

        try {
            iter2 = getTestRequester().receiveReplies(
                5, 5, MAX_WAIT);
            assertNotNull(iter2);

            assertEquals(5, iter.size());
            checkReceivedSamples(iter, 5, 1000);

            assertEquals(5, iter2.size());
            checkReceivedSamples(iter2, 5, 1005);
        } finally {
            // iter2 stays null if the second receive threw; loans are closed in reverse order of
            // taking.
            if(iter2 != null) {
                iter2.close();
            }
            iter.close();
        }
    }
    
    /**
     * Test that having two Thread racing to receive the same replies does not work:
     * they cannot call concurrently waitForReplies method.
     */
    public void testConcurrentAccess()
        throws InterruptedException, ExecutionException, TimeoutException {
        
        int count = 5;
        
        Duration_t maxRequesterWait = new Duration_t(10,0);
        // receiver1 waits up to 10 seconds for 5 replies and must succeed. receiver2 asks for 1
        // and is expected to fail, since it enters the receive while receiver1 is already waiting.
        TestReceiver receiver1 = new TestReceiver(count, Duration_t.DURATION_ZERO, maxRequesterWait, false);
        TestReceiver receiver2 = new TestReceiver(1, Duration_t.DURATION_ZERO, maxRequesterWait, true);
        
        (new Thread(receiver1)).start();
        // The one-second pause lets receiver1 start waiting before receiver2 starts.
        Thread.sleep(1000);
        (new Thread(receiver2)).start();
        
        // receiver2's outcome is awaited before any reply is written, so it cannot succeed by
        // taking a real reply; the five replies written afterwards release receiver1.
        receiver2.getResult();

        writeSamples(count, 1000);

        receiver1.getResult();
        
        // receiver1's list must hold ids 1000 to 1004 in order.
        checkReceivedSamples(
            receiver1.getOutputReplies().iterator(),
            count, 
            1000);
    }
    
    /**
     * Test the timeout of receiver threads.
     */
    public void testWaitMinSamplesConcurrent()
        throws InterruptedException, ExecutionException, TimeoutException {
        
        Duration_t maxRequesterWait = new Duration_t(2, 0);
        // A minimum of LENGTH_UNLIMITED makes the receive run until maxWait, 2 seconds, while
        // replies keep arriving about once a second.
        TestReceiver receiver = new TestReceiver(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, maxRequesterWait);

        (new Thread(receiver)).start();
        
        // Replies with ids 0 to 4 are written one second apart. The last arrives about 4 seconds
        // in, after the 2-second wait has ended.
        for (int i = 0; i < 5; i++) {
            writeSamples(1,i);
            
            if(i<4) {
                Thread.sleep(1000);
            }
        }
        
        // Waits for the receiver thread's outcome before its measured duration is read.
        receiver.getResult();
        
        // Tolerance of 500000000 ns, that is half a second.
        Duration_t maxError = new Duration_t(0, 500000000);
        
        // The two checks compare the measured duration with the 2-second maxWait from each side,
        // subtracting the half-second tolerance each time before comparing with zero.
        Duration_t result = receiver.getDuration().subtract(maxRequesterWait);
        
        result = result.subtract(maxError);
        assertEquals(Duration_t.DURATION_ZERO, result);
        
        result = maxRequesterWait.subtract(receiver.getDuration());
        result = result.subtract(maxError);            
        assertEquals(Duration_t.DURATION_ZERO, result);
    }
    
    /**
     * Test bad parameters for receive method.
     */
    public void testReceiveInconsistentParams() {
        
        // Each try passes only if RETCODE_BAD_PARAMETER is thrown; if the call returns, fail is
        // reached.
        try {
        
            getTestRequester().receiveReplies(10, 5, MAX_WAIT);
            fail("Expected RETCODE_BAD_PARAMETER exception");
            
        } catch (RETCODE_BAD_PARAMETER bpe) {}
        
        try {
            
            // 1025 as a minimum with LENGTH_UNLIMITED as the maximum is expected to be rejected, as
            // is a minimum of 10 above a maximum of 5 above.
            getTestRequester().receiveReplies(1025, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, MAX_WAIT);
            fail("Expected RETCODE_BAD_PARAMETER exception");        
            
        } catch (RETCODE_BAD_PARAMETER bpe) {}
    }
    
    /*-----------------------------------------------------------------------
     * TestReceiver 
     *-----------------------------------------------------------------------*/
    private class TestReceiver extends AsynchronousTest implements Runnable {
        
        /*-------------------------------------------------------------------
         * Private fields
         *-------------------------------------------------------------------*/
        
        private List<Sample<ReplyTest>> outputReplies = 
            new LinkedList<Sample<ReplyTest>>();
        
        private int minReplyCount;
        
        private Duration_t maxWait;
        
        /**
         * Wall time of the receive call, set only when it returns normally; it stays null if the
         * call throws.
         */
        private Duration_t duration;
        
        /**
         * When true, the outcome is inverted: a normal return is reported as a failure and any
         * throwable as success.
         */
        private boolean expectFailure;
        
        /*-------------------------------------------------------------------
         * Public methods
         *-------------------------------------------------------------------*/
       
        /**
         * Create a new TestReceiver
         * 
         * @param minReplyCount The minimum reply count to be received.
         * @param maxWait The maximum duration to wait for the replies.
         */
        public TestReceiver(int minReplyCount, Duration_t maxWait) {
            // Defaults to a zero minimum wait and an expected success.
            this(minReplyCount, Duration_t.DURATION_ZERO, maxWait, false);
        }
        
        /**
         * Create a new TestReceiver
         * 
         * @param minReplyCount The minimum reply count to be received.
         * @param minWait The minimum duration to wait for the replies.
         * @param maxWait The maximum duration to wait for the replies.
         * @param expectFailure Whether receiving the replies is expected to fail.
         */
        public TestReceiver(
            int minReplyCount, 
            Duration_t minWait, 
            Duration_t maxWait,
            boolean expectFailure) {
            
            this.minReplyCount = minReplyCount;
            this.maxWait = maxWait;
            this.expectFailure = expectFailure;
        }
        
        /**
         * List that receiveReplies fills; the test thread reads it after getResult.
         */
        public List<Sample<ReplyTest>> getOutputReplies() {
            return outputReplies;
        }
        
        public Duration_t getDuration() {
            return duration;
        }
        
        /**
         * {@inheritDoc}
         * @see java.lang.Runnable#run()
         */
        public void run() {
            try {
                // nanoTime gives an elapsed-time measurement that is converted to Duration_t after
                // the call.
                long before = System.nanoTime();
                // A max count of LENGTH_UNLIMITED is passed for every receiver, so only
                // minReplyCount and maxWait bound the call.
                getTestRequester().receiveReplies(
                    outputReplies,
                    minReplyCount,
                    ResourceLimitsQosPolicy.LENGTH_UNLIMITED,
                    maxWait);
                duration = Duration_t.from_nanos(System.nanoTime() - before);
                
                if(!expectFailure) {
                    finishSuccesfully();
                } else {
                    finishWithException(new AssertionFailedError("Expected failure"));
                }
            } catch (Throwable ex) {
                // Throwable is caught so that assertion errors and runtime failures are reported
                // through the AsynchronousTest result instead of ending the thread unreported.
                if(!expectFailure) {
                    finishWithException(ex);
                } else {
                    finishSuccesfully();
                }
            }
        }
    }
    
    /*-----------------------------------------------------------------------
     * Protected methods
     *-----------------------------------------------------------------------*/
    
    protected void writeSamples(int count, int firstId) {
        // Each reply reuses the shared replySample and changes only its id. Count 3 from 10 writes
        // ids 10, 11 and 12, all related to the same request through writeParams.
        for(int i=0; i < count;i++) {
            getReplySample().id = firstId+i;
            writeReply(getReplySample());
        }
    }
    
    protected void writeReply(ReplyTest reply) {
        // Every reply goes out with the shared writeParams, so a change a test makes to it, as in
        // testDontReceiveUnrelatedReply, applies to all later writes in that test.
        getTestDataWriter().write_w_params(reply, getWriteParams());
    }
    
    protected void checkReceivedSamples(
        Iterator<Sample<ReplyTest>> iter, int count, int firstId) {
        // Reads exactly count samples and checks for valid data with ascending ids from firstId;
        // samples beyond count are not examined.
        for(int i=0; i < count;i++) {
            Sample<ReplyTest> sample = iter.next();
            assertTrue(sample.getInfo().valid_data);
            assertEquals(firstId+i, sample.getData().id);
        }
    }
    
    protected RequesterParams createTestRequesterParams() {
        // The Requester is placed on the second participant, apart from the reply writer's. The
        // service name "Test" and the RequestReplyTest/CommunicationTest QoS profile configure it.
        return new RequesterParams(
            getTestHelper().getTestParticipant2(),
            RequestTestTypeSupport.get_instance(),
            ReplyTestTypeSupport.get_instance())
            .setServiceName("Test")
            .setQosProfile("RequestReplyTest", "CommunicationTest");
    }
    
    /*-----------------------------------------------------------------------
     * Getters and setters
     *-----------------------------------------------------------------------*/

    protected Requester<RequestTest, ReplyTest> getTestRequester() {
        return testRequester;
    }

    protected RequestTest getRequestSample() {
        return requestSample;
    }

    protected ReplyTest getReplySample() {
        return replySample;
    }
    
    protected ReplyTestDataWriter getTestDataWriter() {
        return testDataWriter;
    }

    protected WriteParams_t getWriteParams() {
        return writeParams;
    }
}
