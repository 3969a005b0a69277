/*
 * Handles taps on rows of the note search list, which mixes folders and notes after any header
 * rows. A folder row goes to toggleBookSelection when its checkbox is checked and is opened
 * otherwise; a note row toggles its selection in multi-select mode, or else opens the note reader
 * after requesting a commit of unsynced edits.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookItem;

import java.util.UUID;

// 点击列表中的笔记本或笔记
class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    NoteListItemClickListener(NoteSearchFragment fragment) {
        this.noteFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // Positions count header rows, so with 2 headers a tap at position 0 or 1 is ignored and
        // position 2 is the first item.
        int headerViewsCount = noteFragment.listView
                .getHeaderViewsCount();// 列表界面Header数量
        // 忽略点击非列表项
        if (position < headerViewsCount) {
            return;
        }
        Object item = adapter.getItemAtPosition(position);
        // 是NoteBook
        if (item instanceof NoteBook) {
            final NoteBook book = (NoteBook) item;
            // The row view is cast to NoteBookItem to read its checkbox; a checked box sends the
            // tap to toggleBookSelection instead of opening the folder.
            final NoteBookItem bookItem = (NoteBookItem) view;
            // 选中复选框
            if (bookItem.checkBox.isChecked()) {
                noteFragment.toggleBookSelection(book);
            } else {
                // 打开文件夹
                noteFragment.onNoteBookChosen(book);
            }
            // 是Note
        } else if (item instanceof Note) {
            Note note = (Note) item;
            // 处于多选模式
            if (noteFragment.choiceMode) {
                noteFragment.toggleNoteSelection(note);
            } else {
                // 未提交到服务器的笔记, 打开阅读界面时提交一次数据
                if (note.getEditStatus() != 0) {
                    // A fresh random transaction id tags this request, which asks the sync manager
                    // to commit the note's cid as type_commit_note whenever its edit status is
                    // non-zero.
                    String transaction = UUID.randomUUID().toString();
                    NoteSyncManager.getInstance(noteFragment.activity)
                            .requestSyncWith(transaction,
                                    "type_commit_note",
                                    note.getCid());
                }

                // 查看笔记内容
                final Intent intent = new Intent(noteFragment.activity, ShowNoteActivity.class);
                // The reader is started from the fragment with only the note cid, passed as the
                // noteId extra.
                intent.putExtra("noteId", note.getCid());
                noteFragment.startActivity(intent);
            }
        }
    }
}
