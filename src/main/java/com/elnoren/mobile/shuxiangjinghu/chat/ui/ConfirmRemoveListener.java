package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/** The confirm button of the remove-member dialog: removes the member from the group. */
class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final ConversationGroupDetailActivity activity;
    final ContactPersonInfo member;

    ConfirmRemoveListener(ConversationGroupDetailActivity activity, ContactPersonInfo member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removeMember(member);
    }
}
