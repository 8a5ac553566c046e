/*
 * Requester sends requests of type TReq through a GenericSender and reads TReq replies through a
 * GenericReceiver. The receiver's reader subscribes to a content-filtered view of the reply topic,
 * and that view keeps only samples whose related writer GUID equals this requester's writer
 * virtual GUID. The constructor therefore builds the sender first, reads the GUID from its
 * writer's QoS, then builds the receiver and a correlation index on its reader. Operations that
 * take a request identity build a temporary index ReadCondition for that request's sequence
 * number, use it, and delete it in a finally block.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.WaitSet;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleStateKind;
import com.lornevex.dds.subscription.ViewStateKind;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupport;

import java.util.List;

public final class Requester<TReq, TRep> extends CloseableFinalizer {
  /**
   * Index name passed both to create_corelation_index in the constructor and to
   * create_indexcondition, so the two strings must stay the same.
   */
  private static final String CORRELATION_INDEX_NAME = "RequestReplyIndex";
  private static final String ROLE_NAME = "Requester";
  private GenericSender<TReq> sender;
  private GenericReceiver<TRep> receiver;

  /**
   * Each thread gets its own WaitSet, created lazily on its first get(), so concurrent
   * waitForReplies calls never attach conditions to one shared set.
   */
  private ThreadLocal<WaitSet> threadWaitSet = 
    new ThreadLocal<WaitSet>() {
      @Override
      protected WaitSet initialValue() {
        return new WaitSet();
      }
    };


  /**
   * Create a requester given a parameters object.
   * 
   * @param params the parameters used to configure the new requester.
   */
  public Requester(RequesterParams params) {
   
    // The sender must exist before the receiver, because the reply filter needs the virtual GUID
    // of the request writer.
    this.sender = 
        new GenericSender<TReq>(params, 
            new RequesterWriterTopicBuilder(),
            ROLE_NAME);

    DataWriter w = getRequestDataWriter();
    assert w != null;

    // The writer QoS is copied into a fresh DataWriterQos only to read protocol.virtual_guid for
    // the reply topic filter.
    DataWriterQos dwQos = new DataWriterQos();
    w.get_qos(dwQos);

    // A null listener is passed, so no data-available callback is installed and replies are only
    // obtained by the receive, take, read and wait calls.
    this.receiver =
      new GenericReceiver<TRep>(params, 
          new RequesterReaderTopicBuilder(dwQos.protocol.virtual_guid), 
          null, ROLE_NAME);

    // Creates the index that createCorrelationCondition queries by related sequence number;
    // correlated calls depend on it existing on this reader.
    this.receiver.getReader().getDataReader().create_corelation_index(CORRELATION_INDEX_NAME);
  }


  /**
   * Constructor based on domain participant and type support.
   * 
   * @param participant DDS participant used to create all required entities.
   * @param serviceName Name used to form topic names for communication
   * @param requestTypeSupport Type supporting the request type
   * @param replyTypeSupport Type supporting the reply type
   */
  public Requester(DomainParticipant participant, String serviceName,
      TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
    this(new RequesterParams(participant, requestTypeSupport, replyTypeSupport)
                              .setServiceName(serviceName));
  }    

  /**
   * Closes the requester. 
   */
  public void close() {
    // The receiver is closed before the sender. Nulling each field makes a repeated close() do
    // nothing.
    if (receiver != null) {
      receiver.close();
      receiver = null;
    }

    if (sender != null) {
      sender.close();
      sender = null;
    }
  }


  public void sendRequest(TReq sample) {
    sender.sendSample(sample);
  }

  /**
   * The caller's info object is changed in place: any identity it held is overwritten with
   * AUTO_SAMPLE_IDENTITY and replace_auto is set before the write.
   */
  public void sendRequest(WriteSample<TReq> sample) {
    sample.getInfo().replace_auto = true; 
    sample.getInfo().identity.copy_from(SampleIdentity_t.AUTO_SAMPLE_IDENTITY);

    sender.sendSample(sample.getData(), sample.getInfo());
  }

  public boolean receiveReply(Sample<TRep> sampleHolder, 
      com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.receiveSample(sampleHolder, timeout);
  }


  /**
   * Delegates with minSamples fixed at 1.
   */
  public List<Sample<TRep>> receiveReplies(List<Sample<TRep>> sampleSeqHolder,
    int maxSamples, com.lornevex.dds.infrastructure.Duration_t timeout) {

    return receiveReplies(sampleSeqHolder, 1, maxSamples, timeout);
  }

  public List<Sample<TRep>> receiveReplies(List<Sample<TRep>> sampleSeqHolder,
    int minSamples, int maxSamples, com.lornevex.dds.infrastructure.Duration_t timeout) {

    return receiver.receiveSamples(sampleSeqHolder, minSamples, maxSamples, 
      timeout);
  }

  /**
   * Asks for at least one reply and passes LENGTH_UNLIMITED as the upper bound.
   */
  public Sample.Iterator<TRep> receiveReplies(com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiveReplies(1, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, timeout);
  }

  public Sample.Iterator<TRep> receiveReplies(int minSamples, int maxSamples, 
    com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.receiveSamples(minSamples, maxSamples, timeout);
  }

  /**
   * Take and read variants differ only in the trailing flag passed to the receiver: false for take
   * methods, true for read methods.
   */
  public boolean takeReply(Sample<TRep> sampleHolder) {
    return receiver.getSample(sampleHolder, false);
  }

  public Sample.Iterator<TRep> takeReplies() {
    return receiver.take(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, false);
  }

  public Sample.Iterator<TRep> takeReplies(int maxSamples) {
    return receiver.take(maxSamples, false);
  }

  public List<Sample<TRep>> takeReplies(List<Sample<TRep>> sampleSeqHolder, 
    int maxSamples) {

    return receiver.take(sampleSeqHolder, maxSamples, false);
  }

  /**
   * The condition matches only on the request's sequence number. The writer GUID half of the
   * identity is already enforced by the reply topic's content filter. A null requestId throws
   * NullPointerException before any condition exists.
   */
  public boolean takeReply(Sample<TRep> sampleHolder, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);
    try {
       return receiver.getSample(sampleHolder, qc, false);
    } finally {
      // Runs even when getSample throws, so no index condition is left attached to the reader.
      deleteCorrelationCondition(qc);
    }
  }

  /**
   * LENGTH_UNLIMITED is used as maxSamples, as in the uncorrelated takeReplies().
   */
  public Sample.Iterator<TRep> takeReplies(SampleIdentity_t requestId) {
    return takeReplies(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, requestId);
  }

  public Sample.Iterator<TRep> takeReplies(int maxSamples, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);
    try {
      return receiver.take(maxSamples, qc, false);
    } finally {
      deleteCorrelationCondition(qc);
    }
  }

  public List<Sample<TRep>> takeReplies(List<Sample<TRep>> sampleSeqHolder, 
        int maxSamples, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);
    try {
      return receiver.take(sampleSeqHolder, maxSamples, qc, false);
    } finally {
      deleteCorrelationCondition(qc);
    }
  }

  public boolean readReply(Sample<TRep> sampleHolder) {
    return receiver.getSample(sampleHolder, true);
  }

  public Sample.Iterator<TRep> readReplies() {
    return receiver.take(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, true);
  }

  public Sample.Iterator<TRep> readReplies(int maxSamples) {
    return receiver.take(maxSamples, true);
  }

  public List<Sample<TRep>> readReplies(List<Sample<TRep>> sampleSeqHolder, int maxSamples) {
    return receiver.take(sampleSeqHolder, maxSamples, true);
  }


  /**
   * Same correlation steps as takeReply(sampleHolder, requestId), but the receiver is called with
   * the read flag set to true.
   */
  public boolean readReply(Sample<TRep> sampleHolder, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);

    try {
      return receiver.getSample(sampleHolder, qc, true);
    } finally {
      deleteCorrelationCondition(qc);
    }
  }

  public Sample.Iterator<TRep> readReplies(SampleIdentity_t requestId) {
    return readReplies(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, requestId);
  }

  public Sample.Iterator<TRep> readReplies(int maxSamples, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);

    try {
      return receiver.take(maxSamples, qc, true);
    } finally {
      deleteCorrelationCondition(qc);
    }
  }
 
  public List<Sample<TRep>> readReplies(List<Sample<TRep>> sampleSeqHolder, 
                                         int maxSamples, SampleIdentity_t requestId) {
    ReadCondition qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);

    try {
      return receiver.take(sampleSeqHolder, maxSamples, qc, true);
    } finally {
      deleteCorrelationCondition(qc);
    }     
  }
  public boolean waitForReplies(com.lornevex.dds.infrastructure.Duration_t timeout) {
    return waitForReplies(1, timeout);
  }

  public boolean waitForReplies(int minSamples, com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.waitForAnySample(minSamples, timeout);
  }

  /**
   * Two conditions are built for the same sequence number. oqc uses NOT_READ_SAMPLE_STATE and is
   * the one attached to this thread's WaitSet; qc uses ANY_SAMPLE_STATE. Both are handed to
   * waitForSamples.
   */
  public boolean waitForReplies(int minSamples, com.lornevex.dds.infrastructure.Duration_t timeout, 
                               SampleIdentity_t requestId) {
    ReadCondition oqc = null;
    ReadCondition qc = null;

    try {
      oqc = createCorrelationCondition(SampleStateKind.NOT_READ_SAMPLE_STATE, requestId.sequence_number);
      qc = createCorrelationCondition(SampleStateKind.ANY_SAMPLE_STATE, requestId.sequence_number);

      WaitSet ws = threadWaitSet.get();
      ws.attach_condition(oqc);

      return receiver.waitForSamples(minSamples, timeout, ws, qc, oqc);
    } finally {
      // The null checks cover creation failing part-way, for example when the sequence number is
      // rejected. oqc is detached from the WaitSet before it is deleted.
      if (oqc != null) {
        threadWaitSet.get().detach_condition(oqc);
        deleteCorrelationCondition(oqc);
      }
      if (qc != null) deleteCorrelationCondition(qc);
    }
  }

  public DataWriter getRequestDataWriter() {
    return sender.getWriter();
  }

  public DataReader getReplyDataReader() {
    return receiver.getReader().getDataReader();
  }

  public WriteSample<TReq> createRequestSample() {
    return sender.createWriteSample();
  }

  public WriteSample<TReq> createRequestSample(TReq data) {
    return sender.createWriteSample(data);
  }

  public Sample<TRep> createReplySample() {
    return receiver.createReadSample();
  }

  public Sample<TRep> createReplySample(TRep data) {
    return receiver.createReadSample(data);
  }

  /**
   * Rejects four sentinel sequence numbers with RETCODE_BAD_PARAMETER. For any other value, the
   * number is copied into a scratch SampleInfo's
   * related_original_publication_virtual_sequence_number field, and that SampleInfo is the key
   * looked up in the correlation index. View and instance states are always ANY, so only the
   * sample-state mask differs between callers.
   */
  private ReadCondition createCorrelationCondition(int sampleStateMask, SequenceNumber_t requestReplyId) {
    if (requestReplyId.equals(SequenceNumber_t.AUTO_SEQUENCE_NUMBER) ||
        requestReplyId.equals(SequenceNumber_t.SEQUENCE_NUMBER_MAX) ||
        requestReplyId.equals(SequenceNumber_t.SEQUENCE_NUMBER_ZERO) ||
        requestReplyId.equals(SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN)) {
      throw new RETCODE_BAD_PARAMETER("Invalid correlation sequence number");
    }

    SampleInfo si = new SampleInfo();
    si.related_original_publication_virtual_sequence_number.copy_from(requestReplyId);
    ReadCondition qc = receiver.getReader().getDataReader().create_indexcondition(
      sampleStateMask, ViewStateKind.ANY_VIEW_STATE, 
      InstanceStateKind.ANY_INSTANCE_STATE, 
      CORRELATION_INDEX_NAME, si);

    // A null condition from the reader is turned into RETCODE_ERROR instead of being returned.
    if (qc == null) {
      throw new RETCODE_ERROR("Error creating query condition");
    }

   assert qc.get_sample_state_mask() == sampleStateMask;

    return qc;
  }



  /**
   * Every condition from createCorrelationCondition must pass through here, or it stays on the
   * reader.
   */
  private void deleteCorrelationCondition(ReadCondition qc) {
    receiver.getReader().getDataReader().delete_readcondition(qc);
  }
 

  /**
   * Builds the reader's topic as a content-filtered topic over the reply topic. The filter is
   * keyed to the GUID given at construction, so each requester gets its own filtered topic name
   * and expression.
   */
  private static class RequesterReaderTopicBuilder extends TopicBuilder {
    public static final int GUID_SIZE = 16;
    /**
     * Sample metadata field that the filter compares with the hex form of the requester's writer
     * GUID.
     */
    public static final String CORRELATION_FIELD_NAME =
      "@related_sample_identity.writer_guid.value";
    private GUID_t writerCorrelation;

    public RequesterReaderTopicBuilder(GUID_t writerCorrelation) {
      this.writerCorrelation = writerCorrelation;
    }

    @Override
    public TopicDescription createTopic(EntityParams params, 
                                        String typeName) {
      // An explicit reply topic name takes precedence; otherwise the name is derived from the
      // service name.
      String actualReplyTopicName = 
        (params.getReplyTopicName() != null) ? params.getReplyTopicName() : createReplyTopicNameFromServiceName(params.getServiceName());

      // The name is the reply topic name, "_" and 32 hex digits. For example, topic "Svc" with
      // GUID bytes 01 AB followed by fourteen zero bytes gives "Svc_01AB0000…00".
      String actualCFTopicName = createContentFilteredTopicName(
                                          actualReplyTopicName, 
                                          writerCorrelation); 

      String filterExpression = createContentFilteredExpression(writerCorrelation); 

      DomainParticipant p = params.getParticipant();
      Topic t = (Topic) getOrCreateTopic(p, actualReplyTopicName, typeName, false);
      return p.create_contentfilteredtopic(actualCFTopicName, t, filterExpression, null);
    }


    private String createContentFilteredTopicName(String topicName, GUID_t writerCorrelation) {
      // The capacity is only an initial size hint; StringBuilder grows as needed, since the GUID
      // appends 32 characters.
      StringBuilder sb = new StringBuilder(topicName.length() + GUID_SIZE + 2);
      sb.append(topicName);
      sb.append("_");
      appendGuid(sb, writerCorrelation);
      
      return sb.toString();
    }

    private String createContentFilteredExpression(GUID_t writerCorrelation) {
      StringBuilder sb = new StringBuilder( 
            CORRELATION_FIELD_NAME.length() + 
            GUID_SIZE + 3 + 6);

      sb.append(CORRELATION_FIELD_NAME);
      sb.append(" = &hex(");
      appendGuid(sb, writerCorrelation);
      sb.append(")");

      return sb.toString();
    }

    /**
     * Writes all 16 bytes as two uppercase hex digits each, most significant first. Java bytes are
     * signed, so a negative value is shifted into 0–255. For example, byte -1 becomes 255, which
     * gives "ff" and then "FF". Byte 10 gives "a", which is padded to "0a" and written as "0A".
     */
    private final void appendGuid(StringBuilder sb, GUID_t g) {
      for (int i = 0; i < GUID_SIZE; i++) {
        int v = g.value[i];

        if (v < 0) {
          v = 256 + v;
        }

        String suffix = Integer.toHexString(v);

        if (suffix.length() == 1) {
          suffix = "0" + suffix;
        }

        assert suffix.length() == 2;

        sb.append(suffix.toUpperCase());
      }
    }
  }

  /**
   * Resolves the plain request topic used by the sender. An explicit request topic name overrides
   * the name derived from the service name.
   */
  private static class RequesterWriterTopicBuilder extends TopicBuilder {

    @Override
    public Topic createTopic(EntityParams params, 
                             String typeName) {
      String actualRequestTopicName = 
        (params.getRequestTopicName() != null) ? params.getRequestTopicName() : createRequestTopicNameFromServiceName(params.getServiceName());

      return (Topic) getOrCreateTopic(params.getParticipant(), actualRequestTopicName, typeName, false);

    }
  }
}
