package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentContainerActivity;

/**
 * Shows a note with its praises and replies (NoteTopicFragment); the extras ("noteId", "notebookCid", "notebookName", "from", "edit") become its arguments.
 */
public class ShowNoteActivity extends FragmentContainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FRAGMENT, NoteTopicFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
