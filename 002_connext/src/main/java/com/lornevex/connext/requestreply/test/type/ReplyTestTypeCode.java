package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class ReplyTestTypeCode {
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {

        StructMember sm[] = new StructMember[2];

        { 
            int __i = 0;

            sm[__i] = new StructMember(
                "id", /* member name */
                false, /* is a pointer? */
                (short)-1, /* bitfield bits */
                true, /* is a key? */
                TypeCode.TC_LONG,
                0, /* member ID */
                false /* is optional? */
                );
            __i++;

            sm[__i] = new StructMember(
                "description", /* member name */
                false, /* is a pointer? */
                (short)-1, /* bitfield bits */
                false, /* is a key? */
                new TypeCode(
                    TCKind.TK_STRING,
                    255
                    ),
                1, /* member ID */
                false /* is optional? */
                );
            __i++;

        }        

        return TypeCodeFactory.TheTypeCodeFactory.create_struct_tc(
            "ReplyTest",
            ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,
            sm
            );

    }

}
