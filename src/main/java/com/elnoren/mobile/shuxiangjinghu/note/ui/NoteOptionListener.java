/*
 * Dialog button handler that moves its note, fixed at construction, to the default folder through
 * the note search fragment; the button index is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

class NoteOptionListener implements DialogInterface.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;
    final Note note;

    NoteOptionListener(NoteSearchFragment noteFragment, Note note) {
        this.noteFragment = noteFragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        noteFragment.moveNoteToDefault(note);
    }
}
