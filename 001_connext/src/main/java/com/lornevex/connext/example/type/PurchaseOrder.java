/*
 * Holds a PurchaseOrder sample, made of a product name and a quantity, with value equality,
 * field-by-field copying and an indented text form. The copy constructor and the static create
 * both start from an empty product and a zero quantity.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

public class PurchaseOrder 
implements Copyable, Serializable {

    /**
     * Starts as an empty string rather than null, because equals and hashCode call methods on
     * product.
     */
    public String product = "";
    public int quantity  = 0;

    public PurchaseOrder() {}

    public PurchaseOrder (PurchaseOrder other) {
        // Runs the default constructor first, then copies both fields from other.
        this();
        copy_from(other);
    }

    public static Object create() {
        return new PurchaseOrder();
    }    

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        // The exact class is compared, so a subclass object never equals a PurchaseOrder.
        if(getClass() != o.getClass()) return false;

        PurchaseOrder otherObj = (PurchaseOrder)o;

        // Products are compared by content, not by reference.
        if(!this.product.equals(otherObj.product)) {
            return false;
        }        

        if(this.quantity != otherObj.quantity) {
            return false;
        }        

        return true;
    }

    @Override
    public int hashCode() {
        int __result = 0;
        // The sum of the product's hash and the quantity, so equal orders hash alike; the int
        // addition may wrap around.
        __result += product.hashCode();        
        __result += quantity;        
        return __result;
    }

    public Object copy_from(Object src) {

        // Throws ClassCastException if src is not a PurchaseOrder.
        PurchaseOrder typedSrc = (PurchaseOrder)src;
        PurchaseOrder typedDst = this;

        // Shares the string reference; String is immutable, so neither object can change the
        // other's product through it.
        typedDst.product = typedSrc.product;
        typedDst.quantity = typedSrc.quantity;
        return this;
    }

    @Override
    public String toString(){
        return toString("", 0);
    }

    public String toString(String desc, int indent) {
        StringBuffer strBuffer = new StringBuffer();        

        // A null desc skips the header line; both fields print one indent level deeper than it.
        if (desc != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(desc).append(":\n");
        }

        CdrHelper.printIndent(strBuffer, indent+1);
        strBuffer.append("product: ").append(product).append("\n");                        
        CdrHelper.printIndent(strBuffer, indent+1);        
        strBuffer.append("quantity: ").append(quantity).append("\n");        
        return strBuffer.toString();
    }    
}
