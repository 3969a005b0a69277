/*
 * Connects pull-to-refresh on the group list to PersonGroupFragment.loadGroups. That method ends
 * the refresh itself, directly when there is no network or through GroupLoadCallback when a load
 * runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final PersonGroupFragment fragment;

    PullRefreshListener(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadGroups();
    }
}
