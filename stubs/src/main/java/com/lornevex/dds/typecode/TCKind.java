// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.typecode;

public enum TCKind {
    TK_BOOLEAN, TK_LONG, TK_STRING, TK_ENUM, TK_STRUCT
}
