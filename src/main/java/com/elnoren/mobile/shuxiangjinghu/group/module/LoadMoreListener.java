/*
 * Load-more callback of the pull-to-load list view; it hands each load-more request straight to
 * the fragment's loadDynamicList.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {

    final GroupDynamicFragment fragment;

    LoadMoreListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadDynamicList();
    }
}
