/*
 * Forwards a tap on the delete label to the owner's NoteBodyListener as onDeleteClick;
 * NoteBodyView shows this label when the note is editable.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 主题删除
 */
class DeleteClickListener2 implements View.OnClickListener {
    final NoteBodyView owner;

    DeleteClickListener2(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onDeleteClick();
        }
    }
}
