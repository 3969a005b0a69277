package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

class NoteClickListener implements View.OnClickListener {

    final NoteTopicFragment.NoteLoaderCallback owner;
    final Note note;

    NoteClickListener(NoteTopicFragment.NoteLoaderCallback callback, Note note) {
        this.owner = callback;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        // Opens the note editor at position -1 (the whole note) with the note captured at construction.
        owner.fragment.startNoteEditor(-1, note);
    }
}
