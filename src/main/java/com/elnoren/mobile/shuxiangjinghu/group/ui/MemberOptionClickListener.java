/*
 * Forwards a tap to onForbidMember on the memberActionListener field of the given
 * GroupMemberAdapter3 for the bound member; that field must be set first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberOptionClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 holder;
    final GroupMember member;


    MemberOptionClickListener(GroupMemberAdapter3 holder, GroupMember member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        holder.memberActionListener.onForbidMember(member);
    }
}
