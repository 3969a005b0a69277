/*
 * Forwards a long press on a notice card to the owner's longClickListener when one is set. It
 * returns true in every case, so the press is consumed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

class NoticeLongClickListener implements View.OnLongClickListener {

    final NoticeAttachmentView owner;

    NoticeLongClickListener(NoticeAttachmentView owner){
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
