/*
 * Holds a fixed build-identifier string and returns it unchanged through a static getter.
 */
package com.lornevex.connext.infrastructure;

class BuildNumber {
    private static final String BUILD_NUMBER  = "CONNEXTMSGJAVA_BUILD_7.7.0.0_20260407T000000Z_RTI_REL";
    public static String get_build_number() {
        return BUILD_NUMBER ;
    }
}
