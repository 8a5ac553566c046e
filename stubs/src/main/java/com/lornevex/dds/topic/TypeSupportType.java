// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

public enum TypeSupportType {
    TST_STRUCT
}
