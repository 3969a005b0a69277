/*
 * Long-press handler that forwards to the card's longClickListener when one is set. It returns
 * true in every case, so the long press counts as consumed.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.view.View;

class UserInfoLongClickListener implements View.OnLongClickListener {
    final UserInfoAttachmentView owner;

    UserInfoLongClickListener(UserInfoAttachmentView owner) {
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
