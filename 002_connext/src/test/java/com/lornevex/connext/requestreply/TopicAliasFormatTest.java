/*
 * Checks the topic alias property that Requesters and Repliers put on their four endpoints. For
 * each endpoint, the helpers copy the current QoS into a fresh object and look up the property by
 * name. The request side is expected to carry "rq/%" and the reply side "rr/%". Each test creates
 * its own participant, with or without the ROS interoperability property, and the shared tear-down
 * deletes it.
 */
package com.lornevex.connext.requestreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.PropertyQosPolicyHelper;
import com.lornevex.dds.infrastructure.Property_t;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderQos;

import org.junit.After;
import org.junit.Test;

/**
 * Requesters and Repliers set a ROS topic alias format on their endpoints when their participant
 * enables ROS interoperability, and leave it alone otherwise.
 */
public class TopicAliasFormatTest {

    /**
     * The property that the request-reply classes are expected to set on each endpoint's QoS.
     */
    private static final String ALIAS_FORMAT = "dds.topic.alias_format";

    private DomainParticipant participant;

    @After
    public void deleteParticipant() {
        // There is no null check here, since each test creates the participant before anything
        // else runs.
        participant.delete_contained_entities();
        DomainParticipantFactory.get_instance().delete_participant(participant);
    }

    @Test
    public void rosInteroperableParticipantGivesAliasFormats() {
        createParticipant(true);
        Requester<RequestTest, ReplyTest> requester = new Requester<RequestTest, ReplyTest>(
                participant, "Alias", RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance());
        Replier<RequestTest, ReplyTest> replier = new Replier<RequestTest, ReplyTest>(
                participant, "Alias", RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance());
        try {
            // The requester's request writer and the replier's request reader share "rq/%", and
            // the reply reader and writer share "rr/%".
            assertEquals("rq/%", aliasFormat(requester.getRequestDataWriter()).value);
            assertEquals("rr/%", aliasFormat(requester.getReplyDataReader()).value);
            assertEquals("rr/%", aliasFormat(replier.getReplyDataWriter()).value);
            assertEquals("rq/%", aliasFormat(replier.getRequestDataReader()).value);
        } finally {
            requester.close();
            replier.close();
        }
    }

    @Test
    public void plainParticipantGivesNoAliasFormat() {
        createParticipant(false);
        Requester<RequestTest, ReplyTest> requester = new Requester<RequestTest, ReplyTest>(
                participant, "Alias", RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance());
        try {
            // A null lookup result means the property is absent from the endpoint's QoS.
            assertNull(aliasFormat(requester.getRequestDataWriter()));
            assertNull(aliasFormat(requester.getReplyDataReader()));
        } finally {
            requester.close();
        }
    }

    private void createParticipant(boolean rosInteroperability) {
        DomainParticipantQos qos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().get_default_participant_qos(qos);
        if (rosInteroperability) {
            // Added before the participant is created, so the property is part of the QoS the
            // participant starts with.
            PropertyQosPolicyHelper.add_property(
                    qos.property, "dds.ros.enable_interoperability", "true", false);
        }
        participant = DomainParticipantFactory.get_instance().create_participant(0, qos, null, 0);
    }

    /**
     * Two overloads are needed because writers and readers take different QoS classes; both end in
     * the same lookup.
     */
    private static Property_t aliasFormat(DataWriter writer) {
        DataWriterQos qos = new DataWriterQos();
        writer.get_qos(qos);
        return lookup(qos.property);
    }

    private static Property_t aliasFormat(DataReader reader) {
        DataReaderQos qos = new DataReaderQos();
        reader.get_qos(qos);
        return lookup(qos.property);
    }

    private static Property_t lookup(PropertyQosPolicy policy) {
        return PropertyQosPolicyHelper.lookup_property(policy, ALIAS_FORMAT);
    }
}
