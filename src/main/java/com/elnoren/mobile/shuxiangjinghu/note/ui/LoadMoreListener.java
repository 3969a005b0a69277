/*
 * Forwards the list view's load-more event to loadDynamicPage(false), the same call
 * RefreshListener makes after resetting paging.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {
    final DynamicListFragment fragment;

    LoadMoreListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadDynamicPage(false);
    }
}
