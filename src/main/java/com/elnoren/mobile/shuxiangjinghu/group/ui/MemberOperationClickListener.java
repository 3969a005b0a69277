/*
 * Forwards a tap to onMemberDetail on the memberActionListener field of the given
 * GroupMemberAdapter3 for the bound member; that field must be set before a tap arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberOperationClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 holder;
    final GroupMember member;


    MemberOperationClickListener(GroupMemberAdapter3 holder, GroupMember member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        holder.memberActionListener.onMemberDetail(member);
    }
}
