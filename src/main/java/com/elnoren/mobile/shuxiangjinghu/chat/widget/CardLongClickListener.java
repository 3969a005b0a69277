/*
 * Forwards a long press on a live course attachment card to its owner's content long-click
 * listener, if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class CardLongClickListener implements View.OnLongClickListener {

    final LiveCourseAttachmentView owner;

    CardLongClickListener(LiveCourseAttachmentView liveCourseAttachmentView) {
        owner = liveCourseAttachmentView;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onContentLongClick();
        }
        // The press is consumed even when no listener is set, so nothing else reacts to it.
        return true;
    }
}
