/*
 * Stand-in for the private com.blissapplications.android library (its "util" package):
 * string helpers (only the members the app calls).
 */
package com.blissapplications.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
