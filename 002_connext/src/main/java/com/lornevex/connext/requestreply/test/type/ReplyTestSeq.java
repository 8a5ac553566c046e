/*
 * Sequence of ReplyTest samples that ReplyTestDataReader fills on read and take; every constructor
 * fixes the element class to ReplyTest, and copy_from turns this sequence into an
 * element-by-element copy of another one.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.util.LoanableSequence;
import com.lornevex.dds.util.Sequence;

import java.util.Collection;

public final class ReplyTestSeq extends LoanableSequence 
    implements Copyable {

    /**
     * Declared transient, so Java serialization of the sequence leaves it out.
     */
    transient Sequence _loanedInfoSequence = null;

    public ReplyTestSeq() {
      super(ReplyTest.class);
    }
    public ReplyTestSeq(final int initial_maximum) {
        super(ReplyTest.class, initial_maximum);
    }
    public ReplyTestSeq(Collection c) {
      super(ReplyTest.class, c);
    }


    public Object copy_from(Object src) {

        Sequence typedSrc = (Sequence) src;
        int srcLength = typedSrc.size();
        int dstLength = this.size();

        // Grows capacity up front so the additions below fit; capacity is never reduced here.
        if (this.getMaximum() < srcLength) { 
            this.setMaximum(srcLength);
        }

        // Drops surplus tail elements; with 3 here and 2 in src, index 2 is removed, and the
        // append loop below then runs from 3 to 2, that is not at all.
        if (srcLength < dstLength) {
            removeRange(srcLength, dstLength);
        }

        // Copy into the elements that already exist.
        for (int i = 0; i < dstLength && i < srcLength; i++) {                      
            if (typedSrc.get(i) == null) {
                this.set(i, null);
            } else {
                // A null destination slot gets a fresh cleared sample before copying; copy_from
                // returns that same object, so set stores it back in place.
                if (this.get(i) == null) {
                    this.set(i, ReplyTest.create());
                }
                this.set(i,
                    ((Copyable) this.get(i)).copy_from
                        (typedSrc.get(i)));
            }
        }

        // Appends the rest; with 1 here and 3 in src, indexes 1 and 2 are added, and null source
        // elements stay null.
        for (int i = dstLength; i < srcLength; i++) {
            if (typedSrc.get(i) == null) {
                this.add(null);
            } else {
                this.add(ReplyTest.create());
                this.set(i,
                    ((Copyable) this.get(i)).copy_from
                        (typedSrc.get(i)));
            }
        }

        return this;
    }

}
