package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/**
 * Pull-to-refresh reloads the member list with false, the same call the reload button makes.
 */
class GroupPullRefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {
    final GroupMembersPage page;

    GroupPullRefreshListener(GroupMembersPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        page.loadMembers(false);
    }
}
