/*
 * Forwards an avatar tap to the owner's NoteBodyListener as two calls, onBodyClick first and then
 * onAuthorClick; without a listener the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 头像（图片）点击
 */
class AvatarClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    AvatarClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onBodyClick();
            owner.noteBodyListener.onAuthorClick();
        }
    }
}
