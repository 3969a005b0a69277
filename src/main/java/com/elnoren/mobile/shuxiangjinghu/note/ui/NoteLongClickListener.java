/*
 * Long-press handler for the note search list: outside search, pressing a folder reopens the
 * folder picker, and any other row opens its slide panel. Every path returns true, so the long
 * press is always consumed.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

// 长按列表项
class NoteLongClickListener implements AdapterView.OnItemLongClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    NoteLongClickListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // 多选模式
        if (noteFragment.choiceMode) {
            // In multi-select mode long presses do nothing.
            return true;
        }
        int headerViewsCount = noteFragment.listView.getHeaderViewsCount();// 列表Header数量
        // 非列表项
        if (position < headerViewsCount) {
            // Header rows are ignored, but the press is still consumed.
            return true;
        }
        final Object item = parent.getItemAtPosition(position);
        // 非搜索时长按文件夹
        if (TextUtils.isEmpty(noteFragment.keyword) && item instanceof NoteBook) {
            noteFragment.reopenBookPicker();
        } else {
            // Search results and notes open the slide actions at this position, which counts
            // header rows.
            noteFragment.listView.setSlidePosition(position);
            noteFragment.listView.openSlide();
        }
        return true;
    }
}
