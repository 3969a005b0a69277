package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * A long press on the note text opens its copy and report menu.
 */
class ContentLongClickListener implements View.OnLongClickListener {
    final NoteBodyView owner;

    ContentLongClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showContentMenu();
        return true;
    }
}
