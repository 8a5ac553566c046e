/*
 * Builds, once at class initialization, the type description of the PurchaseConf struct, whose
 * single member nests the ConfirmationKind type description, and stores it in a shared constant.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class  PurchaseConfTypeCode {
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {
        StructMember sm[] = new StructMember[1];
        
        int i = 0;
        // Reads ConfirmationKindTypeCode.VALUE, so that class is initialized first and its
        // description is embedded here.
        sm[i] = new StructMember(
            "result", /* member name */
            false, /* is a key? */
            (short)-1, /* bits: n/a */
            false, /* is optional? */
            ConfirmationKindTypeCode.VALUE);

        ++i;

 
        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "com::rti::connext::example::type::PurchaseConf", 
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,    sm);
    }
}
