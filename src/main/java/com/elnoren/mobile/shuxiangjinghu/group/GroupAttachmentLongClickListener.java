/*
 * Forwards a long press on a group card to the owner's longClickListener when one is set. It
 * returns true even when no listener is set, so the press counts as handled and no click follows
 * it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class GroupAttachmentLongClickListener implements View.OnLongClickListener {
    final AttachmentView7 owner;

    GroupAttachmentLongClickListener(AttachmentView7 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onContentLongClick();
        }
        return true;
    }
}
