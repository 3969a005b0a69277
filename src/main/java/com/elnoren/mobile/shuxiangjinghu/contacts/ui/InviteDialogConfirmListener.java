/*
 * Confirm handler for the single-attachment forward dialog. It closes the fragment's
 * AttachmentDialog, reads the typed text and attachments, makes the given person the only selected
 * one and starts chat creation.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.common.ImageItem;

import java.util.List;

class InviteDialogConfirmListener implements DialogInterface.OnClickListener {
    private final SystemContactsFragment fragment;
    private final ContactPersonInfo person;

    InviteDialogConfirmListener(SystemContactsFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.dismiss();
        String text = fragment.dialog.getInputText();

        // Clearing first means the chat goes to this one person even if others were checked
        // before.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        List<ImageItem> files = fragment.dialog.getAttachments();
        fragment.startCreateChat(text, files);
    }
}
