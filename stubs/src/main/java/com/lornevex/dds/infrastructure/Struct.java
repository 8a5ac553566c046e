// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Value semantics for the middleware's plain data holders (identities, sample info, QoS): deep
 * copy_from, equals, hashCode and toString over their public instance fields.
 */
public abstract class Struct implements Copyable, Serializable {

    public Object copy_from(Object src) {
        try {
            for (Field f : fields()) {
                Object from = f.get(src);
                Object to = f.get(this);
                if (from instanceof Struct && to != null) {
                    ((Struct) to).copy_from(from);
                } else if (from instanceof byte[]) {
                    f.set(this, ((byte[]) from).clone());
                } else if (from instanceof List && to != null) {
                    copyList((List) to, (List) from);
                } else if (from instanceof Struct) {
                    f.set(this, ((Struct) from).copy());
                } else {
                    f.set(this, from);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static void copyList(List to, List from) {
        List copy = new ArrayList(from.size());
        for (Object o : from) {
            copy.add(o instanceof Struct ? ((Struct) o).copy() : o);
        }
        to.clear();
        to.addAll(copy);
    }

    private Struct copy() {
        try {
            return (Struct) getClass().getConstructor().newInstance().copy_from(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && Arrays.deepEquals(values(), ((Struct) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(values());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('[');
        Object[] values = values();
        List<Field> fields = fields();
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            sb.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append('=')
                    .append(v instanceof byte[] ? Arrays.toString((byte[]) v) : v);
        }
        return sb.append(']').toString();
    }

    private Object[] values() {
        List<Field> fields = fields();
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).get(this);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                fields.add(f);
            }
        }
        return fields;
    }
}
