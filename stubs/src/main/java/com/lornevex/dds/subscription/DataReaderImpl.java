// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

import com.lornevex.dds.cdr.CdrInputStream;
import com.lornevex.dds.infrastructure.InstanceHandle_t;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.infrastructure.RETCODE_NO_DATA;
import com.lornevex.dds.infrastructure.SequenceNumber_t;
import com.lornevex.dds.infrastructure.StatusKind;
import com.lornevex.dds.infrastructure.Time_t;
import com.lornevex.dds.infrastructure.WaitSet;
import com.lornevex.dds.topic.ContentFilteredTopic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupportImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps every sample delivered to it, in arrival order, until it is taken. read marks samples
 * READ; take removes them. The loan-based calls fill the caller's lists and throw RETCODE_NO_DATA
 * when nothing matches; return_loan empties them.
 */
public class DataReaderImpl implements DataReader {

    private final TypeSupportImpl typeSupport;
    private final Object endpointData;
    private final DataReaderQos qos = new DataReaderQos();
    private final List<Received> samples = new ArrayList<Received>();
    /** Every instance seen, ordered by handle. */
    private final TreeMap<InstanceHandle_t, Instance> instances = new TreeMap<InstanceHandle_t, Instance>();
    private final List<ReadCondition> conditions = new ArrayList<ReadCondition>();
    private final Set<String> indexes = new HashSet<String>();
    private Subscriber subscriber;
    private TopicDescription topic;
    private DataReaderListener listener;
    private int listenerMask;
    private ExecutorService dispatcher;
    private volatile Thread dispatchThread;
    private volatile boolean deleted;

    public DataReaderImpl(long nativeReader, DataReaderListener listener, int mask,
            TypeSupportImpl typeSupport) {
        this.typeSupport = typeSupport;
        this.endpointData = typeSupport.on_endpoint_attached(null, null, false, null);
        this.listener = listener;
        this.listenerMask = mask;
    }

    /** Stand-in plumbing: called by the participant that creates this reader. */
    public void bind(Subscriber subscriber, TopicDescription topic, DataReaderQos qos) {
        this.subscriber = subscriber;
        this.topic = topic;
        this.qos.copy_from(qos);
    }

    public TopicDescription getTopic() {
        return topic;
    }

    public void get_qos(DataReaderQos qos) {
        qos.copy_from(this.qos);
    }

    public Subscriber get_subscriber() {
        return subscriber;
    }

    public synchronized void set_listener(DataReaderListener listener, int mask) {
        this.listener = listener;
        this.listenerMask = mask;
    }

    /**
     * Stand-in plumbing: a sample that a matched writer wrote. It is deserialized with this
     * reader's type support and kept unless the topic's filter drops it; a DATA_AVAILABLE
     * listener is then called on this reader's dispatch thread.
     */
    public void deliver(byte[] payload, SampleInfo writerInfo) {
        Object data = typeSupport.deserialize_sample(endpointData, typeSupport.create_data(),
                new CdrInputStream(payload), true, true, null);
        SampleInfo info = (SampleInfo) new SampleInfo().copy_from(writerInfo);
        if (topic instanceof ContentFilteredTopic && !((ContentFilteredTopic) topic).accepts(data, info)) {
            return;
        }
        info.reception_timestamp.copy_from(Time_t.now());
        info.sample_state = SampleStateKind.NOT_READ_SAMPLE_STATE;
        synchronized (this) {
            if (deleted) {
                return;
            }
            Instance instance = instances.get(info.instance_handle);
            if (instance == null) {
                instance = new Instance(typeSupport.keyOf(data));
                instances.put(info.instance_handle, instance);
            }
            instance.state = info.instance_state;
            samples.add(new Received(data, info));
            final DataReaderListener l = listener;
            if (l != null && (listenerMask & StatusKind.DATA_AVAILABLE_STATUS) != 0) {
                dispatcher().execute(new Runnable() {
                    public void run() {
                        if (!deleted) {
                            l.on_data_available(DataReaderImpl.this);
                        }
                    }
                });
            }
        }
        WaitSet.notifyChange();
    }

    /**
     * Stand-in plumbing: called when the reader is deleted. The listener is not called again, and
     * a call running on the dispatch thread ends before this returns, unless it is that call
     * which deletes the reader.
     */
    public void close() {
        ExecutorService running;
        synchronized (this) {
            deleted = true;
            for (ReadCondition c : conditions) {
                c.delete();
            }
            conditions.clear();
            running = dispatcher;
        }
        if (running != null) {
            running.shutdown();
            if (Thread.currentThread() != dispatchThread) {
                try {
                    running.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private ExecutorService dispatcher() {
        if (dispatcher == null) {
            dispatcher = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "DataReader listener of " + topic.get_name());
                t.setDaemon(true);
                dispatchThread = t;
                return t;
            });
        }
        return dispatcher;
    }

    public synchronized ReadCondition create_readcondition(int sampleStates, int viewStates,
            int instanceStates) {
        // viewStates is not stored, so a condition made here matches samples whatever their view
        // state in this stub, while a DDS read condition also checks its view-state mask.
        ReadCondition condition = new ReadCondition(this, sampleStates, instanceStates, null);
        conditions.add(condition);
        return condition;
    }

    public synchronized void create_corelation_index(String indexName) {
        indexes.add(indexName);
    }

    public synchronized ReadCondition create_indexcondition(int sampleStates, int viewStates,
            int instanceStates, String indexName, SampleInfo keyValues) {
        if (!indexes.contains(indexName)) {
            return null;
        }
        ReadCondition condition = new ReadCondition(this, sampleStates, instanceStates,
                (SequenceNumber_t) new SequenceNumber_t().copy_from(
                        keyValues.related_original_publication_virtual_sequence_number));
        conditions.add(condition);
        return condition;
    }

    public synchronized void delete_readcondition(ReadCondition condition) {
        conditions.remove(condition);
        condition.delete();
    }

    public void read_untyped(List data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates) {
        // viewStates is ignored here and in the other read and take calls, so samples are returned
        // whatever their view state in this stub; a DDS reader also filters them by that mask.
        collect(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), null, false);
    }

    public void take_untyped(List data, SampleInfoSeq infos, int maxSamples, int sampleStates,
            int viewStates, int instanceStates) {
        collect(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), null, true);
    }

    public void read_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples,
            ReadCondition condition) {
        collect(data, infos, maxSamples, condition, null, false);
    }

    public void take_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples,
            ReadCondition condition) {
        collect(data, infos, maxSamples, condition, null, true);
    }

    public void read_instance_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t handle, int sampleStates, int viewStates, int instanceStates) {
        collect(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), handle, false);
    }

    public void take_instance_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t handle, int sampleStates, int viewStates, int instanceStates) {
        collect(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), handle, true);
    }

    public void read_instance_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t handle, ReadCondition condition) {
        collect(data, infos, maxSamples, condition, handle, false);
    }

    public void take_instance_w_condition_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t handle, ReadCondition condition) {
        collect(data, infos, maxSamples, condition, handle, true);
    }

    public void read_next_instance_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t previous, int sampleStates, int viewStates, int instanceStates) {
        collectNext(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), previous, false);
    }

    public void take_next_instance_untyped(List data, SampleInfoSeq infos, int maxSamples,
            InstanceHandle_t previous, int sampleStates, int viewStates, int instanceStates) {
        collectNext(data, infos, maxSamples, new ReadCondition(this, sampleStates, instanceStates, null), previous, true);
    }

    public void read_next_instance_w_condition_untyped(List data, SampleInfoSeq infos,
            int maxSamples, InstanceHandle_t previous, ReadCondition condition) {
        collectNext(data, infos, maxSamples, condition, previous, false);
    }

    public void take_next_instance_w_condition_untyped(List data, SampleInfoSeq infos,
            int maxSamples, InstanceHandle_t previous, ReadCondition condition) {
        collectNext(data, infos, maxSamples, condition, previous, true);
    }

    public void read_next_sample_untyped(Object data, SampleInfo info) {
        nextSample(data, info, false);
    }

    public void take_next_sample_untyped(Object data, SampleInfo info) {
        nextSample(data, info, true);
    }

    public void return_loan_untyped(List data, SampleInfoSeq infos) {
        data.clear();
        infos.clear();
    }

    /** Fills the key of keyHolder from the handle of an instance this reader has seen. */
    public synchronized void get_key_value_untyped(Object keyHolder, InstanceHandle_t handle) {
        Instance instance = instances.get(handle);
        if (instance == null) {
            throw new RETCODE_BAD_PARAMETER("Unknown instance handle");
        }
        typeSupport.key_to_instance(endpointData, keyHolder, instance.key);
    }

    /** The handle of keyHolder's instance, or HANDLE_NIL when this reader has not seen it. */
    public synchronized InstanceHandle_t lookup_instance_untyped(Object keyHolder) {
        InstanceHandle_t handle = typeSupport.instanceHandle(endpointData, keyHolder);
        return instances.containsKey(handle) ? handle : new InstanceHandle_t();
    }

    synchronized boolean hasSample(ReadCondition condition, InstanceHandle_t handle) {
        for (Received r : samples) {
            if (r.matches(condition, handle)) {
                return true;
            }
        }
        return false;
    }

    /** Up to maxSamples (-1: all) matching samples, oldest first, of one instance or of all. */
    private void collect(List data, SampleInfoSeq infos, int maxSamples, ReadCondition condition,
            InstanceHandle_t handle, boolean take) {
        synchronized (this) {
            data.clear();
            infos.clear();
            Iterator<Received> it = samples.iterator();
            while (it.hasNext() && (maxSamples < 0 || data.size() < maxSamples)) {
                Received r = it.next();
                if (r.matches(condition, handle)) {
                    data.add(r.data);
                    infos.add(r.currentInfo());
                    if (take) {
                        it.remove();
                    } else {
                        r.info.sample_state = SampleStateKind.READ_SAMPLE_STATE;
                    }
                }
            }
        }
        if (data.isEmpty()) {
            throw new RETCODE_NO_DATA("No matching samples");
        }
    }

    /** The matching samples of the first instance, in handle order, after previous. */
    private void collectNext(List data, SampleInfoSeq infos, int maxSamples,
            ReadCondition condition, InstanceHandle_t previous, boolean take) {
        synchronized (this) {
            for (InstanceHandle_t handle : instances.tailMap(previous, false).keySet()) {
                if (hasSample(condition, handle)) {
                    collect(data, infos, maxSamples, condition, handle, take);
                    return;
                }
            }
        }
        throw new RETCODE_NO_DATA("No further instance with matching samples");
    }

    /** Copies the oldest sample not read before into data and info. */
    private synchronized void nextSample(Object data, SampleInfo info, boolean take) {
        for (Iterator<Received> it = samples.iterator(); it.hasNext();) {
            Received r = it.next();
            if (r.info.sample_state == SampleStateKind.NOT_READ_SAMPLE_STATE) {
                typeSupport.copy_data(data, r.data);
                info.copy_from(r.currentInfo());
                if (take) {
                    it.remove();
                } else {
                    r.info.sample_state = SampleStateKind.READ_SAMPLE_STATE;
                }
                return;
            }
        }
        throw new RETCODE_NO_DATA("No unread sample");
    }

    private static final class Instance {
        final Object key;
        int state;

        Instance(Object key) {
            this.key = key;
        }
    }

    private final class Received {
        final Object data;
        final SampleInfo info;

        Received(Object data, SampleInfo info) {
            this.data = data;
            this.info = info;
        }

        boolean matches(ReadCondition condition, InstanceHandle_t handle) {
            return (handle == null || handle.equals(info.instance_handle))
                    && condition.matches(info, instances.get(info.instance_handle).state);
        }

        /** A copy of the info, with the instance's state as it is now. */
        SampleInfo currentInfo() {
            SampleInfo current = (SampleInfo) new SampleInfo().copy_from(info);
            current.instance_state = instances.get(info.instance_handle).state;
            return current;
        }
    }
}
