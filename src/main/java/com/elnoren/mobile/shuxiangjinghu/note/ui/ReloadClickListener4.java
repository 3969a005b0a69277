/*
 * Click handler for the reload view shown after a failed load; it reaches the fragment through the
 * loader callbacks and calls loadNotes again.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ReloadClickListener4 implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view) {
        callbacks.fragment.loadNotes();
    }

    final NoteListFragment.NoteListLoaderCallbacks callbacks;

    ReloadClickListener4(NoteListFragment.NoteListLoaderCallbacks callbacks) {
        this.callbacks = callbacks;

    }
}
