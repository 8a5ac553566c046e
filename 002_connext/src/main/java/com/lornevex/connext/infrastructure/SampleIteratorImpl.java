/*
 * Walks loaned data and SampleInfo sequences in parallel as Sample objects, and gives the loan
 * back to its owner on close. Each Sample is built lazily the first time next() reaches its index
 * and is then cached, so previous() only returns samples that were already built. After close()
 * the data reference is null and the index is reset, so size() reports 0 and both hasNext() and
 * hasPrevious() are false.
 */
package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class SampleIteratorImpl<T> implements Sample.Iterator<T> {

    private LoanOwner<T> owner;
    private List<T> data;
    private SampleInfoSeq info;
    private int index;
    private ArrayList<Sample<T>> samples;
    /**
     * Stays true until close() has returned the loan, which makes later close() calls, including
     * the one from finalize, do nothing.
     */
    private boolean loaned;

    public SampleIteratorImpl(LoanOwner<T> owner, List<T> data,
            SampleInfoSeq info) {
        this.index = 0;
        this.loaned = true;

        // Items are paired by position, so sequences of different lengths are rejected before they
        // are stored.
        if (data.size() != info.size()) {
            throw new RETCODE_PRECONDITION_NOT_MET(
                    "data and SampleInfo sequences have different sizes");
        }
        this.owner = owner;
        this.data = data;
        this.info = info;
        samples = new ArrayList<Sample<T>>(data.size());
    }

    public boolean hasNext() {
        return index != size();
    }

    public Sample<T> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Sample<T> nextSample = getNextSample();
        index++;
        return nextSample;
    }

    public boolean hasPrevious() {
        return index != 0;
    }

    public Sample<T> previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }

        // Moving forward always builds the sample at index - 1 before the index passes it, so this
        // get finds it in the cache.
        Sample<T> sample = samples.get(previousIndex());
        index--;

        return sample;
    }

    public int nextIndex() {
        return index;
    }

    public int previousIndex() {
        return index - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Sample<T> e) {
        throw new UnsupportedOperationException();
    }

    public void add(Sample<T> e) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    public void close() {
        if (loaned) {
            // The loan goes back first. Then every reference is dropped, so the iterator reads as
            // empty and the owner is not called again.
            owner.returnLoan(data, info);
            loaned = false;
            data = null;
            info = null;
            index = 0;
            samples.clear();
            owner = null;

        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    private Sample<T> getNextSample() {
        assert hasNext();

        // A new sample is built only when the index equals the cache size. For example, after
        // next(), next() and previous() the index is 1 and the cache holds 2 samples, so the next
        // call to next() reuses the cached sample.
        if (index == samples.size()) {
            samples.add(new SampleImpl<T>(data.get(index), (SampleInfo) info.get(index)));
            assert index == (samples.size() - 1);
        }
        assert samples.size() <= data.size();
        assert index < samples.size();

        return samples.get(index);
    }
}
