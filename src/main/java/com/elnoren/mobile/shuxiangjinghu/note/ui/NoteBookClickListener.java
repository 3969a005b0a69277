/*
 * Handles the list's add-or-more button: inside an open folder it creates a note directly, and at
 * the top level it shows the more menu for the clicked view.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

// 笔记列表新建笔记或更多菜单按钮
class NoteBookClickListener implements View.OnClickListener {
    final NoteSearchFragment noteFragment;// 笔记列表界面

    NoteBookClickListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onClick(View v) {
        // 在文件夹内直接新建笔记, 最外层显示菜单
        if (noteFragment.currentBook != null) {
            // 新建笔记
            noteFragment.createNote();
        } else {
            noteFragment.showMoreMenu(v);
        }
    }
}
