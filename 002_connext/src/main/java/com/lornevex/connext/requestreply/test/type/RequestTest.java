/*
 * Holds one request sample, an integer id and a text description, which clear() resets to 0 and an
 * empty string. It gives the serialization code the value behaviour it relies on: equality and
 * hashing over both fields, copy_from for the Copyable contract, and an indented text dump built
 * with CdrHelper.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

public class RequestTest
implements Copyable, Serializable{

    public int id = 0;
    public String description= ""; 

    public RequestTest() {

    }    
    public RequestTest(RequestTest other) {

        this();
        // Delegates to copy_from, so the copy constructor and the Copyable contract share one
        // field list.
        copy_from(other);
    }

    public static Object create() {

        RequestTest self = new RequestTest();
        self.clear();
        return self;
    }

    public void clear() { 

        id = 0;
        description= ""; 
    }

    public boolean equals(Object o) { 

        if (o == null) {
            return false;
        }

        // Requires the exact same class rather than using instanceof, so an instance of a subclass
        // is never equal to a RequestTest.
        if(getClass() != o.getClass()) {
            return false;
        }

        RequestTest otherObj = (RequestTest)o;

        if(this.id != otherObj.id) {
            return false;
        }
        if(!this.description.equals(otherObj.description)) {
            return false;
        }

        return true;
    } 

    public int hashCode() { 

        int __result = 0;
        // Adds the id to the description's hash code, the same two fields that equals compares.
        // For id 5 and description "a" the result is 5 + 97 = 102.
        __result += id;             
        __result += description.hashCode();             
        return __result;
    } 

    /**   
     * This is the implementation of the <code>Copyable</code> interface.
     * Copies the fields of <code>src</code> into this object.
     * 
     * @param src The Object which contains the data to be copied.
     * @return Returns <code>this</code>.
     * @see com.lornevex.dds.infrastructure.Copyable#copy_from(java.lang.Object)
     */
    public Object copy_from(Object src) {

        // A src that is not a RequestTest fails this cast with a ClassCastException. The
        // description reference is shared rather than duplicated, which is harmless because String
        // is immutable.
        RequestTest typedSrc = (RequestTest) src;
        RequestTest typedDst = this;

        typedDst.id = typedSrc.id;     
        typedDst.description = typedSrc.description;     

        return this;
    }

    public String toString() {
        return toString("", 0);
    }

    public String toString(String fieldName, int indent) {

        StringBuffer strBuffer = new StringBuffer();

        // toString() passes an empty name rather than null, so it still prints a ":" header line.
        // Only a null fieldName suppresses the header. The fields are always indented one level
        // deeper than the header.
        if (fieldName != null) {
            CdrHelper.printIndent(strBuffer, indent);
            strBuffer.append(fieldName).append(":\n");
        }        

        CdrHelper.printIndent(strBuffer, indent+1);
        strBuffer.append("id: ").append(id).append("\n"); 

        CdrHelper.printIndent(strBuffer, indent+1);
        strBuffer.append("description: ").append(description).append("\n"); 

        return strBuffer.toString();
    }
}
