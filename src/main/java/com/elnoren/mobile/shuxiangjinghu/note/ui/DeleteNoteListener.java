/*
 * Confirm button of the delete-note dialog: it keeps the note chosen when the dialog was built and
 * passes it to the fragment's deleteNote.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

// 删除笔记对话框的确定按钮
class DeleteNoteListener implements DialogInterface.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;
    // 要删除的笔记
    final Note note;

    DeleteNoteListener(NoteSearchFragment noteFragment, Note note) {
        this.noteFragment = noteFragment;
        this.note = note;
    }

    /**
     * The button index is not read, so every click routed here deletes the note.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        noteFragment.deleteNote(note);// 删除笔记
    }
}
