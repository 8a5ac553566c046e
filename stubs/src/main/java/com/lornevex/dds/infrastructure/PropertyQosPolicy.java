// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

import java.util.ArrayList;
import java.util.List;

/** Name-value properties of an entity; see PropertyQosPolicyHelper. */
public class PropertyQosPolicy extends Struct {

    public List<Property_t> value = new ArrayList<Property_t>();
}
