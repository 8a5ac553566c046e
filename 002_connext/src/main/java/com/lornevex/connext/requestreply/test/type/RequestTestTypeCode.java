/*
 * Describes the RequestTest structure at run time as a TypeCode: an extensible struct with an
 * integer key member and a bounded string member.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public  class RequestTestTypeCode {

    /**
     * Built once when the class is initialised; RequestTestTypeSupport passes it to its base
     * class.
     */
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {

        StructMember sm[] = null; 

        int smi = 0;
        sm = new StructMember[2];

        // Member id 0 is the only key member, which matches the id-only key handling in
        // RequestTestTypeSupport.
        sm[smi++] = new StructMember(
            "id", /* Member name                         */ 
            false,
            (short)-1,
            true,  /* Is a member of the key?            */
            TypeCode.TC_LONG, 
            0, /* Member id                          */ 
            false
        );
        // This 255-character bound matches the bound used when description is written and read.
        sm[smi++] = new StructMember(
            "description", /* Member name                         */ 
            false,
            (short)-1,
            false,  /* Is a member of the key?            */
            new TypeCode(TCKind.TK_STRING, 255), /* Member type code                   */ 
            1, /* Member id                          */ 
            false
        );

        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "RequestTest",
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,
            sm);

    }
}
