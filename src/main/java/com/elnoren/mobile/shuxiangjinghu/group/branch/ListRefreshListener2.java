/*
 * Connects the RefreshListView pull-to-refresh gesture to TopicListFragment.refresh, the same
 * method the reload click handler calls.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.widget.RefreshListView;

class ListRefreshListener2 implements RefreshListView.OnRefreshListener {
    final TopicListFragment fragment;

    ListRefreshListener2(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
