/*
 * Bridges the list view's next-page callback to BaseListFragment.loadPage, which works out the
 * next page from how many items are already held.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadNextPageListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {

    final  BaseListFragment fragment;

    LoadNextPageListener(BaseListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadPage();
    }
}
