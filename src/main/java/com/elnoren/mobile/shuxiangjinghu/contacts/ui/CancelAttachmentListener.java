/*
 * Handles the cancel button of the single-attachment send dialog by closing the fragment's current
 * attachment dialog, leaving the selection as it was.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

class CancelAttachmentListener implements DialogInterface.OnClickListener {

    final GroupMemberListFragment mFragment;

    CancelAttachmentListener(GroupMemberListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.mAttachmentDialog.dismiss();
    }
}
