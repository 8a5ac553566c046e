// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

import com.lornevex.dds.domain.DomainParticipant;
import com.lornevex.dds.dynamicdata.DynamicData;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.subscription.SampleInfo;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A topic whose readers get only the samples that pass its filter. Two filter forms are
 * understood: "@related_sample_identity.writer_guid.value = &hex(32 hex digits)" and
 * "member op literal", with op one of = <> < <= > >= and a number or a 'string' literal.
 */
public class ContentFilteredTopic extends TopicDescription {

    private static final Pattern RELATED_WRITER = Pattern.compile(
            "\\s*@related_sample_identity\\.writer_guid\\.value\\s*=\\s*&hex\\(([0-9A-Fa-f]{32})\\)\\s*");
    private static final Pattern COMPARISON = Pattern.compile(
            "\\s*(\\w+)\\s*(<>|<=|>=|=|<|>)\\s*(?:'([^']*)'|([-+]?\\d+(?:\\.\\d+)?))\\s*");

    private final Topic related;
    private byte[] relatedWriter;
    private String member;
    private String operator;
    private Object literal;

    /** Throws IllegalArgumentException for a filter expression it does not understand. */
    public ContentFilteredTopic(DomainParticipant participant, String name, Topic related,
            String filterExpression) {
        super(participant, name, related.get_type_name());
        this.related = related;
        Matcher m = RELATED_WRITER.matcher(filterExpression);
        if (m.matches()) {
            relatedWriter = new byte[16];
            for (int i = 0; i < 16; i++) {
                relatedWriter[i] = (byte) Integer.parseInt(m.group(1).substring(2 * i, 2 * i + 2), 16);
            }
            return;
        }
        m = COMPARISON.matcher(filterExpression);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unsupported filter expression: " + filterExpression);
        }
        member = m.group(1);
        operator = m.group(2);
        literal = m.group(3) != null ? m.group(3) : Double.valueOf(m.group(4));
    }

    public Topic get_related_topic() {
        return related;
    }

    /** Stand-in plumbing: whether a received sample passes the filter. */
    public boolean accepts(Object sample, SampleInfo info) {
        if (relatedWriter != null) {
            return Arrays.equals(relatedWriter, info.related_original_publication_virtual_guid.value);
        }
        Object value = memberValue(sample);
        int order;
        if (literal instanceof Double && value instanceof Number) {
            order = Double.compare(((Number) value).doubleValue(), (Double) literal);
        } else if (literal instanceof String && value instanceof String) {
            order = ((String) value).compareTo((String) literal);
        } else {
            return false;
        }
        switch (operator) {
            case "=": return order == 0;
            case "<>": return order != 0;
            case "<": return order < 0;
            case "<=": return order <= 0;
            case ">": return order > 0;
            default: return order >= 0;
        }
    }

    /** The member's value: a field of a generated type, or a member of a DynamicData; else null. */
    private Object memberValue(Object sample) {
        try {
            return sample instanceof DynamicData ? ((DynamicData) sample).member(member)
                    : sample.getClass().getField(member).get(sample);
        } catch (ReflectiveOperationException | RETCODE_BAD_PARAMETER e) {
            return null;
        }
    }
}
