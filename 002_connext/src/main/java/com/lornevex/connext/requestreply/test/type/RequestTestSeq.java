package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.util.LoanableSequence;
import com.lornevex.dds.util.Sequence;

import java.util.Collection;

/**
 * A variable-length sequence of RequestTest.
 * 
 *  Extension of the <code>LoanableSequence</code> class.
 */
public final class RequestTestSeq
        extends LoanableSequence
		implements Copyable {

	transient Sequence _loanedInfoSequence = null;

    /**
     * Constructor for a zero-length sequence of RequestTest.
     */
    public RequestTestSeq() {

        super(RequestTest.class);
    }

    /**
     * Constructor for a sequence of RequestTest with a given maximum length.
     * 
     * @param maximum The maximum length of this sequence.
     */
    public RequestTestSeq(final int maximum) {

        super(RequestTest.class, maximum);
    }

    /**
     * Constructor for a sequence of RequestTest with all of the data
     * from another <code>Collection</code>.
     * 
     * @param collection Some Collection of other RequestTest objects.
     */
	public RequestTestSeq(final Collection collection) {

        super(RequestTest.class, collection);
    }

    /**   
     * This is the implementation of the <code>Copyable</code> interface.
     * Copies every element of <code>src</code> into this sequence.
     * 
     * @param src The Object which contains the data to be copied.
     * @return Returns <code>this</code>.
     * @see com.lornevex.dds.infrastructure.Copyable#copy_from(java.lang.Object)
     */
	@SuppressWarnings("unchecked")
    public Object copy_from(Object src) {
        Sequence typedSrc = (Sequence) src;
        int srcMaxSize = typedSrc.size();
        int dstMaxSize = size();

        if(getMaximum() < srcMaxSize) {
            setMaximum(srcMaxSize);
        }

        if(srcMaxSize < dstMaxSize) {
            removeRange(srcMaxSize, dstMaxSize);
        }

        for(int i =0; i < dstMaxSize &&  i < srcMaxSize; ++i) {
            if(typedSrc.get(i) == null) {
                set(i, null);
            } else { 
                if(get(i)== null) {
                    set(i, RequestTest.create());
                }
                set(i, ((Copyable)get(i)).copy_from(typedSrc.get(i)));
            }
        }

        for(int i =dstMaxSize; i < srcMaxSize; ++i) {
            if(typedSrc.get(i) == null) {
                add(null);
            } else {
                add(RequestTest.create()); 
                set(i, ((Copyable)get(i)).copy_from(typedSrc.get(i)));
            }
        }

        return this;
    }

}
