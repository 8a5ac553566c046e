// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.typecode;

public class TypeCodeFactory {

    public static final TypeCodeFactory TheTypeCodeFactory = new TypeCodeFactory();

    public TypeCode create_struct_tc(String name, ExtensibilityKind kind, StructMember[] members) {
        return new TypeCode(TCKind.TK_STRUCT, name, members.clone(), 0);
    }

    /** An enumeration whose enumerators have the values 0, 1, 2... in the order given. */
    public TypeCode create_enum_tc(String name, String[] enumerators) {
        StructMember[] members = new StructMember[enumerators.length];
        for (int i = 0; i < members.length; i++) {
            members[i] = new StructMember(enumerators[i], false, (short) -1, false, null, i, false);
        }
        return new TypeCode(TCKind.TK_ENUM, name, members, 0);
    }
}
