/*
 * Connects RequestTest to the DDS serialization layer. It creates and copies samples, computes
 * their CDR sizes, writes and reads them field by field, and derives instance keys and 16-byte key
 * hashes from the id member. Every codec method follows one pattern: an optional encapsulation
 * header, then an alignment reset so the body aligns from zero, then id followed by description,
 * then the saved alignment restored. The size, serialize, deserialize and skip methods must keep
 * that field order, or sizes and stream positions will disagree. One static instance backs the
 * static register, unregister and type-name calls.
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

public class RequestTestTypeSupport extends TypeSupportImpl {

    private static final String  TYPE_NAME = "RequestTest"; 
    private static final char [] PLUGIN_VERSION = {}; 
    /**
     * The highest member id in RequestTestTypeCode, where description is member 1.
     */
    public static final int LAST_MEMBER_ID = 1;

    /**
     * These static entry points all act on the single _singleton instance.
     */
    public static String get_type_name() {       
        return _singleton.get_type_nameI();
     }

    public static void register_type(
        DomainParticipant participant, String type_name) {           
        _singleton.register_typeI(
            participant,type_name);
     }

    public static void unregister_type(
        DomainParticipant participant, String type_name) {           
        _singleton.unregister_typeI(participant, type_name);
     }

    public static RequestTestTypeSupport get_instance() {
        return _singleton;
    }

    public static RequestTestTypeSupport getInstance() {
        return get_instance();
    }

    /**
     * create() gives samples id 0 and an empty description. Keys come from the plain constructor,
     * whose field initialisers set the same defaults.
     */
    public Object create_data() {
        return RequestTest.create();
    }

    /**
     * There is nothing to release: a sample holds only an int and a String, so the garbage
     * collector reclaims it.
     */
    public void destroy_data(Object sample) {
    }

    public Object create_key() {
        return new RequestTest();
    }

    public void destroy_key(Object key) {
    }

    public Class get_type() {
        return RequestTest.class;
    }
    
    /**
     * Copies src into dst and returns dst. Both arguments must be RequestTest, or the casts throw
     * a ClassCastException.
     */
    public Object copy_data(Object dst, Object src) {
        return ((RequestTest)dst).copy_from((RequestTest)src);
    }


    public long get_serialized_sample_max_size(
        Object endpointData, boolean include_encapsulation,
        short  encapsulation_id, long current_alignment) {

        long size = 0;
        long origAlignment = current_alignment;

        // With encapsulation, the size of the two-short header is counted separately and the
        // alignment restarts at 0, because the body is aligned relative to the end of the header.
        // With CDR's 2-byte short starting from alignment 0, the header is 2 + 2 = 4 bytes.
        if (include_encapsulation) { 
            if (! CdrEncapsulation.isValidEncapsulationKind(
                    encapsulation_id)) {
                throw new RETCODE_ERROR ("Unsupported encapsulation");
            }

            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_kind */ 
            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_options */ 

            size = current_alignment - origAlignment; 
            current_alignment = 0; 
            origAlignment = 0;

        }

        // The worst case is the id int plus a description of 256 bytes: one more than the
        // 255-character bound, to cover the terminating NUL that CDR strings carry.
        current_alignment += (CdrPrimitiveType.INT.getMaxSizeSerialized(current_alignment)); /* id */
        current_alignment += CdrPrimitiveType.getStringMaxSizeSerialized(
             current_alignment,256); /* description */

        // Adds the body bytes to any header bytes already in size. Without encapsulation,
        // origAlignment is the caller's offset, so only the growth from that offset counts.
        size += current_alignment - origAlignment; 

        return size;
    }
    
    public long get_serialized_sample_min_size(
        Object endpointData, boolean include_encapsulation,
        short  encapsulation_id, long current_alignment) {

        long size = 0;
        long origAlignment = current_alignment;

        if (include_encapsulation) { 
            if (! CdrEncapsulation.isValidEncapsulationKind(
                    encapsulation_id)) {
                throw new RETCODE_ERROR ("Unsupported encapsulation");
            }

            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_kind */ 
            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_options */ 

            size = current_alignment - origAlignment; 
            current_alignment = 0; 
            origAlignment = 0;

        }

        current_alignment += (CdrPrimitiveType.INT.getMaxSizeSerialized(current_alignment)); /* id */ 

        // The smallest description is the empty string, sized with a length of 1, which is just
        // the terminator.
        current_alignment += (CdrPrimitiveType.getStringMaxSizeSerialized(current_alignment, 1)); /* description */



        size += current_alignment - origAlignment; 
        

        return size;
    }
        
    public long get_serialized_sample_size(
        Object endpointData, boolean include_encapsulation,
        short  encapsulation_id, long current_alignment, Object sample) {

        long retval = 0;
        long origAlignment = current_alignment;
        RequestTest typedSample = (RequestTest)sample;

        // Computes the exact size of this sample. The layout is the same as for the maximum size,
        // but description is measured from its actual contents.
        if (include_encapsulation) { 

            if (! CdrEncapsulation.isValidEncapsulationKind(encapsulation_id)) {
                throw new RETCODE_ERROR ("Unsupported encapsulation");
            }

            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_kind */ 
            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(current_alignment)); /* -XCDR: encapsulation_options */ 

            retval = current_alignment - origAlignment; 
            current_alignment = 0; 
            origAlignment = 0;
        }

        current_alignment += (CdrPrimitiveType.INT.getMaxSizeSerialized(current_alignment) );   /* id */
        current_alignment += (CdrPrimitiveType.getStringSerializedSize(
            current_alignment, typedSample.description) );   /* description */



        retval += current_alignment - origAlignment; 

        return retval;
    }
        
    /**
     * Only the id member is part of the key, so the key's maximum size is one int plus any
     * encapsulation header.
     */
    public long get_serialized_key_max_size(
        Object endpointData, boolean include_encapsulation,
        short  encapsulation_id, long current_alignment) {

        long size = 0;
        long origAlignment = current_alignment;

        if (include_encapsulation) { 
            if (! CdrEncapsulation.isValidEncapsulationKind(
                    encapsulation_id)) {
                throw new RETCODE_ERROR ("Unsupported encapsulation");
            }
            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                                 current_alignment));
            current_alignment += (CdrPrimitiveType.SHORT.getMaxSizeSerialized(
                                 current_alignment));
            size = current_alignment - origAlignment; 
            current_alignment = 0; 
            origAlignment     = 0;
        }
                
        current_alignment += CdrPrimitiveType.INT.getMaxSizeSerialized(current_alignment);
        
        size += current_alignment - origAlignment; 
        
        return size;
    }


    public void serialize(
        Object endpointData, Object sample, CdrOutputStream stream,
        boolean include_encapsulation, short encapsulation_id,
            boolean serialize_sample, Object endpointQos) {

            int origPosition = 0;     

        // resetAlignment returns the position that restoreAlignment needs once the body has been
        // written.
        if (include_encapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulation_id);
            origPosition = stream.resetAlignment();
        }

        // When serialize_sample is false, only the optional encapsulation header is written.
        if (serialize_sample) {
            final RequestTest typedSample = (RequestTest)sample;

            stream.writeInt(typedSample.id); 

            // Uses the same 255-character bound that the type code declares.
            stream.writeString(typedSample.description, 255); 

        }
    if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }
        
    }

    /**
     * Writes the key form of a sample, which is only the id; instance_to_keyhash hashes this
     * output.
     */
    public void serialize_key(
        Object endpointData, Object sample, CdrOutputStream stream,
        boolean include_encapsulation, short encapsulation_id,
            boolean serialize_sample, Object endpointQos) {
            
        int origPosition = 0;     

        if (include_encapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulation_id);
            origPosition = stream.resetAlignment();
        }
        
        if (serialize_sample) {
            final RequestTest typedSample = (RequestTest)sample;
            stream.writeInt(typedSample.id); 
        }
        
        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }
        
    }


    public Object deserialize_sample(
        Object endpointData, Object sample, CdrInputStream stream,
        boolean include_encapsulation,  
        boolean deserialize_sample, Object endpointQos) {

        int origPosition = 0; 

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origPosition = stream.resetAlignment();
        }

        if (deserialize_sample) {
            
            final RequestTest typedSample = (RequestTest)sample;
            // Clearing first means that if reading stops early, the unread fields keep their
            // defaults instead of stale values from an earlier sample.
            typedSample.clear();

            try {

                typedSample.id = stream.readInt(); 
                
                typedSample.description = stream.readString(255); 
        
            } catch (IllegalCdrStateException e) {
                // A CDR state error with fewer than 4 bytes left is swallowed, and the partly
                // filled sample is returned. With 4 or more bytes left, it becomes a RETCODE_ERROR
                // that reports the remainder.
                if (stream.available() >= 4) { 
                    throw new RETCODE_ERROR("Error deserializing sample! "
                        + "Remainder: " + stream.available() + "\n" 
                        + "Exception caused by: " + e.getMessage());
                }
            } catch (Exception e) {
                // Any other failure is rethrown as a RETCODE_ERROR that carries only the message.
                throw new RETCODE_ERROR(e.getMessage());
            }

        } 

        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }

        return sample;
    }


    public Object deserialize_key_sample(
        Object endpointData, Object sample, CdrInputStream stream,
        boolean include_encapsulation, boolean deserialize_sample, 
        Object endpointQos) {
        
        int origPosition = 0;       
        
        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origPosition = stream.resetAlignment();
        }
        
        if (deserialize_sample) {
            
            final RequestTest typedSample = (RequestTest)sample;
            
            // Reads only the id, as the counterpart of serialize_key.
            typedSample.id = stream.readInt();              
        }
        
        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }
        
        return sample;
    }


    public void skip(
        Object endpointData, CdrInputStream stream,
        boolean include_encapsulation, boolean skip_sample,
        Object endpointQos) {
        
        int origPosition = 0;
        
        if (include_encapsulation) {
            stream.skipEncapsulation();
            origPosition = stream.resetAlignment();
        }

        // Moves past both members without building a sample, in the order they were written.
        if (skip_sample) {
            stream.skipInt(); /* id */
            stream.skipString(); /* description */
            
        }
        
        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }
        
    }
                
    public Object serialized_sample_to_key (
        Object endpointData, Object destination, CdrInputStream stream, 
        boolean include_encapsulation, boolean deserialize_sample,
        Object endpointQos) {
        
        int origPosition = 0;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origPosition = stream.resetAlignment();
        }
            
        if (deserialize_sample) {
            
            final RequestTest typedKey = (RequestTest)destination;
            typedKey.id = stream.readInt();   
            // Skipping description leaves the stream just past the full sample, even though the
            // key needs only the id.
            stream.skipString();                         
        }
        
        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }
        
        return destination;
    }


    /**
     * Both conversions copy only id, the only key member, and leave dst's description as it was.
     */
    public void key_to_instance(Object endpointData, Object dst, Object src) {
        final RequestTest typedDst = (RequestTest)dst;
        final RequestTest typedSrc = (RequestTest)src;   
        typedDst.id = typedSrc.id;      
    }


    public void instance_to_key(Object endpointData, Object dst, Object src) {
        final RequestTest typedDst = (RequestTest)dst; 
        final RequestTest typedSrc = (RequestTest)src;   
        typedDst.id = typedSrc.id;
    }


    public void instance_to_keyhash(
        Object endpointData, KeyHash_t key_hash, Object instance) {

        DefaultEndpointData epd = (DefaultEndpointData)endpointData;
        CdrBuffer buffer = null;
        CdrOutputStream stream = null;
        
        // Reuses the endpoint's shared stream as scratch space, so its buffer is rewound to zero
        // before the key is written into it.
        stream = epd.get_stream(); 

        if (stream == null) {
            throw new RETCODE_ERROR("Missing MD5 stream");
        }
        
        buffer = stream.getBuffer();
        buffer.resetBufferToZero();
        
        stream.resetAndSetDirtyBit(true);
        
        // Serializes just the key, without encapsulation, so the hash depends only on the id
        // bytes.
        this.serialize_key(
            endpointData,
            instance, stream, false, (short)0, true, null); 
        
        // Keys longer than the hash are digested; shorter ones are copied and zero-padded
        if (epd.get_serialized_key_max_size() > 16) {
            stream.computeMD5(key_hash.value);
        } else {
            // For example, if the key took 4 bytes, bytes 0 to 3 come from the buffer and the 12
            // bytes from 4 to 15 come from ZERO_KEYHASH at the same offsets.
            System.arraycopy(
                buffer.getBuffer(),
                0,
                key_hash.value,
                0,
                buffer.currentPosition());
            
            System.arraycopy(
                KeyHash_t.ZERO_KEYHASH.value,
                buffer.currentPosition(),
                key_hash.value,
                buffer.currentPosition(),
                16 - buffer.currentPosition());
            
        }
        // Sets the hash length to 16 whichever branch filled the hash.
        key_hash.length = 16;

    }


    public void serialized_sample_to_keyhash(
        Object endpointData, CdrInputStream stream, KeyHash_t key_hash,
        boolean include_encapsulation, Object endpointQos) {
    
        RequestTest typedSample = null;
        RequestTest void_sample = null;
        int origPosition = 0;   
        DefaultEndpointData epd = (DefaultEndpointData)endpointData;

        // Uses the endpoint's intermediate sample as scratch space, so its id is overwritten on
        // each call.
        void_sample = (RequestTest)epd.get_sample(); 

        if (void_sample == null) {
            throw new RETCODE_ERROR("Missing intermediate sample");
        }

        typedSample = void_sample;

        if (include_encapsulation) {
            stream.deserializeAndSetCdrEncapsulation();
            origPosition = stream.resetAlignment();
        }            
            
        // Reads only the id; description is left unread in the stream because the hash needs just
        // the key.
        typedSample.id = stream.readInt(); 
        
        
        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }

        this.instance_to_keyhash(
            endpointData, key_hash, void_sample);
     
    }


    /**
     * This hook and the other attach and detach hooks below add nothing and only delegate to
     * TypeSupportImpl.
     */
    public Object on_participant_attached(Object endpointData, 
            TypeSupportParticipantInfo info, 
                boolean advanced_serialization, 
                Object endpointQos, TypeCode type_code ) {

        return super.on_participant_attached(endpointData, 
                info, 
                advanced_serialization, 
                endpointQos, 
                type_code);

    }

    public void on_participant_detached(Object endpoint) {
        super.on_participant_detached(endpoint);

    }
    
    
    public Object on_endpoint_attached(Object endpointParticipantData,
            TypeSupportEndpointInfo info, boolean advanced_serialization,
            Object endpointData) {

        return super.on_endpoint_attached(endpointParticipantData, info,
                advanced_serialization, endpointData);
    }
    
    public void on_endpoint_detached(Object endpointData) {

        super.on_endpoint_detached(endpointData);
    }

    /**
     * Wraps the given long handle, listener and mask in the typed writer, passing this instance as
     * its type support; create_datareader does the same for the reader.
     */
    protected DataWriter create_datawriter(long cppWriter,
                                        
        DataWriterListener a_listener, int mask) {
        
        final DataWriter writer = new RequestTestDataWriter(
            cppWriter,
                                                                                
        a_listener,
        mask,
        this);

        return writer;

    }

    protected DataReader create_datareader(long cppReader,
                                        
        DataReaderListener a_listener, int mask) {
        
        final DataReader reader = new RequestTestDataReader(
            cppReader,     
                                                                                
            a_listener,
            mask,
            this);

        return reader;
    }

    /**
     * The default instance is registered as keyed, consistent with id being a key member in the
     * type code.
     */
    protected RequestTestTypeSupport() {

        super(TYPE_NAME,
            true,
            RequestTestTypeCode.VALUE,
            RequestTest.class, // java class
            TypeSupportType.TST_STRUCT,
            PLUGIN_VERSION);


    }

    /**
     * Lets a subclass choose whether the type is treated as keyed.
     */
    protected RequestTestTypeSupport(boolean isKeyed) {

        super(TYPE_NAME,
            isKeyed,
            RequestTestTypeCode.VALUE,
            RequestTest.class, // java class
            TypeSupportType.TST_STRUCT,
            PLUGIN_VERSION);

    }

    /**
     * Declared last so that TYPE_NAME and PLUGIN_VERSION are already set when this constructor
     * runs. Static fields initialise in textual order, and PLUGIN_VERSION, being an array, is not
     * a compile-time constant.
     */
    private static final RequestTestTypeSupport _singleton = new RequestTestTypeSupport();
}
