// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.subscription;

/** The stand-in tracks no view states: every sample passes any view mask. */
public class ViewStateKind {

    public static final int ANY_VIEW_STATE = 65535;
}
