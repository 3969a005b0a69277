/*
 * Hosts a NoteBookEditFragment that is given all of the launching intent's extras as its
 * arguments, added over the whole content area.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;

public class NoteBookEditActivity extends FragmentHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        NoteBookEditFragment noteBookEditFragment = new NoteBookEditFragment();
        noteBookEditFragment.setArguments(args);
        // commitAllowingStateLoss lets the fragment be added even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, noteBookEditFragment).commitAllowingStateLoss();
    }
}
