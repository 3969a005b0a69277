/*
 * Positive-button handler of the removal dialog from confirmRemove. It passes the contact captured
 * when the dialog was built to removeMember, which starts RemoveMemberTask2 with that contact's
 * uid.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final GroupMemberFragment owner;
    final ContactPersonInfo info;

    RemoveConfirmListener(GroupMemberFragment fragment, ContactPersonInfo contact) {
        owner = fragment;
        info = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeMember(info);
    }
}
