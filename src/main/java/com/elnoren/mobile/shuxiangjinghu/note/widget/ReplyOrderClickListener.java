package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 切换回复排序: hands the click of the note body to its NoteBodyListener.
 */
class ReplyOrderClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    ReplyOrderClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onReplyOrderClick();
        }
    }
}
