package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip line of the cloud disk screens: its text may carry simple HTML (bold, colour), which is
 * rendered.
 */
public class CloudTextView extends TextView {

    public CloudTextView(Context context) {
        super(context);
    }

    public CloudTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHtml(getText() == null ? null : getText().toString());
    }

    public CloudTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHtml(getText() == null ? null : getText().toString());
    }

    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
