/*
 * Keeps a resizable sequence of PurchaseOrder elements that can take on the contents of another
 * sequence through copy_from. The constructors pass the element class to LoanableSequence, either
 * alone, with an initial maximum or with starting elements. copy_from resizes this sequence to the
 * source size and deep-copies each element, keeping null slots as null. It reuses the element
 * objects already held where it can.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.util.LoanableSequence;
import com.lornevex.dds.util.Sequence;

import java.util.Collection;

/**
 * This file contains the **PurchaseOrderSeq** class, which is a resizable
 * type-safe sequence implementation for PurchaseOrder.
 */
public final class PurchaseOrderSeq extends LoanableSequence implements Copyable {

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    public PurchaseOrderSeq() {
        super(PurchaseOrder.class);
    }
    
    public PurchaseOrderSeq(int initialMaximum) {
        super(PurchaseOrder.class, initialMaximum);
    }
    
    public PurchaseOrderSeq(Collection elements) {
        super(PurchaseOrder.class, elements);
    }

    @SuppressWarnings(value={"unchecked"})
    public Object copy_from(Object src) {
        // The cast means a source that is not a Sequence makes this method throw
        // ClassCastException before anything changes.
        Sequence typedSrc = (Sequence) src;
        int srcSize = typedSrc.size();
        int origSize = size();

        // The maximum only grows here and is never lowered, so capacity from earlier use is kept.
        if (getMaximum() < srcSize) {
            setMaximum(srcSize);
        }

        // Extra tail elements are dropped first, e.g. with 5 held and a source of 3, positions 3
        // and 4 are removed and only 0 to 2 are copied below.
        if (srcSize < origSize) {
            removeRange(srcSize, origSize);
        }

        /* Copy elements from 0 to (orig size  - 1)
         * If the new sequence is larger, add new elements to the end of
         * the collection
         */
        for(int i = 0; i < origSize && i < srcSize; ++i) {
            // A null source slot makes the target slot null, whatever object the target held
            // before.
            if (typedSrc.get(i) == null) {
                set(i, null);
            } else {
                // A null target slot gets a new PurchaseOrder first, so copy_from always has an
                // object to copy into.
                if (get(i) == null) {
                    set(i, PurchaseOrder.create());
                }
                set(i, ((Copyable)get(i)).copy_from(typedSrc.get(i)));
            }
        }

        // Appends what the source has past the old size, e.g. with 2 held and a source of 4,
        // positions 2 and 3 are added here.
        for (int i = origSize; i < srcSize; ++i) {
            if (typedSrc.get(i) == null) {
                add(null);
            } else {
                add(PurchaseOrder.create());
                set(i, ((Copyable)get(i)).copy_from(typedSrc.get(i)));
            }
        }

        return this;
    }

     /* -----------------------------------------------------------------------
     * Fields
     * ----------------------------------------------------------------------- */

    transient Sequence _loanedInfoSequence = null;

}
