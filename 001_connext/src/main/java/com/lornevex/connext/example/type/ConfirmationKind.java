package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

/**
 * The outcome of a purchase order. The enumerators cannot change, so copy_from returns the
 * source enumerator itself; PurchaseConf keeps what copy_from returns.
 */
public enum ConfirmationKind implements Copyable {
    ACCEPTED,
    REJECTED;

    /**
     * The default for a new sample is ACCEPTED, the first enumerator.
     */
    public static ConfirmationKind create() {
        return ACCEPTED;
    }

    public Object copy_from(Object src) {
        return src;
    }

    /**
     * Unlike the struct types, desc and the value share one line, e.g. "result: ACCEPTED".
     */
    public String toString(String desc, int indent) {
        StringBuffer strBuffer = new StringBuffer();

        if (desc != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(desc).append(": ");
        }

        strBuffer.append(name()).append("\n");
        return strBuffer.toString();
    }
}
