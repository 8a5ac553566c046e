// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

/** The encapsulation that heads a serialized sample: its id says the byte order. */
public class CdrEncapsulation {

    public static final short CDR_BE = 0;
    public static final short CDR_LE = 1;

    public static boolean isValidEncapsulationKind(short encapsulationId) {
        return encapsulationId == CDR_BE || encapsulationId == CDR_LE;
    }
}
