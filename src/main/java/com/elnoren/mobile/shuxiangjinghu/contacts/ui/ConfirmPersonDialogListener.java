/*
 * Dialog confirm handler that closes the owner's attachment dialog and starts a chat with one
 * chosen person, passing the dialog's typed content and attachments.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ConfirmPersonDialogListener implements DialogInterface.OnClickListener {
    final FriendsListFragment owner;
    final ContactPersonInfo info;

    ConfirmPersonDialogListener(FriendsListFragment owner, ContactPersonInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.attachmentDialog.dismiss();
        String content = this.owner.attachmentDialog.getContent();
        // The shared selection is replaced rather than added to, so startCreateChat sees exactly
        // this one person whatever was selected before.
        this.owner.selectedPersons.clear();
        this.owner.selectedPersons.add(this.info);
        this.owner.startCreateChat(content, this.owner.attachmentDialog.getAttachments());
    }
}
