/*
 * Holds the name a printer service sends back and gives it value semantics: a copy shares the name
 * string, and two instances are equal exactly when their names are equal.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

/**
 * What a printer service tells of a printer: its name, a string of at most 255 characters.
 */
public class PrinterInfo 
implements Copyable, Serializable {

    /**
     * Starts as an empty string, not null, so equals, hashCode and toString work on a new
     * instance.
     */
    public String name = "";

    public PrinterInfo() {}

    public PrinterInfo (PrinterInfo other) {
        this();
        copy_from(other);
    }

    public static Object create() {
        return new PrinterInfo();
    }    

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // PrinterInfo.
        if(getClass() != o.getClass()) return false;

        PrinterInfo otherObj = (PrinterInfo)o;

        if(!this.name.equals(otherObj.name)) {
            return false;
        }        

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * src must be a PrinterInfo.
     */
    public Object copy_from(Object src) {

        PrinterInfo typedSrc = (PrinterInfo)src;
        PrinterInfo typedDst = this;

        // Strings cannot change, so sharing the reference still gives an independent copy.
        typedDst.name = typedSrc.name;
        return this;
    }

    @Override
    public String toString(){
        // Because the empty desc is non-null, a header line of ":" is still printed before the
        // name.
        return toString("", 0);
    }

    public String toString(String desc, int indent) {
        StringBuffer strBuffer = new StringBuffer();        

        if (desc != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(desc).append(":\n");
        }

        CdrHelper.printIndent(strBuffer, indent+1);
        strBuffer.append("name: ").append(name).append("\n");                        
        return strBuffer.toString();
    }    
}
