/*
 * Builds, once when the class loads, the type description of an extensible struct with two
 * members: a keyed long member "id" and a string member "description" with a bound of 255,
 * registered under a "::"-scoped name.
 */
package com.lornevex.connext.requestreply.test.type;

import com.lornevex.dds.typecode.ExtensibilityKind;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;
import com.lornevex.dds.typecode.TypeCodeFactory;

public class RequestTestTypeCode {
    /**
     * Filled by a static initializer, so the struct description is created once and every user of
     * this field shares the same object.
     */
    public static final TypeCode VALUE = getTypeCode();

    private static TypeCode getTypeCode() {
        TypeCode tc = null;
        int i = 0;
        // The array length must match the number of members set below, with i going from 0 to 1.
        StructMember[] sm = new StructMember[2];

        // Of the two members, only "id" has isKey set, so it alone makes up the instance key.
        sm[i] = new StructMember(
            "id",
            /* member name */
            false, /* isLocal */
            (short) -1, /* Unspecified member ID */
            true, /* isKey */
            TypeCode.TC_LONG);
        i++;
        sm[i] = new StructMember(
            "description",
            /* member name */
            false, /* isLocal */
            (short) -1, /* Unspecified member ID */
            false, /* isKey */
            new TypeCode(
                TCKind.TK_STRING,
                255));
        i++;
        tc = TypeCodeFactory.TheTypeCodeFactory.create_struct_tc("com::rti::connext::requestreply::test::type::RequestTest",
                                                                 ExtensibilityKind.EXTENSIBLE_EXTENSIBILITY,
                                                                 sm);
        return tc;
    }
}
