package com.lornevex.connext.infrastructure;

import com.lornevex.dds.infrastructure.ProductVersion_t;

/**
 * Contains version constants for this API.
 * 
 * A singleton instance of this class can be obtained by calling {@link #getInstance()}.
 */
public class Version {

    private static final Version _version = new Version();

    /**
     * Get singleton version instance.
     * 
     * @return Singleton instance
     */
    public static Version getInstance() {
        return _version;
    }

    /**
     * Get Request-Reply API version.
     * 
     * @return Version
     */
    public ProductVersion_t request_reply_api_version() {
        // A new instance is built on every call, so callers may modify the result without
        // affecting later calls.
        ProductVersion_t v = new ProductVersion_t();
        v.major = 7;
        v.minor = 7;
        v.release = 0;
        v.revision = 0;
        return v;
    }

    /**
     * Returns the build identifier, not the numeric API version.
     */
    @Override
    public String toString() {
        return BuildNumber.get_build_number();
    }

}
