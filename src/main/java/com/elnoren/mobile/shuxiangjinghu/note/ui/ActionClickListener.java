/*
 * Forwards every click on the view it is attached to into the owning topic fragment's reply-order
 * toggle.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final NoteTopicFragment owner;

    ActionClickListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.toggleReplyOrder();
    }
}
