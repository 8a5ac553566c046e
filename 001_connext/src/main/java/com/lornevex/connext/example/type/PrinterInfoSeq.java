/*
 * Holds a growable, ordered list of PrinterInfo samples on top of LoanableSequence. It can
 * deep-copy another sequence into itself, reusing its own element objects where possible and
 * ending with the source's exact length.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.util.LoanableSequence;
import com.lornevex.dds.util.Sequence;

import java.util.Collection;

public final class PrinterInfoSeq extends LoanableSequence
implements Copyable {

    transient Sequence _loanedInfoSequence = null;

    public PrinterInfoSeq() {
        super(PrinterInfo.class);
    }

    public PrinterInfoSeq(int initialMaximum) {
        super(PrinterInfo.class, initialMaximum);
    }

    public PrinterInfoSeq(Collection elements) {
        super(PrinterInfo.class, elements);
    }

    public Object copy_from(Object src) {

        Sequence typedSrc = (Sequence)src;

        int srcSize = typedSrc.size();
        int origSize = this.size();

        // Grows capacity before any add. For example, a maximum of 2 and a source of 5 raises the
        // maximum to 5.
        if (this.getMaximum() < srcSize) {
            this.setMaximum(srcSize);
        }

        // Trims the surplus tail so the length matches the source. For example, own size 4 and
        // source size 2 removes indices 2 and 3.
        if (srcSize < origSize) {
            this.removeRange(srcSize, origSize);
        }

        // Overwrites the shared positions in place. A null source slot becomes null here;
        // otherwise the existing element is reused, and only a null slot gets a new PrinterInfo.
        for (int i = 0; i < origSize && i < srcSize; ++i) {

            if (typedSrc.get(i) == null) {
                this.set(i, null);
            } else {
                if (this.get(i) == null) {
                    this.set(i, PrinterInfo.create());
                }
                this.set(i, ((Copyable)this.get(i)).copy_from(typedSrc.get(i)));
            }
        }

        // Appends the positions past the original length. Each slot is added first so that set(i)
        // has an index to replace.
        for (int i = origSize; i < srcSize; ++i) {

            if (typedSrc.get(i) == null) {
                this.add(null);
            } else {
                this.add(PrinterInfo.create());
                this.set(i, ((Copyable)this.get(i)).copy_from(typedSrc.get(i)));
            }
        }

        return this;
    }
}
