/*
 * Passes each load-more callback from the PullToRefreshAndLoadListView straight to the fragment's
 * loadMoreGroups, with no checks of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class GroupRefreshListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {
    final GroupListFragment3 fragment;

    GroupRefreshListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreGroups();
    }
}
