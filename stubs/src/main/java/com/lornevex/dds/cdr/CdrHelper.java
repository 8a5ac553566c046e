// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.cdr;

public class CdrHelper {

    public static void printIndent(StringBuffer sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append("   ");
        }
    }
}
