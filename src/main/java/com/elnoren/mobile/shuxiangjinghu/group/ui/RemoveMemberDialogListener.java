/*
 * When a dialog button is pressed, asks the host fragment to remove the member captured when the
 * dialog was built, so the target is fixed at that moment; the dialog itself is not dismissed
 * here.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class RemoveMemberDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final GroupMember member;

    RemoveMemberDialogListener(GroupProfileFragment owner, GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeMemberRemote(member);
    }
}
