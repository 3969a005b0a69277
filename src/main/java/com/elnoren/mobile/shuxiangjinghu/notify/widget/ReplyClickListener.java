/*
 * Handles the reply order button by forwarding a tap to the host's toggleReplyOrder. It does
 * nothing while no NoticeBodyListener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;

    ReplyClickListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.toggleReplyOrder();
        }
    }
}
