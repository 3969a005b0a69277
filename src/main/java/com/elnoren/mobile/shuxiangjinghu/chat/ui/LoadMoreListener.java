/*
 * Passes the list view's request for the next page to the search fragment, which then loads the
 * next server page.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {
    final ChatSearchFragment fragment;

    LoadMoreListener(ChatSearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadNextPage();
    }
}
