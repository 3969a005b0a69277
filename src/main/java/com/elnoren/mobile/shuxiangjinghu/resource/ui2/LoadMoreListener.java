/*
 * Load-more listener for the pull-to-refresh list that asks the fragment for resource page 0 each
 * time the list requests more.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {
    final ResourceHomeFragment fragment;

    LoadMoreListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadResourcePage(0);
    }
}
