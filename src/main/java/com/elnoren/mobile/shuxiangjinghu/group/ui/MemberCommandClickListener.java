/*
 * Forwards a tap to onMemberDetail on the memberActionListener field of the given
 * GroupMemberAdapter3 for the bound member, and does nothing while that field is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberCommandClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 holder;
    final GroupMember member;


    MemberCommandClickListener(GroupMemberAdapter3 holder, GroupMember member) {
        this.holder = holder;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (holder.memberActionListener != null) {
            holder.memberActionListener.onMemberDetail(member);
        }
    }
}
