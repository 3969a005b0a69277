/*
 * Forwards a tap on the author name to the owner's NoteBodyListener as onAuthorClick; nothing
 * happens while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 作者（姓名）点击
 */
class AuthorClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    AuthorClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onAuthorClick();
        }
    }
}
