package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentContainerActivity;

/**
 * Lists the shared notes of a notebook or a user (NoteListFragment); the extras ("noteBookCid", "noteBookName", "fuid", "title") become its arguments.
 */
public class ShareNoteListActivity extends FragmentContainerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_FRAGMENT, NoteListFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
