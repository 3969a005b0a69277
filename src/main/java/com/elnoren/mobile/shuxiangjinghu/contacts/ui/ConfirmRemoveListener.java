/*
 * Handles the positive button of a confirm dialog: it closes the dialog, makes the one person it
 * was built with the fragment's whole selection, and asks the fragment to send it.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final SystemContactsFragment fragment;
    final ConfirmDialog confirmDialog;
    final ContactPersonInfo person;

    ConfirmRemoveListener(SystemContactsFragment summaryFragment, ConfirmDialog dialog, ContactPersonInfo selectedPerson) {
        this.fragment = summaryFragment;
        this.confirmDialog = dialog;
        this.person = selectedPerson;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        confirmDialog.dismiss();
        // The selection is cleared first so the send acts on this person alone, whatever was
        // selected before.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.sendSelected();
    }
}
