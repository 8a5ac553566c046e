/*
 * Creates, hands out and deletes DDS domain participants for tests, with discovery kept to local
 * peers. Two participants are made on first request and kept until tearDown deletes them and
 * clears the fields, so the next request creates a fresh one. Subclasses register and unregister
 * their own types through two empty hooks that run on creation and deletion. A static initializer
 * adds the request/reply QoS profile file to the factory QoS when the class loads. That happens
 * before any participant is created through this class.
 */
package com.lornevex.connext.infrastructure.test;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantFactoryQos;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.StatusKind;

public abstract class AbstractTestHelper {

    static {
        // Runs once when the class is loaded, so the XML profile URL is on the factory QoS before
        // the first create_participant call below.
        initializeFactoryQosForXML();
    }

    /**
     * deleteTestParticipant ignores null, so this works even when a participant was never
     * requested; clearing the fields makes the next getter create a new one.
     */
    public void tearDown() {
        deleteTestParticipant(testParticipant);
        testParticipant = null;
        deleteTestParticipant(testParticipant2);
        testParticipant2 = null;
    }

    public DomainParticipant getTestParticipant() {
        if (testParticipant == null) {
            testParticipant = createTestParticipant();
        }

        return testParticipant;
    }

    public DomainParticipant getTestParticipant2() {
        if (testParticipant2 == null) {
            testParticipant2 = createTestParticipant();
        }

        return testParticipant2;
    }

    /**
     * The participant is created with no listener and STATUS_MASK_NONE, then handed to
     * registerTestTypes before the caller sees it.
     */
    public DomainParticipant createTestParticipant() {
        DomainParticipant participant =
            DomainParticipantFactory.get_instance().create_participant(
                getDomainId(),
                getParticipantQos(),
                null,
                StatusKind.STATUS_MASK_NONE);

        registerTestTypes(participant);

        return participant;
    }

    /**
     * Contained entities are deleted first, then types are unregistered, then the participant
     * itself is deleted, so the participant is empty when it is removed.
     */
    public void deleteTestParticipant(DomainParticipant participant) {
        if (participant != null) {
            participant.delete_contained_entities();
            unregisterTestTypes(participant);
            DomainParticipantFactory.get_instance().delete_participant(
                participant);
        }
    }


    /**
     * A missing property makes parseInt(null) throw, as does a non-numeric value; either way the
     * message is printed and 55 is kept, while "-Dcom.lornevex.domain=7" gives 7.
     */
    public int getDomainId() {
        int domainId = DEFAULT_DOMAIN_ID;
        String customIdStr = System.getProperty(
            "com.lornevex.domain");
        try {
            domainId = Integer.parseInt(customIdStr);
        } catch (Exception ex) {
            System.out.println("Using default domain ID: " + domainId);
        }

        return domainId;
    }


    // -----------------------------------------------------------------------
    // Protected Methods
    // -----------------------------------------------------------------------

    protected void unregisterTestTypes(DomainParticipant participant) {}

    protected void registerTestTypes(DomainParticipant participant) {}

    // -----------------------------------------------------------------------
    // Private Methods
    // -----------------------------------------------------------------------

    private DomainParticipantQos getParticipantQos() {
        // Starts from the factory's default participant QoS so only the discovery settings below
        // differ.
        DomainParticipantQos qos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().
            get_default_participant_qos(qos);

        // The initial peer list is replaced by a loopback UDPv4 entry and shared memory, and
        // multicast receive addresses are removed. Together with refusing unknown peers, this
        // keeps discovery to peers on this host.
        qos.discovery.initial_peers.clear();
        qos.discovery.initial_peers.add(("2@udpv4://localhost"));
        qos.discovery.initial_peers.add(("shmem://"));
        qos.discovery.multicast_receive_addresses.clear();
        qos.discovery.accept_unknown_peers = false;

        return qos;
    }

    /**
     * Reads the current factory QoS, appends one profile URL and sets it back, so the other
     * factory settings are kept; each call appends one more entry.
     */
    public static final void initializeFactoryQosForXML() {

        String xmlResourcePath = System.getProperty("com.lornevex.resource.xml");
        if (xmlResourcePath == null) {
            xmlResourcePath = "resource/xml/"; //default
        } else {
            xmlResourcePath += "/";
        }

        DomainParticipantFactoryQos factoryQos =
            new DomainParticipantFactoryQos();

        DomainParticipantFactory.get_instance().get_qos(factoryQos);
        factoryQos.profile.url_profile.add(
            "file://" +
            xmlResourcePath +
            REQUEST_REPLY_QOS_PROFILES_FILE_NAME);
        factoryQos.profile.ignore_resource_profile = true;

        DomainParticipantFactory.get_instance().set_qos(factoryQos);
    }

    // -----------------------------------------------------------------------
    // Private Class Constants
    // -----------------------------------------------------------------------

    /**
     * The domain id used when no "com.lornevex.domain" property is given
     */
    private static final int DEFAULT_DOMAIN_ID = 55;

    /**
     * Name of the QoS profile XML file
     */
    private static final String REQUEST_REPLY_QOS_PROFILES_FILE_NAME =
        "request_reply_test_qos_profiles.xml";

    // -----------------------------------------------------------------------
    // Private Fields
    // -----------------------------------------------------------------------

    private DomainParticipant testParticipant;
    /**
     * Second participant, created independently by getTestParticipant2 and deleted by tearDown
     * along with the first.
     */
    private DomainParticipant testParticipant2;
    
}
