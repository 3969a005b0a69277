/*
 * Load-next-page handler for the member list; loadMembers derives the page number from how many
 * members the fragment already holds.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class MemberLoadMoreListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final GroupMemberListFragment mFragment;

    MemberLoadMoreListener(GroupMemberListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        mFragment.loadMembers();
    }
}
