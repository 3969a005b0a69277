package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 编辑笔记: hands the click of the note body to its NoteBodyListener.
 */
class EditClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    EditClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onEditClick();
        }
    }
}
