/*
 * Creates string samples that start as the empty string. It also copies received data and
 * SampleInfo into an existing sample.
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

    @SuppressWarnings("unchecked")
    public void copySample(SampleImpl<String> dst, Object srcData,
            SampleInfo srcInfo) {
        // Allocates the SampleInfo once, so a reused sample keeps one info object that is
        // overwritten each time.
        if (dst.getInfo() == null) {
            dst.setInfo(new SampleInfo());
        }

        dst.getInfo().copy_from(srcInfo);
        // copy_data gets the current string as its destination, and its result is stored back as
        // the sample's data.
        dst.setData((String) StringTypeSupport.get_instance().copy_data(
                dst.getData(), srcData));
    }
}
