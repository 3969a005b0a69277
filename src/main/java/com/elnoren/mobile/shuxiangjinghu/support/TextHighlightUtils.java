package com.elnoren.mobile.shuxiangjinghu.support;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Search hits in text: the &lt;em&gt; marks of the server (see
 * {@link com.elnoren.mobile.shuxiangjinghu.util.TextHighlightUtils}) or a keyword typed here.
 */
public class TextHighlightUtils extends com.elnoren.mobile.shuxiangjinghu.util.TextHighlightUtils {

    private static final int KEYWORD_COLOR = 0xFF0099FF;

    public static void setText(TextView view, String text) {
        view.setText(buildText(view, text));
    }

    public static CharSequence buildText(TextView view, String text) {
        return highlight(text);
    }

    /** The text with every occurrence of the keyword (case ignored) in the highlight colour. */
    public static SpannableStringBuilder highlight(String text, String keyword) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keyword == null || keyword.length() == 0) {
            return sb;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int pos = lower.indexOf(key);
        while (pos >= 0) {
            sb.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), pos, pos + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos = lower.indexOf(key, pos + key.length());
        }
        return sb;
    }
}
