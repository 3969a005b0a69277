/*
 * NoteListFragment posts this with a five-second delay to hide its private-note tip again.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class HidePrivateTipRunnable implements Runnable {

    @Override
    public void run() {
        fragment.privateNoteTip.setVisibility(View.GONE);
    }

    final NoteListFragment fragment;

    HidePrivateTipRunnable(NoteListFragment fragment) {
        this.fragment = fragment;

    }
}
