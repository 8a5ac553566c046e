// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.dynamicdata;

/** Tunes how dynamic samples are stored; the stand-in has nothing to tune. */
public class DynamicDataTypeProperty_t {
}
