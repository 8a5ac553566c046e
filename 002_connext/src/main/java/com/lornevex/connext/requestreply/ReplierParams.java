package com.lornevex.connext.requestreply;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.TypeSupport;

/**
 * Parameters used to configure a {@link com.lornevex.connext.requestreply.Replier}.
 * 
 * @see {@link com.lornevex.connext.requestreply.RequesterParams}
 */
public class ReplierParams<TReq, TRep> extends EntityParams {
  /**
   * A null value means no callback is installed. This field takes part in equals and hashCode.
   */
  protected ReplierListener<TReq, TRep> replierListener;

  public ReplierParams(DomainParticipant participant,
      TypeSupport requestTypeSupport, TypeSupport replyTypeSupport) {

    // EntityParams receives the reply type support before the request type support, which is the
    // reverse of this constructor's parameter order.
    super(participant, replyTypeSupport, requestTypeSupport);
  }

  /**
   * Only the EntityParams fields are taken from copy, so replierListener starts out null.
   */
  public ReplierParams(EntityParams copy) {
    super(copy);
  }


  /**
   * Copy constructor. 
   */
  public ReplierParams(ReplierParams<TReq, TRep> copy) {
    super(copy);
    // The listener reference is shared with copy, not duplicated.
    setReplierListener(copy.getReplierListener());
  }

  /**
   * Gets the ReplierListener.
   */
  public ReplierListener<TReq, TRep> getReplierListener() {
    return replierListener;
  }

  /**
   * Sets the serviceName.
   */
  public ReplierParams<TReq, TRep> setServiceName(String serviceName) {
    this.serviceName = serviceName;
    return this;
  }

  /**
   * Sets the TReq topic name.
   *
   * This operation overrides the logical serviceName assigned to the entity and 
   * factory created entities.
   */
  public ReplierParams<TReq, TRep> setRequestTopicName(String requestTopicName) 
  {
    // When non-null, this name replaces the one ReplierReaderTopicBuilder would derive from
    // serviceName.
    this.requestTopicName = requestTopicName;
    return this;
  }

  /**
   * Sets the TRep topic name.
   *
   * This operation overrides the logical serviceName assigned to the entity and 
   * factory created entities.
   */
  public ReplierParams<TReq, TRep> setReplyTopicName(String replyTopicName) {
    // When non-null, this name replaces the one ReplierWriterTopicBuilder would derive from
    // serviceName.
    this.replyTopicName = replyTopicName;
    return this;
  }

  /**
   * Sets the DataWriterQos.
   */
  public ReplierParams<TReq, TRep> setDataWriterQos(DataWriterQos qos) {
    this.dataWriterQos = qos;
    return this;
  }

  /**
   * Sets the DataReaderQos.
   */
  public ReplierParams<TReq, TRep> setDataReaderQos(DataReaderQos qos) {
    this.dataReaderQos = qos;
    return this;
  }

  /**
   * Sets the QoS library and profile names.
   */
  public ReplierParams<TReq, TRep> setQosProfile(String libraryName, 
    String profileName) {

    this.qosLibraryName = libraryName;
    this.qosProfileName = profileName;
    return this;
  }

  /**
   * Sets the Publisher lent for use by the Replier.
   */
  public ReplierParams<TReq, TRep> setPublisher(Publisher publisher) {
    this.publisher = publisher;
    return this;
  }

  /**
   * Sets the Subscriber lent for use by the Replier.
   */
  public ReplierParams<TReq, TRep> setSubscriber(Subscriber subscriber) {
    this.subscriber = subscriber;
    return this;
  }

  /**
   * Sets the ReplierListener.
   */
  public ReplierParams<TReq, TRep> setReplierListener(
    ReplierListener<TReq, TRep> replierListener) {
    this.replierListener = replierListener;
    return this;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // A null listener contributes 0, which keeps hashCode consistent with equals treating two null
    // listeners as equal.
    result = prime * result
        + ((replierListener == null) ? 0 : replierListener.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    // Comparing classes rather than using instanceof means an instance of a subclass never equals
    // a ReplierParams.
    if (getClass() != obj.getClass())
      return false;
    ReplierParams other = (ReplierParams) obj;
    if (replierListener == null) {
      if (other.replierListener != null)
        return false;
    } else if (!replierListener.equals(other.replierListener))
      return false;
    return true;
  }

}
