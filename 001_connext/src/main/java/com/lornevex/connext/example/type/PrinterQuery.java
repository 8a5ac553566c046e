/*
 * Holds a PrinterQuery sample, made of a color flag and an integer resolution, with value
 * equality, field-by-field copying and an indented text form. The copy constructor and the static
 * create both start from the zero defaults; create returns Object so generic code can build
 * elements without knowing the type.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

public class PrinterQuery 
implements Copyable, Serializable {

    public boolean color  = false;
    public int resolution  = 0;

    public PrinterQuery() {} 

    public PrinterQuery (PrinterQuery other) {
        // Runs the default constructor first so the defaults are set, then copies every field from
        // other.
        this();
        copy_from(other);
    }

    public static Object create() {
        return new PrinterQuery();
    }    

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        // The exact class is compared, not instanceof, so a subclass object never equals a
        // PrinterQuery.
        if(getClass() != o.getClass()) return false;

        PrinterQuery otherObj = (PrinterQuery)o;

        if(this.color != otherObj.color) {
            return false;
        }

        if(this.resolution != otherObj.resolution) {
            return false;
        }        

        return true;
    }

    @Override
    public int hashCode() {
        // The sum of the fields, so equal objects hash alike. For example, color true and
        // resolution 600 give 1 + 600 = 601.
        int __result = 0;
        __result += (color ? 1 : 0);
        __result += resolution;        
        return __result;
    }    

    public Object copy_from(Object src) {

        // Throws ClassCastException if src is not a PrinterQuery. Returning this lets callers
        // store the result back, as the sequence classes do.
        PrinterQuery typedSrc = (PrinterQuery)src;
        PrinterQuery typedDst = this;

        typedDst.color = typedSrc.color;
        typedDst.resolution = typedSrc.resolution;
        return this;
    }

    @Override
    public String toString(){
        return toString("", 0);
    }

    public String toString(String desc, int indent) {
        StringBuffer strBuffer = new StringBuffer();        

        // A null desc skips the header line; the fields are always printed one indent level deeper
        // than it.
        if (desc != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(desc).append(":\n");
        }

        CdrHelper.printIndent(strBuffer, indent+1);
        strBuffer.append("color: ").append(color).append("\n");                        
        CdrHelper.printIndent(strBuffer, indent+1);        
        strBuffer.append("resolution: ").append(resolution).append("\n");        
        return strBuffer.toString();
    }    
}
