/*
 * Passes the list view's load-next-page event to ResourceFolderFragment.loadNextPage, which
 * increments the page and requests it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class LoadNextPageListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {

    final ResourceFolderFragment fragment;

    LoadNextPageListener(ResourceFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadNextPage();
    }
}
