// Stand-in for the platform's com.pelvanix.common.utils.StringUtils: small string helpers.
package com.pelvanix.common.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String emptyForNull(String value) {
        return value == null ? "" : value;
    }
}
