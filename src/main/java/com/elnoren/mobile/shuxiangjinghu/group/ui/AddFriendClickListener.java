/*
 * Forwards a tap on a member row's friend button to the adapter's MemberActionListener as
 * onAddFriend, using the member captured when the row was bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class AddFriendClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;
    final GroupMember member;

    AddFriendClickListener(GroupMemberAdapter3 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.memberActionListener.onAddFriend(member);
    }
}
