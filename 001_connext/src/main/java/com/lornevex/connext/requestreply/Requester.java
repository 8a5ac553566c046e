package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.WaitSet;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupport;

import java.util.List;

/**
 * This class encapsulates a Requester component of the Request-Reply pattern.
 * 
 * @param <TReq> The request type supported by this Requester
 * @param <TRep> The reply type supported by this Requester
 */
public final class Requester<TReq, TRep> extends CloseableFinalizer {

	// ==========================================================================
	// Fields/Types
	// ==========================================================================

	private static final String CORRELATION_INDEX_NAME = "RequestReplyIndex";
	/**
	 * Shares the role string with the Replier.
	 */
	private static final String ROLE_NAME = "Requester";

	private GenericSender<TReq> sender;
	private GenericReceiver<TRep> receiver;

    /**
     * Builds the plain request topic that this Requester writes to.
     */
    private static class RequesterWriterTopicBuilder extends TopicBuilder {

        public RequesterWriterTopicBuilder() {
            super();
        }

        @Override
        public Topic createTopic(EntityParams params, String typeName) {
            String topicName;

            if (params.getRequestTopicName() != null) {
                topicName = params.getRequestTopicName();
            } else {
                topicName = createRequestTopicNameFromServiceName(params.getServiceName());
            }

            // The final flag is false here; the Replier's reader builder passes true for the same
            // request topic.
            return (Topic) getOrCreateTopic(params.getParticipant(), topicName, typeName, false);
        }
	}

	private static class RequesterReaderTopicBuilder extends TopicBuilder {
		/**
		 * Size of GUID (aka payload of GUID_t)
		 */
		public static final int GUID_SIZE = 16;

		/**
		 * Name of the related_sample_identity.writer_guid.value field as a string.
		 * Used as input either to a QueryCondition or content-filtered Topic.
		 */
		public static final String CORRELATION_FIELD_NAME = "@related_sample_identity.writer_guid.value";

		/**
		 * The request writer's virtual GUID; each Requester's reply reader is filtered on it.
		 */
		private GUID_t writerCorrelation;

		public RequesterReaderTopicBuilder(GUID_t writerCorrelation) {
			super();
			this.writerCorrelation = writerCorrelation;
		}

		@Override
		public TopicDescription createTopic(EntityParams params, String typeName) {
			DomainParticipant participant = params.getParticipant();
			String topicName;

			if (params.getReplyTopicName() != null)
				topicName = params.getReplyTopicName();
			else
				topicName = createReplyTopicNameFromServiceName(params.getServiceName());

			// The topic name includes the GUID, so each Requester on a participant gets its own
			// content-filtered topic and names never collide.
			String cftName = createContentFilteredTopicName(topicName, this.writerCorrelation);
			String cftExpr = createContentFilteredExpression(this.writerCorrelation);

			Topic topic = (Topic) getOrCreateTopic(participant, topicName, typeName, false);
			// Only replies whose related writer GUID equals this Requester's GUID pass the filter,
			// so replies meant for other requesters are dropped.
			return participant.create_contentfilteredtopic(cftName, topic, cftExpr, null);
		}

		/**
		 * Create a name for the requester's content-filtered topic.
		 * 
		 * The name is <topicName>_<writer_guid as hex>.
		 */
		private String createContentFilteredTopicName(String topicName, GUID_t writerCorrelation) {
			// The capacity is only a starting size; a GUID takes 32 hex characters, more than the
			// 16 reserved, so the builder grows as needed.
			StringBuilder name = new StringBuilder(topicName.length() + GUID_SIZE + 2);

			name.append(topicName);
			name.append("_");
			appendGuid(name, writerCorrelation);

			return name.toString();
		}

		/**
		 * Create the expression for the requester's content-filtered topic.
		 * 
		 * The expression is @related_sample_identity.writer_guid.value = &hex(<guid>).
		 */
		private String createContentFilteredExpression(GUID_t writerCorrelation) {
			// 3 is number of characters in " = ", 6 is number of characters in "&hex()"
			StringBuilder expr = new StringBuilder(CORRELATION_FIELD_NAME.length() + GUID_SIZE * 2 + 3 + 6);

			expr.append(CORRELATION_FIELD_NAME);
			expr.append(" = &hex(");
			appendGuid(expr, writerCorrelation);
			expr.append(")");

			return expr.toString();
		}

		/**
		 * Serialize the guid as a hexadecimal string.
		 */
		private final void appendGuid(StringBuilder name, GUID_t guid) {
			for (int i = 0; i < GUID_SIZE; i++) {
				// Java bytes are signed; adding 256 maps them to 0 to 255, so a byte of -1 becomes
				// 255 and prints as "FF".
				int positiveValue = guid.value[i];
				if (positiveValue < 0) {
					positiveValue += 256;
				}

				String stringValue = Integer.toHexString(positiveValue);
				// Pads a single digit with a leading zero, so 10 becomes "0A" and every byte takes
				// exactly two characters.
				if (stringValue.length() == 1) {
					stringValue = "0" + stringValue;
				}

				// This should not occur
				assert (stringValue.length() == 2);

				name.append(stringValue.toUpperCase());
			}

		}
	}

	/**
	 * WaitSet to synchronously wait for samples on the Requester.
	 */
	private ThreadLocal<WaitSet> threadWaitSet = new ThreadLocal<WaitSet>() {
		// WaitSets are kept per thread so concurrent waiters never share one WaitSet.
		@Override
		protected WaitSet initialValue() {
			// One WaitSet per thread, reused by every invocation of
			// waitForReplies on that thread
			return new WaitSet();
		}
	};

	// ==========================================================================
	// Constructors
	// ==========================================================================

	/**
	 * Create a Requester.
	 * 
	 * @param param Parameters for creating the Requester
	 */
	public Requester(RequesterParams param) {
		// The sender must exist first because the reply filter is built from the request writer's
		// virtual GUID.
		this.sender = new GenericSender<TReq>(param, new RequesterWriterTopicBuilder(), ROLE_NAME);
		DataWriter writer = this.getRequestDataWriter();
		assert (writer != null);

		DataWriterQos writerQos = new DataWriterQos();
		writer.get_qos(writerQos);

		// Replies are filtered on the same virtual GUID that the request writer stamps on each
		// request, so the reader sees only replies to this Requester.
		this.receiver = new GenericReceiver<TRep>(param, new RequesterReaderTopicBuilder(writerQos.protocol.virtual_guid),
				null, ROLE_NAME);

		// Establish index for request reply correlation
		this.receiver.getReader().getDataReader().create_corelation_index(CORRELATION_INDEX_NAME);
	}

	/**
	 * Convenience constructor to create a Requester.
	 * 
	 * @param participant This Requester's domain participant
	 * @param serviceName The service name of this Requester.
	 * @param requestTypeSupport Request's type support
	 * @param replyTypeSupport Reply's type support
	 */
	public Requester(DomainParticipant participant, String serviceName, TypeSupport requestTypeSupport,
			TypeSupport replyTypeSupport) {
		this(new RequesterParams(participant, requestTypeSupport, replyTypeSupport).setServiceName(serviceName));
	}

	// ==========================================================================
	// Public: Closable
	// ==========================================================================

	/*
	 * (non-Javadoc)
	 * @see com.lornevex.connext.infrastructure.CloseableFinalizer#close()
	 */
	public void close() {
		if (this.receiver != null) {
			this.receiver.close();
			this.receiver = null;
		}

		if (this.sender != null) {
			this.sender.close();
			this.sender = null;
		}
	}

	// ==========================================================================
	// Public: Methods to send requests
	// ==========================================================================

	/**
	 * Send a Request (by value).
	 * 
	 * @param request Value of the request to send
	 */
	public void sendRequest(TReq request) {
		this.sender.sendSample(request);
	}

	/**
	 * Send a Request (by reference)
	 * 
	 * @param request WriteSample for the request to send
	 */
	public void sendRequest(WriteSample<TReq> request) {
		// Auto replacement and an AUTO identity make the middleware assign a fresh identity on
		// write, discarding whatever identity the sample held before.
		request.getInfo().replace_auto = true;
		request.getInfo().identity.copy_from(SampleIdentity_t.AUTO_SAMPLE_IDENTITY);
		this.sender.sendSample(request.getData(), request.getInfo());
	}

	// ==========================================================================
	// Public: Methods to receive replies (Alphabetically)
	// ==========================================================================

	/**
	 * Receive a single reply.
	 * 
	 * @param reply sample to receive
	 * @param maxWait Time duration to return when timeout expires
	 */
	public boolean receiveReply(Sample<TRep> reply, Duration_t maxWait) {
		return this.receiver.receiveSample(reply, maxWait);
	}

	/**
	 * Receive up to maxCount replies. It will wait for at least one sample during the
	 * maxWait period.
	 * 
	 * @param values Samples to receive
	 * @param maxCount Maximum number of samples to received
	 * @param maxWait Time duration to return when timeout expires
	 * @see #takeReplies
	 * @see #waitForReplies
	 */
	public List<Sample<TRep>> receiveReplies(List<Sample<TRep>> values, int maxCount, Duration_t maxWait) {
		return this.receiveReplies(values, 1, maxCount, maxWait);
	}

	/**
	 * Receive up to maxCount replies. It will wait for at least minCount samples during
	 * the maxWait period.
	 * 
	 * @param values Samples to receive
	 * @param minCount Minimum number of samples to received
	 * @param maxCount Maximum number of samples to be returned
	 * @param maxWait Time duration to return when timeout expires
	 * @see #takeReplies
	 * @see #waitForReplies
	 */
	public List<Sample<TRep>> receiveReplies(List<Sample<TRep>> values, int minCount, int maxCount, Duration_t maxWait) {
		return this.receiver.receiveSamples(values, minCount, maxCount, maxWait);
	}

	/**
	 * Receive one or more replies; returns an iterator over all the samples.
	 */
	public Sample.Iterator<TRep> receiveReplies(Duration_t maxWait) {
		return this.receiveReplies(1, -1, maxWait);
	}

	/**
	 * Receive up to maxCount replies; returns an iterator over all the samples. It
	 * will wait for at least minCount samples during the maxWait period.
	 */
	public Sample.Iterator<TRep> receiveReplies(int minCount, int maxCount, Duration_t maxWait) {
		return this.receiver.receiveSamples(minCount, maxCount, maxWait);
	}

	// ==========================================================================
	// Public: Methods to take replies
	// ==========================================================================

	/**
	 * Take a single reply.
	 * 
	 * @param reply reference to sample object to receive
	 */
	public boolean takeReply(Sample<TRep> reply) {
		return this.receiver.getSample(reply, false);
	}

	/**
	 * Take all available replies
	 * 
	 * @see #receiveReplies(Duration_t)
	 * @see #takeReplies(int)
	 */
	public Sample.Iterator<TRep> takeReplies() {
		return this.receiver.take(-1, false);
	}

	/**
	 * Take up to maxCount replies
	 * 
	 * @param maxCount Maximum number of replies to take
	 * @see #receiveReplies(int, int, Duration_t)
	 * @see #takeReplies(List, int)
	 */
	public Sample.Iterator<TRep> takeReplies(int maxCount) {
		return this.receiver.take(maxCount, false);
	}

	/**
	 * Take up to maxCount replies
	 * 
	 * @param values List containing replies to fill
	 * @param maxCount Maximum number of replies to take
	 * @see #takeReplies(int)
	 */
	public List<Sample<TRep>> takeReplies(List<Sample<TRep>> values, int maxCount) {
		return this.receiver.take(values, maxCount, false);
	}

	/**
	 * Take a single reply.
	 * 
	 * Take a single reply, matching the selection criteria specified by
	 * relatedRequestId. If there are no matches returns false.
	 * 
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public boolean takeReply(Sample<TRep> reply, SampleIdentity_t relatedRequestId) {
		// 65535: any sample state
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		// The condition is deleted in finally so it does not pile up on the reader when the call
		// throws.
		try {
			return this.receiver.getSample(reply, condition, false);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	/**
	 * Take all available replies
	 * 
	 * Take all available replies matching relatedRequestId
	 * 
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public Sample.Iterator<TRep> takeReplies(SampleIdentity_t relatedRequestId) {
		return this.takeReplies(-1, relatedRequestId);
	}

	/**
	 * Take up to maxCount replies
	 * 
	 * Take up to maxCount replies, matching the selection criteria specified by
	 * relatedRequestId. Takes all if maxCount is -1
	 * 
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public Sample.Iterator<TRep> takeReplies(int maxCount, SampleIdentity_t relatedRequestId) {
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		try {
			// The condition is deleted before the caller walks the iterator, so the iterator must
			// not depend on the condition staying alive.
			return this.receiver.take(maxCount, condition, false);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	/**
	 * Take up to maxCount replies
	 * 
	 * Take up to maxCount replies, matching the selection criteria specified by
	 * relatedRequestId. Takes all if maxCount is -1
	 * 
	 * @param values List containing samples to fill
	 * @param maxCount Maximum number of samples to fill
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public List<Sample<TRep>> takeReplies(List<Sample<TRep>> values,
			int maxCount,
			SampleIdentity_t relatedRequestId) {
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		try {
			return this.receiver.take(values, maxCount, condition, false);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	// ==========================================================================
	// Public: Methods to read replies
	// ==========================================================================

	/**
	 * Read a single reply.
	 * 
	 * @param reply Sample value to receive
	 */
	public boolean readReply(Sample<TRep> reply) {
		return this.receiver.getSample(reply, true);
	}

	/**
	 * Read all available replies
	 * 
	 * @see #receiveReplies(Duration_t)
	 * @see #readReplies(int)
	 */
	public Sample.Iterator<TRep> readReplies() {
		return this.receiver.take(-1, true);
	}

	/**
	 * Read up to maxCount replies
	 * 
	 * @see #receiveReplies(Duration_t)
	 * @see #readReplies()
	 */
	public Sample.Iterator<TRep> readReplies(int maxCount) {
		return this.receiver.take(maxCount, true);
	}

	/**
	 * Read up to maxCount replies
	 * 
	 * @see #receiveReplies(List, int, Duration_t)
	 * @see #readReplies(int)
	 */
	public List<Sample<TRep>> readReplies(List<Sample<TRep>> values, int maxCount) {
		return this.receiver.take(values, maxCount, true);
	}

	/**
	 * Read a single reply.
	 * 
	 * Read a single reply, matching the selection criteria specified by
	 * relatedRequestId.
	 * 
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public boolean readReply(Sample<TRep> value, SampleIdentity_t relatedRequestId) {
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		try {
			return this.receiver.getSample(value, condition, true);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	/**
	 * Read all available replies
	 * 
	 * @param relatedRequestId Selection specification for replies to match
	 */
	public Sample.Iterator<TRep> readReplies(SampleIdentity_t relatedRequestId) {
		return this.readReplies(-1, relatedRequestId);
	}

	/**
	 * Read up to maxCount replies
	 * 
	 * @see #readReplies(SampleIdentity_t)
	 * @see #receiveReplies(int, int, Duration_t)
	 */
	public Sample.Iterator<TRep> readReplies(int maxCount, SampleIdentity_t relatedRequestId) {
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		try {
			return this.receiver.take(maxCount, condition, true);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	/**
	 * Read up to maxCount replies
	 * 
	 * @see #readReplies(int, SampleIdentity_t)
	 * @see #receiveReplies(List, int, int, Duration_t)
	 */
	public List<Sample<TRep>> readReplies(List<Sample<TRep>> values,
			int maxCount,
			SampleIdentity_t relatedRequestId) {
		ReadCondition condition = this.createCorrelationCondition(65535,
				relatedRequestId.sequence_number);

		try {
			return this.receiver.take(values, maxCount, condition, true);
		} finally {
			this.deleteCorrelationCondition(condition);
		}
	}

	// ==========================================================================
	// Public: Methods to wait for replies (Alphabetically)
	// ==========================================================================

	/**
	 * Wait for any number of replies
	 */
	public boolean waitForReplies(Duration_t maxWait) {
		return this.waitForReplies(1, maxWait);
	}

	/**
	 * Wait for certain number of replies.
	 */
	public boolean waitForReplies(int minCount, Duration_t maxWait) {
		return this.receiver.waitForAnySample(minCount, maxWait);
	}

	/**
	 * Wait for certain number of replies with a matching related request id
	 */
	public boolean waitForReplies(int minCount, Duration_t maxWait, SampleIdentity_t relatedRequestId) {
		// Both start as null so the finally block deletes only the conditions that were actually
		// created.
		ReadCondition condition = null;
		ReadCondition previousCondition = null;
		try {
			// 2: not-read samples only; 65535: any sample state
			condition =
					this.createCorrelationCondition(2, relatedRequestId.sequence_number);
			previousCondition =
					this.createCorrelationCondition(65535, relatedRequestId.sequence_number);

			WaitSet waitset = this.threadWaitSet.get();
			// The condition is attached to the thread's reused WaitSet; finally detaches it before
			// deleting it.
			waitset.attach_condition(condition);

			return this.receiver.waitForSamples(minCount, maxWait, waitset, previousCondition, condition);
		} finally {
			if (condition != null) {
				this.threadWaitSet.get().detach_condition(condition);
				this.deleteCorrelationCondition(condition);
			}
			if (previousCondition != null) {
				this.deleteCorrelationCondition(previousCondition);
			}
		}
	}

	// ==========================================================================
	// Public: Get DataWriter/DataReader (Alphabetically)
	// ==========================================================================

	/**
	 * Get the DataWriter instance used by this Requester.
	 * 
	 * @return This Requester's DataWriter for request samples
	 */
	public DataWriter getRequestDataWriter() {
		return this.sender.getWriter();
	}

	/**
	 * Get the DataReader instance used by this Requester.
	 * 
	 * @return This Requester's DataReader for reply samples
	 */
	public DataReader getReplyDataReader() {
		return this.receiver.getReader().getDataReader();
	}

	// ==========================================================================
	// Public: Create Samples
	// ==========================================================================

	/**
	 * Create a new sample suitable for writing request samples.
	 * 
	 * @return New, uninitialized sample
	 */
	public WriteSample<TReq> createRequestSample() {
		return this.sender.createWriteSample();
	}

	/**
	 * Create a new sample suitable for writing request samples with the specified initial
	 * data.
	 * 
	 * @param initialValue initial data for the newly created sample; the sample info is
	 * always created from scratch
	 * @return New sample
	 */
	public WriteSample<TReq> createRequestSample(TReq initialValue) {
		return this.sender.createWriteSample(initialValue);
	}

	/**
	 * Create a new sample suitable for reading replies data.
	 * 
	 * @return New, uninitialized sample
	 */
	public Sample<TRep> createReplySample() {
		return this.receiver.createReadSample();
	}

	/**
	 * Create a new sample suitable for reading replies data with the specified initial
	 * data.
	 * 
	 * @param initialValue initial data for the newly created sample; the sample info is
	 * always created from scratch
	 * @return New Sample
	 */
	public Sample<TRep> createReplySample(TRep initialValue) {
		return this.receiver.createReadSample(initialValue);
	}

	// ==========================================================================
	// Private: Create/Delete correlation conditions
	// ==========================================================================

	private ReadCondition createCorrelationCondition(int sampleStates, SequenceNumber_t virtualSequenceNumber) {
		// Verify Sequence Number
		if (virtualSequenceNumber.equals(SequenceNumber_t.AUTO_SEQUENCE_NUMBER)
				|| virtualSequenceNumber.equals(SequenceNumber_t.SEQUENCE_NUMBER_MAX)
				|| virtualSequenceNumber.equals(SequenceNumber_t.SEQUENCE_NUMBER_ZERO)
				|| virtualSequenceNumber.equals(SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN)) {
			throw new RETCODE_BAD_PARAMETER("Invalid correlation sequence number");
		}

		SampleInfo sampleInfo = new SampleInfo();
		// The index is queried by the reply's related virtual sequence number, which ties each
		// reply to the request that carried that number.
		sampleInfo.related_original_publication_virtual_sequence_number.copy_from(virtualSequenceNumber);

		// 65535: any view state and any instance state
		ReadCondition readCondition =
				this.receiver.getReader().getDataReader().create_indexcondition(sampleStates,
						65535,
						65535,
						CORRELATION_INDEX_NAME,
						sampleInfo);

		if (readCondition == null) {
			throw new RETCODE_ERROR("Error creating query condition");
		}

		assert (readCondition.get_sample_state_mask() == sampleStates);

		return readCondition;
	}

	private void deleteCorrelationCondition(ReadCondition previousCondition) {
		this.receiver.getReader().getDataReader().delete_readcondition(previousCondition);
	}

}
