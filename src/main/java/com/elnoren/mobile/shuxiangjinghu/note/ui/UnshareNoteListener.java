package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

/**
 * "确定" of the unshare dialog: the note leaves the shared notebook for the root.
 */
class UnshareNoteListener implements DialogInterface.OnClickListener {
    final NoteSearchFragment fragment;
    final Note note;

    UnshareNoteListener(NoteSearchFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.moveNoteToRoot(note);
    }
}
