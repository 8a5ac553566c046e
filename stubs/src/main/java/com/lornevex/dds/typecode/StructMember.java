// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.typecode;

/** A member of a struct type code (or, with no type, an enumerator of an enum one); ids are not used. */
public class StructMember {

    public final String name;
    public final boolean is_key;
    public final TypeCode type;

    public StructMember(String name, boolean isPointer, short bits, boolean isKey, TypeCode type) {
        this(name, isPointer, bits, isKey, type, -1, false);
    }

    public StructMember(String name, boolean isPointer, short bits, boolean isKey, TypeCode type,
            int memberId, boolean isOptional) {
        this.name = name;
        this.is_key = isKey;
        this.type = type;
    }
}
