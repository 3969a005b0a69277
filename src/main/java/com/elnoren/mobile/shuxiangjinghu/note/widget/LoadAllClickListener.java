package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 从头加载全部回复: hands the click of the note body to its NoteBodyListener.
 */
class LoadAllClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    LoadAllClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onLoadAllClick();
        }
    }
}
