/*
 * Holds a PurchaseConf sample whose only field is a ConfirmationKind result. Its equality,
 * hashing, copying and text form all delegate to that field. create returns Object so generic
 * code, such as the sequence copy, can build elements without knowing the type.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

public class PurchaseConf 
implements Copyable, Serializable {

    /**
     * Starts from the value ConfirmationKind.create gives rather than null, so the delegating
     * methods below have an object to call.
     */
    public ConfirmationKind result = ConfirmationKind.create();

    public PurchaseConf() {} 

    public PurchaseConf (PurchaseConf other) {
        // Runs the default constructor first so that result exists before copy_from calls into it.
        this();
        copy_from(other);
    }

    public static Object create() {
        return new PurchaseConf();
    }    

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        if(getClass() != o.getClass()) return false;

        PurchaseConf otherObj = (PurchaseConf)o;

        // Relies on ConfirmationKind's equals; the result fields of both objects must be non-null
        // here.
        if(!result.equals(otherObj.result)) {
            return false;
        }        

        return true;
    }

    @Override
    public int hashCode() {
        int __result = 0;
        __result += result.hashCode();        
        return __result;
    }    

    public Object copy_from(Object src) {

        PurchaseConf typedSrc = (PurchaseConf)src;
        PurchaseConf typedDst = this;

        // The return value is stored back into result, so after the copy this object holds
        // whatever object ConfirmationKind's copy_from returns.
        typedDst.result = (ConfirmationKind)typedDst.result.copy_from(typedSrc.result);
        return this;
    }

    @Override
    public String toString(){
        return toString("", 0);
    }

    public String toString(String desc, int indent) {
        StringBuffer strBuffer = new StringBuffer();        

        if (desc != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(desc).append(":\n");
        }

        // The nested value prints itself one indent level deeper, labelled with the member name.
        strBuffer.append(result.toString("result ", indent+1));
        return strBuffer.toString();
    }    
}
