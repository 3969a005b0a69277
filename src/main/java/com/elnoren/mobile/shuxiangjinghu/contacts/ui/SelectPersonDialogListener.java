/*
 * Confirm-dialog handler that picks one person and confirms without a message. It closes the
 * dialog, makes that person the only selection, and calls confirmWithoutMessage.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class SelectPersonDialogListener implements DialogInterface.OnClickListener {
    final FriendsListFragment owner;
    final ConfirmDialog dialog;
    final ContactPersonInfo info;

    SelectPersonDialogListener(FriendsListFragment owner, ConfirmDialog dialog, ContactPersonInfo info) {
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        // The selection is cleared first so the confirmation sees exactly this person and no
        // earlier picks.
        this.owner.selectedPersons.clear();
        this.owner.selectedPersons.add(this.info);
        this.owner.confirmWithoutMessage();
    }
}
