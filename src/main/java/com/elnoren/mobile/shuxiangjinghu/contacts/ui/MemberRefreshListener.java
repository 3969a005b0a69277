/*
 * Pull-to-refresh handler that gives the fragment a new, empty mPersons list and reloads. Because
 * that list is empty, onMembersLoaded rebinds the adapter to it.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;

class MemberRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final GroupMemberListFragment mFragment;

    MemberRefreshListener(GroupMemberListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onRefresh() {
        mFragment.mPersons = new ArrayList<ContactPersonInfo>();
        mFragment.loadMembers();
    }
}
