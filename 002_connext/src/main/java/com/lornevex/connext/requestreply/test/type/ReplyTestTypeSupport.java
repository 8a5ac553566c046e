/*
 * Plugs the ReplyTest struct into the middleware's generic type support: it computes CDR size
 * bounds, writes and reads samples and keys, derives key hashes, and builds the typed reader and
 * writer. One shared instance, held in _singleton, backs every static entry point. The wire layout
 * is id as an int followed by description as a string bounded at 255 characters, and every size,
 * serialize, deserialize and skip method walks those two members in that order, so a change to one
 * must be mirrored in all. Only id is part of the key, matching ReplyTestTypeCode.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.cdr.CdrBuffer;
import com.lornevex.dds.cdr.CdrEncapsulation;
import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.cdr.CdrPrimitiveType;
import com.lornevex.dds.cdr.IllegalCdrStateException;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.topic.DefaultEndpointData;
import com.lornevex.dds.topic.KeyHash_t;
import com.lornevex.dds.topic.TypeSupportEndpointInfo;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.topic.TypeSupportParticipantInfo;
import com.lornevex.dds.topic.TypeSupportType;
import com.lornevex.dds.typecode.TypeCode;

public class ReplyTestTypeSupport extends TypeSupportImpl {

    // -----------------------------------------------------------------------
    // Static Fields
    // -----------------------------------------------------------------------

    private static final String TYPE_NAME = "ReplyTest";

    /**
     * Must stay declared above _singleton: static fields initialise in textual order, and the
     * constructor run by _singleton's initialiser reads this array, which would still be null if
     * it were declared later.
     */
    private static final char[] PLUGIN_VERSION = { 
    };

    /**
     * Highest member ID in the type, matching description's member ID of 1 in ReplyTestTypeCode.
     */
    public static final int LAST_MEMBER_ID = 1;

    // -----------------------------------------------------------------------
    // Public Static Methods
    // -----------------------------------------------------------------------

    public static String get_type_name() {
        // Each static entry point here delegates to _singleton, so callers need no instance of
        // their own.
        return _singleton.get_type_nameI();
    }

    public static void register_type(
        DomainParticipant participant, String type_name) {
        _singleton.register_typeI(participant, type_name);
    } 

    public static void unregister_type(
        DomainParticipant participant, String type_name) {
        _singleton.unregister_typeI(participant, type_name);
    }

    public static ReplyTestTypeSupport get_instance() {
        // getInstance below is an alias that returns this same object.
        return _singleton;
    }

    public static ReplyTestTypeSupport getInstance() {
        return get_instance();
    }

    // -----------------------------------------------------------------------
    // Inherited Methods
    // -----------------------------------------------------------------------

    public Object create_data() {
        // Data samples come from ReplyTest.create, which clears the fields, while keys use the
        // plain constructor; both start with id 0 and an empty description.
        return ReplyTest.create();
    }

    /**
     * ReplyTest holds only an int and a String, so there is nothing to release.
     */
    public void destroy_data(Object sample) {
        // Nothing to do
    }

    public Object create_key() {
        return new ReplyTest();
    }

    public void destroy_key(Object key) {
        // Nothing to do
    }

    public Class get_type() {
        return ReplyTest.class;
    }

    public Object copy_data(Object dst, Object src) {
        // Both casts throw ClassCastException for non-ReplyTest objects; the value returned is
        // dst, since copy_from returns its receiver.
        return ((ReplyTest) dst).copy_from((ReplyTest) src);
    }

    public long get_serialized_sample_max_size(Object endpoint_data,
        boolean include_encapsulation,
        short encapsulation_id,
        long position)
    {
        // Upper bound in bytes for one serialized sample starting at byte offset position. With
        // encapsulation, the header of two shorts is sized first and the body is measured from
        // offset 0, because alignment restarts after the header; the header size is added back at
        // the end. Without encapsulation, members are aligned relative to position and the result
        // is how far position grows.
        long current_alignment = position;
        long initial_alignment = position;

        if (include_encapsulation) {
            if (!CdrEncapsulation.isValidEncapsulationKind(encapsulation_id)) {
                throw new RETCODE_ERROR(
                    "Unsupported encapsulation");
            }

            // Worked through with each short taking 2 bytes and no padding: current_alignment goes
            // from position to position + 2, then the next step adds 2 and subtracts position,
            // leaving 4, the header size alone.
            current_alignment += CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                current_alignment);

            // current_alignment ends up holding the encapsulation header size
            current_alignment += 
                CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                    current_alignment) - position;

            position = 0;
            initial_alignment = 0;
        }


        // id: the int plus any padding needed to align it at the current position.
        position += 
            CdrPrimitiveType.INT.getMaxSizeSerialized(position);


        // description at its bound: 255 characters plus 1 for the terminating character.
        position += CdrPrimitiveType.getStringMaxSizeSerialized(
            position, 255 + 1);

        if (include_encapsulation) {
            position += current_alignment;
        }

        // Subtracting initial_alignment leaves only the bytes this sample adds: initial_alignment
        // is 0 with encapsulation and the starting position without it.
        return position - initial_alignment;

    }

    public long get_serialized_sample_min_size(Object endpoint_data,
        boolean include_encapsulation,
        short encapsulation_id,
        long position)
    {
        // Same walk as the maximum, except description is sized as an empty string, a length of 1
        // for the terminator alone; id is fixed-size, so only the string term differs.
        long current_alignment = position;
        long initial_alignment = position;

        if (include_encapsulation) {
            if (!CdrEncapsulation.isValidEncapsulationKind(encapsulation_id)) {
                throw new RETCODE_ERROR(
                    "Unsupported encapsulation");
            }

            current_alignment += CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                current_alignment);

            // current_alignment ends up holding the encapsulation header size
            current_alignment += 
                CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                    current_alignment) - position;

            position = 0;
            initial_alignment = 0;
        }


        position += 
            CdrPrimitiveType.INT.getMaxSizeSerialized(position);


        position += CdrPrimitiveType.getStringMaxSizeSerialized(
            position, 1);

        if (include_encapsulation) {
            position += current_alignment;
        }

        return position - initial_alignment;

    }

    public long get_serialized_sample_size(Object endpoint_data,
        boolean include_encapsulation,
        short encapsulation_id,
        long position,
        Object sample)
    {
        long current_alignment = position;
        long initial_alignment = position;

        // The cast runs before the encapsulation check, so a non-ReplyTest sample fails with
        // ClassCastException even when the encapsulation kind is also invalid.
        ReplyTest typedSample = (ReplyTest)sample;

        if (include_encapsulation) {
            if (!CdrEncapsulation.isValidEncapsulationKind(encapsulation_id)) {
                throw new RETCODE_ERROR(
                    "Unsupported encapsulation");
            }

            current_alignment += CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                current_alignment);

            // current_alignment ends up holding the encapsulation header size
            current_alignment += 
                CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                    current_alignment) - position;

            position = 0;
            initial_alignment = 0;
        }


        position += 
            CdrPrimitiveType.INT.getMaxSizeSerialized(position);


        // Unlike the two bounds, description is sized from its actual value, so this gives the
        // exact size for this sample.
        position += CdrPrimitiveType.getStringSerializedSize(
            position, typedSample.description);

        if (include_encapsulation) {
            position += current_alignment;
        }

        return position - initial_alignment;

    }

    public long get_serialized_key_max_size(Object endpoint_data,
        boolean include_encapsulation,
        short encapsulation_id,
        long position)
    {
        // The key bound covers only id, the sole key member, so description plays no part in it.
        long current_alignment = position;
        long initial_alignment = position;

        if (include_encapsulation) {
            if (!CdrEncapsulation.isValidEncapsulationKind(encapsulation_id)) {
                throw new RETCODE_ERROR(
                    "Unsupported encapsulation");
            }

            current_alignment += CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                current_alignment);

            // current_alignment ends up holding the encapsulation header size
            current_alignment += 
                CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                    current_alignment) - position;

            position = 0;
            initial_alignment = 0;
        }


        position += 
            CdrPrimitiveType.INT.getMaxSizeSerialized(position);

        if (include_encapsulation) {
            position += current_alignment;
        }

        return position - initial_alignment;

    }

    public void serialize(Object endpoint_data,
        Object sample,
        CdrOutputStream stream,
        boolean include_encapsulation,
        short encapsulation_id,
        boolean serialize_sample,
        Object endpoint_plugin_qos)
    {
        // Writes the encapsulation header if asked, then the two members in layout order; with
        // serialize_sample false only the header is written.
        int original_alignment = 0;

        if(include_encapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulation_id);
            // Alignment restarts after the header so body padding is relative to it; the saved
            // value is put back at the end so the caller's stream keeps its own alignment.
            original_alignment = stream.resetAlignment();
        }

        if (serialize_sample) {
            ReplyTest typedSample = (ReplyTest)sample;

            stream.writeInt(typedSample.id);
            // The bound of 255 matches the string bound in ReplyTestTypeCode and in the size
            // methods above.
            stream.writeString(typedSample.description, 255);
        }

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

    } // serialize

    public void serialize_key(Object endpoint_data,
        Object sample,
        CdrOutputStream stream,
        boolean include_encapsulation,
        short encapsulation_id,
        boolean serialize_key,
        Object endpoint_plugin_qos)
    {
        // The key form is id alone; instance_to_keyhash calls this without encapsulation to
        // produce the bytes it hashes or copies.
        int original_alignment = 0;

        if(include_encapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulation_id);
            original_alignment = stream.resetAlignment();
        }

        if (serialize_key) {

            ReplyTest typedSample = (ReplyTest)sample;

            stream.writeInt(typedSample.id);
        }

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

    } // serialize_key

    public Object deserialize_sample(Object endpoint_data,
        Object sample, CdrInputStream stream,
        boolean include_encapsulation,
        boolean deserialize_sample,
        Object endpoint_plugin_qos)
    {
        // Fills and returns the caller's sample rather than allocating a new one.
        int original_alignment = 0;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            original_alignment = stream.resetAlignment();
        }

        if (deserialize_sample) {
            ReplyTest typedSample = (ReplyTest)sample;
            // Clearing first means a member not reached before the data runs out keeps its
            // default, id 0 or an empty description, instead of a value left from earlier use.
            typedSample.clear();

            try {



                typedSample.id = stream.readInt();

                typedSample.description = stream.readString(255);
            }  catch (IllegalCdrStateException ex) {
                // Running out of serialized data (fewer than 4 bytes left)
                // is tolerated; any other failure is reported as an error.
                if (stream.available() >= 4) {
                    throw new RETCODE_ERROR(
                        "Error deserializing sample!"
                        +" Remainder: " + stream.available()
                        + "\n" 
                        +"Exception caused by: " 
                        + ex.getMessage());
                }
            } catch (Exception ex) {
                // Any other exception thrown while reading is rewrapped as RETCODE_ERROR carrying
                // its message.
                throw new RETCODE_ERROR(ex.getMessage());
            }

        } 

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

        return sample;

    } // deserialize_sample

    public Object deserialize_key_sample(Object endpoint_data,
        Object key, CdrInputStream stream,
        boolean include_encapsulation,
        boolean deserialize_key,
        Object endpoint_plugin_qos)
    {
        // Reads a key-only stream as produced by serialize_key, setting just id; the key object's
        // description is left as it was.
        int original_alignment = 0;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            original_alignment = stream.resetAlignment();
        }

        if (deserialize_key) {
            ReplyTest typedKey = (ReplyTest)key;


            typedKey.id = stream.readInt();
        } 

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

        return key;

    } // deserialize_key_sample

    public void skip(Object endpoint_data,
        CdrInputStream stream,
        boolean include_encapsulation,
        boolean skip_sample, 
        Object endpoint_plugin_qos)
    {
        // Advances past one sample without storing it, in the same order as serialize: the int,
        // then the string.
        int original_alignment = 0;

        if(include_encapsulation) {
            stream.skipEncapsulation();
            original_alignment = stream.resetAlignment();
        }

        if (skip_sample) {



            stream.skipInt();

            stream.skipString();

        }

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

    } // skip


    public Object serialized_sample_to_key(Object endpoint_data,
        Object key,
        CdrInputStream stream,
        boolean include_encapsulation,       
        boolean deserialize_key,
        Object endpoint_plugin_qos)
    {
        // Extracts the key from a full serialized sample: id is read, and description is skipped
        // so the stream ends past the whole sample, where deserialize_sample would have left it.
        int original_alignment = 0;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            original_alignment = stream.resetAlignment();
        }

        if (deserialize_key) {

            ReplyTest typedKey = (ReplyTest)key;


            typedKey.id = stream.readInt();

            stream.skipString();
        } 

        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

        return key;

    } // serialized_sample_to_key

    public void key_to_instance(Object endpoint_data,
        Object instance,
        Object key)
    {

        ReplyTest typedKey = (ReplyTest)key;
        ReplyTest typedInstance = (ReplyTest)instance;


        // Only id is copied, since it is the sole key member; the instance's description is
        // untouched. instance_to_key below is the reverse copy.
        typedInstance.id = typedKey.id;

    } // key_to_instance

    public void instance_to_key(Object endpoint_data,
        Object key,
        Object instance)
    {

        ReplyTest typedKey = (ReplyTest)key;
        ReplyTest typedInstance = (ReplyTest)instance;


        typedKey.id = typedInstance.id;

    } // instance_to_key

    public void instance_to_keyhash(Object endpoint_data,
        KeyHash_t keyhash,
        Object instance)
    {
        // Builds the 16-byte key hash for instance by serializing its key, without encapsulation,
        // into the stream held by the endpoint data.
        DefaultEndpointData typedEndpointData = 
        (DefaultEndpointData)endpoint_data;

        CdrOutputStream stream =  typedEndpointData.get_stream();
        if (stream == null) {
            throw new RETCODE_ERROR("Missing MD5 stream");
        }

        CdrBuffer buffer = stream.getBuffer();
        // The buffer is zeroed and the stream reset so that bytes from an earlier hash do not end
        // up in this one.
        buffer.resetBufferToZero();

        stream.resetAndSetDirtyBit(true);

        this.serialize_key(
            endpoint_data,
            instance, 
            stream,
            false,
            (short)0,
            true,
            null);

        // Keys whose maximum serialized size exceeds 16 bytes are digested with MD5; smaller ones
        // are used as they are. For example, if serialize_key wrote 4 bytes, bytes 0 to 3 come
        // from the buffer and bytes 4 to 15 from KeyHash_t.ZERO_KEYHASH.
        if (typedEndpointData.get_serialized_key_max_size() > 16) {
            stream.computeMD5(keyhash.value);
        } else {
            System.arraycopy(buffer.getBuffer(), 0, keyhash.value, 0, 
                buffer.currentPosition());

            System.arraycopy(
                KeyHash_t.ZERO_KEYHASH.value, 
                buffer.currentPosition(), 
                keyhash.value, 
                buffer.currentPosition(),
                16 - buffer.currentPosition());    
        }

        // The length is 16 on both paths.
        keyhash.length = 16;
    } // instance_to_keyhash

    public void serialized_sample_to_keyhash(Object endpoint_data,
        CdrInputStream stream,
        KeyHash_t keyhash,    
        boolean include_encapsulation,
        Object endpoint_plugin_qos)
    {
        int original_alignment = 0;
        // Derives the key hash straight from a serialized sample, using the endpoint data's
        // intermediate sample as scratch space.
        DefaultEndpointData typedEndpointData = 
        (DefaultEndpointData)endpoint_data;
        Object sample = typedEndpointData.get_sample();
        if (sample == null) {
            throw new RETCODE_ERROR("Missing intermediate sample");
        }

        ReplyTest typedSample = (ReplyTest)sample;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            original_alignment = stream.resetAlignment();
        }


        // Only id is read, which is enough because it is the first member and the only key; the
        // rest of the sample stays unread in the stream.
        typedSample.id = stream.readInt();


        if (include_encapsulation) {
            stream.restoreAlignment(original_alignment);
        }

        // Reuses instance_to_keyhash so both hash paths give identical bytes for the same id.
        this.instance_to_keyhash(endpoint_data, keyhash, sample);

    } // serialized_sample_to_keyhash

    public Object on_participant_attached(
        Object ppListenerData, 
        TypeSupportParticipantInfo participantInfo, 
        boolean registerType, 
        Object dcps_participant, 
        TypeCode typeCode) {
        // These lifecycle overrides pass straight through; all of the work is done by
        // TypeSupportImpl.
        return super.on_participant_attached(
            ppListenerData, participantInfo, registerType, 
            dcps_participant, typeCode);
    }

    public void on_participant_detached(Object participantListenerData) {
        super.on_participant_detached(participantListenerData);
    }

    public Object on_endpoint_attached(
        Object participant_data,
        TypeSupportEndpointInfo endpointInfo, 
        boolean reader, 
        Object native_endpoint) {
        return super.on_endpoint_attached(
            participant_data, endpointInfo, reader, native_endpoint);
    }

    public void on_endpoint_detached(Object endpoint_data) {
        super.on_endpoint_detached(endpoint_data);
    }

    protected DataWriter create_datawriter(
        long writer, DataWriterListener listener, int mask) {
        // Factory hooks that wrap a native writer or reader handle in the typed
        // ReplyTestDataWriter or ReplyTestDataReader, passing this type support along.
        return new ReplyTestDataWriter(writer, listener, mask, this);
    }

    protected DataReader create_datareader(
        long reader, DataReaderListener listener, int mask) {
        return new ReplyTestDataReader(reader, listener, mask, this);
    }

    // -----------------------------------------------------------------------
    // Private
    // -----------------------------------------------------------------------

    private static final ReplyTestTypeSupport _singleton =
    new ReplyTestTypeSupport();

    protected ReplyTestTypeSupport() {
        // Passes true as the keep-copy flag; the second constructor below lets a subclass choose
        // that flag instead.
        super(TYPE_NAME, true, ReplyTestTypeCode.VALUE,
            ReplyTest.class, TypeSupportType.TST_STRUCT, PLUGIN_VERSION);
    }

    protected ReplyTestTypeSupport(boolean keep_copy_flag) {
        super(TYPE_NAME, keep_copy_flag, ReplyTestTypeCode.VALUE,
            ReplyTest.class, TypeSupportType.TST_STRUCT, PLUGIN_VERSION);
    }

}
