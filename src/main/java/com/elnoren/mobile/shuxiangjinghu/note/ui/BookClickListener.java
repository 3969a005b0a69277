/*
 * Passes book taps from the note list adapter to the batch-edit fragment, where they toggle that
 * book's selection.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

class BookClickListener extends NoteListAdapter.EmptyNoteActionListener {
    final NoteBatchEditFragment fragment;

    BookClickListener(NoteBatchEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookSelect(NoteBook book) {
        fragment.toggleBookSelection(book);
    }
}
