/*
 * Forwards a long press on a group chat card to the card's longClickListener, if one is set, via
 * onContentLongClick.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class GroupChatLongClickListener implements View.OnLongClickListener {

    final GroupChatAttachmentView view;

    GroupChatLongClickListener(GroupChatAttachmentView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (view.longClickListener != null) {
            view.longClickListener.onContentLongClick();
        }
        // Always returns true, so the long press is consumed even when no listener is set.
        return true;
    }
}
