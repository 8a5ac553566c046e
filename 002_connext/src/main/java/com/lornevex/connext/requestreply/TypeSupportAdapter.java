/*
 * Per-type hooks that the request-reply code uses to create samples for reading and writing and to
 * copy received data into them.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.dds.subscription.SampleInfo;

public interface TypeSupportAdapter<T> {
    
    SampleImpl<T> createSample();
    
    WriteSampleImpl<T> createWriteSample();
    
    void copySample(SampleImpl<T> target, Object sampleSource, SampleInfo info);

}
