/*
 * Bridges the reply list footer's load-more request to the owning topic fragment by calling its
 * reply loading method.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyListFooter;

class ConfirmCallbackListener implements ReplyListFooter.ReplyFooterListener {

    final NoteTopicFragment owner;

    ConfirmCallbackListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        owner.loadReplies();
    }
}
