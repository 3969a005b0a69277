/*
 * Click handler that asks the note search fragment to show its more menu, handing it the clicked
 * view.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    MenuClickListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onClick(View v) {
        noteFragment.showMoreMenu(v);
    }
}
