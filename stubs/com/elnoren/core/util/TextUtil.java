// Stand-in for the maker's core library (com.elnoren.core.util): string checks.
package com.elnoren.core.util;

public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

}
