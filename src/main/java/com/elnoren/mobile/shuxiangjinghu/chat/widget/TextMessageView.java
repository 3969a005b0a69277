/*
 * Holds one styled TextView in a LinearLayout as a chat bubble; callers set its text through the
 * public contentView field.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bubble of a text message; contentView holds the text (emoticons, mentions and links).
 */
public class TextMessageView extends LinearLayout {

    public TextView contentView;

    public TextMessageView(Context context) {
        super(context);
        init(context);
    }

    public TextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setTextColor(0xff333333);
        contentView.setLineSpacing(0, 1.1f);
        // LinkMovementMethod makes clickable spans in the text respond to taps; without it, links
        // would show but do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
