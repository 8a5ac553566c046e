/*
 * Checks the argument and state rules of the request-reply classes. Each rule is exercised by
 * making a call that should be refused and catching the expected exception. Two participants on
 * domain 0 are created before every test and deleted after it. The second participant is used only
 * to supply a subscriber that belongs to neither the requester's nor the replier's participant.
 */
package com.lornevex.connext.requestreply;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lornevex.connext.infrastructure.LoanOwner;
import com.lornevex.connext.infrastructure.SampleIteratorImpl;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules that the library checks before it creates, receives, waits or lends anything. */
public class EntityRulesTest {

    private DomainParticipant participant;
    private DomainParticipant otherParticipant;

    @Before
    public void createParticipants() {
        participant = createParticipant();
        otherParticipant = createParticipant();
    }

    @After
    public void deleteParticipants() {
        // Both participants are cleaned the same way: their contained entities are deleted first,
        // and then the participant itself.
        for (DomainParticipant p : Arrays.asList(participant, otherParticipant)) {
            p.delete_contained_entities();
            DomainParticipantFactory.get_instance().delete_participant(p);
        }
    }

    @Test
    public void paramsNeedBothTopicsAndOneParticipant() {
        // Only the request topic is named, with neither a reply topic nor a service name, so
        // construction must fail.
        expectBadParameter(params().setRequestTopicName("OnlyRequest"));
        // A service name is given, but the subscriber comes from otherParticipant while the params
        // are built on participant, so the two do not match.
        expectBadParameter(params().setServiceName("Rules")
                .setSubscriber(otherParticipant.create_subscriber(
                        DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, 0)));
    }

    @Test
    public void receiveNeedsAPositiveCountAndTimeout() {
        Requester<RequestTest, ReplyTest> requester =
                new Requester<RequestTest, ReplyTest>(params().setServiceName("Rules"));
        try {
            try {
                // Both counts are 0 here with a valid 1 s timeout, so only the count can be the
                // cause of the rejection.
                requester.receiveReplies(0, 0, new Duration_t(1, 0));
                fail("Expected RETCODE_BAD_PARAMETER for a zero maxCount");
            } catch (RETCODE_BAD_PARAMETER expected) {
            }
            try {
                // The counts are a valid 1 and 1 here, so only the zero timeout can be the cause.
                requester.receiveReplies(1, 1, Duration_t.DURATION_ZERO);
                fail("Expected RETCODE_BAD_PARAMETER for a zero timeout");
            } catch (RETCODE_BAD_PARAMETER expected) {
            }
        } finally {
            requester.close();
        }
    }

    @Test
    public void closedReceiverRefusesToWait() {
        // Builds the receiver that a Replier uses for its requests, directly and without the
        // Replier around it.
        GenericReceiver<RequestTest> receiver = new GenericReceiver<RequestTest>(
                new ReplierParams<RequestTest, ReplyTest>(participant,
                        RequestTestTypeSupport.get_instance(), ReplyTestTypeSupport.get_instance())
                        .setServiceName("Rules"),
                new Replier.ReplierReaderTopicBuilder(), null, "Replier");
        receiver.close();
        try {
            // Duration_t(0, 1000000) is 1 ms. The call must fail at once because the receiver is
            // closed, and must not wait out the timeout.
            receiver.waitForAnySample(1, new Duration_t(0, 1000000));
            fail("Expected IllegalStateException after close");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void waitsForOneRequestLeaveTheThreadWaitSetClean() {
        Requester<RequestTest, ReplyTest> requester =
                new Requester<RequestTest, ReplyTest>(params().setServiceName("Rules"));
        try {
            WriteSample<RequestTest> request = requester.createRequestSample();
            requester.sendRequest(request);
            // No replier answers, so each wait on this thread times out.
            assertFalse(requester.waitForReplies(1, new Duration_t(0, 1000000), request.getIdentity()));
            assertFalse(requester.waitForReplies(1, new Duration_t(0, 1000000), request.getIdentity()));
        } finally {
            requester.close();
        }
    }

    @Test(expected = RETCODE_PRECONDITION_NOT_MET.class)
    public void loanNeedsOneInfoPerSample() {
        // One data element and an empty SampleInfoSeq: 1 sample against 0 infos makes the
        // constructor reject the loan.
        List<String> data = Arrays.asList("only sample");
        // The LoanOwner does nothing, since the loan is refused before anything could be given
        // back.
        new SampleIteratorImpl<String>(new LoanOwner<String>() {
            public void returnLoan(List<String> dataSeq, SampleInfoSeq infoSeq) {
            }
        }, data, new SampleInfoSeq());
    }

    private RequesterParams params() {
        return new RequesterParams(participant, RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance());
    }

    private static void expectBadParameter(RequesterParams params) {
        try {
            // If construction wrongly succeeds, the requester is closed and fail is reached; its
            // AssertionError is not caught by the catch below.
            new Requester<RequestTest, ReplyTest>(params).close();
            fail("Expected RETCODE_BAD_PARAMETER");
        } catch (RETCODE_BAD_PARAMETER expected) {
        }
    }

    private static DomainParticipant createParticipant() {
        DomainParticipantQos qos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().get_default_participant_qos(qos);
        // The status mask is 0 and no listener is given; every test uses participant, and only one
        // test uses otherParticipant.
        return DomainParticipantFactory.get_instance().create_participant(0, qos, null, 0);
    }
}
