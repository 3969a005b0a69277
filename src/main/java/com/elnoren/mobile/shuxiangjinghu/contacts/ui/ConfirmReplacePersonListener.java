package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ConfirmReplacePersonListener implements DialogInterface.OnClickListener {
    final ContactListFragment outer;
    final ContactPersonInfo info;

    ConfirmReplacePersonListener(ContactListFragment outer, ContactPersonInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.attachmentDialog.dismiss();
        String message = outer.attachmentDialog.getMessage();
        // Any earlier selection is dropped, so the chat starts with exactly this person and the
        // words and pictures entered in the dialog.
        outer.selectedPersons.clear();
        outer.selectedPersons.add(info);
        outer.createChatOrAddMember(message, outer.attachmentDialog.getImages());
    }
}
