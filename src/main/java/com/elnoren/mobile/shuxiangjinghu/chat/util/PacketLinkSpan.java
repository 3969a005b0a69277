/*
 * Clickable span for the packet word in tip text: it draws the word in the packet orange, and a
 * tap opens the page for the tip's packet id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;

final class PacketLinkSpan extends ClickableSpan {
    final Context context;
    final ChatMessageTip tip;

    PacketLinkSpan(Context context, ChatMessageTip tip) {
        this.context = context;
        this.tip = tip;
    }

    @Override
    public void onClick(View widget) {
        PacketMessageUtil.openPacketPage(context, tip.getId());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFFFB9D3B);
    }
}
