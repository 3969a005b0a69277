package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberActionDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final GroupMember member;
    final int position;


    MemberActionDialogListener(GroupProfileFragment owner, GroupMember member, int position) {
        this.owner = owner;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Member and position are captured when the dialog is built, so a later list change does
        // not redirect the action.
        owner.setManagerRole(member, position);
    }
}
