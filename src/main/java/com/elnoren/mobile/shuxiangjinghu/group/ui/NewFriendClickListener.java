package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

/**
 * "加好友" on a member row.
 */
class NewFriendClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;
    final GroupMember member;

    NewFriendClickListener(GroupMemberAdapter3 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.memberActionListener != null) {
            adapter.memberActionListener.onAddFriend(member);
        }
    }
}
