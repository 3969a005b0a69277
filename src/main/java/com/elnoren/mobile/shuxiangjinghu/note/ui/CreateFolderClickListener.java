/*
 * Opens the notebook creation screen when the toolbar's right button is tapped, by calling the
 * fragment's openCreateActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

final class CreateFolderClickListener implements View.OnClickListener {

    final NoteBookSelectorFragment fragment;

    CreateFolderClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCreateActivity();
    }
}
