/*
 * Declares an empty package-private class with no members beyond the implicit default constructor.
 */
package com.lornevex.connext.requestreply;

class Replier$1 {}
