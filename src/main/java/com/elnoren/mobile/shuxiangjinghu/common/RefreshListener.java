/*
 * Passes the list view's pull-to-refresh callback to BaseListFragment.refresh, which empties the
 * items and reloads from page 1.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import com.fanzhou.widget.PullToRefreshListView;

class RefreshListener implements PullToRefreshListView.OnRefreshListener{

    final BaseListFragment fragment;

    RefreshListener(BaseListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
