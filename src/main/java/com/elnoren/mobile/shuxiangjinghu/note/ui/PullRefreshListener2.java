/*
 * On pull-to-refresh, sets the owning fragment's flags and reloads both the note and its replies.
 * The reply reset flag is set before the reply load starts.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.widget.PullToRefreshListView;

class PullRefreshListener2 implements PullToRefreshListView.OnRefreshListener {

    final NoteTopicFragment owner;

    PullRefreshListener2(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadingMore = true;
        owner.loadNote();
        owner.repliesReset = true;
        owner.loadReplies();
    }
}
