/*
 * Checks that closing a Replier while its listener is still answering requests raises no exception
 * on any other thread. A default uncaught-exception handler records the first error from any
 * thread for as long as the test runs. Ten rounds each create a replier and a requester and flood
 * the replier with requests, then close both at once. After a pause, the participant is deleted,
 * the previous handler is restored, and the test asserts that nothing was recorded.
 */
package com.lornevex.connext.requestreply;

import static org.junit.Assert.assertNull;

import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** A Replier whose listener answers requests, closed while requests still arrive. */
public class ReplierListenerCloseTest {

    @Test
    public void closeStopsTheListenerWithoutAnError() throws InterruptedException {
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // compareAndSet keeps only the first error. This handler only sees exceptions that go
        // uncaught on threads with no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> error.compareAndSet(null, e));
        DomainParticipantQos qos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().get_default_participant_qos(qos);
        DomainParticipant participant =
                DomainParticipantFactory.get_instance().create_participant(0, qos, null, 0);
        try {
            for (int round = 0; round < 10; round++) {
                Replier<RequestTest, ReplyTest> replier = new Replier<RequestTest, ReplyTest>(
                        new ReplierParams<RequestTest, ReplyTest>(participant,
                                RequestTestTypeSupport.get_instance(),
                                ReplyTestTypeSupport.get_instance())
                            .setServiceName("Closing")
                            .setReplierListener(activeReplier -> {
                                // The listener runs on whatever thread the middleware uses to call
                                // it, so any exception from here reaches the handler above and not
                                // the test thread.
                                Sample.Iterator<RequestTest> it = activeReplier.takeRequests();
                                try {
                                    while (it.hasNext()) {
                                        activeReplier.sendReply(new ReplyTest(), it.next().getIdentity());
                                    }
                                } finally {
                                    // The iterator is closed even when a sendReply throws, so the
                                    // loan is always given back.
                                    it.close();
                                }
                            }));
                Requester<RequestTest, ReplyTest> requester = new Requester<RequestTest, ReplyTest>(
                        new RequesterParams(participant, RequestTestTypeSupport.get_instance(),
                                ReplyTestTypeSupport.get_instance()).setServiceName("Closing"));
                // 50 requests keep the listener busy, so the close that follows is likely to land
                // while it is still running.
                for (int i = 0; i < 50; i++) {
                    requester.sendRequest(new RequestTest());
                }
                // The replier is closed first and with no wait, while its listener may still be
                // mid-call.
                replier.close();
                requester.close();
            }
            // A listener call left queued by a close would run within this pause.
            Thread.sleep(200);
        } finally {
            participant.delete_contained_entities();
            DomainParticipantFactory.get_instance().delete_participant(participant);
            // Restored in finally, so later tests in the same JVM are not reported to this test's
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertNull("Exception on another thread: " + error.get(), error.get());
    }
}
