// Stand-in for the maker's utility library (com.fanzhou.util): finding web links in text.
package com.fanzhou.util;

import android.util.SparseIntArray;

import java.util.regex.Matcher;

public class LinkUtils {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    /** Maps the start of each web link in the text to its end (exclusive); empty when there is none. */
    public static SparseIntArray findLinkRanges(String text) {
        SparseIntArray ranges = new SparseIntArray();
        if (text != null) {
            Matcher m = UrlUtils.WEB_URL.matcher(text);
            while (m.find()) {
                ranges.put(m.start(), m.end());
            }
        }
        return ranges;
    }
}
