package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentContainerActivity;

/**
 * Writes a new note or edits one (NoteEditFragment); the extras ("note", "noteBook", "editMode", "editPos", "title", "listAttachment") become its arguments.
 */
public class CreateNoteActivity extends FragmentContainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FRAGMENT, NoteEditFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
