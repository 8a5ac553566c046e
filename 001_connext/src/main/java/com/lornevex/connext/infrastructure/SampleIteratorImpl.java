package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.RETCODE_PRECONDITION_NOT_MET;
import com.lornevex.dds.subscription.SampleInfo;
import com.lornevex.dds.subscription.SampleInfoSeq;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * [Java-Specific] Implementation of an Iterator of Samples that contain
 * both type specific data and metadata.
 * <p>
 * It keeps a list of {@link Sample} objects, which wrap the type-specific
 * data and metadata that would be used as parameters in the type-signature
 * of read() or take(). The loaned data is returned to its owner on
 * close or finalization of the iterator.
 * <p>
 * A Sample is created the first time next() reaches its position and is
 * reused afterwards by next() and previous().
 * @see Sample
 *
 * @param <T> The type of the data samples to be iterated.
 */
public class SampleIteratorImpl<T> implements Sample.Iterator<T> {

    // -----------------------------------------------------------------------
    // Constructors and Finalizer
    // -----------------------------------------------------------------------

    /** 
     * Construct a new SampleIteratorImpl.
     */
    public SampleIteratorImpl(LoanOwner<T> owner, 
                                 List<T> data, 
                                 SampleInfoSeq info) {
        // Element i of data pairs with element i of info, so the sizes must match. The check runs
        // before any field is set.
        if (data.size() != info.size()) {
            throw new RETCODE_PRECONDITION_NOT_MET(
                "data and SampleInfo sequences have different sizes");
        }

        this.owner = owner;
        this.data = data;
        this.info = info;
        // Sized for every sample. The Sample objects themselves are only created as next() reaches
        // them.
        this.samples = new ArrayList<Sample<T>>(data.size());
    }

    // -----------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------

    public boolean hasNext() {
        // index stays within [0, size()]. After close, size() and index are both 0, so this
        // returns false.
        return index != size();
    }

    public Sample<T> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The Sample is fetched before index advances. On a second pass the same object is
        // returned again.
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

        // This sample always exists already, because index only grows through next(), which
        // creates every sample it passes.
        Sample<T> previousSample = samples.get(previousIndex());

        index--;
        return previousSample;
    }

    public int nextIndex() {
        return index;
    }

    public int previousIndex() {
        return index - 1;
    }

    /**
     * The iterator is read-only. The loaned sequences must stay intact until they are returned.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Sample<T> o) {
        throw new UnsupportedOperationException();
    }

    public void add(Sample<T> o) {
        throw new UnsupportedOperationException();
    }

    public int size() {
        // data is null after close().
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Only the first call returns the loan. Later calls, including the one from finalize, do
     * nothing.
     */
    public void close() {
        if (loaned) {
            // The loan is returned before the references are cleared, because the owner receives
            // the very same list and sequence objects it handed out.
            owner.returnLoan(data, info);
            loaned = false;
            data = null;
            info = null;
            index = 0;
            samples.clear();
            owner = null;
        }
    }

    /**
     * If the caller never calls close(), the loan is returned here instead.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    // -----------------------------------------------------------------------
    // Private Methods
    // -----------------------------------------------------------------------

    /**
     * Return the sample at the current index, creating its SampleImpl
     * the first time it is reached.
     * 
     * @post result != null
     * 
     * @return the current sample
     */
    private Sample<T> getNextSample() {
        assert hasNext();
        // Samples are appended strictly in order. So index equals samples.size() exactly when this
        // position is being reached for the first time. For example, after 3 next() calls and 2
        // previous() calls, index 1 is below 3 and the existing sample is reused.
        if (index == samples.size()) {
            samples.add(new SampleImpl<T>(
                    data.get(index), (SampleInfo) info.get(index)));
            assert index == samples.size() - 1;
        }
        assert samples.size() <= data.size();
        assert index < samples.size();

        return samples.get(index);
    }

    // -----------------------------------------------------------------------
    // Private Fields
    // -----------------------------------------------------------------------

    /** The current 0-based index, allowed values are [0, size()]. */
    private int index = 0;

    /** The LoanOwner that is responsible for returning the loan */
    private LoanOwner<T> owner;

    /** True until the data is returned. */
    private boolean loaned = true;

    /** The type specific data*/
    private List<T> data; 

    /** The Sample information*/
    private SampleInfoSeq info;
    
    /** The list of current samples (which have been actually used) */
    private ArrayList<Sample<T>> samples;

}
