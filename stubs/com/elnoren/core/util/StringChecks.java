// Stand-in for the maker's core library (com.elnoren.core.util): string checks.
package com.elnoren.core.util;

public class StringChecks {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
