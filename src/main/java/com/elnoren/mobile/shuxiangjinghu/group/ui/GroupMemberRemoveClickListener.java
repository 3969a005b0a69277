package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

/**
 * Confirm button for removal; the member is fixed when the dialog is built, not looked up on
 * click.
 */
class GroupMemberRemoveClickListener implements DialogInterface.OnClickListener {
    final GroupMembersPage page;
    final GroupMember member;

    GroupMemberRemoveClickListener(GroupMembersPage page, GroupMember member) {
        this.page = page;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.deleteMember(member);
    }
}
