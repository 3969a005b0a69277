/*
 * Colors the packet word orange like PacketLinkSpan but ignores taps; it skips the super call, so
 * no underline is drawn.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PlainHighlightSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFFFB9D3B);
    }
}
