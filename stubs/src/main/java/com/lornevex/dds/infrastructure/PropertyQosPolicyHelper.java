// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class PropertyQosPolicyHelper {

    /** The property of that name, or null when there is none. */
    public static Property_t lookup_property(PropertyQosPolicy policy, String name) {
        for (Property_t p : policy.value) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** Adds a property; one of that name must not exist yet. */
    public static void add_property(PropertyQosPolicy policy, String name, String value,
            boolean propagate) {
        if (lookup_property(policy, name) != null) {
            throw new RETCODE_PRECONDITION_NOT_MET("Property " + name + " exists already");
        }
        Property_t p = new Property_t();
        p.name = name;
        p.value = value;
        p.propagate = propagate;
        policy.value.add(p);
    }

    /** Adds the property, or sets it where it exists. */
    public static void assert_property(PropertyQosPolicy policy, String name, String value,
            boolean propagate) {
        Property_t p = lookup_property(policy, name);
        if (p == null) {
            add_property(policy, name, value, propagate);
        } else {
            p.value = value;
            p.propagate = propagate;
        }
    }
}
