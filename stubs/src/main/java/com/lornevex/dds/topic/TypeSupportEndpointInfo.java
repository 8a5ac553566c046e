// Stand-in for the middleware API com.lornevex.dds (see README.md): in-process, written from this project's callers.
package com.lornevex.dds.topic;

/** Passed to the type plugin's attach hooks; the stand-in has nothing to tell them. */
public class TypeSupportEndpointInfo {
}
