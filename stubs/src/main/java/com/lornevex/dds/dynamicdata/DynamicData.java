// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.dynamicdata;

import com.lornevex.dds.infrastructure.Copyable;
import com.lornevex.dds.infrastructure.RETCODE_BAD_PARAMETER;
import com.lornevex.dds.typecode.StructMember;
import com.lornevex.dds.typecode.TCKind;
import com.lornevex.dds.typecode.TypeCode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A sample of a struct type known only by its TypeCode: member values by member name (member ids
 * are not used). Members of kind long, enum, boolean and string are supported.
 */
public class DynamicData implements Copyable {

    private final TypeCode type;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public DynamicData(TypeCode type) {
        this.type = type;
        for (StructMember m : type.members) {
            values.put(m.name, m.type.kind == TCKind.TK_STRING ? ""
                    : m.type.kind == TCKind.TK_BOOLEAN ? (Object) Boolean.FALSE : (Object) 0);
        }
    }

    public int get_int(String memberName, int memberId) {
        return (Integer) member(memberName);
    }

    public String get_string(String memberName, int memberId) {
        return (String) member(memberName);
    }

    public void set_int(String memberName, int memberId, int value) {
        set(memberName, value);
    }

    public void set_string(String memberName, int memberId, String value) {
        set(memberName, value);
    }

    /** Stand-in plumbing: a member's value; an unknown member is an error. */
    public Object member(String name) {
        if (!values.containsKey(name)) {
            throw new RETCODE_BAD_PARAMETER("No member " + name + " in " + type.name);
        }
        return values.get(name);
    }

    /** Stand-in plumbing: sets a member to a value of the member's own kind. */
    public void set(String name, Object value) {
        if (member(name).getClass() != value.getClass()) {
            throw new RETCODE_BAD_PARAMETER("Member " + name + " does not hold a " + value.getClass().getSimpleName());
        }
        values.put(name, value);
    }

    public Object copy_from(Object src) {
        values.putAll(((DynamicData) src).values);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DynamicData && ((DynamicData) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return type.name + values;
    }
}
