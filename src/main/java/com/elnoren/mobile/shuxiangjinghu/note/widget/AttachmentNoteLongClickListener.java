/*
 * Forwards a long press on a note attachment card to the view's long-click listener, if one is
 * set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class AttachmentNoteLongClickListener implements View.OnLongClickListener {
    final AttachmentNoteView itemView;

    AttachmentNoteLongClickListener(AttachmentNoteView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true either way, so the press is always consumed and no ordinary click follows
        // it.
        if (itemView.longClickListener != null) {
            itemView.longClickListener.onContentLongClick();
            return true;
        }
        return true;
    }
}
