/*
 * Click handler that, like the reload button, calls the note search fragment's returnSelection on
 * any click.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
    final NoteSearchFragment noteFragment;// 笔记列表界面

    SyncClickListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onClick(View v) {
        noteFragment.returnSelection();
    }
}
