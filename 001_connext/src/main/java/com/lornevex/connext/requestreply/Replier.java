package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupport;

import java.util.List;

/**
 * This class encapsulates a Replier component of the Request-Reply pattern.
 *
 * @param <TReq> Request type supported by this Replier.
 * @param <TRep> Reply type supported by this Replier.
 */
public final class Replier<TReq, TRep> extends CloseableFinalizer {
    //==========================================================================
    // Nested Types
    //==========================================================================

    /**
     * Specialization of TopicBuilder that creates/retrieves the appropriate
     * reply Topic for the Replier's DataWriter.
     */
    static class ReplierWriterTopicBuilder extends TopicBuilder {
        /*
         * (non-Javadoc)
         *
         * @see com.lornevex.connext.requestreply.TopicBuilder#createTopic(com.lornevex.connext.requestreply
         * .EntityParams, java.lang.String)
         */
        @Override
        public TopicDescription createTopic(EntityParams params, String typeName) {
            // The reply topic name comes from the explicit setting if present, otherwise it is
            // derived from the service name.
            String topicName;

            if (params.getReplyTopicName() != null) {
                topicName = params.getReplyTopicName();
            } else {
                topicName = createReplyTopicNameFromServiceName(params.getServiceName());
            }

            // The final flag is false here and true for the request topic; the Replier writes
            // replies and reads requests, so each side passes a different value for its own topic.
            return (Topic) getOrCreateTopic(params.getParticipant(), topicName, typeName, false);
        }
    }

    /**
     * Specialization of TopicBuilder that creates/retrieves the appropriate
     * request Topic for the Replier's DataReader.
     */
    static class ReplierReaderTopicBuilder extends TopicBuilder {
        /*
         * (non-Javadoc)
         *
         * @see com.lornevex.connext.requestreply.TopicBuilder#createTopic(com.lornevex.connext.requestreply
         * .EntityParams, java.lang.String)
         */
        @Override
        public TopicDescription createTopic(EntityParams params, String typeName) {
            String topicName;

            // An explicit request topic name always wins over the service name; setting both
            // leaves the service name unused for this topic.
            if (params.getRequestTopicName() != null) {
                topicName = params.getRequestTopicName();
            } else {
                topicName = createRequestTopicNameFromServiceName(params.getServiceName());
            }

            // The result is returned without a cast to Topic, so the reader side may receive any
            // TopicDescription the builder produces.
            return getOrCreateTopic(params.getParticipant(), topicName, typeName, true);
        }
    }

    /**
     * Installed on the request reader only when the params carry a ReplierListener, so the
     * listener is never null while this callback runs.
     */
    private class ReplierDataReaderListener extends com.lornevex.dds.subscription.DataReaderAdapter {
        /**
         * Overridden DataReaderListener callback
         */
        public void on_data_available(DataReader reader) {
            // Holds because the constructor creates this adapter only for a non-null listener and
            // the listener field is never reassigned.
            assert Replier.this.getReplierListener() != null;
            // The listener is handed the Replier itself, not the reader, so it receives requests
            // through the Replier's own take and read methods.
            Replier.this.getReplierListener().onRequestAvailable(Replier.this);
        }
    }

    //==========================================================================
    // Member Variables
    //==========================================================================

    private static ReplierWriterTopicBuilder WRITER_TOPIC_BUILDER = new ReplierWriterTopicBuilder();
    /**
     * Both builders hold no per-instance state, so one shared instance serves every Replier.
     */
    private static ReplierReaderTopicBuilder READER_TOPIC_BUILDER = new ReplierReaderTopicBuilder();

    /**
     * Both fields are set to null by close(); every method that uses them afterwards fails with a
     * NullPointerException.
     */
    private GenericSender<TRep> sender;
    private GenericReceiver<TReq> receiver;
    private ReplierListener<TReq, TRep> listener;

    /**
     * The Replier passes its own role string to both its sender and its receiver.
     */
    private static final String ROLE_NAME = "Replier";

    //==========================================================================
    // Constructors
    //==========================================================================

    /**
     * Create a Replier.
     *
     * @param replierParams Parameter to create the Replier
     */
    public Replier(ReplierParams<TReq, TRep> replierParams) {
        // The listener is captured once at construction; later changes to the params object do not
        // affect this Replier.
        this.listener = replierParams.getReplierListener();
        DataReaderListener readerListener = null;
        if (this.listener != null) {
            readerListener = new ReplierDataReaderListener();
        }

        // The sender is created before the receiver, so the reply writer already exists when a
        // request can first trigger the listener.
        this.sender = new GenericSender<TRep>(replierParams, WRITER_TOPIC_BUILDER, ROLE_NAME);
        this.receiver =
                new GenericReceiver<TReq>(replierParams, READER_TOPIC_BUILDER, readerListener,
                        ROLE_NAME);
    }

    /**
     * Convenience constructor to create a Replier.
     *
     * @param participant Participant to be used for requests
     * @param serviceName Service name associated with the Replier
     * @param requestTypeSupport TypeSupport for request sample
     * @param replyTypeSupport TypeSupport for reply sample
     */
    public Replier(DomainParticipant participant,
            String serviceName,
            TypeSupport requestTypeSupport,
            TypeSupport replyTypeSupport) {
        // The request and reply TypeSupports are passed in the same order as the ReplierParams
        // constructor expects; swapping them would bind the wrong types to the topics.
        this(new ReplierParams<TReq, TRep>(participant, requestTypeSupport, replyTypeSupport).setServiceName(serviceName));
    }

    //==========================================================================
    // Public: Constructors/Finalizers
    //==========================================================================

    /**
     * Close the Replier and release all related resources.
     */
    @Override
    public void close() {
        // Each half is closed and cleared separately, so calling close() twice is harmless, and a
        // half already cleared is skipped.
        if (this.receiver != null) {
            this.receiver.close();
            this.receiver = null;
        }
        if (this.sender != null) {
            this.sender.close();
            this.sender = null;
        }
    }

    //==========================================================================
    // Public: Methods to send replies
    //==========================================================================

    /**
     * Send a Reply (by value).
     *
     * @param reply Reply data to be sent
     * @param relatedRequestId Identity of the related request
     */
    public void sendReply(TRep reply, SampleIdentity_t relatedRequestId) {
        // A fresh WriteParams_t is filled with the related request identity, so a by-value reply
        // never carries leftover state from an earlier write.
        WriteParams_t writeParams = new WriteParams_t();
        // Throws RETCODE_BAD_PARAMETER before anything is written when the related request
        // identity is not a real sample identity.
        this.getWriteParamsForRelatedRequest(writeParams, relatedRequestId);
        this.sender.sendSample(reply, writeParams);
    }

    /**
     * Send a Reply and related request (by reference).
     *
     * @param reply WriteSample to be sent
     * @param relatedRequestId Identity of the related request
     */
    public void sendReply(WriteSample<TRep> reply, SampleIdentity_t relatedRequestId) {
        // The caller's own sample info is modified in place and reused, so its related identity is
        // overwritten on every send.
        WriteParams_t writeParams =
                this.getWriteParamsForRelatedRequest(reply.getInfo(), relatedRequestId);
        this.sender.sendSample(reply.getData(), writeParams);
    }

    //==========================================================================
    // Public: Methods to receive requests (Alphabetically)
    //==========================================================================

    /**
     * Receive a single request.
     * Wait for it during the timeout period
     *
     * @param request sample to receive
     * @param timeout Time duration to return when timeout expires
     * @see #waitForRequests
     * @see #takeRequests
     */
    public boolean receiveRequest(Sample<TReq> request, Duration_t timeout) {
        return this.receiver.receiveSample(request, timeout);
    }

    /**
     * Receive up to maxCount requests. It will wait for at least one
     * sample during the maxWait period.
     *
     * @param requests samples to receive
     * @param sampleCount Maximum number of samples to receive
     * @param timeout Time duration to return when timeout expires
     * @see #takeRequests
     * @see #waitForRequests
     */
    public List<Sample<TReq>> receiveRequests(List<Sample<TReq>> requests,
            int sampleCount,
            Duration_t timeout) {
        // A minimum of one sample is requested, so the call waits for at least one request before
        // returning.
        return receiveRequests(requests, 1, sampleCount, timeout);
    }

    /**
     * Receive up to maxCount requests. It will wait for at least minCount
     * samples during the maxWait period.
     *
     * @param values Samples to receive
     * @param minSamples Minimum number of samples to receive
     * @param maxSamples Maximum number of samples to be returned
     * @param timeout Time duration to return when timeout expires
     * @see #takeRequests
     * @see #waitForRequests
     */
    public List<Sample<TReq>> receiveRequests(List<Sample<TReq>> values,
            int minSamples,
            int maxSamples,
            Duration_t timeout) {
        return receiver.receiveSamples(values, minSamples, maxSamples, timeout);
    }

    /**
     * Receive one or more requests; returns an iterator over all the samples.
     *
     * @param timeout Time duration to return when timeout expires
     * @see #takeRequests()
     */
    public Sample.Iterator<TReq> receiveRequests(Duration_t timeout) {
        // A maximum of -1 means no upper limit on how many requests are returned.
        return this.receiveRequests(1, -1, timeout);
    }

    /**
     * Receive up to maxSamples requests; returns an iterator over all the samples.
     * It will wait for at least minSample samples during the maxWait period.
     *
     * @param minSamples Minimum number of samples to receive
     * @param maxSamples Maximum number of samples to receive
     * @param maxWait Time duration to return when timeout expires
     * @see #takeRequests(int)
     */
    public Sample.Iterator<TReq> receiveRequests(int minSamples, int maxSamples, Duration_t maxWait) {
        return receiver.receiveSamples(minSamples, maxSamples, maxWait);
    }

    //==========================================================================
    // Public: Methods to take requests
    //==========================================================================

    /**
     * Take a single request.
     *
     * @param request reference to Sample object to receive
     * @see #receiveRequest(Sample, Duration_t)
     * @see #waitForRequests(int, Duration_t)
     */
    public boolean takeRequest(Sample<TReq> request) {
        // The false flag removes the request from the reader; the read variants pass true and
        // leave it there.
        return this.receiver.getSample(request, false);
    }

    /**
     * Take all available received requests
     *
     * @see #receiveRequests(Duration_t)
     * @see #takeRequests(int)
     */
    public Sample.Iterator<TReq> takeRequests() {
        // A count of -1 takes every request currently available.
        return this.receiver.take(-1, false);
    }

    /**
     * Take up to maxCount samples
     *
     * @param maxCount Maximum number of samples to take
     * @see #receiveRequests(int, int, Duration_t)
     * @see #takeRequests(List, int)
     */
    public Sample.Iterator<TReq> takeRequests(int maxCount) {
        return this.receiver.take(maxCount, false);
    }

    /**
     * Take up to maxCount requests
     *
     * @param values Samples to take
     * @param maxCount Maximum number of samples to take
     * @see #readRequests
     * @see #takeRequests(int)
     */
    public List<Sample<TReq>> takeRequests(List<Sample<TReq>> values, int maxCount) {
        return receiver.take(values, maxCount, false);
    }

    //==========================================================================
    // Public: Methods to read requests
    //==========================================================================

    /**
     * Read a single request.
     * @param request to receive
     */
    public boolean readRequest(Sample<TReq> request) {
        return this.receiver.getSample(request, true);
    }

    /**
     * Read all available received requests
     */
    public Sample.Iterator<TReq> readRequests() {
        // This is a read, not a take: the true flag leaves the samples in the reader so they can
        // be read or taken again.
        return this.receiver.take(-1, true);
    }

    /**
     * Read up to maxCount samples
     *
     * @param maxCount Maximum number of samples to read
     * @see #receiveRequests(int, int, Duration_t)
     * @see #readRequests(List, int)
     */
    public Sample.Iterator<TReq> readRequests(int maxCount) {
        return this.receiver.take(maxCount, true);
    }

    /**
     * Read up to maxCount requests
     *
     * @param values Samples to read
     * @param maxCount Maximum number of samples to read
     * @see #receiveRequests(List, int, Duration_t)
     * @see #readRequests(int)
     */
    public List<Sample<TReq>> readRequests(List<Sample<TReq>> values, int maxCount) {
        return receiver.take(values, maxCount, true);
    }

    //==========================================================================
    // Public: Methods to wait for requests
    //==========================================================================

    /**
     * Wait for any number of requests
     *
     * @param maxWait Maximum time to block while waiting
     * @see #receiveRequests(Duration_t)
     * @see #waitForRequests(int, Duration_t)
     */
    public boolean waitForRequests(Duration_t maxWait) {
        return waitForRequests(1, maxWait);
    }

    /**
     * Wait for certain number of requests
     *
     * @param minCount Minimum count required for wake up
     * @param maxWait Maximum time to block while waiting
     * @see #waitForRequests(Duration_t)
     * @see #receiveRequests(List, int, int, Duration_t)
     */
    public boolean waitForRequests(int minCount, Duration_t maxWait) {
        return receiver.waitForAnySample(minCount, maxWait);
    }

    //==========================================================================
    // Public: Get DataWriter/DataReader (Alphabetically)
    //==========================================================================

    /**
     * Get the DataWriter instance used by this Replier.
     *
     * @return This Replier's DataWriter for replies
     */
    public DataWriter getReplyDataWriter() {
        return sender.getWriter();
    }

    /**
     * Get the DataReader instance used by this Replier.
     *
     * @return This Replier's DataReader for requests
     */
    public DataReader getRequestDataReader() {
        // The receiver wraps its reader, so the raw DataReader is unwrapped before it is returned.
        return receiver.getReader().getDataReader();
    }


    //==========================================================================
    // Public: Create Samples (Alphabetically)
    //==========================================================================

    /**
     * Create a new sample suitable for writing reply samples
     *
     * @return New, uninitialized sample
     */
    public WriteSample<TRep> createReplySample() {
        return sender.createWriteSample();
    }

    /**
     * Create a new sample suitable for writing reply samples with the specified initial data.
     *
     * @param data initial data for the newly created sample; the sample info is always
     *        created from scratch
     * @return New sample
     */
    public WriteSample<TRep> createReplySample(TRep data) {
        return sender.createWriteSample(data);
    }


    /**
     * Create a new sample suitable for reading request data
     *
     * @return New, uninitialized sample
     */
    public Sample<TReq> createRequestSample() {
        return receiver.createReadSample();
    }

    /**
     * Create a new sample suitable for reading requests data with the specified initial data.
     *
     * @param data initial data for the newly created sample; the sample info is always
     *        created from scratch
     * @return New sample
     */
    public Sample<TReq> createRequestSample(TReq data) {
        return receiver.createReadSample(data);
    }

    //==========================================================================
    // Private: Utility methods to return the local data (Alphabetically)
    //==========================================================================

    private ReplierListener<TReq, TRep> getReplierListener() {
        return this.listener;
    }

    /**
     * Ensures that the write params has the correct related sample identity.
     *
     * @param params WriteParams_t
     * @param relatedRequestId Related request id
     *
     * @return The same WriteParams_t specified in params
     * @throws RETCODE_BAD_PARAMETER if the relatedRequestId is not valid
     */
    private WriteParams_t getWriteParamsForRelatedRequest(WriteParams_t params, SampleIdentity_t relatedRequestId) {
        // Verify Guid
        if (relatedRequestId == null
                || relatedRequestId.writer_guid.equals(GUID_t.GUID_AUTO)
                || relatedRequestId.writer_guid.equals(GUID_t.GUID_UNKNOWN)) {
            // AUTO and UNKNOWN GUIDs do not name a real request writer, so the reply could not be
            // matched to a request.
            throw new RETCODE_BAD_PARAMETER("Invalid related request identity (writer guid)");
        }

        // Verify Sequence Number
        if (relatedRequestId.sequence_number.equals(SequenceNumber_t.AUTO_SEQUENCE_NUMBER)
                || relatedRequestId.sequence_number.equals(SequenceNumber_t.SEQUENCE_NUMBER_MAX)
                || relatedRequestId.sequence_number.equals(SequenceNumber_t.SEQUENCE_NUMBER_ZERO)
                || relatedRequestId.sequence_number.equals(SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN)) {
            // Reserved sequence numbers (AUTO, MAX, ZERO, UNKNOWN) are rejected because none of
            // them identifies a real request.
            throw new RETCODE_BAD_PARAMETER(
                    "Invalid related request identity (sequence number is " + relatedRequestId.sequence_number);
        }

        // Values are copied into params, so later changes to relatedRequestId do not alter this
        // reply.
        params.related_sample_identity.writer_guid.copy_from(relatedRequestId.writer_guid);
        params.related_sample_identity.sequence_number.copy_from(relatedRequestId.sequence_number);

        return params;
    }
}
