package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/**
 * Pull-to-refresh delegates to refreshMarketGroups on the fragment.
 */
class NoteListRefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {

    // 语义：Outer scope（外部作用域）。
    final GroupListFragment2 fragment;

    NoteListRefreshListener(GroupListFragment2 fragment) {
        // 语义：Outer scope（外部作用域）。
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshMarketGroups();
    }
}
