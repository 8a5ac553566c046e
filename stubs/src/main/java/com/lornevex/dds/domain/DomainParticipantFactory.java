// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.domain;

import com.lornevex.dds.infrastructure.PropertyQosPolicy;
import com.lornevex.dds.infrastructure.PropertyQosPolicyHelper;
import com.lornevex.dds.infrastructure.RETCODE_ERROR;
import com.lornevex.dds.publication.DataWriterQos;
import com.lornevex.dds.subscription.DataReaderQos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates participants, and reads QoS profiles from the XML files in its QoS, the first time a
 * profile is asked for. A file holds libraries of profiles; a profile's datawriter and datareader
 * sections set properties, for every topic or, with a topic_filter (* and ? wildcards), for the
 * topics whose name matches:
 *
 * <pre>
 * &lt;qos_profiles&gt;
 *   &lt;library name="L"&gt;
 *     &lt;profile name="P"&gt;
 *       &lt;datawriter topic_filter="Request*"&gt;&lt;property name="n" value="v"/&gt;&lt;/datawriter&gt;
 *       &lt;datareader&gt;&lt;property name="n" value="v"/&gt;&lt;/datareader&gt;
 * </pre>
 */
public class DomainParticipantFactory {

    private static final DomainParticipantFactory INSTANCE = new DomainParticipantFactory();

    private final DomainParticipantFactoryQos qos = new DomainParticipantFactoryQos();
    /** The library elements of the profile files; null until a profile is asked for. */
    private List<Element> libraries;

    public static DomainParticipantFactory get_instance() {
        return INSTANCE;
    }

    public synchronized void get_qos(DomainParticipantFactoryQos qos) {
        qos.copy_from(this.qos);
    }

    public synchronized void set_qos(DomainParticipantFactoryQos qos) {
        this.qos.copy_from(qos);
        libraries = null;
    }

    public void get_default_participant_qos(DomainParticipantQos qos) {
        qos.copy_from(new DomainParticipantQos());
    }

    public DomainParticipant create_participant(int domainId, DomainParticipantQos qos,
            Object listener, int mask) {
        return new DomainParticipant(domainId, qos);
    }

    public void delete_participant(DomainParticipant participant) {
        participant.delete();
    }

    /** The defaults, then what the profile's datawriter sections set for this topic. */
    public synchronized void get_datawriter_qos_from_profile_w_topic_name(DataWriterQos qos,
            String library, String profile, String topicName) {
        qos.copy_from(new DataWriterQos());
        apply(qos.property, profile(library, profile), "datawriter", topicName);
    }

    /** The defaults, then what the profile's datareader sections set for this topic. */
    public synchronized void get_datareader_qos_from_profile_w_topic_name(DataReaderQos qos,
            String library, String profile, String topicName) {
        qos.copy_from(new DataReaderQos());
        apply(qos.property, profile(library, profile), "datareader", topicName);
    }

    private Element profile(String library, String profile) {
        if (libraries == null) {
            List<Element> found = new ArrayList<Element>();
            for (Object url : qos.profile.url_profile) {
                String path = ((String) url).replaceFirst("^file://", "");
                try {
                    found.addAll(children(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new File(path)).getDocumentElement(), "library"));
                } catch (Exception e) {
                    throw new RETCODE_ERROR("Cannot read QoS profiles from " + url + ": " + e);
                }
            }
            libraries = found;
        }
        for (Element l : libraries) {
            if (l.getAttribute("name").equals(library)) {
                for (Element p : children(l, "profile")) {
                    if (p.getAttribute("name").equals(profile)) {
                        return p;
                    }
                }
            }
        }
        throw new RETCODE_ERROR("No QoS profile " + library + "::" + profile);
    }

    private static void apply(PropertyQosPolicy policy, Element profile, String section, String topicName) {
        for (Element s : children(profile, section)) {
            if (s.getAttribute("topic_filter").isEmpty()
                    || topicName.matches(wildcardRegex(s.getAttribute("topic_filter")))) {
                for (Element p : children(s, "property")) {
                    PropertyQosPolicyHelper.assert_property(policy, p.getAttribute("name"),
                            p.getAttribute("value"), false);
                }
            }
        }
    }

    private static String wildcardRegex(String filter) {
        StringBuilder regex = new StringBuilder();
        for (char c : filter.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> children = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                children.add((Element) n);
            }
        }
        return children;
    }
}
