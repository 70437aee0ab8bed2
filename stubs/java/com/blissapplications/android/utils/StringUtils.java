/*
 * Stand-in for the private com.blissapplications.android library: string helpers
 * (only the members the app calls).
 */
package com.blissapplications.android.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** True when the string is null or has no characters (same test as {@link #isEmpty}). */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** True when the string is null or holds only whitespace. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
