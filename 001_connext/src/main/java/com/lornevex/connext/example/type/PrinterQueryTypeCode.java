/*
 * Builds, once at class initialization, the type description of the PrinterQuery struct and stores
 * it in a shared constant. The member order here, color then resolution, follows the array
 * indices.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class  PrinterQueryTypeCode {
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {
        // The array length must equal the number of members filled in below; here that number is
        // two.
        StructMember sm[] = new StructMember[2];
        
        int i = 0;
        // A boolean member, neither key nor optional.
        sm[i] = new StructMember(
            "color", /* member name */
            false, /* is a key? */
            (short)-1, /* bits: n/a */
            false, /* is optional? */
            TypeCode.TC_BOOLEAN);

        ++i;
        
        // A 32-bit integer member, which matches the Java int field.
        sm[i] = new StructMember(
            "resolution", /* member name */
            false, /* is a key? */
            (short)-1, /* bits: n/a */
            false, /* is optional? */
            TypeCode.TC_LONG);

        ++i;
        
        // Neither member is a key, so all PrinterQuery samples share a single instance.
        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "com::rti::connext::example::type::PrinterQuery", 
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,    sm);
    }
}
