/*
 * Dialog button handler that closes its confirm dialog, replaces the fragment's selection with
 * this one person, then starts chat creation. Clearing first keeps earlier choices out, so the
 * chat is built with exactly this person.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ConfirmSelectPersonListener implements DialogInterface.OnClickListener {
    final ContactListFragment outer;
    final ConfirmDialog dialog;
    final ContactPersonInfo info;

    ConfirmSelectPersonListener(ContactListFragment outer, ConfirmDialog dialog, ContactPersonInfo info) {
        this.outer = outer;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        outer.selectedPersons.clear();
        outer.selectedPersons.add(info);
        outer.createChatWithSelected();
    }
}
