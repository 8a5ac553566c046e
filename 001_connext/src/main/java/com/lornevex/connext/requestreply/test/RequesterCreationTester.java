package com.lornevex.connext.requestreply.test;

import com.lornevex.connext.requestreply.Requester;
import com.lornevex.connext.requestreply.RequesterParams;
import com.lornevex.connext.requestreply.test.type.ReplyTest;
import com.lornevex.connext.requestreply.test.type.ReplyTestTypeSupport;
import com.lornevex.connext.requestreply.test.type.RequestTest;
import com.lornevex.connext.requestreply.test.type.RequestTestTypeSupport;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.PropertyQosPolicyHelper;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;

import junit.framework.Test;

/**
 * Tests the creation and destruction of the Requester with many different input
 * arguments.
 */
public class RequesterCreationTester extends AbstractRequestReplyTester {

    public RequesterCreationTester(String testName) {
        super(testName);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public static Test suite() {
        return createTestSuite(RequesterCreationTester.class);
    }

    /**
     * Checks that a Requester can be created using the minimum number of
     * parameters, and that it can be closed BEFORE the DomainParticipant
     * associated with the testcase is deleted.
     */
    public void testRequesterSimpleCreation() {
        Requester<RequestTest, ReplyTest> requester =
            new Requester<RequestTest, ReplyTest>(
                getTestHelper().getTestParticipant(),
                RequesterCreationTester.class.getSimpleName(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance());

        assertNotNull(requester.getRequestDataWriter());
        assertNotNull(requester.getReplyDataReader());

        // After close the requester's internal references are released, so each accessor below is
        // expected to throw NullPointerException rather than return a stale entity.
        requester.close();
        try {
            requester.getRequestDataWriter();
            fail("Expected NullPointerException after destruction");
        } catch (NullPointerException ex) {
            // do nothing
        }
        try {
            requester.getReplyDataReader();
            fail("Expected NullPointerException after destruction");
        } catch (NullPointerException ex) {
            // do nothing
        }
    }

    /**
     * Tests that the Requester can use set topic names explicitly instead of
     * just deriving it from the service name.
     */
    public void testRequesterCreateWithTopics() {
        // Make sure the types are registered with the DomainParticipant
        RequestTestTypeSupport.register_type(
            getTestHelper().getTestParticipant(), "TestRequestType");
        // Both type names must be registered before create_topic below, because a topic can only
        // refer to a type name the participant already knows.
        ReplyTestTypeSupport.register_type(
            getTestHelper().getTestParticipant(), "TestReplyType");

        // Make sure topics are already created since we aren't specifying
        // Topic QoS explicitly.
        Topic requestTopic =
            getTestHelper().getTestParticipant().create_topic(
                "TestRequestTopic",
                "TestRequestType",
                DomainParticipant.TOPIC_QOS_DEFAULT,
                null,
                StatusKind.STATUS_MASK_NONE);
        // The topics exist before the Requester is built, so it finds them by name instead of
        // creating them with default Topic QoS.
        assertNotNull(requestTopic);
        Topic replyTopic =
            getTestHelper().getTestParticipant().create_topic(
                "TestReplyTopic",
                "TestReplyType",
                DomainParticipant.TOPIC_QOS_DEFAULT,
                null,
                StatusKind.STATUS_MASK_NONE);
        assertNotNull(replyTopic);

        // Make sure that we can create a Requester explicitly specifying the
        // topic names.

        Requester<RequestTest, ReplyTest> requester =
            new Requester<RequestTest, ReplyTest>(new RequesterParams(
                getTestHelper().getTestParticipant(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setRequestTopicName(
                "TestRequestTopic").setReplyTopicName("TestReplyTopic")
                .setQosProfile(
                    "RequestReplyTest",
                    "CommunicationTest"));
        assertNotNull(requester.getRequestDataWriter());
        assertNotNull(requester.getReplyDataReader());

        requester.close();
    }

    /**
     * Tests that the Requester loads the QoS profile it is given.
     */
    public void testRequesterLoadProfiles() {

        Requester<RequestTest, ReplyTest> requester =
            new Requester<RequestTest, ReplyTest>(new RequesterParams(
                getTestHelper().getTestParticipant(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setServiceName(
                getClass().getName()).setQosProfile(
                "RequestReplyTest",
                "CommunicationTest"));
        // The finally block closes the requester even when an assertion fails, so later tests on
        // the same participant start without leftover entities.
        try {
            // Check to see that the DataWriter's QOS was loaded properly.
            DataWriter writer = requester.getRequestDataWriter();
            DataWriterQos writerQos = new DataWriterQos();
            writer.get_qos(writerQos);

            // "DWTestName" is expected to come only from the "CommunicationTest" profile; a lookup
            // returning null here would mean the profile was not applied.
            assertEquals(
                "DWTestValue",
                PropertyQosPolicyHelper.lookup_property(
                    writerQos.property, "DWTestName").value);

            // check to see that the DataReader's QOS was loaded properly.
            DataReader reader = requester.getReplyDataReader();
            DataReaderQos readerQos = new DataReaderQos();
            reader.get_qos(readerQos);

            assertEquals(
                "DRTestValue",
                PropertyQosPolicyHelper.lookup_property(
                    readerQos.property, "DRTestName").value);

        } finally {
            requester.close();
        }
    }

    /**
     * Tests that custom DataWriter and DataReader QoS can be used rather than
     * just the defaults or explicit profile.
     */
    public void testQos() {
        DomainParticipant participant = getTestHelper().getTestParticipant();

        // Get default QoS for DW and DR
        DataWriterQos writerQos = new DataWriterQos();
        DataReaderQos readerQos = new DataReaderQos();
        participant.get_default_datawriter_qos(writerQos);
        participant.get_default_datareader_qos(readerQos);

        // Add a custom property
        PropertyQosPolicyHelper.add_property(
            writerQos.property, "DWTestName", "DWTestValue2", false);
        // Values end in "2" so they differ from the profile's "DWTestValue" and "DRTestValue",
        // proving the explicit QoS won over any profile.
        PropertyQosPolicyHelper.add_property(
            readerQos.property, "DRTestName", "DRTestValue2", false);

        // Create the Requester
        Requester<RequestTest, ReplyTest> requester =
            new Requester<RequestTest, ReplyTest>(new RequesterParams(
                participant,
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance())
                .setServiceName(getClass().getName()).setDataWriterQos(
                    writerQos).setDataReaderQos(readerQos));
        // The explicit QoS is expected to be applied with the role name overwritten to
        // "Requester", while custom properties survive unchanged.
        try {

            // check to see that the DataWriter's QOS was used properly.
            DataWriter writer = requester.getRequestDataWriter();
            writerQos = new DataWriterQos();
            writer.get_qos(writerQos);

            assertEquals(
                "DWTestValue2",
                PropertyQosPolicyHelper.lookup_property(
                    writerQos.property, "DWTestName").value);
            // The role name should be set to "Requester"
            assertEquals(
                "Requester",
                writerQos.publication_name.role_name);

            // check to see that the DataReader's QOS was used properly.
            DataReader reader = requester.getReplyDataReader();
            readerQos = new DataReaderQos();
            reader.get_qos(readerQos);

            assertEquals(
                "DRTestValue2",
                PropertyQosPolicyHelper.lookup_property(
                    readerQos.property, "DRTestName").value);

            // The role name should be set to "Requester"
            assertEquals(
                "Requester",
                readerQos.subscription_name.role_name);

        } finally {
            requester.close();
        }
    }

    /**
     * Tests that the Request and Reply topic can be filtered so that they don't
     * cross communication.
     */
    public void testTopicFilterQos() {

        DomainParticipant participant = getTestHelper().getTestParticipant();

        Requester<RequestTest, ReplyTest> requester =
            new Requester<RequestTest, ReplyTest>(new RequesterParams(
                participant,
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setQosProfile(
                "RequestReplyTest", "TopicFilter").setRequestTopicName(
                "RequestTopic1").setReplyTopicName("ReplyTopic1"));
        try {
            // The "TopicFilter" profile is expected to yield property values equal to the topic
            // names, so each requester's entities must carry their own topic name.
            checkDataWriterProperty(
                requester, "DWTestProperty", "RequestTopic1");
            checkDataReaderProperty(requester, "DRTestProperty", "ReplyTopic1");
        } finally {
            // The first requester is closed before the second is built with different topic names,
            // so the two never share a participant at once.
            requester.close();
        }

        // Check again using different request and reply topic
        requester =
            new Requester<RequestTest, ReplyTest>(new RequesterParams(
                participant,
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setQosProfile(
                "RequestReplyTest", "TopicFilter").setRequestTopicName(
                "RequestTopic2").setReplyTopicName("ReplyTopic2"));
        try {
            checkDataWriterProperty(
                requester, "DWTestProperty", "RequestTopic2");
            checkDataReaderProperty(requester, "DRTestProperty", "ReplyTopic2");
        } finally {
            requester.close();
        }
    }

    /**
     * Tests that the Requester throws an exception with a null
     * DomainParticipant
     */
    public void testNullParticipant() {
        // Each invalid-argument case must fail with RETCODE_BAD_PARAMETER; any other exception
        // fails the test.
        testInvalidArgs(
            new RequesterParams(
                null,
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()),
            true);
    }

    /**
     * Tests that the Requester throws an exception with a null Request
     * TypeSupport
     */
    public void testNullTypeSupport1() {
        testInvalidArgs(
            new RequesterParams(
                getTestHelper().getTestParticipant(),
                null,
                ReplyTestTypeSupport.get_instance()),
            true);
    }

    /**
     * Tests that the Requester throws an exception with a null Reply
     * TypeSupport
     */
    public void testNullTypeSupport2() {
        testInvalidArgs(
            new RequesterParams(
                getTestHelper().getTestParticipant(),
                RequestTestTypeSupport.get_instance(),
                null),
            true);
    }

    /**
     * Tests that the Requester throws an exception if the RequesterParams
     * includes both a service name and a request topic name.
     */
    public void testRedundantRequesterTopicName() {
        // A service name and an explicit topic name are mutually exclusive, since the service name
        // would already determine the topic name.
        testInvalidArgs(
            new RequesterParams(
                getTestHelper().getTestParticipant(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setServiceName(
                RequesterCreationTester.class.getSimpleName()).setRequestTopicName(
                "RequestTest"),
            true);
    }

    /**
     * Tests that the Requester throws an exception if the RequesterParams
     * includes both a service name and a reply topic name.
     */
    public void testRedundantReplierTopicName() {
        testInvalidArgs(
            new RequesterParams(
                getTestHelper().getTestParticipant(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setServiceName(
                RequesterCreationTester.class.getSimpleName()).setReplyTopicName(
                "ReplyTest"),
            true);
    }

    /**
     * Tests that we can change the Publisher
     */
    public void testPublisher() {
        Publisher publisher =
            getTestHelper().getTestParticipant().create_publisher(
                DomainParticipant.PUBLISHER_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);

        Requester<RequestTest, ReplyTest> requester = null;
        try {
            requester =
                new Requester<RequestTest, ReplyTest>(new RequesterParams(
                    getTestHelper().getTestParticipant(),
                    RequestTestTypeSupport.get_instance(),
                    ReplyTestTypeSupport.get_instance()).setServiceName(
                    getClass().getName()).setPublisher(publisher));

            // Ensure that the DataWriter is on the Publisher we provided
            assertEquals(publisher, 
                    requester.getRequestDataWriter().get_publisher());

        } finally {
            if (requester != null) {
                requester.close();
            }
            // The publisher is deleted only after the requester is closed, because a publisher
            // cannot be deleted while its DataWriter still exists.
            getTestHelper().getTestParticipant().delete_publisher(publisher);
        }
    }

    /**
     * Tests that we can change the Subscriber
     */
    public void testSubscriber() {
        Subscriber subscriber =
            getTestHelper().getTestParticipant().create_subscriber(
                DomainParticipant.SUBSCRIBER_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);

        Requester<RequestTest, ReplyTest> requester = null;
        try {
            requester =
                new Requester<RequestTest, ReplyTest>(new RequesterParams(
                    getTestHelper().getTestParticipant(),
                    RequestTestTypeSupport.get_instance(),
                    ReplyTestTypeSupport.get_instance()).setServiceName(
                    getClass().getName()).setSubscriber(subscriber));

            // Ensure that the DataReader is on the Subscriber we provided
            assertEquals(subscriber,
                         requester.getReplyDataReader().get_subscriber());

        } finally {
            if (requester != null) {
                requester.close();
            }
            // As with the publisher, the requester must be closed first so the subscriber has no
            // remaining DataReader when it is deleted.
            getTestHelper().getTestParticipant().delete_subscriber(subscriber);
        }
    }

    /**
     * Tests that a Publisher from a different DomainParticipant is rejected
     */
    public void testInvalidPublisher() {
        // The publisher belongs to the first participant while the params name the second one, and
        // this mismatch is what must be rejected.
        Publisher publisher =
            getTestHelper().getTestParticipant().create_publisher(
                DomainParticipant.PUBLISHER_QOS_DEFAULT, null, StatusKind.STATUS_MASK_NONE);

        testInvalidArgs(
            new RequesterParams(
                getTestHelper().getTestParticipant2(),
                RequestTestTypeSupport.get_instance(),
                ReplyTestTypeSupport.get_instance()).setServiceName(
                RequesterCreationTester.class.getSimpleName()).setPublisher(
                publisher),
            true);
    }

    /**
     * Tests content filtered topics with the REPLY side of the Requester. Should
     * fail
     */
    public void testInvalidCreationWithCFT() {
        Topic replyTopic =
            getTestHelper().getTestParticipant2().create_topic(
                "a reply topic",
                "ReplyTest",
                DomainParticipant.TOPIC_QOS_DEFAULT,
                null,
                StatusKind.STATUS_MASK_NONE);
        assertNotNull(replyTopic);

        // A content-filtered topic is valid only for reading; using it as the reply topic is
        // expected to fail with RETCODE_PRECONDITION_NOT_MET, not BAD_PARAMETER.
        TopicDescription cft =
            getTestHelper().getTestParticipant2().create_contentfilteredtopic(
                "a reply cft", replyTopic, "id > 0", new StringSeq());
        assertNotNull(cft);

        Requester<RequestTest, ReplyTest> requester = null;
        try {
            requester =
                new Requester<RequestTest, ReplyTest>(new RequesterParams(
                    getTestHelper().getTestParticipant2(),
                    RequestTestTypeSupport.get_instance(),
                    ReplyTestTypeSupport.get_instance()).setRequestTopicName(
                    "a request topic").setReplyTopicName("a reply cft"));
            fail("Expected RETCODE_PRECONDITION_NOT_MET");
        } catch (RETCODE_PRECONDITION_NOT_MET ex) {
            // Returning here is the success path; the finally block still runs, and requester
            // stays null in that case.
            return;
        } finally {
            if (requester != null) {
                requester.close();
            }
        }
    }

    /**
     * Test to see if RequesterParams can be used to create a valid Requester.
     * 
     * @param params
     * @param expectFailure If <code>true</code>, expect a RETCODE_BAD_PARAMETER.
     */
    protected void testInvalidArgs(RequesterParams params, boolean expectFailure) {
        Requester<RequestTest, ReplyTest> requester = null;

        try {
            requester = new Requester<RequestTest, ReplyTest>(params);
            // Reaching this line means construction succeeded, which is a failure when
            // expectFailure is true.
            assertFalse(expectFailure);
        } catch (RETCODE_BAD_PARAMETER ex) {
            // expected
            assertTrue(expectFailure);
            return;
        } catch (Exception ex) {
            // Any exception other than RETCODE_BAD_PARAMETER counts as a failure whatever
            // expectFailure says.
            fail("Unexpected exception: " + ex);
            return;
        } finally {
            // A requester created in a failing case is closed anyway, so an unexpected success
            // does not leak entities into later tests.
            if (requester != null) {
                requester.close();
            }
        }
    }

    /**
     * Verifies that the DataWriter Property QoS Policy of the Requester has a certain value
     * 
     * @param requester
     * @param propertyName
     * @param expectedValue
     */
    protected void checkDataWriterProperty(
        Requester<RequestTest, ReplyTest> requester, String propertyName, String expectedValue) {
        // check to see that the DataWriter's QOS was loaded properly.
        DataWriter writer = requester.getRequestDataWriter();
        DataWriterQos writerQos = new DataWriterQos();
        writer.get_qos(writerQos);
        assertEquals(
            expectedValue,
            PropertyQosPolicyHelper.lookup_property(
                writerQos.property, propertyName).value);
    }

    /**
     * Verifies that the DataReader Property QoS Policy of the Requester has a certain value
     * 
     * @param requester
     * @param propertyName
     * @param expectedValue
     */
    protected void checkDataReaderProperty(
        Requester<RequestTest, ReplyTest> requester, String propertyName, String expectedValue) {
        // check to see that the DataReader's QOS was loaded properly.
        DataReader reader = requester.getReplyDataReader();
        DataReaderQos readerQos = new DataReaderQos();
        reader.get_qos(readerQos);
        assertEquals(
            expectedValue,
            PropertyQosPolicyHelper.lookup_property(
                readerQos.property, propertyName).value);
    }
}
