package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

/**
 * The swiped row's remove button takes the member out of the group.
 */
class RemoveMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;
    final GroupMember member;

    RemoveMemberClickListener(GroupMemberAdapter3 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.memberActionListener != null) {
            adapter.memberActionListener.onForbidMember(member);
        }
    }
}
