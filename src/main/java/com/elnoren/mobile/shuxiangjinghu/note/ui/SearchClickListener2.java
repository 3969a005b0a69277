/*
 * Search button handler that opens the note search activity, passing the fragment's arguments plus
 * the number of selected notes and folders.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.view.View;

// 搜索按钮
class SearchClickListener2 implements View.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    SearchClickListener2(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onClick(View v) {
        // 搜索笔记
        Intent search = new Intent(noteFragment.getActivity(), NoteSearchActivity.class);
        // selCount is written into the fragment's own arguments Bundle and stays there after this
        // call; for example, 3 notes and 2 folders give 5.
        noteFragment.arguments.putInt("selCount", noteFragment.selectedNotes.size()
                + noteFragment.selectedBooks.size());// 已选中的笔记和文件夹数量

        search.putExtras(noteFragment.arguments);
        // Started from the activity, so the result for request code 65283 goes to the activity's
        // onActivityResult.
        noteFragment.getActivity().startActivityForResult(search, 65283);
    }
}
