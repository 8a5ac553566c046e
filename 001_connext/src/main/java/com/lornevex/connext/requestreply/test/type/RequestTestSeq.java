package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.util.LoanableSequence;
import com.lornevex.dds.util.Sequence;

import java.util.Collection;

/**
 * Sequence of RequestTest elements that can hold loaned data and supports deep copying through
 * Copyable.
 */
public final class RequestTestSeq extends LoanableSequence implements Copyable {

    /**
     * Transient, so it is left out of Java serialization and is null after deserialization.
     */
    transient Sequence _loanedInfoSequence = null;

    // --- Constructors: -------------------------------------------------

    /**
     * <p>
     * Creates an empty RequestTestSeq sequence.
     * </p>
     */
    public RequestTestSeq() {
        // Element class passed to the base class so it can tell what type of element the sequence
        // holds.
        super(RequestTest.class);

    }

    /**
     * <p>
     * Creates a RequestTestSeq sequence with the given initial maximum.
     * </p>
     * 
     * @param initialMaximum
     *            the initial maximum number of elements in this sequence
     */
    public RequestTestSeq(int initialMaximum) {
        super(RequestTest.class, initialMaximum);

    }

    /**
     * <p>
     * Creates a sequence with the elements of the <code>elements</code>
     * parameter, which should contain <code>RequestTest</code> objects.
     * </p>
     * 
     * @param elements
     *            the collection of elements to which this sequence will be
     *            initialized
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public RequestTestSeq(Collection elements) {
        // Elements are passed on raw; the base class receives RequestTest.class as the element
        // type for them.
        super(RequestTest.class, elements);
    }

    // --- Methods: ------------------------------------------------------

    /**
     * <p>
     * Copies the elements of the source sequence (<code>src</code>) into
     * this sequence. Null elements stay null; every other element is deep
     * copied into a RequestTest object of this sequence.
     * </p>
     * 
     * @param src
     *            source sequence which this sequence copies values from
     * @return this sequence
     * @exception java.lang.ClassCastException
     *                if src is not a Sequence
     */
    public Object copy_from(Object src) {
        // A source that is not a Sequence throws ClassCastException here, before this sequence is
        // changed.
        Sequence typedSrc = (Sequence) src;

        int srcSize = typedSrc.size();
        int origSize = this.size();

        /* We want this new sequence to have the size of the src */
        if (this.getMaximum() < srcSize) {
            // Capacity is raised first so the appends further down fit. It is never lowered here.
            this.setMaximum(srcSize);
        }
        if (srcSize < origSize) {
            // Trailing elements past the source size are dropped. Example: origSize 5, srcSize 3
            // removes indexes 3 and 4.
            this.removeRange(srcSize, origSize);
        }
        /* First copy into the elements already in the dst */
        for (int i = 0; i < origSize && i < srcSize; ++i) {

            // Null in the source makes a null at this index; no RequestTest object is created for
            // it.
            if (typedSrc.get(i) == null) {

                this.set(i, null);

            } else {

                if (this.get(i) == null) {
                    // A destination slot holding null gets a new RequestTest to copy into.
                    // Existing objects are reused.
                    this.set(i, RequestTest.create());
                }
                // The value returned by copy_from is stored back into the slot.
                this.set(i, ((Copyable) this.get(i)).copy_from(typedSrc.get(i)));

            }

        }

        /* Append the remaining elements. */
        for (int i = origSize; i < srcSize; ++i) {

            // This loop runs only when the source is longer. Example: origSize 2, srcSize 4
            // appends indexes 2 and 3.
            if (typedSrc.get(i) == null) {
                this.add(null);

            } else {
                this.add(RequestTest.create());
                // add appends at the end, so after it the new element sits at index i and can be
                // copied into there.
                this.set(i, ((Copyable) this.get(i)).copy_from(typedSrc.get(i)));

            }
        }

        return this;
    }


}
