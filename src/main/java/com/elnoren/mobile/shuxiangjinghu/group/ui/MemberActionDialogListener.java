package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberActionDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final GroupMember member;
    final int role;


    MemberActionDialogListener(GroupProfileFragment owner, GroupMember member, int role) {
        this.owner = owner;
        this.member = member;
        this.role = role;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Member and role are captured when the dialog is built, so a later list change does
        // not redirect the action.
        owner.setManagerRole(member, role);
    }
}
