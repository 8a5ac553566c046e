/*
 * Describes a received sample that pairs data with its SampleInfo and a related identity. It also
 * defines an iterator over such samples that is Closeable, so the resources behind the samples can
 * be released.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.SampleIdentity_t;
import com.lornevex.dds.subscription.SampleInfo;

import java.io.Closeable;
import java.util.ListIterator;

public interface Sample<T> extends SampleData<T> {

    public SampleInfo getInfo();
    
    public SampleIdentity_t getRelatedIdentity();

    public void setInfo(SampleInfo info);
    public void setData(T data);

    /**
     * Combines bidirectional ListIterator navigation with Closeable, and adds size() for the total
     * number of samples.
     */
    public static interface Iterator<T> extends ListIterator<Sample<T>>,
            Closeable {
    	
        public int size();

		public boolean hasNext();
		public Sample<T> next();
		public boolean hasPrevious();
		public Sample<T> previous();
		public int nextIndex();
		public int previousIndex();
		public void remove();
		public void set(Sample<T> e);
		public void add(Sample<T> e);
		public void close();
        
    }
}
