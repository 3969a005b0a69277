package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.text.TextUtils;
import android.view.View;

/**
 * A long press on the note title opens its copy menu when the note has a title.
 */
class TitleLongClickListener implements View.OnLongClickListener {
    final NoteBodyView owner;

    TitleLongClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.noteInfo != null && !TextUtils.isEmpty(owner.noteInfo.getTitle())) {
            owner.showTitleMenu();
        }
        return true;
    }
}
