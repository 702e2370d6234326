package com.lanmenex.library.util;

/**
 * Null-safe string checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
