/*
 * Exercises the keyed instance operations of the typed RequestTest reader and writer in a single
 * scenario. A writer and a reader on one topic in one participant write two instances, keyed by id
 * 1 and id 2, and dispose the first. The reader then reads instance 2 in place and takes the
 * instances one at a time in handle order. It ends with a lookup of the key from a handle and with
 * NO_DATA once no instance follows the last handle. Each loan is returned before the same
 * sequences are reused.
 */
package com.lornevex.connext.requestreply.test.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.RETCODE_NO_DATA;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.topic.Topic;

import org.junit.Test;

/**
 * The instance operations of the typed RequestTest writer and reader: instances are told apart
 * by the key member id.
 */
public class RequestTestInstanceTest {

    /**
     * Passed as each of the three state masks in every read and take below.
     */
    private static final int ANY = 65535;

    @Test
    public void readerSeesEachInstanceAndItsDisposal() {
        DomainParticipantQos participantQos = new DomainParticipantQos();
        DomainParticipantFactory.get_instance().get_default_participant_qos(participantQos);
        DomainParticipant participant =
                DomainParticipantFactory.get_instance().create_participant(0, participantQos, null, 0);
        try {
            // The type must be registered under its name before create_topic can refer to it.
            RequestTestTypeSupport.register_type(participant, RequestTestTypeSupport.get_type_name());
            Topic topic = participant.create_topic("Instances", RequestTestTypeSupport.get_type_name(),
                    DomainParticipant.TOPIC_QOS_DEFAULT, null, 0);
            RequestTestDataReader reader = (RequestTestDataReader) participant.create_datareader(
                    topic, new DataReaderQos(), null, 0);
            RequestTestDataWriter writer = (RequestTestDataWriter) participant.create_datawriter(
                    topic, new DataWriterQos(), null, 0);

            RequestTest one = new RequestTest();
            one.id = 1;
            RequestTest two = new RequestTest();
            two.id = 2;
            // Instance 1 is registered first and written with its handle. Instance 2 is written
            // with HANDLE_NIL, which leaves the writer to find the instance from the id.
            InstanceHandle_t handleOne = writer.register_instance(one);
            writer.write(one, handleOne);
            writer.write(two, InstanceHandle_t.HANDLE_NIL);
            // Disposing instance 1 queues a disposal sample with no data behind the sample already
            // written for it.
            writer.dispose(one, handleOne);
            InstanceHandle_t handleTwo = writer.lookup_instance(two);

            RequestTestSeq data = new RequestTestSeq();
            SampleInfoSeq infos = new SampleInfoSeq();
            // A max of -1 sets no limit. read leaves the sample in the reader, so the take of
            // instance 2 further down still finds it.
            reader.read_instance(data, infos, -1, handleTwo, ANY, ANY, ANY);
            assertEquals(1, data.size());
            assertEquals(2, ((RequestTest) data.get(0)).id);
            // The loan must be returned before data and infos can be filled again.
            reader.return_loan(data, infos);

            // Instances come in handle order: the disposed id 1 first, with its disposal.
            reader.take_next_instance(data, infos, -1, InstanceHandle_t.HANDLE_NIL, ANY, ANY, ANY);
            assertEquals(2, data.size());
            assertEquals(handleOne, ((SampleInfo) infos.get(0)).instance_handle);
            assertTrue(((SampleInfo) infos.get(0)).valid_data);
            SampleInfo disposal = (SampleInfo) infos.get(1);
            assertFalse(disposal.valid_data);
            assertEquals(InstanceStateKind.NOT_ALIVE_DISPOSED_INSTANCE_STATE, disposal.instance_state);
            reader.return_loan(data, infos);

            // The next instance after handleOne is id 2, holding the 1 sample that the earlier
            // read left in place.
            reader.take_next_instance(data, infos, -1, handleOne, ANY, ANY, ANY);
            assertEquals(1, data.size());
            assertEquals(handleTwo, ((SampleInfo) infos.get(0)).instance_handle);
            reader.return_loan(data, infos);

            RequestTest key = new RequestTest();
            // Fills key with the key of handleTwo, so id becomes 2 even though key was created
            // empty.
            reader.get_key_value(key, handleTwo);
            assertEquals(2, key.id);
            try {
                // No instance comes after handleTwo, so the take must throw RETCODE_NO_DATA
                // instead of returning empty sequences.
                reader.take_next_instance(data, infos, -1, handleTwo, ANY, ANY, ANY);
                fail("Expected RETCODE_NO_DATA after the last instance");
            } catch (RETCODE_NO_DATA expected) {
            }
        } finally {
            participant.delete_contained_entities();
            DomainParticipantFactory.get_instance().delete_participant(participant);
        }
    }
}
