// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class Property_t extends Struct {

    public String name;
    public String value;
    public boolean propagate;

    public boolean valueAsBoolean() {
        return "true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value);
    }
}
