/*
 * Wraps a DDS DataReader for one request/reply role. It picks a reader adapter to match the type
 * support and builds reader QoS from one of three sources: the caller's QoS, a named profile, or
 * reliable keep-all defaults. Reads copy loaned data into caller-owned Sample objects and return
 * the loan at once, or they hand the loaned buffers to an iterator that owns them.
 * waitForAnySample blocks on a WaitSet holding a not-read condition until a minimum number of
 * samples has been seen or the wait runs out. The receive methods run that wait first and then a
 * take. Setting participant to null marks the object closed, and the checked operations throw
 * after that.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.CloseableFinalizer;
import com.lornevex.connext.infrastructure.LoanOwner;
import com.lornevex.connext.infrastructure.Sample;
import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.SampleIteratorImpl;
import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.domain.DomainParticipantFactory;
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

/**
 * T is known only at run time through the type support, so the adapter and sample casts in this
 * class are unchecked. All fields except participant are fixed once the constructor succeeds.
 */
@SuppressWarnings("unchecked")
class GenericReceiver<T> extends CloseableFinalizer implements LoanOwner<T>
{
    /**
     * Not final because close sets it to null, and throwIfAlreadyClosed treats null as the closed
     * state.
     */
    private DomainParticipant participant;
    /**
     * May be null; the reader is then created on, and deleted from, the participant directly.
     */
    private final Subscriber subscriber;
    private final TopicDescription readerTopic;
    private final TypeSupportImpl readerTypeSupport;
    /**
     * Hides the per-type read, take and loan calls. It is chosen in the constructor from the exact
     * class of the type support.
     */
    private final DataReaderAdapter reader;
    private final TypeSupportAdapter<T> readerTypeSupportAdapter;

    /**
     * Holds only notReadSampleCond, so a wait wakes just for samples nobody has read yet.
     */
    private final WaitSet anySampleWaitset;
    private final ReadCondition notReadSampleCond;
    private final ReadCondition anySampleCond;
    /**
     * Taken from the reader QoS. validate substitutes it when a count is given as
     * LENGTH_UNLIMITED.
     */
    private final int maxSamplesPerRead;

    /**
     * Returned when a read finds no data. Nothing was loaned, so its loan owner does nothing on
     * return.
     */
    private final SampleIteratorImpl<T> emptyIterator = new SampleIteratorImpl<T>(
            new LoanOwner<T>() {

                @Override
                public void returnLoan(List<T> data, SampleInfoSeq info) { }

            }, 
            new ArrayList<T>(0),
            new SampleInfoSeq(0));

    /**
     * Per-thread scratch objects, so concurrent callers of waitForSamples, touchSamples and the
     * list-based take never share a loan buffer.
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

    /**
     * Created in the constructor rather than here because its initial value needs the reader
     * adapter. Its first use after close throws, because getReader checks the closed state.
     */
    private ThreadLocal<List<T>> tmpDataSeq;

    public GenericReceiver(
            EntityParams params,
            TopicBuilder topicBuilder,
            DataReaderListener readerListener,
            String roleName)
    {
        params.validate();

        this.participant = params.getParticipant();
        this.subscriber = params.getSubscriber();

        this.readerTypeSupport =
                (TypeSupportImpl) params.
                getReaderTypeSupport();

        // The type is registered under its own name before the topic is built, since the topic
        // refers to the type by that name.
        getReaderTypeSupport().register_typeI(
                getParticipant(),
                readerTypeSupport.get_type_nameI());

        this.readerTopic = topicBuilder.createTopic(
                params,
                getReaderTypeSupport().get_type_nameI());

        String topicName = null;

        // A content-filtered topic's own name is not the name of the underlying topic, so the QoS
        // lookup uses the related topic's name.
        if (this.readerTopic instanceof ContentFilteredTopic) {
            ContentFilteredTopic cft =
                    (ContentFilteredTopic) this.readerTopic;

            topicName = cft.get_related_topic().get_name();
        } else {
            topicName = this.readerTopic.get_name();
        }

        DataReaderQos readerQos = getDataReaderQos(params, topicName);

        // Read before the role name is touched. It is later used to replace LENGTH_UNLIMITED
        // counts in validate.
        this.maxSamplesPerRead =
                readerQos.reader_resource_limits.max_samples_per_read;

        String previousRoleName = readerQos.subscription_name.role_name;

        // The role name is filled in only when the QoS has none, so an explicit role name in
        // caller-supplied QoS is kept.
        if (previousRoleName == null) {
            readerQos.subscription_name.role_name = roleName;
        }

        try {
            DataReader dataReader;
            if (this.subscriber == null) {
                // Created with no listener and an empty status mask; a listener is attached only
                // after everything else has been set up.
                dataReader = this.participant.create_datareader(
                        this.readerTopic,
                        readerQos,
                        null,
                        StatusKind.STATUS_MASK_NONE);
            } else {
                dataReader = this.subscriber.create_datareader(
                        this.readerTopic,
                        readerQos,
                        null,
                        StatusKind.STATUS_MASK_NONE);
            }

            if (dataReader == null) {
                throw new RETCODE_ERROR(
                        "Error creating DDS DataReader for topic " +
                        this.readerTopic.get_name());
            }

            // Exact class comparison, so a subclass of StringTypeSupport or DynamicDataTypeSupport
            // gets the default adapter.
            if (this.getReaderTypeSupport().getClass() == StringTypeSupport.class) {
                this.readerTypeSupportAdapter =
                        (TypeSupportAdapter<T>) new StringTypeSupportAdapter();
                this.reader = new StringDataReaderAdapter(dataReader);
            } else {
                this.readerTypeSupportAdapter =
                        new DefaultTypeSupportAdapter<T>(this.getReaderTypeSupport());
                if (this.getReaderTypeSupport().getClass() == DynamicDataTypeSupport.class) {
                    this.reader = new DynamicDataReaderAdapter(dataReader, this.getReaderTypeSupport().get_type());
                } else {
                    this.reader = new DefaultDataReaderAdapter(dataReader, this.getReaderTypeSupport().get_type());
                }
            }

            tmpDataSeq = new ThreadLocal<List<T>>() {
                @Override
                protected List<T> initialValue() {
                    // Starts with room for 10 entries.
                    return getReader().createListForReading(10);
                }
            };

            anySampleWaitset = new WaitSet();
            // Only this not-read condition goes in the WaitSet. anySampleCond is used for the
            // first count of already-present samples and as the default read condition.
            notReadSampleCond = reader.getDataReader().create_readcondition(
                    SampleStateKind.NOT_READ_SAMPLE_STATE,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE);
            anySampleCond = reader.getDataReader().create_readcondition(
                    SampleStateKind.ANY_SAMPLE_STATE,
                    SampleStateKind.ANY_SAMPLE_STATE,
                    ViewStateKind.ANY_VIEW_STATE);
            anySampleWaitset.attach_condition(notReadSampleCond);

            // Only DATA_AVAILABLE_STATUS is enabled, so the listener is not called for other
            // reader statuses.
            if (readerListener != null) {
                dataReader.set_listener(
                        readerListener,
                        StatusKind.DATA_AVAILABLE_STATUS);
            }
        }
        catch (RuntimeException ex) {
            // Releases whatever was created before the failure, then rethrows the original
            // exception.
            close();
            throw ex;
        }
        finally {
            // When getDataReaderQos returns the caller's own QoS object, the role name was written
            // into that object. Resetting it to null leaves the caller's QoS as it was passed in.
            if (previousRoleName == null) {
                readerQos.subscription_name.role_name = previousRoleName;
            }
        }
    }

    /**
     * Read conditions are deleted before the reader, because DDS refuses to delete a reader that
     * still owns read conditions. A second call does nothing, since participant is null by then.
     */
    public void close()
    {
        if (participant != null && reader != null) {

            if (notReadSampleCond != null) {
                reader.getDataReader().delete_readcondition(notReadSampleCond);
            }

            if (anySampleCond != null) {
                reader.getDataReader().delete_readcondition(anySampleCond);
            }

            if (subscriber != null) {
                subscriber.delete_datareader(reader.getDataReader());
            } else {
                participant.delete_datareader(reader.getDataReader());
            }
        }
        participant = null;
    }

    /**
     * The caller's QoS wins; next comes a library/profile lookup; otherwise the participant's
     * default for the topic is adjusted with the request/reply settings below. In the first case
     * the caller's object is returned as is, not copied.
     */
    private DataReaderQos getDataReaderQos(EntityParams params, String topicName)
    {
        /* reader qos = default_datareader_qos + RR policies */

        throwIfAlreadyClosed();

        DataReaderQos readerQos = new DataReaderQos();

        if (params.getDataReaderQos() == null) {
            if (params.getQosLibraryName() ==  null) {
                this.participant.get_default_datareader_qos_w_topic_name(
                        readerQos,
                        topicName);

                // Keep-all history with unlimited max_samples means no received sample is dropped
                // to make room for a newer one.
                readerQos.history.kind =
                        HistoryQosPolicyKind.KEEP_ALL_HISTORY_QOS;

                readerQos.reliability.kind =
                        ReliabilityQosPolicyKind.RELIABLE_RELIABILITY_QOS;

                readerQos.resource_limits.max_samples =
                        ResourceLimitsQosPolicy.LENGTH_UNLIMITED;

                // Sets a 10-second max_blocking_time.
                readerQos.reliability.max_blocking_time.sec = 10;
                readerQos.reliability.max_blocking_time.nanosec = 0;

                // Zero heartbeat response delays make the reader answer writer heartbeats at once
                // instead of after a random delay.
                readerQos.protocol.rtps_reliable_reader.
                max_heartbeat_response_delay.sec = 0;
                readerQos.protocol.rtps_reliable_reader.
                max_heartbeat_response_delay.nanosec = 0;
                readerQos.protocol.rtps_reliable_reader.
                min_heartbeat_response_delay.sec = 0;
                readerQos.protocol.rtps_reliable_reader.
                min_heartbeat_response_delay.nanosec = 0;
            } else {
                // Only the library name decides this branch; the profile name is passed through
                // unchecked.
                DomainParticipantFactory.get_instance().get_datareader_qos_from_profile_w_topic_name(
                        readerQos, 
                        params.getQosLibraryName(), 
                        params.getQosProfileName(),
                        topicName);
            }
        } else {
            readerQos = params.getDataReaderQos();
        }

        return readerQos;
    }

    private void throwIfAlreadyClosed()
    {
        if (this.participant == null) {
            throw new IllegalStateException("Object is closed");
        }
    }

    /**
     * The type adapter builds an empty sample that copyReadSample can later fill.
     */
    public Sample<T> createReadSample()
    {
        throwIfAlreadyClosed();

        return this.getReaderTypeSupportAdapter().createSample();
    }

    /**
     * Wraps the given data object directly.
     */
    public Sample<T> createReadSample(T data)
    {
        throwIfAlreadyClosed();

        return new SampleImpl<T>(data);
    }

    private void copyReadSample(SampleImpl<T> sample, Object data, SampleInfo info)
    {
        throwIfAlreadyClosed();

        this.getReaderTypeSupportAdapter().copySample(sample, data, info);
    }

    /**
     * Uses anySampleCond, so both read and unread samples qualify.
     */
    public boolean getSample(Sample<T> sample, boolean read)
    {
        return getSample(sample, anySampleCond, read);
    }

    public boolean getSample(Sample<T> sample, ReadCondition condition, boolean read)
    {
        throwIfAlreadyClosed();
        // Cleared first, so a sample that gets no data is not left marked valid from an earlier
        // use.
        sample.getInfo().valid_data = false;

        ArrayList<Sample<T>> list = new ArrayList<Sample<T>>(1);
        list.add(sample);
        // Passes a one-element list with maxCount 1, so take either fills that one sample or
        // empties the list. The list's size therefore tells whether a sample was found.
        take(list, 1, condition, read);

        assert list.isEmpty() || list.size() == 1;
        return !list.isEmpty();
    }

    /**
     * Waits for at least one sample and then takes it. It returns false on timeout, leaving
     * valid_data false.
     */
    public boolean receiveSample(Sample<T> sample, Duration_t maxWait)
    {
        sample.getInfo().valid_data = false;

        if (!waitForAnySample(1, maxWait)) {
            return false;
        }

        return getSample(sample, false);
    }

    public List<Sample<T>> receiveSamples(
            List<Sample<T>> samples,
            int minCount,
            int maxCount,
            Duration_t maxWait)
    {
        // validate rejects bad counts and a zero wait before any waiting begins.
        validate(minCount, maxCount, maxWait);

        if (!waitForAnySample(minCount, maxWait)) {
            // On timeout the caller's list is emptied rather than left holding stale samples.
            samples.clear();
            return samples;
        }

        // Take with no read condition once at least minCount samples have been seen.
        return take(samples, maxCount, false);
    }

    public Sample.Iterator<T> receiveSamples(int minCount, int maxCount, Duration_t maxWait)
    {
        validate(minCount, maxCount, maxWait);

        if (!waitForAnySample(minCount, maxWait)) {
            return getEmptyIterator();
        }

        return take(maxCount, false);
    }

    /**
     * Takes without waiting. The result may be the shared empty iterator.
     */
    public Sample.Iterator<T> getSamples(int maxCount)
    {
        return take(maxCount, false);
    }

    /**
     * The reader loans data into the thread-local buffers; each entry is copied into a
     * caller-owned SampleImpl, and the loan is returned before exit. The list is reused, grown or
     * shrunk to match the data: with 3 list entries and 5 samples, 3 are overwritten and 2
     * created; with 5 entries and 2 samples, 2 are overwritten and indices 4, 3 and 2 removed.
     * RETCODE_NO_DATA leaves an empty list, and a null list is replaced by a new one.
     */
    public List<Sample<T>> take(List<Sample<T>> samples, int maxCount, ReadCondition condition, boolean read)
    {
        throwIfAlreadyClosed();

        List<T> data = getTmpDataSeq();
        SampleInfoSeq info = getTmpSampleInfoSeq();

        try {
            if (read) {
                getReader().read(data, info, maxCount, condition);
            } else {
                getReader().take(data, info, maxCount, condition);
            }
        } catch (RETCODE_NO_DATA nd) {

            if (samples != null) {
                samples.clear();
            } else {
                samples = new ArrayList<Sample<T>>(0);
            }

            return samples;
        }

        if (samples == null) {
            samples = new ArrayList<Sample<T>>(data.size());
        }

        try {
            int i = 0;

            // Reuse the caller's samples first, then create new ones as needed
            Iterator<Sample<T>> iter = samples.iterator();
            // Every list entry is cast to SampleImpl, so the caller's list must hold samples of
            // that class.
            for (; i < data.size() && iter.hasNext(); ++i) {
                copyReadSample(
                        (SampleImpl<T>) iter.next(),
                        data.get(i),
                        (SampleInfo) info.get(i));
            }

            for (; i < data.size(); ++i) {
                SampleImpl<T> sample = (SampleImpl<T>) createReadSample();
                copyReadSample(sample, data.get(i), (SampleInfo) info.get(i));
                samples.add(sample);
            }

            // Removes from the end backward, so no later index shifts while trimming.
            for (i = samples.size() - 1; i >= data.size(); --i) {
                samples.remove(i);
            }

            assert samples.size() == data.size();
            assert samples.size() == info.size();
        }
        finally {
            // Runs even if a copy throws, so the loan is always given back.
            returnLoan(data, info);
        }

        return samples;
    }

    public List<Sample<T>> take(List<Sample<T>> samples, int maxCount, boolean read)
    {
        return take(samples, maxCount, null, read);
    }

    /**
     * Unlike the list form, the loaned buffers are not copied. They go to the returned iterator
     * with this receiver as its LoanOwner, so they are private to this call rather than
     * thread-local.
     */
    public Sample.Iterator<T> take(int maxCount, ReadCondition condition, boolean read)
    {
        throwIfAlreadyClosed();

        // Preallocates at most 25 entries. For example, maxCount 100 or LENGTH_UNLIMITED starts at
        // 25, while maxCount 4 starts at 4.
        int initialCapacity = maxCount;
        if (maxCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED ||
                maxCount > 25) {
            initialCapacity = 25;
        }

        List<T> data = getReader().createListForReading(initialCapacity);
        SampleInfoSeq info = new SampleInfoSeq(initialCapacity);

        try {
            if (read) {
                getReader().read(data, info, maxCount, condition);
            } else {
                getReader().take(data, info, maxCount, condition);
            }
        } catch (RETCODE_NO_DATA nd) {
            return getEmptyIterator();
        }

        return new SampleIteratorImpl<T>(this, data, info);
    }

    public Sample.Iterator<T> take(int maxCount, boolean read)
    {
        return take(maxCount, null, read);
    }

    /**
     * Fails if the receiver was closed while a loan was still outstanding.
     */
    public void returnLoan(List<T> data, SampleInfoSeq info)
    {
        throwIfAlreadyClosed();
        getReader().returnLoan(data, info);
    }

    /**
     * First counts every sample already present, read or not, then waits on the not-read condition
     * for the rest.
     */
    public boolean waitForAnySample(int minSampleCount, Duration_t maxWait)
    {
        return waitForSamples(
                minSampleCount,
                maxWait,
                getAnySampleWaitset(),
                anySampleCond,
                notReadSampleCond);
    }

    /**
     * First subtracts the samples already matching initialReadCondition. Then it loops on the
     * WaitSet, counting only newly unread samples, until the count is met or the wait time is
     * spent. Because touchSamples uses read, counted samples become READ and do not wake the
     * WaitSet again. Example: minSampleCount 5 with 2 already present leaves 3. If a wait then
     * finds 2 new samples, 1 is left, and the next wakeup simply decrements it to 0 without
     * reading.
     */
    public boolean waitForSamples(
            int minSampleCount,
            Duration_t maxWait,
            WaitSet waitset,
            ReadCondition initialReadCondition,
            ReadCondition condition)
    {
        assert(waitset != null);
        assert(condition != null);
        assert(initialReadCondition != null);
        assert(condition.get_sample_state_mask() == SampleStateKind.NOT_READ_SAMPLE_STATE);
        assert(initialReadCondition.get_sample_state_mask() == SampleStateKind.ANY_SAMPLE_STATE);

        throwIfAlreadyClosed();

        Duration_t remainingWait = maxWait;

        // LENGTH_UNLIMITED becomes Integer.MAX_VALUE, so the loop runs until the wait time is used
        // up.
        if (minSampleCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            minSampleCount = Integer.MAX_VALUE;
        }

        minSampleCount -= touchSamples(minSampleCount, initialReadCondition);
        assert(minSampleCount >= 0);

        while (minSampleCount > 0 && !remainingWait.is_zero()) {

            try {
                // With one sample left, a single wakeup is enough, so the elapsed time is not
                // tracked.
                if (minSampleCount == 1) {
                    waitset.wait(getTmpWaitSetCondSeq(), remainingWait);
                } else {
                    // With more than one sample needed, elapsed time is subtracted so repeated
                    // wakeups together cannot exceed maxWait.
                    long beforeWait = System.nanoTime();

                    waitset.wait(getTmpWaitSetCondSeq(), remainingWait);

                    long waitDuration = System.nanoTime() - beforeWait;
                    remainingWait = remainingWait.subtract(
                            Duration_t.from_nanos(waitDuration));
                }
            }
            catch (RETCODE_TIMEOUT ex) {
                // Any timeout ends the wait as a failure, even if some samples were already
                // counted.
                return false;
            }

            assert(getTmpWaitSetCondSeq().size() == 1);
            assert(getTmpWaitSetCondSeq().get(0) == condition);

            // Counts how many unread samples arrived and keeps waiting for the rest.
            if (minSampleCount > 1) {
                minSampleCount -= touchSamples(minSampleCount, condition);
                continue;
            }

            --minSampleCount;
        }

        assert(minSampleCount >= 0);

        return minSampleCount == 0;
    }

    /**
     * Reads rather than takes, so the samples stay in the reader and are only marked read. It
     * returns how many matched, up to maxCount, or 0 when there is no data.
     */
    private int touchSamples(int maxCount, ReadCondition condition)
    {
        List<T> data = getTmpDataSeq();
        SampleInfoSeq info = getTmpSampleInfoSeq();

        try {
            this.reader.read(data, info, maxCount, condition);
        } catch (RETCODE_NO_DATA nd) {
            return 0;
        }

        int count = data.size();
        returnLoan(data, info);
        return count;
    }

    /**
     * Checks only. The LENGTH_UNLIMITED replacements are local, so callers still pass their
     * original counts on to the wait and take.
     */
    private void validate(int minCount, int maxCount, Duration_t maxWait)
    {
        if (maxCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            maxCount = this.maxSamplesPerRead;
        }

        if (minCount == ResourceLimitsQosPolicy.LENGTH_UNLIMITED) {
            minCount = this.maxSamplesPerRead;
        }

        // Runs after the replacement, so LENGTH_UNLIMITED is judged by maxSamplesPerRead rather
        // than by its own value.
        if (maxCount == 0 || maxCount < 0) {
            throw new RETCODE_BAD_PARAMETER("maxCount must be greater than zero");
        }

        if (maxCount < minCount) {
            throw new RETCODE_BAD_PARAMETER(
                    "maxCount must be greater or equal than min_count");
        }

        // A zero maxWait is rejected, so the receive methods always block for some time when no
        // samples are present.
        if (maxWait.is_zero()) {
            throw new RETCODE_BAD_PARAMETER("maxWait must be greater than zero");
        }
    }

    public DomainParticipant getParticipant()
    {
        return participant;
    }

    public TypeSupportImpl getReaderTypeSupport()
    {
        return readerTypeSupport;
    }

    private TypeSupportAdapter<T> getReaderTypeSupportAdapter()
    {
        return this.readerTypeSupportAdapter;
    }

    /**
     * Checks the closed state, so all read and loan paths that go through here fail after close.
     */
    public DataReaderAdapter getReader()
    {
        throwIfAlreadyClosed();
        return this.reader;
    }

    private WaitSet getAnySampleWaitset()
    {
        return anySampleWaitset;
    }

    private ConditionSeq getTmpWaitSetCondSeq()
    {
        return tmpWaitSetCondSeq.get();
    }

    private SampleInfoSeq getTmpSampleInfoSeq()
    {
        return tmpSampleInfoSeq.get();
    }

    private List<T> getTmpDataSeq()
    {
        return tmpDataSeq.get();
    }

    /**
     * Package-visible so callers in this package can return the same no-data result.
     */
    Sample.Iterator<T> getEmptyIterator()
    {
        return this.emptyIterator;
    }
}
