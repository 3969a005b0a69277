/*
 * Sends a tap on the toolbar's left button to the host activity's back handling, through the
 * activity the fragment stored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final NoteBookSelectorFragment fragment;

    BackClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
