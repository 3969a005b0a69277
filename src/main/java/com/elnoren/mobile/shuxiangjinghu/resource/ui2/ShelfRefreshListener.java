/*
 * Forwards a pull-to-refresh gesture on the shelf to the fragment's refresh, which does the
 * reload.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.widget.PullToRefreshView;

class ShelfRefreshListener implements PullToRefreshView.OnRefreshListener {

    final FolderShelfFragment fragment;

    ShelfRefreshListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
