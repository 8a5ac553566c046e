package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.WriteSample;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.infrastructure.GUID_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.WriteParams_t;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderAdapter;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupport;

import java.util.List;

/**
 * Simplifies the development of request/reply solutions by providing a
 * class that handles the send/receive of reply/request samples.
 *
 * @param <TReq> the type of Request samples received by the Replier
 * @param <TRep> the type of Reply samples sent by the Replier
 */
public final class Replier<TReq, TRep> extends CloseableFinalizer {
  /**
   * These builders have no fields of their own, so one shared instance serves every Replier.
   */
  private static ReplierWriterTopicBuilder WRITER_TOPIC_BUILDER = 
    new ReplierWriterTopicBuilder();
  private static ReplierReaderTopicBuilder READER_TOPIC_BUILDER = 
    new ReplierReaderTopicBuilder();
  private GenericSender<TRep> sender;
  private GenericReceiver<TReq> receiver;
  private ReplierListener<TReq, TRep> listener;
  private static final String ROLE_NAME = "Replier";
  
  /**
   * Create a replier using the given ReplierParams.
   * 
   * @param params The ReplierParams to use in initialization of the replier.
   */
  public Replier(ReplierParams<TReq, TRep> params) {
    // This stays null when no ReplierListener is configured. The reader then gets no
    // data-available callback, and requests must be fetched with the receive, take, read or wait
    // methods.
    ReplierDataReaderListener drListener = null;

    listener = params.getReplierListener();
    if (listener != null) {
      drListener = new ReplierDataReaderListener();
    }

    // The sender is created before the receiver, which carries the request listener.
    sender = new GenericSender<TRep>(params, WRITER_TOPIC_BUILDER, ROLE_NAME);
    receiver = new GenericReceiver<TReq>(params, 
                                         READER_TOPIC_BUILDER, 
                                         drListener, ROLE_NAME);
  }

  /**
   * Constructor based on domain participant and type support.
   * 
   * @param participant DDS participant used to create all required entities.
   * @param serviceName Name used to form topic names for communication
   * @param requestTypeSupport Type supporting the request type
   * @param replyTypeSupport Type supporting the reply type
   */
  public Replier(DomainParticipant participant, String serviceName, 
    TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {
    // serviceName is the base for both topic names unless setRequestTopicName or setReplyTopicName
    // overrides it.
    this(new ReplierParams<TReq, TRep>(participant, requestTypeSupport, 
      replyTypeSupport).setServiceName(serviceName));
  }

  /**
   * Close the replier.
   */
  public void close() {
    // The receiver is closed before the sender, so request delivery stops before the reply writer
    // goes away. Nulling the fields makes a repeated close do nothing. Any other method called
    // after close throws NullPointerException.
    if (receiver != null) {
      receiver.close();
      receiver = null;
    }

    if (sender != null) {
      sender.close();
      sender = null;
    }
  }

  /**
   * Sends a reply to a request. 
   * 
   * @param data the reply data to send.
   * @param requestIdentity identity of the request this reply correlates to.
   */
  public void sendReply(TRep data, SampleIdentity_t requestIdentity) {
    // A fresh WriteParams_t is used, so the only write parameter set here is the related request
    // identity.
    WriteParams_t params = new WriteParams_t();
    getWriteParamsForRelatedRequest(params, requestIdentity);
    sender.sendSample(data, params);
  }

  /**
   * Sends a reply to a request. 
   * 
   * @param sample the reply sample to send.
   * @param requestIdentity identity of the request this reply correlates to.
   */
  public void sendReply(WriteSample<TRep> sample, 
      SampleIdentity_t requestIdentity) {

    // The sample's own info object is filled in and returned, so its other write settings are
    // kept. Its related_sample_identity is overwritten in place.
    WriteParams_t params = 
      getWriteParamsForRelatedRequest(sample.getInfo(), requestIdentity);          
    sender.sendSample(sample.getData(), params);
  }

  /**
   * This waits up to timeout for a single request.
   */
  public boolean receiveRequest(Sample<TReq> sampleHolder, com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.receiveSample(sampleHolder, timeout);
  }

  public List<Sample<TReq>> receiveRequests(List<Sample<TReq>> sampleSeqHolder,
      int maxSamples, 
      com.lornevex.dds.infrastructure.Duration_t timeout) {

    // A minimum of 1 lets the call return as soon as any request is available, with at most
    // maxSamples returned.
    return receiveRequests(sampleSeqHolder, 1, maxSamples, timeout);
  }

  public List<Sample<TReq>> receiveRequests(List<Sample<TReq>> sampleSeqHolder,
      int minSamples, int maxSamples, 
      com.lornevex.dds.infrastructure.Duration_t timeout) {

    return receiver.receiveSamples(sampleSeqHolder, minSamples, maxSamples, 
      timeout);
  }

  public Sample.Iterator<TReq> receiveRequests(
      com.lornevex.dds.infrastructure.Duration_t timeout) {
    // LENGTH_UNLIMITED is the same maxSamples value the unbounded takeRequests and readRequests
    // overloads pass.
    return receiveRequests(1, ResourceLimitsQosPolicy.LENGTH_UNLIMITED, timeout);
  }

  public Sample.Iterator<TReq> receiveRequests(int minSamples, 
    int maxSamples, com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.receiveSamples(minSamples, maxSamples, timeout);
  }

  public boolean takeRequest(Sample<TReq> sampleHolder) {
    // The flag is the only difference from readRequest: take passes false and read passes true.
    return receiver.getSample(sampleHolder, false);
  }

  public Sample.Iterator<TReq> takeRequests() {
    return receiver.take(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, false);
  }

  public Sample.Iterator<TReq> takeRequests(int maxSamples) {
    return receiver.take(maxSamples, false);
  }

  public List<Sample<TReq>> takeRequests(List<Sample<TReq>> sampleSeqHolder, 
    int maxSamples) {
    return receiver.take(sampleSeqHolder, maxSamples, false);
  }

  public boolean readRequest(Sample<TReq> sampleHolder) {
    return receiver.getSample(sampleHolder, true);
  }

  public Sample.Iterator<TReq> readRequests() {
    // Read variants use receiver.take with the flag set to true. They differ from the take
    // variants only in that flag.
    return receiver.take(ResourceLimitsQosPolicy.LENGTH_UNLIMITED, true);
  }

  public Sample.Iterator<TReq> readRequests(int maxSamples) {
    return receiver.take(maxSamples, true);
  }


  public List<Sample<TReq>> readRequests(List<Sample<TReq>> sampleSeqHolder, 
    int maxSamples) {
    return receiver.take(sampleSeqHolder, maxSamples, true);
  }

  public boolean waitForRequests(com.lornevex.dds.infrastructure.Duration_t timeout) {
    return waitForRequests(1, timeout);
  }
  
  public boolean waitForRequests(int minSamples, 
      com.lornevex.dds.infrastructure.Duration_t timeout) {
    return receiver.waitForAnySample(minSamples, timeout);
  }

  public DataWriter getReplyDataWriter() {
    return sender.getWriter();
  }

  public DataReader getRequestDataReader() {
    return receiver.getReader().getDataReader();
  }

  public WriteSample<TRep> createReplySample() {
    return sender.createWriteSample();
  }

  public WriteSample<TRep> createReplySample(TRep data) {
    return sender.createWriteSample(data);
  }

  public Sample<TReq> createRequestSample() {
    return receiver.createReadSample();
  }
  
  public Sample<TReq> createRequestSample(TReq data) {
    return receiver.createReadSample(data);
  }

  /**
   * Called from ReplierDataReaderListener, which reads the listener through the outer instance.
   */
  private ReplierListener<TReq, TRep> getReplierListener() {
    return listener;
  }

  /**
   * Sentinel identities are rejected with RETCODE_BAD_PARAMETER. These are a writer GUID of AUTO
   * or UNKNOWN, or a sequence number of AUTO, MAX, ZERO or UNKNOWN. The identity is then written
   * into params, and the same params object is returned.
   */
  private WriteParams_t getWriteParamsForRelatedRequest(
    WriteParams_t params, SampleIdentity_t requestIdentity) {

       /* Fill in parameters to be passed to write(). First we specify the 
       * related request identity. The service receiving our reply will use 
       * this identity to correlate the reply with the original request. 
       */
      if (requestIdentity == null ||
          requestIdentity.writer_guid.equals(GUID_t.GUID_AUTO) || 
          requestIdentity.writer_guid.equals(GUID_t.GUID_UNKNOWN)) {
        throw new RETCODE_BAD_PARAMETER(
          "Invalid related request identity (writer guid)");
      }

      if (requestIdentity.sequence_number.equals(
            SequenceNumber_t.AUTO_SEQUENCE_NUMBER) || 
          requestIdentity.sequence_number.equals(
            SequenceNumber_t.SEQUENCE_NUMBER_MAX) ||
          requestIdentity.sequence_number.equals(
            SequenceNumber_t.SEQUENCE_NUMBER_ZERO) ||
          requestIdentity.sequence_number.equals(
            SequenceNumber_t.SEQUENCE_NUMBER_UNKNOWN)) {
        throw new RETCODE_BAD_PARAMETER(
          "Invalid related request identity (sequence number is " +
          requestIdentity.sequence_number);
      }
      
      // The requester matches its reply on these two fields.
      params.related_sample_identity.writer_guid.copy_from(
        requestIdentity.writer_guid);
      params.related_sample_identity.sequence_number.copy_from(
        requestIdentity.sequence_number);
      
      return params;
  }

  /**
   * This listener is installed only when a ReplierListener was given, so getReplierListener() is
   * non-null inside the callback.
   */
  private class ReplierDataReaderListener extends DataReaderAdapter {
    public void on_data_available(DataReader reader) {
      assert getReplierListener() != null;
      // The Replier is passed instead of the reader, so the handler uses the Replier's take and
      // read methods and sendReply.
      getReplierListener().onRequestAvailable(Replier.this);
    }
  }

  /**
   * The reader side uses the request topic. An explicit request topic name takes precedence over
   * the name derived from serviceName.
   */
  static class ReplierReaderTopicBuilder extends TopicBuilder {

    @Override
    public TopicDescription createTopic(EntityParams params, String typeName) {
      String actualRequestTopicName = 
        (params.getRequestTopicName() != null) ? params.getRequestTopicName() : createRequestTopicNameFromServiceName(params.getServiceName());

      DomainParticipant p = params.getParticipant();
      return getOrCreateTopic(p, actualRequestTopicName, typeName, true);
    }
  }

  /**
   * The writer side uses the reply topic. An explicit reply topic name takes precedence over the
   * name derived from serviceName.
   */
  static class ReplierWriterTopicBuilder extends TopicBuilder {

    @Override
    public TopicDescription createTopic(EntityParams params, String typeName) {
      String actualReplyTopicName = 
        (params.getReplyTopicName() != null) ? params.getReplyTopicName() : createReplyTopicNameFromServiceName(params.getServiceName());

      return getOrCreateTopic(params.getParticipant(), actualReplyTopicName, typeName, false);
    }
  }
}
