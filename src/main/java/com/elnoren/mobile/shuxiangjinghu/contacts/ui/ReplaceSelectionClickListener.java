/*
 * Confirmation handler that first dismisses the stored ConfirmDialog, meaning the field and not
 * the onClick parameter of the same name. It then cuts the fragment's selection down to exactly
 * the captured person before createChatFromSelection runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ReplaceSelectionClickListener implements DialogInterface.OnClickListener {
    final PersonListFragment owner;
    final ConfirmDialog dialog;
    final ContactPersonInfo person;

    ReplaceSelectionClickListener(PersonListFragment fragment, ConfirmDialog confirmDialog, ContactPersonInfo personInfo) {
        this.owner = fragment;
        this.dialog = confirmDialog;
        this.person = personInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        owner.selectedPersons.clear();
        owner.selectedPersons.add(person);
        owner.createChatFromSelection();
    }
}
