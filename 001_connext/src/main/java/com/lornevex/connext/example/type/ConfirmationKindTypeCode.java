package com.lornevex.connext.example.type;

import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class ConfirmationKindTypeCode {
    /**
     * Built once when the class loads. This enumerator list and ConfirmationKind must change
     * together.
     */
    public static final TypeCode VALUE = getTypeCode();

    /**
     * The enumerators in the order of ConfirmationKind, so their values are its ordinals.
     */
    private static TypeCode getTypeCode() {
        return TypeCodeFactory.TheTypeCodeFactory.create_enum_tc(
            "com::lornevex::connext::example::type::ConfirmationKind",
            new String[] { "ACCEPTED", "REJECTED" });
    }
}
