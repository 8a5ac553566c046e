// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.infrastructure;

public class ProductVersion_t extends Struct {

    public int major;
    public int minor;
    public int release;
    public int revision;
}
