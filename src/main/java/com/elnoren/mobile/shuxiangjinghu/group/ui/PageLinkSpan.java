/*
 * Span over a page number inside text. A tap parses the span's text as an int and opens that page
 * through TopicBodyView.openPage, using the listener's owner.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PageLinkSpan extends ClickableSpan {
    final TopicBodyView.TopicListener listener;
    final String pageText;

    PageLinkSpan(TopicBodyView.TopicListener listener, String pageText) {
        this.listener = listener;
        this.pageText = pageText;
    }

    @Override
    public void onClick(View view) {
        // Integer.parseInt throws NumberFormatException unless pageText is a plain decimal
        // integer; for example, "3" opens page 3 but "p3" throws.
        TopicBodyView.openPage(listener.owner, Integer.parseInt(pageText));
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Super is not called, so the default link colour is never applied and the text keeps the
        // paint's current colour.
        textPaint.setUnderlineText(false); //去除下滑线
    }
}
