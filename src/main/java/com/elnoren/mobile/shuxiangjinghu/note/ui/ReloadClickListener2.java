/*
 * Click handler that calls the note search fragment's returnSelection, whatever view was clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    ReloadClickListener2(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onClick(View v) {
        noteFragment.returnSelection();
    }
}
