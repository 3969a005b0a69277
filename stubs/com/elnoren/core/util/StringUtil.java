// Stand-in for the maker's core library (com.elnoren.core.util): string checks.
package com.elnoren.core.util;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }


    /** True when both are null or both have the same text. */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }
}
