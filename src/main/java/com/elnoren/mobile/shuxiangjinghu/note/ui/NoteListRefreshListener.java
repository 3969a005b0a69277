/*
 * Pull-to-refresh hook for the note list; a pull reloads the market groups through the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class NoteListRefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {

    final GroupListFragment2 fragment;

    NoteListRefreshListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshMarketGroups();
    }
}
