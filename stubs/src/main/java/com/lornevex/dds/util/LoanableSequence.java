// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.util;

import java.util.ArrayList;
import java.util.Collection;

/** A list of elements of one type, into which readers lend their samples. */
public class LoanableSequence extends ArrayList implements Sequence {

    private int maximum;

    /** The element type is named by the callers; the list itself holds any object. */
    public LoanableSequence(Class elementType) {
    }

    public LoanableSequence(Class elementType, int initialMaximum) {
        super(initialMaximum);
        this.maximum = initialMaximum;
    }

    @SuppressWarnings("unchecked")
    public LoanableSequence(Class elementType, Collection elements) {
        super(elements);
        this.maximum = elements.size();
    }

    public int getMaximum() {
        return Math.max(maximum, size());
    }

    public void setMaximum(int maximum) {
        ensureCapacity(maximum);
        this.maximum = maximum;
    }
}
