/*
 * Positive-button handler of the single-attachment dialog: it takes the dialog's description and
 * image items, makes the captured person the only selection and passes both to startCreateChat.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class SendAttachmentListener implements DialogInterface.OnClickListener {

    final GroupMemberListFragment mFragment;
    final ContactPersonInfo mPerson;

    SendAttachmentListener(GroupMemberListFragment fragment,
            ContactPersonInfo person) {
        mFragment = fragment;
        mPerson = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.mAttachmentDialog.dismiss();
        String desc =  mFragment.mAttachmentDialog.getDescription();
        // Clearing first leaves this person as the only recipient, whatever was selected before.
        mFragment.mSelectedPersons.clear();
        mFragment.mSelectedPersons.add(mPerson);
        mFragment.startCreateChat(desc, mFragment.mAttachmentDialog.getImageItems());
    }
}
