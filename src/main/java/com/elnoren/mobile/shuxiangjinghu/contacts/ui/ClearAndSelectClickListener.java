package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * Shares the attachment dialog's content with only the captured person.
 */
class ClearAndSelectClickListener implements DialogInterface.OnClickListener {

    final PersonListFragment owner;
    final ContactPersonInfo person;

    ClearAndSelectClickListener(PersonListFragment fragment, ContactPersonInfo personInfo) {
        this.owner = fragment;
        this.person = personInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.attachmentDialog.dismiss();
        // The typed words and pictures are read from the dialog after dismiss. The selection is
        // reset to this one person before the chat opens.
        String title = owner.attachmentDialog.getMessage();
        owner.selectedPersons.clear();
        owner.selectedPersons.add(person);
        owner.openChatWithShare(title, owner.attachmentDialog.getImages());
    }
}
