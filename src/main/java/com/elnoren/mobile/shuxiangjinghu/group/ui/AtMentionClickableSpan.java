/*
 * Span for a mention inside reply text: a tap opens the user card for the mention's uid through
 * the adapter's listener, and the span is painted in a fixed opaque blue.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;

class AtMentionClickableSpan extends ClickableSpan {

    final ReplyAdapter adapter;
    final AtToInfo mention;

    AtMentionClickableSpan(ReplyAdapter adapter, AtToInfo mention) {
        this.adapter = adapter;
        this.mention = mention;
    }

    @Override
    public void onClick(View widget) {
        // Set before the listener call so the row's guard listener skips onReplyClick for this
        // tap.
        adapter.clickConsumed = true;
        adapter.listener.showUserCard(mention.getUid());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so only this color applies.
        ds.setColor(0xFF0066CC);
    }
}
