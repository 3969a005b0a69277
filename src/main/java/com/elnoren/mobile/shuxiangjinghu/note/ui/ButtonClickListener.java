/*
 * Routes each click on its view to the owning topic fragment's note-sharing action; the clicked
 * view itself is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final NoteTopicFragment owner;

    ButtonClickListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.shareNote();
    }
}
