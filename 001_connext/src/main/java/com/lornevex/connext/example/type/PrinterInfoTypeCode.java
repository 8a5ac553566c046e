/*
 * Builds, once at class initialization, the type description of the PrinterInfo struct, with one
 * bounded string member, and stores it in a shared constant.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class  PrinterInfoTypeCode {
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {
        StructMember sm[] = new StructMember[1];
        
        int i = 0;
        // The name member holds at most 255 characters. It is neither a key nor optional, so all
        // PrinterInfo samples share a single instance.
        sm[i] = new StructMember(
            "name", /* member name */
            false, /* is a key? */
            (short)-1, /* bits: n/a */
            false, /* is optional? */
            new TypeCode(TCKind.TK_STRING, 255));

        ++i;

        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "com::rti::connext::example::type::PrinterInfo", 
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,    sm);
    }
}
