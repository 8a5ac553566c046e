/*
 * Sends the one member of a PurchaseConf, its result, as a 4-byte int and maps the int back
 * through ConfirmationKind.values() when reading. Serialization and deserialization share one
 * layout: an optional encapsulation header, the member, then the alignment restored. Errors while
 * reading become RETCODE_ERROR, including an int that names no enumerator, except when fewer than
 * 4 bytes remain in the stream.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.cdr.CdrOutputStream;
import com.lornevex.dds.cdr.IllegalCdrStateException;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.topic.TypeSupportType;

/**
 * Type support for PurchaseConf: creates, copies and (de)serializes its samples, and creates its typed
 * writers and readers. The type has no key, so the key methods of the base class apply.
 */
public class PurchaseConfTypeSupport extends TypeSupportImpl {

    /**
     * Shared instance made when the class loads; get_instance always returns it.
     */
    private static final PurchaseConfTypeSupport _singleton = new PurchaseConfTypeSupport();

    public static PurchaseConfTypeSupport get_instance() {
        return _singleton;
    }

    public Object create_data() {
        return PurchaseConf.create();
    }

    public Object copy_data(Object dst, Object src) {
        // copy_from is called on dst, which must already be a PurchaseConf.
        return ((PurchaseConf) dst).copy_from(src);
    }

    public void serialize(
        Object endpointData, Object sample, CdrOutputStream stream,
        boolean include_encapsulation, short encapsulation_id,
        boolean serialize_sample, Object endpointQos) {

        int origPosition = 0;

        if (include_encapsulation) {
            stream.serializeAndSetCdrEncapsulation(encapsulation_id);
            // The header is written first and alignment then restarts, so the int is aligned
            // relative to the data after the header.
            origPosition = stream.resetAlignment();
        }

        if (serialize_sample) {
            final PurchaseConf typedSample = (PurchaseConf) sample;
            // The enum goes out as its ordinal, the value the ConfirmationKind type code gives it.
            stream.writeInt(typedSample.result.ordinal());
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
            final PurchaseConf typedSample = (PurchaseConf) sample;

            try {
                // values() follows declaration order, so 0 gives ACCEPTED and 1 gives REJECTED;
                // any other int throws ArrayIndexOutOfBoundsException, which the general catch
                // below turns into RETCODE_ERROR.
                typedSample.result = ConfirmationKind.values()[stream.readInt()];
            } catch (IllegalCdrStateException e) {
                // A sample cut short by less than 4 bytes keeps the members read so far.
                if (stream.available() >= 4) {
                    // With 4 or more bytes left, the failure is not a short tail and is reported
                    // with the remaining count; with fewer, result keeps whatever it held before.
                    throw new RETCODE_ERROR("Error deserializing sample! "
                        + "Remainder: " + stream.available() + "\n"
                        + "Exception caused by: " + e.getMessage());
                }
            } catch (Exception e) {
                // This also covers the out-of-range ordinal; only the exception message is kept.
                throw new RETCODE_ERROR(e.getMessage());
            }
        }

        if (include_encapsulation) {
            stream.restoreAlignment(origPosition);
        }

        // The given object is returned, now holding the result that was read.
        return sample;
    }

    protected DataWriter create_datawriter(long cppWriter,
        DataWriterListener a_listener, int mask) {

        // The typed writer is built with this type support and with the native handle, listener
        // and mask as given.
        return new PurchaseConfDataWriter(cppWriter, a_listener, mask, this);
    }

    protected DataReader create_datareader(long cppReader,
        DataReaderListener a_listener, int mask) {

        return new PurchaseConfDataReader(cppReader, a_listener, mask, this);
    }

    protected PurchaseConfTypeSupport() {
        super("PurchaseConf",
            false, // not keyed
            PurchaseConfTypeCode.VALUE,
            PurchaseConf.class,
            TypeSupportType.TST_STRUCT,
            new char[0]);
    }
}
