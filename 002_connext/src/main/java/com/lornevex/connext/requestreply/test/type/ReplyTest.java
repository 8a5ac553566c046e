package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.cdr.CdrHelper;
import com.lornevex.dds.infrastructure.Copyable;

import java.io.Serializable;

public class ReplyTest implements Copyable, Serializable {
    public int id = 0;
    public String description = "";

    public ReplyTest() {}

    public ReplyTest(ReplyTest other) {
        this();
        copy_from(other);
    }

    public static Object create() {
        ReplyTest result = new ReplyTest();
        result.clear();
        return result;
    }

    public void clear() {
        id = 0;
        description = "";
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }

        ReplyTest otherObj = (ReplyTest)o;

        if(id != otherObj.id) {
            return false;
        }
        if(!description.equals(otherObj.description)) {
            return false;
        }

        return true;
    }

    public int hashCode() {

        int __result = 0;

        __result += id;
        __result += description.hashCode();
        return __result;
    }

    /**
     * This is the implementation of the <code>Copyable</code> interface.
     * This method will copy the fields of <code>src</code> into this object.
     * 
     * @param src The Object which contains the data to be copied.
     * @return Returns <code>this</code>.
     * @exception NullPointerException If <code>src</code> is null.
     * @exception ClassCastException If <code>src</code> is not the 
     * same type as <code>this</code>.
     * @see com.lornevex.dds.infrastructure.Copyable#copy_from(java.lang.Object)
     */
    public Object copy_from(Object src) {

        ReplyTest typedSrc = (ReplyTest) src;
        ReplyTest typedDst = this;

        typedDst.id = typedSrc.id;
        typedDst.description = typedSrc.description;

        return this;
    }

    public String toString() {
        return toString("", 0);
    }

    public String toString(String desc, int indent) {
        StringBuffer buffer = new StringBuffer();        

        if (desc != null) {
            CdrHelper.printIndent(buffer, indent);
            buffer.append(desc).append(":\n");
        }

        CdrHelper.printIndent(buffer, indent+1);        
        buffer.append("id: ").append(id).append("\n");        

        CdrHelper.printIndent(buffer, indent+1);        
        buffer.append("description: ").append(description).append("\n");        

        return buffer.toString();
    }

}
