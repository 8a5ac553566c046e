// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.typecode;

/** Describes a type: its kind, and a name and members (structs, enums) or a bound (strings). */
public class TypeCode {

    public static final TypeCode TC_LONG = new TypeCode(TCKind.TK_LONG, 0);
    public static final TypeCode TC_BOOLEAN = new TypeCode(TCKind.TK_BOOLEAN, 0);

    public final TCKind kind;
    public final String name;
    public final StructMember[] members;
    /** The maximum length of a string; 0 for the other kinds. */
    public final int bound;

    public TypeCode(TCKind kind, int bound) {
        this(kind, null, new StructMember[0], bound);
    }

    TypeCode(TCKind kind, String name, StructMember[] members, int bound) {
        this.kind = kind;
        this.name = name;
        this.members = members;
        this.bound = bound;
    }
}
