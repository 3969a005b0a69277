package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

/**
 * Confirm button for manager changes; manager is the level to set, 1 to appoint or 0 to dismiss.
 */
class GroupMemberAuthClickListener implements DialogInterface.OnClickListener {
    final GroupMembersPage page;
    final GroupMember member;
    final int manager;

    GroupMemberAuthClickListener(GroupMembersPage page, GroupMember member, int manager) {
        this.page = page;
        this.member = member;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.setManager(member.getUid(), manager);
    }
}
