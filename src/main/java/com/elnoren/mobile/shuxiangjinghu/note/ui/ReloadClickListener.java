/*
 * Reruns the fragment's notebook load when the reload view is tapped, rebuilding the list from
 * NoteBookDao.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final NoteBookSelectorFragment fragment;

    ReloadClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNoteBooks();
    }
}
