/*
 * Creates and fills samples of the class that a TypeSupportImpl reports, casting each newly
 * created data object to that class.
 */
package com.lornevex.connext.requestreply;

import com.lornevex.connext.infrastructure.SampleImpl;
import com.lornevex.connext.infrastructure.WriteSampleImpl;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.topic.TypeSupportImpl;

public class DefaultTypeSupportAdapter<T> implements TypeSupportAdapter<T> {

    private TypeSupportImpl typeSupport;
    private Class<T> typeSupportClass;

    public DefaultTypeSupportAdapter(TypeSupportImpl typeSupport) {
        this.typeSupport = typeSupport;
        // This cast is unchecked. Each later cast() on a create_data result throws
        // ClassCastException if the object has a different class.
        this.typeSupportClass = (Class<T>) typeSupport.get_type();
    }

    public SampleImpl<T> createSample() {
        return new SampleImpl<T>(typeSupportClass.cast(typeSupport
                .create_data()));
    }

    public WriteSampleImpl<T> createWriteSample() {
        return new WriteSampleImpl<T>(typeSupportClass.cast(typeSupport
                .create_data()));
    }

    public void copySample(SampleImpl<T> sample, Object data, SampleInfo info) {
        // A missing info or data object is created on first use, so one sample can be reused
        // across copies. The info is copied in, and copy_data fills the existing data object.
        if (sample.getInfo() == null) {
            sample.setInfo(new SampleInfo());
        }
        sample.getInfo().copy_from(info);
        if (sample.getData() == null) {
            sample.setData(typeSupportClass.cast(typeSupport.create_data()));
        }
        Object result = typeSupport.copy_data(sample.getData(), data);
        assert (result == sample.getData());
    }

}
