// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.domain;

import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.infrastructure.StringSeq;
import com.lornevex.dds.publication.DataWriter;
import com.lornevex.dds.publication.DataWriterImpl;
import com.lornevex.dds.publication.DataWriterListener;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.publication.Publisher;
import com.lornevex.dds.subscription.DataReader;
import com.lornevex.dds.subscription.DataReaderImpl;
import com.lornevex.dds.subscription.DataReaderListener;
import com.lornevex.dds.subscription.DataReaderQos;
import com.lornevex.dds.subscription.Subscriber;
import com.lornevex.dds.topic.ContentFilteredTopic;
import com.lornevex.dds.topic.Topic;
import com.lornevex.dds.topic.TopicDescription;
import com.lornevex.dds.topic.TypeSupportImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a participant's types, topics and endpoints. The participants created with one domain id
 * in this JVM form one domain: a writer's samples reach every reader there whose topic, or the
 * topic under its content filter, has the writer's topic name.
 */
public class DomainParticipant {

    /** The stand-in has no topic, publisher or subscriber QoS: these stand for the defaults. */
    public static final Object TOPIC_QOS_DEFAULT = new Object();
    public static final Object PUBLISHER_QOS_DEFAULT = new Object();
    public static final Object SUBSCRIBER_QOS_DEFAULT = new Object();

    private static final List<DomainParticipant> ALL = new CopyOnWriteArrayList<DomainParticipant>();

    private final int domainId;
    private final DomainParticipantQos qos = new DomainParticipantQos();
    private final Map<String, TypeSupportImpl> types = new HashMap<String, TypeSupportImpl>();
    private final Map<String, TopicDescription> topics = new HashMap<String, TopicDescription>();
    private final List<DataWriterImpl> writers = new CopyOnWriteArrayList<DataWriterImpl>();
    private final List<DataReaderImpl> readers = new CopyOnWriteArrayList<DataReaderImpl>();
    private final Publisher implicitPublisher = new Publisher(this);
    private final Subscriber implicitSubscriber = new Subscriber(this);

    DomainParticipant(int domainId, DomainParticipantQos qos) {
        this.domainId = domainId;
        this.qos.copy_from(qos);
        ALL.add(this);
    }

    void delete() {
        delete_contained_entities();
        ALL.remove(this);
    }

    public void get_qos(DomainParticipantQos qos) {
        qos.copy_from(this.qos);
    }

    /** Stand-in plumbing for TypeSupportImpl.register_typeI: binds (or rebinds) a type name. */
    public synchronized void registerType(String typeName, TypeSupportImpl typeSupport) {
        types.put(typeName, typeSupport);
    }

    /** Stand-in plumbing for TypeSupportImpl.unregister_typeI: only a name bound to it is released. */
    public synchronized void unregisterType(String typeName, TypeSupportImpl typeSupport) {
        types.remove(typeName, typeSupport);
    }

    /** Null when the type is not registered or the name is taken. */
    public synchronized Topic create_topic(String topicName, String typeName, Object qos,
            Object listener, int mask) {
        if (!types.containsKey(typeName) || topics.containsKey(topicName)) {
            return null;
        }
        Topic topic = new Topic(this, topicName, typeName);
        topics.put(topicName, topic);
        return topic;
    }

    public synchronized TopicDescription lookup_topicdescription(String name) {
        return topics.get(name);
    }

    /** Null when the name is taken or the filter expression is not understood. */
    public synchronized ContentFilteredTopic create_contentfilteredtopic(String name, Topic related,
            String filterExpression, StringSeq filterParameters) {
        if (topics.containsKey(name)) {
            return null;
        }
        try {
            ContentFilteredTopic topic = new ContentFilteredTopic(this, name, related, filterExpression);
            topics.put(name, topic);
            return topic;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Publisher create_publisher(Object qos, Object listener, int mask) {
        return new Publisher(this);
    }

    /** A publisher that still has writers cannot be deleted; the stand-in keeps no other state for it. */
    public void delete_publisher(Publisher publisher) {
        for (DataWriterImpl writer : writers) {
            if (writer.get_publisher() == publisher) {
                throw new RETCODE_PRECONDITION_NOT_MET("The publisher still has writers");
            }
        }
    }

    public Subscriber create_subscriber(Object qos, Object listener, int mask) {
        return new Subscriber(this);
    }

    /** A subscriber that still has readers cannot be deleted; the stand-in keeps no other state for it. */
    public void delete_subscriber(Subscriber subscriber) {
        for (DataReaderImpl reader : readers) {
            if (reader.get_subscriber() == subscriber) {
                throw new RETCODE_PRECONDITION_NOT_MET("The subscriber still has readers");
            }
        }
    }

    public DataWriter create_datawriter(Topic topic, DataWriterQos qos, DataWriterListener listener, int mask) {
        return createWriter(implicitPublisher, topic, qos, listener, mask);
    }

    public DataReader create_datareader(TopicDescription topic, DataReaderQos qos,
            DataReaderListener listener, int mask) {
        return createReader(implicitSubscriber, topic, qos, listener, mask);
    }

    /** Stand-in plumbing for Publisher: the writer comes from the topic type's factory hook. */
    public DataWriter createWriter(Publisher publisher, Topic topic, DataWriterQos qos,
            DataWriterListener listener, int mask) {
        TypeSupportImpl typeSupport = typeSupport(topic);
        if (typeSupport == null) {
            return null;
        }
        DataWriterImpl writer = typeSupport.newDataWriter(listener, mask);
        writer.bind(this, publisher, topic, qos);
        writers.add(writer);
        return writer;
    }

    /** Stand-in plumbing for Subscriber: a new reader also gets what TRANSIENT_LOCAL writers wrote. */
    public DataReader createReader(Subscriber subscriber, TopicDescription topic, DataReaderQos qos,
            DataReaderListener listener, int mask) {
        TypeSupportImpl typeSupport = typeSupport(topic);
        if (typeSupport == null) {
            return null;
        }
        DataReaderImpl reader = typeSupport.newDataReader(listener, mask);
        reader.bind(subscriber, topic, qos);
        readers.add(reader);
        for (DomainParticipant p : domain()) {
            for (DataWriterImpl writer : p.writers) {
                if (writer.getTopic().get_name().equals(topicName(topic))) {
                    writer.replayTo(reader);
                }
            }
        }
        return reader;
    }

    public void delete_datawriter(DataWriter writer) {
        writers.remove(writer);
    }

    public void delete_datareader(DataReader reader) {
        if (readers.remove(reader)) {
            ((DataReaderImpl) reader).close();
        }
    }

    public void delete_contained_entities() {
        for (DataReaderImpl reader : readers) {
            delete_datareader(reader);
        }
        writers.clear();
        synchronized (this) {
            topics.clear();
        }
    }

    public void get_default_datawriter_qos(DataWriterQos qos) {
        qos.copy_from(new DataWriterQos());
    }

    public void get_default_datareader_qos(DataReaderQos qos) {
        qos.copy_from(new DataReaderQos());
    }

    /** No profile is the default here, so every topic gets the plain defaults. */
    public void get_default_datawriter_qos_w_topic_name(DataWriterQos qos, String topicName) {
        get_default_datawriter_qos(qos);
    }

    public void get_default_datareader_qos_w_topic_name(DataReaderQos qos, String topicName) {
        get_default_datareader_qos(qos);
    }

    /** Stand-in plumbing for writers: the readers in this domain of the topic with that name. */
    public List<DataReaderImpl> matchedReaders(String topicName) {
        List<DataReaderImpl> matched = new ArrayList<DataReaderImpl>();
        for (DomainParticipant p : domain()) {
            for (DataReaderImpl reader : p.readers) {
                if (topicName(reader.getTopic()).equals(topicName)) {
                    matched.add(reader);
                }
            }
        }
        return matched;
    }

    private List<DomainParticipant> domain() {
        List<DomainParticipant> domain = new ArrayList<DomainParticipant>();
        for (DomainParticipant p : ALL) {
            if (p.domainId == domainId) {
                domain.add(p);
            }
        }
        return domain;
    }

    private synchronized TypeSupportImpl typeSupport(TopicDescription topic) {
        return types.get(topic.get_type_name());
    }

    private static String topicName(TopicDescription topic) {
        return topic instanceof ContentFilteredTopic
                ? ((ContentFilteredTopic) topic).get_related_topic().get_name() : topic.get_name();
    }
}
