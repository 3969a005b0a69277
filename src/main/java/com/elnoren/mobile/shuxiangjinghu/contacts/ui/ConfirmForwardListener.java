/*
 * Positive-button handler for the forward confirmation dialog: it closes the dialog, makes the
 * captured person the only recipient and starts chat creation, which carries the fragment's
 * arguments onward.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ConfirmForwardListener implements DialogInterface.OnClickListener {
    final GroupMemberListFragment mFragment;
    final ConfirmDialog mDialog;
    final ContactPersonInfo mPerson;

    ConfirmForwardListener(GroupMemberListFragment fragment, ConfirmDialog dialog, ContactPersonInfo person) {
        mFragment = fragment;
        mDialog = dialog;
        mPerson = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mDialog.dismiss();
        // Clearing first guarantees exactly one recipient even if earlier picks are still in the
        // shared list.
        mFragment.mSelectedPersons.clear();
        mFragment.mSelectedPersons.add(mPerson);
        mFragment.startChatWithSelection();
    }
}
