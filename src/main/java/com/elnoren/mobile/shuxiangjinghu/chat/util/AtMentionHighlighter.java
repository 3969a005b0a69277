/*
 * Parses the atToInfo JSON into AtToInfo entries and sets a ForegroundColorSpan over each
 * occurrence of "@" plus each entry's name. The spans go onto the given Spannable, which is
 * changed in place and returned.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.fanzhou.common.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Colours the "@name" mentions of a message text; the names come from the message's atToInfo
 * attribute (a JSON list of AtToInfo).
 */
public class AtMentionHighlighter {

    public static Spannable highlight(Spannable text, String atToInfo, int color) {
        // Null text, empty atToInfo, malformed JSON (a RuntimeException from the parser) or a null
        // list all return the input untouched.
        if (text == null || TextUtils.isEmpty(atToInfo)) {
            return text;
        }
        List<AtToInfo> infos;
        try {
            infos = JsonHelper.getInstance().fromJson(atToInfo, new TypeToken<List<AtToInfo>>() {
            }.getType());
        } catch (RuntimeException e) {
            return text;
        }
        if (infos == null) {
            return text;
        }
        String content = text.toString();
        for (AtToInfo info : infos) {
            if (info == null || TextUtils.isEmpty(info.getName())) continue;
            String mention = "@" + info.getName();
            // Searches a String copy. For example, content "@Li hi @Li" with name "Li" gets spans
            // 0–3 and 7–10, because each search restarts after the previous match.
            int start = content.indexOf(mention);
            while (start >= 0) {
                text.setSpan(new ForegroundColorSpan(color), start, start + mention.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = content.indexOf(mention, start + mention.length());
            }
        }
        return text;
    }
}
