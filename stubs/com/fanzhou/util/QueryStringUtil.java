// Stand-in for the maker's utility library (com.fanzhou.util): building URL query strings.
package com.fanzhou.util;

public class QueryStringUtil {

    /** "n1=v1&n2=v2" with each value URL-encoded (UTF-8); names and values pair up by index. */
    public static String buildQuery(String[] names, String[] values) {
        StringBuilder sb = new StringBuilder();
        if (names == null) {
            return "";
        }
        for (int i = 0; i < names.length; i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = values != null && i < values.length ? values[i] : "";
            sb.append(names[i]).append('=').append(StringUtils.encode(value));
        }
        return sb.toString();
    }
}
