/*
 * Builds, once at class initialization, the type description of a struct named Foo that has a
 * single bounded string member, and keeps it in a shared constant.
 */
package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class  FooTypeCode {
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {
        StructMember sm[] = new StructMember[1];
        
        int i = 0;
        // The member holds a string of at most 255 characters. It is neither a key nor optional,
        // so it takes part in every sample but not in instance identity.
        sm[i] = new StructMember(
            "message", /* member name */
            false, /* is a key? */
            (short)-1, /* bits: n/a */
            false, /* is optional? */
            new TypeCode(TCKind.TK_STRING, 255));

        ++i;

        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "com::rti::connext::example::type::Foo", 
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,    sm);
    }
}
