/*
 * Forwards a long press on a red packet card to the owning view's content long-click listener when
 * one is set, and consumes the press either way.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class RedPacketLongClickListener implements View.OnLongClickListener {

    final RedPacketAttachmentView owner;

    RedPacketLongClickListener(RedPacketAttachmentView redPacketAttachmentView) {
        owner = redPacketAttachmentView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onContentLongClick();
        }
        return true;
    }
}
