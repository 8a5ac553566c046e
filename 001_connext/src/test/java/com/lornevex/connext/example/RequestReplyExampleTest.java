/*
 * Runs the example's purchase service end to end on domain 0: each test sends one order through a
 * requester and checks the confirmation that comes back. The set-up builds one participant, the
 * example's replier on it, and a requester for the PurchaseService service on the same
 * participant. The tear-down closes both endpoints before deleting the participant.
 */
package com.lornevex.connext.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornevex.connext.example.type.ConfirmationKind;
import com.lornevex.connext.example.type.PurchaseConf;
import com.lornevex.connext.example.type.PurchaseConfTypeSupport;
import com.lornevex.connext.example.type.PurchaseOrder;
import com.lornevex.connext.example.type.PurchaseOrderTypeSupport;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.connext.requestreply.Replier;
import com.lornevex.connext.requestreply.Requester;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.StatusKind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The example's purchase service, reached through a Requester of its own. */
public class RequestReplyExampleTest {

    private DomainParticipant participant;
    private Replier<PurchaseOrder, PurchaseConf> replier;
    private Requester<PurchaseOrder, PurchaseConf> requester;

    @Before
    public void setUp() {
        DomainParticipantQos qos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().get_default_participant_qos(qos);
        // Domain 0 with the default participant QoS; no listener, and the status mask is empty.
        participant = DomainParticipantFactory.get_instance().create_participant(0, qos, null, StatusKind.STATUS_MASK_NONE);
        replier = RequestReplyExample.createPurchaseReplier(participant);
        // The requester's request and reply types match the replier's generic types: PurchaseOrder
        // out, PurchaseConf back.
        requester = new Requester<PurchaseOrder, PurchaseConf>(participant, "PurchaseService",
            PurchaseOrderTypeSupport.get_instance(), PurchaseConfTypeSupport.get_instance());
    }

    @After
    public void tearDown() {
        try {
            // The null checks cover a set-up that failed partway, which leaves the later fields
            // unset.
            if (requester != null) {
                requester.close();
            }
            if (replier != null) {
                replier.close();
            }
        } finally {
            // Sits in finally, so the participant and everything it contains are deleted even when
            // a close throws.
            if (participant != null) {
                participant.delete_contained_entities();
                DomainParticipantFactory.get_instance().delete_participant(participant);
            }
        }
    }

    @Test
    public void orderOfFiveIsAccepted() {
        // An order for 5 items is expected to be accepted.
        assertEquals(ConfirmationKind.ACCEPTED, order(5));
    }

    @Test
    public void orderOfNoneIsRejected() {
        // An order for 0 items is expected to be rejected.
        assertEquals(ConfirmationKind.REJECTED, order(0));
    }

    /** Sends an order of quantity items and returns the result of the reply to it. */
    private ConfirmationKind order(int quantity) {
        WriteSample<PurchaseOrder> request = requester.createRequestSample();
        request.getData().product = "paper";
        request.getData().quantity = quantity;
        requester.sendRequest(request);

        Sample<PurchaseConf> reply = requester.createReplySample();
        // Duration_t(10, 0) is 10 seconds and 0 nanoseconds; a false result means no reply arrived
        // in that time.
        assertTrue("no reply within 10 s", requester.receiveReply(reply, new Duration_t(10, 0)));
        assertTrue(reply.getInfo().valid_data);
        // A matching related identity shows that this reply answers this request and not some
        // other one.
        assertEquals(request.getIdentity(), reply.getRelatedIdentity());
        return reply.getData().result;
    }
}
