package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.graphics.drawable.Drawable;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoticons: each is a code in the text ("[微笑]") shown as its picture. getSmiledText
 * puts the pictures in place of the codes.
 */
public class SmileUtils {

    /** One emoticon: the code written into the text, its name and its picture. */
    public static class Emoticon {
        public final String code;
        public final String name;
        public final int icon;

        public Emoticon(String name, int icon) {
            this.code = "[" + name + "]";
            this.name = name;
            this.icon = icon;
        }

        public String getCode() {
            return code;
        }

        public int getIcon() {
            return icon;
        }
    }

    /** An emoticon as picked in the editors' panels. */
    public static class Emojicon extends Emoticon {
        public Emojicon(String name, int icon) {
            super(name, icon);
        }
    }

    /** An emoticon as picked in the reply panels. */
    public static class SmileEntry extends Emoticon {
        public SmileEntry(String name, int icon) {
            super(name, icon);
        }
    }

    private static final List<Emoticon> EMOTICONS;
    private static final Pattern CODE = Pattern.compile("\\[([^\\[\\]]{1,4})\\]");

    static {
        List<Emoticon> list = new ArrayList<Emoticon>();
        list.add(new Emoticon("微笑", R.drawable.chat_smiley_smile));
        list.add(new Emoticon("大笑", R.drawable.chat_smiley_laugh));
        list.add(new Emoticon("眨眼", R.drawable.chat_smiley_wink));
        list.add(new Emoticon("难过", R.drawable.chat_smiley_sad));
        list.add(new Emoticon("惊讶", R.drawable.chat_smiley_surprised));
        list.add(new Emoticon("生气", R.drawable.chat_smiley_angry));
        list.add(new Emoticon("无语", R.drawable.chat_smiley_speechless));
        list.add(new Emoticon("大哭", R.drawable.chat_smiley_cry));
        EMOTICONS = Collections.unmodifiableList(list);
    }

    public static List<Emoticon> getEmoticons() {
        return EMOTICONS;
    }

    public static Emoticon find(String code) {
        for (Emoticon emoticon : EMOTICONS) {
            if (emoticon.code.equals(code)) {
                return emoticon;
            }
        }
        return null;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return getSmiledText(context, text, false);
    }

    /**
     * The text with each known code shown as its picture, sized to the text (small: a little
     * smaller, for one-line digests).
     */
    public static Spannable getSmiledText(Context context, CharSequence text, boolean small) {
        Spannable spannable = text instanceof Spannable ? (Spannable) text
                : new SpannableString(text != null ? text : "");
        Matcher matcher = CODE.matcher(spannable);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) ((small ? 16 : 20) * density);
        while (matcher.find()) {
            Emoticon emoticon = find(matcher.group());
            if (emoticon == null) {
                continue;
            }
            ImageSpan[] existing = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            if (existing.length > 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(emoticon.icon);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
