/*
 * Passes a tap on a row's next button to the adapter's selection listener, along with the notebook
 * that row was bound to. It reads the listener at tap time, so a listener set later still receives
 * the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

final class NoteBookItemClickListener implements View.OnClickListener {
    final NoteBookSelectorAdapter adapter;
    final NoteBook notebook;

    NoteBookItemClickListener(NoteBookSelectorAdapter adapter, NoteBook notebook) {
        this.adapter = adapter;
        this.notebook = notebook;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap does nothing.
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onNoteBookSelected(notebook);
        }
    }
}
