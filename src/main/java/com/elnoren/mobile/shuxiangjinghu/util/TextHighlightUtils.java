/*
 * Strips highlight tags from search text and colours the words between each open and close pair,
 * building a span-carrying CharSequence that setHighlightText puts into a TextView.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Search results mark the matched words with &lt;em&gt;...&lt;/em&gt;: the marks are dropped and the
 * words shown in the highlight colour.
 */
public class TextHighlightUtils {

    private static final int HIGHLIGHT_COLOR = 0xFF0099FF;
    private static final String OPEN = "<em>";
    private static final String CLOSE = "</em>";

    public static CharSequence highlight(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Null input gives an empty builder, never null.
        if (text == null) {
            return sb;
        }
        int pos = 0;
        while (pos < text.length()) {
            int open = text.indexOf(OPEN, pos);
            if (open < 0) {
                sb.append(text.substring(pos));
                break;
            }
            // An open tag with no close after it ends the scan and keeps the rest verbatim, tag
            // included: "a <em>b" comes out unchanged.
            int close = text.indexOf(CLOSE, open + OPEN.length());
            if (close < 0) {
                sb.append(text.substring(pos));
                break;
            }
            sb.append(text.substring(pos, open));
            // Span offsets come from the builder, not the source, since removed tags shift
            // positions.
            int start = sb.length();
            sb.append(text.substring(open + OPEN.length(), close));
            sb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = close + CLOSE.length();
        }
        return sb;
    }

    public static void setHighlightText(TextView view, String text) {
        view.setText(highlight(text));
    }
}
