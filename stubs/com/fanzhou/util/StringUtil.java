// Stand-in for the maker's utility library (com.fanzhou.util): string checks and @-mention blocks.
package com.fanzhou.util;

import android.util.SparseIntArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern AT = Pattern.compile("@[^@\\s，,:：]+");

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        return StringUtils.isEqual(a, b);
    }

    /** Maps the index of each '@' to the end (exclusive) of the name after it; null when there is none. */
    public static SparseIntArray findAtBlocks(String content) {
        if (content == null) {
            return null;
        }
        SparseIntArray blocks = null;
        Matcher m = AT.matcher(content);
        while (m.find()) {
            if (blocks == null) {
                blocks = new SparseIntArray();
            }
            blocks.put(m.start(), m.end());
        }
        return blocks;
    }
}
