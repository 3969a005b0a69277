/*
 * Routes actions from individual list items to NoteListFragment: saving a note image through the
 * fragment's image store, toggling praise on a note, and opening a notebook in the fragment host
 * or as a new activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class ShareNoteItemListener extends ContentItemListener {

    @Override
    public void onSaveImage(NoteImage image) {
        fragment.noteStore.saveImage(image);
    }

    @Override
    public void onPraise(NoteInfo noteInfo) {
        fragment.togglePraise(noteInfo);
    }

    @Override
    public void onNotebookClick(String cid, String name) {
        fragment.openNoteBook(cid, name);
    }

    final NoteListFragment fragment;

    ShareNoteItemListener(NoteListFragment fragment) {
        this.fragment = fragment;

    }
}
