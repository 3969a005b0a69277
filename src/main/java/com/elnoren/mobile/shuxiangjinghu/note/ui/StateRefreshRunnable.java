/*
 * Chooses how the owning fragment proceeds. For source type 29 it loads the reply position;
 * otherwise it treats the position as loaded and re-enables the reply-order button.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

class StateRefreshRunnable implements Runnable {

    final NoteTopicFragment owner;

    StateRefreshRunnable(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.fromSource == ExtraKeys.SOURCE_TYPE_29) {
            owner.loadReplyPosition();
        } else {
            owner.onReplyPositionLoaded();
            owner.replyOrderButton.setEnabled(true);
        }
    }
}
