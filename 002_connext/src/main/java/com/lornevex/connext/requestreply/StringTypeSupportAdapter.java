/*
 * Creates and fills string samples for the request-reply code. New samples start with
 * DEFAULT_VALUE, and copySample copies a received string and its SampleInfo into a reusable
 * SampleImpl.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.type.builtin.StringTypeSupport;

public class StringTypeSupportAdapter implements TypeSupportAdapter<String> {

    private static String DEFAULT_VALUE = "";

    public SampleImpl<String> createSample() {
        return new SampleImpl<String>(DEFAULT_VALUE);
    }

    public WriteSampleImpl<String> createWriteSample() {
        return new WriteSampleImpl<String>(DEFAULT_VALUE);
    }

    public void copySample(SampleImpl<String> target,
            Object sampleSource,
            SampleInfo info) {

        // The SampleInfo is allocated on the first copy and reused after that.
        if (target.getInfo() == null) {
            target.setInfo(new SampleInfo());
        }

        target.getInfo().copy_from(info);
        // The result of copy_data replaces the target's data, because a Java String cannot be
        // changed in place.
        target.setData((String) StringTypeSupport.get_instance().copy_data(
                target.getData(),
                sampleSource));

    }

}
