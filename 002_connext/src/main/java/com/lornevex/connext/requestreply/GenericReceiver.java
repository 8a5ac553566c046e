package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.LoanOwner;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.SampleIteratorImpl;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
import com.lornevex.dds.domain.DomainParticipantQos;
import com.lornevex.dds.dynamicdata.DynamicDataTypeSupport;
import com.lornevex.dds.infrastructure.ConditionSeq;
import com.lornevex.dds.infrastructure.Duration_t;
import com.lornevex.dds.infrastructure.HistoryQosPolicyKind;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.infrastructure.RETCODE_NO_DATA;
import com.lornevex.dds.infrastructure.RETCODE_TIMEOUT;
import com.lornevex.dds.infrastructure.ReliabilityQosPolicyKind;
import com.lornevex.dds.infrastructure.ResourceLimitsQosPolicy;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.infrastructure.WaitSet;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.InstanceStateKind;
import com.lornevex.dds.subscription.ReadCondition;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;
import com.lornevex.dds.subscription.SampleStateKind;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.subscription.ViewStateKind;
import com.lornevex.dds.topic.ContentFilteredTopic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupportImpl;
import com.lornevex.dds.type.builtin.StringTypeSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/* package */class GenericReceiver<T> extends CloseableFinalizer implements LoanOwner<T> {
    private DomainParticipant participant;
    private final Subscriber subscriber;
    private final TopicDescription readerTopic;
    private final TypeSupportImpl readerTypeSupport;
    private final DataReaderAdapter reader;
    private final TypeSupportAdapter<T> readerTypeSupportAdapter;

    private final WaitSet anySampleWaitset;

    private final ReadCondition notReadSampleCond;
    private final ReadCondition anySampleCond;

    private final int maxSamplesPerRead;

    /**
     * One shared iterator is returned for every empty result. Its loan owner does nothing because
     * no DataReader loan lies behind the empty list and sequence.
     */
    private final SampleIteratorImpl<T> emptyIterator = new SampleIteratorImpl<T>(
            new LoanOwner<T>() {

                @Override
                public void returnLoan(List<T> dataSeq, SampleInfoSeq infoSeq) {
                }

            }, new ArrayList<T>(0), new SampleInfoSeq(0));

    /**
     * The scratch sequences are per thread so that concurrent readers never share a loan buffer.
     * Each thread reuses its own sequence across calls instead of allocating a new one.
     */
    private ThreadLocal<ConditionSeq> tmpWaitSetCondSeq = new ThreadLocal<ConditionSeq>() {

        @Override
        protected ConditionSeq initialValue() {
            return new ConditionSeq();
        }
    };

    private ThreadLocal<SampleInfoSeq> tmpSampleInfoSeq = new ThreadLocal<SampleInfoSeq>() {

        @Override
        protected SampleInfoSeq initialValue() {
            return new SampleInfoSeq();
        }
    };

    private ThreadLocal<List<T>> tmpDataSeq = new ThreadLocal<List<T>>() {

        @Override
        protected List<T> initialValue() {
            // The initial capacity is 10. Because this calls getReader(), a thread's first use
            // after close throws IllegalStateException.
            return getReader().createListForReading(10);
        }
    };

    /**
     * The order matters here. The type must be registered before the topic that names it is
     * created, and the QoS must be resolved before the DataReader is created from it.
     */
    public GenericReceiver(EntityParams participantParams,
            TopicBuilder topicBuilder, DataReaderListener listener,
            String defaultRoleName) {
        participantParams.validate();
        participant = participantParams.getParticipant();
        subscriber = participantParams.getSubscriber();
        readerTypeSupport = (TypeSupportImpl) participantParams
                .getReaderTypeSupport();

        // The topic below refers to the type by name, so the name has to be registered with the
        // participant first.
        getReaderTypeSupport().register_typeI(getParticipant(),
                readerTypeSupport.get_type_nameI());

        readerTopic = topicBuilder.createTopic(participantParams,
                getReaderTypeSupport().get_type_nameI());

        DataReaderQos readerQos = null;

        String topicName = null;
        // For a content-filtered topic, QoS is looked up by the related topic's name, so that
        // profiles keyed on the real topic name still match.
        if (this.readerTopic instanceof ContentFilteredTopic) {
            topicName = ((ContentFilteredTopic) this.readerTopic)
                    .get_related_topic().get_name();
        } else {
            topicName = this.readerTopic.get_name();
        }

        readerQos = getDataReaderQos(participantParams, topicName);
        // This is kept so that a count of -1 can later resolve to the reader's per-read limit.
        maxSamplesPerRead = readerQos.reader_resource_limits.max_samples_per_read;

        // The default role name is applied only when none is set. The finally block puts the null
        // back, so a QoS object owned by the caller is not left changed.
        String oldRolename = readerQos.subscription_name.role_name;

        if (oldRolename == null) {
            readerQos.subscription_name.role_name = defaultRoleName;
        }

        DomainParticipantQos participantQos = new DomainParticipantQos();
        participant.get_qos(participantQos);
        RequestReplyUtilities.updateTopicAliasFormat(readerQos.property, participantQos.property,
                defaultRoleName, participantParams.getServiceName(), false);

        try {
            DataReader datareader = null;

            // The subscriber is optional. Without one, the participant creates the reader
            // directly.
            if (subscriber == null) {
                datareader = participant.create_datareader(readerTopic,
                        readerQos, null, StatusKind.STATUS_MASK_NONE);
            } else {
                datareader = subscriber.create_datareader(readerTopic,
                        readerQos, null, StatusKind.STATUS_MASK_NONE);
            }

            // A null DataReader is turned into an exception, so the catch below cleans up.
            if (datareader == null) {
                throw new RETCODE_ERROR("Error creating DDS DataReader for topic "
                        + readerTopic.get_name());
            }

            // Pick the adapters that match the reader's type support
            if (getReaderTypeSupport().getClass() == StringTypeSupport.class) {
                readerTypeSupportAdapter = (TypeSupportAdapter<T>) new StringTypeSupportAdapter();
                this.reader = new StringDataReaderAdapter(datareader);
            } else {
                readerTypeSupportAdapter = new DefaultTypeSupportAdapter<T>(
                        getReaderTypeSupport());

                // DynamicData readers need their own adapter. Every other non-string type uses the
                // default one.
                if (getReaderTypeSupport().getClass() == DynamicDataTypeSupport.class) {
                    this.reader = new DynamicDataReaderAdapter(datareader,
                            getReaderTypeSupport().get_type());
                } else {
                    this.reader = new DefaultDataReaderAdapter(datareader,
                            getReaderTypeSupport().get_type());
                }
            }

            // Only notReadSampleCond is attached to the waitset, so a wait wakes only on samples
            // not yet read. anySampleCond is used for counting and reading, never for waiting.
            anySampleWaitset = new WaitSet();

            notReadSampleCond = this.reader.getDataReader()
                    .create_readcondition(
                            SampleStateKind.NOT_READ_SAMPLE_STATE,
                            ViewStateKind.ANY_VIEW_STATE,
                            InstanceStateKind.ANY_INSTANCE_STATE);

            anySampleCond = this.reader.getDataReader().create_readcondition(
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE,
                    InstanceStateKind.ANY_INSTANCE_STATE);

            anySampleWaitset.attach_condition(notReadSampleCond);

            // The listener is installed last, after the conditions exist, and only for
            // data-available.
            if (listener != null) {
                datareader.set_listener(listener, StatusKind.DATA_AVAILABLE_STATUS);
            }
        } catch (RuntimeException e) {
            close();

            throw e;
        } finally {
            if (oldRolename == null) {
                readerQos.subscription_name.role_name = oldRolename;
            }
        }
    }

    /**
     * The read conditions are deleted before the DataReader that created them, because DDS refuses
     * to delete a reader that still has read conditions.
     */
    @Override
    public void close() {
        if (participant != null) {
            // DataReader can be null if someone calls close() before this
            // class is initialized
            if (reader != null) {
                if (notReadSampleCond != null) {
                    reader.getDataReader().delete_readcondition(
                            notReadSampleCond);
                }
                if (anySampleCond != null) {
                    reader.getDataReader()
                            .delete_readcondition(anySampleCond);
                }

                if (subscriber != null) {
                    subscriber.delete_datareader(reader.getDataReader());
                } else {
                    participant.delete_datareader(reader.getDataReader());
                }
            }
            participant = null;
        }
    }

    /**
     * QoS precedence works like this. An explicit DataReaderQos wins. Otherwise a named profile is
     * used. Otherwise the participant defaults are used with the request-reply overrides below.
     */
    private DataReaderQos getDataReaderQos(EntityParams participantParams,
            String topicName) {
        throwIfAlreadyClosed();

        DataReaderQos qos = new DataReaderQos();

        if (participantParams.getDataReaderQos() == null) {
            if (participantParams.getQosLibraryName() != null) {
                DomainParticipantFactory.get_instance()
                        .get_datareader_qos_from_profile_w_topic_name(qos,
                                participantParams.getQosLibraryName(),
                                participantParams.getQosProfileName(),
                                topicName);
            } else {
                participant.get_default_datareader_qos_w_topic_name(qos,
                        topicName);

                // Set some specific extra QoS for request reply.
                qos.history.kind = HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;
                qos.reliability.kind = ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;
                qos.resource_limits.max_samples = ResourceLimitsQosPolicy.LENGTH_UNLIMITED;
                // A reliable reader may block for up to 10 s on resource limits.
                qos.reliability.max_blocking_time.sec = 10;
                qos.reliability.max_blocking_time.nanosec = 0;

                // Set a low heartbeat response delays for fast reply
                qos.protocol.rtps_reliable_reader.max_heartbeat_response_delay.sec = 0;
                qos.protocol.rtps_reliable_reader.max_heartbeat_response_delay.nanosec = 0;
                qos.protocol.rtps_reliable_reader.min_heartbeat_response_delay.sec = 0;
                qos.protocol.rtps_reliable_reader.min_heartbeat_response_delay.nanosec = 0;
            }
        } else {
            qos = participantParams.getDataReaderQos();
        }

        return qos;
    }

    private void throwIfAlreadyClosed() {
        if (participant == null) {
            throw new IllegalStateException("Object is closed");
        }
    }

    /**
     * Creates an empty sample through the reader's type support adapter.
     */
    public Sample<T> createReadSample() {
        throwIfAlreadyClosed();

        return getReaderTypeSupportAdapter().createSample();
    }

    /**
     * Used for creating a sample with an actual data object inside
     * 
     * @param data
     */
    public Sample<T> createReadSample(T data) {
        throwIfAlreadyClosed();

        return new SampleImpl<T>(data);
    }

    /**
     * Copies the data from a DDS sample into a Java sample object through the
     * reader's type support adapter.
     * 
     * @param sample
     *            Java sample
     * @param data
     *            DDS internal sample
     * @param info
     *            sample info
     */
    private void copyReadSample(SampleImpl<T> sample, Object data,
            SampleInfo info) {
        throwIfAlreadyClosed();

        getReaderTypeSupportAdapter().copySample(sample, data, info);
    }

    /**
     * Get a single sample from the datareader.
     * 
     * @param sample
     *            Sample to be populated with data/sample info
     * @param read
     *            If true, the sample is read and left in the DataReader cache;
     *            otherwise it is taken
     * 
     * @return true if the sample contains data, false otherwise
     */
    public boolean getSample(Sample<T> sample, boolean read) {
        // anySampleCond matches both read and unread samples, so previously read samples can be
        // taken as well.
        return getSample(sample, anySampleCond, read);
    }

    public boolean getSample(Sample<T> sample, ReadCondition condition,
            boolean read) {
        throwIfAlreadyClosed();

        // valid_data is cleared first so the sample reports no data if nothing is received.
        sample.getInfo().valid_data = false;

        List<Sample<T>> buffer = new ArrayList<Sample<T>>(1);
        buffer.add(sample);

        // The single element is reused as the target. If no data is available, take() clears the
        // list and this returns false.
        take(buffer, 1, condition, read);

        assert buffer.isEmpty() || buffer.size() == 1;

        return !buffer.isEmpty();
    }

    /**
     * Receives a single sample, blocking until the sample is available up to
     * the time specified by timeout.
     * 
     * NOTE The sample is populated with data/sample info.
     * 
     * NOTE If a sample is received, it is taken out of the cache.
     * 
     * @param sample
     *            Sample to be populated
     * @param timeout
     *            How long to block waiting for a sample
     * 
     * @return True if data was received or false if there was a timeout
     */
    public boolean receiveSample(Sample<T> sample, Duration_t timeout) {
        sample.getInfo().valid_data = false;
        // The wait marks existing samples as read. The take below still removes them because it
        // uses anySampleCond.
        if (waitForAnySample(1, timeout)) {
            return getSample(sample, false);
        } else {
            return false;
        }
    }

    /**
     * Receives a collection of up to maxCount samples, blocking until at least
     * minCount samples are available or the time specified by timeout has
     * elapsed. Existing elements of <code>samples</code> are reused; if more
     * samples are received, new ones are appended, and surplus elements are
     * removed. An empty list indicates a timeout.
     * 
     * @param samples
     *            An existing collection to used to store the samples (can be
     *            empty)
     * @param minCount
     *            Minimum samples to wait for before returning
     * @param maxCount
     *            Maximum samples to read. If -1, then the
     *            <code>max_samples_per_read</code> resource limit setting in
     *            the DataReader's QoS is used.
     * @param timeout
     *            How long to wait for minCount samples; must not be zero
     * 
     * @return A reference to the samples list
     */
    public List<Sample<T>> receiveSamples(List<Sample<T>> samples,
            int minCount, int maxCount, Duration_t timeout) {
        // This rejects a non-positive maxCount, minCount > maxCount and a zero timeout before any
        // waiting happens.
        validate(minCount, maxCount, timeout);

        if (waitForAnySample(minCount, timeout)) {
            return take(samples, maxCount, false);
        } else {
            // On timeout, the caller's list is emptied rather than left holding stale samples.
            samples.clear();
            return samples;
        }
    }

    /**
     * Receives a collection of up to maxCount samples, blocking until at least
     * minCount samples are available or the time specified by timeout has
     * elapsed.
     * 
     * @param minCount
     *            Minimum samples to wait for before returning
     * @param maxCount
     *            Maximum samples to read. If -1, then the
     *            <code>max_samples_per_read</code> resource limit setting in
     *            the DataReader's QoS is used.
     * @param timeout
     *            How long to wait for minCount samples; must not be zero
     * 
     * @return An iterator over the received samples, or an empty iterator on
     *         timeout
     */
    public Sample.Iterator<T> receiveSamples(int minCount, int maxCount,
            Duration_t timeout) {
        validate(minCount, maxCount, timeout);

        if (waitForAnySample(minCount, timeout)) {
            return take(maxCount, false);
        } else {
            return getEmptyIterator();
        }
    }

    /**
     * Takes the readily available samples without waiting.
     * 
     * @param maxCount
     *            Maximum samples to take
     * 
     * @return An iterator over the samples
     */
    public Sample.Iterator<T> getSamples(int maxCount) {
        return take(maxCount, false);
    }

    /**
     * This method copies readily available samples into existing
     * <code>samples</code> list. Existing elements are reused, new samples
     * are appended and surplus elements are removed.
     * 
     * @param samples
     *            An existing collection to used to store the samples (can be
     *            empty or null)
     * @param maxCount
     *            Maximum samples to read
     * @param condition
     *            The condition to use for the read or take call
     * @param read
     *            If true, the samples are read and left in the DataReader
     *            cache; otherwise they are taken from it
     * 
     * @return The list holding the samples
     */
    public List<Sample<T>> take(List<Sample<T>> samples, int maxCount,
            ReadCondition condition, boolean read) {
        throwIfAlreadyClosed();

        // These buffers receive a DataReader loan. It is returned in the finally block below, even
        // if copying fails.
        List<T> rtiSamples = getTmpDataSeq();
        SampleInfoSeq rtiSampleInfo = getTmpSampleInfoSeq();

        try {
            if (read) {
                getReader().read(rtiSamples, rtiSampleInfo, maxCount, condition);
            } else {
                getReader().take(rtiSamples, rtiSampleInfo, maxCount,
                        condition);
            }
        } catch (RETCODE_NO_DATA nd) {
            // A null list is accepted. An empty list is returned in either case when no data is
            // available.
            if (samples != null) {
                samples.clear();
            } else {
                samples = new ArrayList<Sample<T>>(0);
            }

            return samples;
        }

        if (samples == null) {
            samples = new ArrayList<Sample<T>>(rtiSamples.size());
        }

        try {
            // Copy data/metadata from rti samples into final samples,
            // reusing the existing elements first

            Iterator<Sample<T>> i = samples.iterator();

            int rtiIx;

            // Existing elements are filled first, new elements are appended after that, and any
            // extras are then removed. For example, with 3 existing elements and 5 samples, 3 are
            // reused and 2 appended. With 5 existing elements and 2 samples, 3 are removed.
            for (rtiIx = 0; rtiIx < rtiSamples.size() && i.hasNext(); rtiIx++) {
                // Every element of the list must be a SampleImpl, or this cast throws.
                copyReadSample((SampleImpl<T>) i.next(),
                        rtiSamples.get(rtiIx), (SampleInfo) rtiSampleInfo.get(rtiIx));
            }

            for (; rtiIx < rtiSamples.size(); rtiIx++) {
                SampleImpl<T> newSample = (SampleImpl<T>) createReadSample();
                copyReadSample(newSample, rtiSamples.get(rtiIx),
                        (SampleInfo) rtiSampleInfo.get(rtiIx));
                samples.add(newSample);
            }

            // Drop the elements beyond the number of received samples
            for (int ix = samples.size() - 1; ix >= rtiSamples.size(); --ix) {
                samples.remove(ix);
            }

            assert (samples.size() == rtiSamples.size());
            assert (samples.size() == rtiSampleInfo.size());
        } finally {
            // The loan goes back to the DataReader, even if a copy throws.
            returnLoan(rtiSamples, rtiSampleInfo);
        }

        return samples;
    }

    public List<Sample<T>> take(List<Sample<T>> samples, int maxCount,
            boolean read) {
        return take(samples, maxCount, null, read);
    }

    /**
     * Returns the samples loaned from the DataReader wrapped in an iterator. A
     * typical use is the following:
     * 
     * Sample.Iterator<T> iter = reader.receiveSamples(1, 100, Duration_t.from_millis(50)); 
     * while(iter.hasNext()) { 
     *  Sample<T> sample = iter.next();
     *  SampleInfo info = sample.getInfo();
     *  <do something with the data/info>
     * } 
     * iter.close();
     * 
     * @param maxCount
     *            Maximum samples to read
     * @param condition
     *            Condition to use for read
     * @param read
     *            If true, the samples are read and left in the DataReader
     *            cache; otherwise they are taken from it
     * 
     * @return An iterator for the list of samples received
     */
    public Sample.Iterator<T> take(int maxCount, ReadCondition condition,
            boolean read) {
        throwIfAlreadyClosed();

        // Only the initial buffer size is capped; the read itself still receives maxCount. For
        // example, maxCount 100 gives buffers sized 25, and the loan may still hold up to 100
        // samples.
        int maxSamples = maxCount;

        // Cap the initial size of the loan buffers
        if (maxSamples == ResourceLimitsQosPolicy.LENGTH_UNLIMITED || maxSamples > 25) {
            maxSamples = 25;
        }

        List<T> samples = getReader().createListForReading(maxSamples);
        SampleInfoSeq sampleInfo = new SampleInfoSeq(maxSamples);

        try {

            if (read) {
                getReader().read(samples, sampleInfo, maxCount, condition);
            } else {
                getReader().take(samples, sampleInfo, maxCount, condition);
            }
        } catch (RETCODE_NO_DATA nd) {
            // When no data is available there is no loan, so the shared empty iterator is
            // returned.
            return getEmptyIterator();
        }

        // The iterator now owns the loan. Closing it hands the buffers back through returnLoan on
        // this receiver.
        return new SampleIteratorImpl<T>(this, samples, sampleInfo);
    }

    public Sample.Iterator<T> take(int maxCount, boolean read) {
        return take(maxCount, null, read);
    }

    /**
     * Returns the loan of samples and samples info back to the DataReader. This
     * method must be called for all the loans received.
     * 
     * @param samples
     *            list of samples lent by the DataReader
     * @param sampleInfo
     *            list of samples information lent by the DataReader
     */
    public void returnLoan(List<T> samples, SampleInfoSeq sampleInfo) {
        throwIfAlreadyClosed();
        getReader().returnLoan(samples, sampleInfo);
    }

    /**
     * Blocks until at least minCount samples are available in the reader or
     * the timeout elapses.
     * 
     * @param minCount
     *            Minimun number of samples required
     * @param timeout
     *            How long to block waiting for a sample
     * 
     * @return True if data was received, false otherwise
     */
    public boolean waitForAnySample(int minCount, Duration_t timeout) {
        // The waitset wakes on samples not yet read, and the any-state condition counts what is
        // already cached.
        return waitForSamples(minCount, timeout, getAnySampleWaitset(),
                anySampleCond, notReadSampleCond);
    }

    public boolean waitForSamples(int minCount, Duration_t timeout,
            WaitSet waitset, ReadCondition readCond,
            ReadCondition samplelessCond) {

        assert (waitset != null);
        assert (samplelessCond != null);
        assert (readCond != null);
        assert (samplelessCond.get_sample_state_mask() == SampleStateKind.NOT_READ_SAMPLE_STATE);
        assert (readCond.get_sample_state_mask() == SampleStateKind.ANY_SAMPLE_STATE);

        throwIfAlreadyClosed();

        // A count of -1 means wait for as many samples as possible.
        if (minCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            minCount = Integer.MAX_VALUE;
        }

        // Number of samples not available in the DataReader
        int remainingMinCount = minCount - touchSamples(minCount, readCond);

        assert (remainingMinCount >= 0);

        // The loop stops once enough samples have been seen or the remaining timeout reaches zero.
        while (remainingMinCount > 0 && !timeout.is_zero()) {
            try {
                // With one sample left, the loop ends after a single wakeup, so the elapsed time
                // does not need to be tracked.
                if (remainingMinCount == 1) {
                    waitset.wait(getTmpWaitSetCondSeq(), timeout);
                } else {
                    // The elapsed time is subtracted so that repeated waits stay within the
                    // overall timeout. For example, a 1 s timeout with a 0.3 s wait leaves 0.7 s
                    // for the next wait.
                    long beforeWaitTime = System.nanoTime();
                    waitset.wait(getTmpWaitSetCondSeq(), timeout);

                    // Get elapsed time
                    Duration_t elapsed = Duration_t
                            .from_nanos(System.nanoTime() - beforeWaitTime);
                    timeout = timeout.subtract(elapsed);
                }
            } catch (RETCODE_TIMEOUT t) {
                // A timeout reports false, and any samples already seen stay in the cache.
                return false;
            }

            // Only notReadSampleCond is attached, so it must be the sole triggered condition.
            assert (getTmpWaitSetCondSeq().size() == 1);
            assert (getTmpWaitSetCondSeq().get(0) == samplelessCond);

            // Decrease remainingMinCount with the number of samples
            // that are available in the DataReader
            if (remainingMinCount > 1) {
                // Count the NOT_READ samples now available
                int available = touchSamples(remainingMinCount, samplelessCond);

                remainingMinCount -= available;

            } else {
                // There is at least one new sample
                --remainingMinCount;
            }
        }
        assert (remainingMinCount >= 0);
        return remainingMinCount == 0;
    }

    /**
     * This reads up to maxCount samples, returns the loan at once, and yields only the count. A
     * side effect is that every matched sample becomes READ. Returns 0 when nothing matches.
     */
    private int touchSamples(int maxCount, ReadCondition condition) {

        List<T> samples = getTmpDataSeq();
        SampleInfoSeq rtiSampleInfo = getTmpSampleInfoSeq();

        try {
            reader.read(samples, rtiSampleInfo, maxCount, condition);
        } catch (RETCODE_NO_DATA r) {
            // No samples available
            return 0;
        }

        int result = samples.size();

        returnLoan(samples, rtiSampleInfo);

        return result;
    }

    /**
     * A count of -1 resolves to max_samples_per_read before the checks. For example, a limit of 32
     * with minCount -1 and maxCount 10 fails, because 10 < 32. Only the local copies change, not
     * the caller's values.
     */
    private void validate(int minCount, int maxCount, Duration_t timeout) {
        if (maxCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            maxCount = maxSamplesPerRead;
        }

        if (minCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            minCount = maxSamplesPerRead;
        }

        if (maxCount == 0 || maxCount < 0) {
            throw new RETCODE_BAD_PARAMETER("maxCount must be greater than zero");
        }

        if (maxCount < minCount) {
            throw new RETCODE_BAD_PARAMETER(
                    "maxCount must be greater or equal than min_count");
        }

        if (timeout.is_zero()) {
            throw new RETCODE_BAD_PARAMETER("maxWait must be greater than zero");
        }
    }

    public DomainParticipant getParticipant() {
        return participant;
    }

    public TypeSupportImpl getReaderTypeSupport() {
        return readerTypeSupport;
    }

    private TypeSupportAdapter<T> getReaderTypeSupportAdapter() {
        return readerTypeSupportAdapter;
    }

    /**
     * Every access to the reader goes through here, so use after close throws.
     */
    public DataReaderAdapter getReader() {
        throwIfAlreadyClosed();
        return reader;
    }

    private WaitSet getAnySampleWaitset() {
        return anySampleWaitset;
    }

    private ConditionSeq getTmpWaitSetCondSeq() {
        return tmpWaitSetCondSeq.get();
    }

    private SampleInfoSeq getTmpSampleInfoSeq() {
        return tmpSampleInfoSeq.get();
    }

    private List<T> getTmpDataSeq() {
        return tmpDataSeq.get();
    }

    Sample.Iterator<T> getEmptyIterator() {
        return emptyIterator;
    }

}
