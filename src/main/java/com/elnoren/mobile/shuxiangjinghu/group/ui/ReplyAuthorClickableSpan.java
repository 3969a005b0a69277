/*
 * Span over a reply author's name: a tap sets the adapter's clickConsumed flag and opens the
 * creator's user card. It is drawn as a link without underline.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyAuthorClickableSpan extends ClickableSpan {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyAuthorClickableSpan(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View widget) {
        // Set before the listener call so the row's guard listener skips onReplyClick for this
        // same tap.
        adapter.clickConsumed = true;
        adapter.listener.showUserCard(reply.getCreater_id() + "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super applies the default link color and underline; the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        //设置文字的背景色
        ds.bgColor = Color.parseColor("#00000000");
    }
}
