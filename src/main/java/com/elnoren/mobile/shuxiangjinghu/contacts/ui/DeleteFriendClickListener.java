/*
 * Handles a dialog button by asking the fragment to send an invitation to the one person it was
 * created with.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * 确认后向该成员发送邀请
 */
class DeleteFriendClickListener implements DialogInterface.OnClickListener {
    final SystemContactsFragment fragment;
    final ContactPersonInfo info;

    DeleteFriendClickListener(SystemContactsFragment summaryFragment, ContactPersonInfo selectedPerson) {
        this.fragment = summaryFragment;
        this.info = selectedPerson;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so every button wired to this listener sends the
        // invitation.
        fragment.sendInvitation(info);
    }
}
