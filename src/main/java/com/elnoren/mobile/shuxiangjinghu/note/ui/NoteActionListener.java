package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

/**
 * Dialog click that deletes its fixed note (deleteNote); the clicked index is ignored.
 */
class NoteActionListener implements DialogInterface.OnClickListener {
    // 笔记列表界面
    final NoteListFragment noteFragment;
    final Note note;

    NoteActionListener(NoteListFragment noteFragment, Note note) {
        this.noteFragment = noteFragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        noteFragment.deleteNote(note);
    }
}
