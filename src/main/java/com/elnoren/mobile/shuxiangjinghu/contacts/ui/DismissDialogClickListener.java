/*
 * Dialog button handler that dismisses the fragment's attachment dialog, not the dialog passed to
 * onClick, and does nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final PersonListFragment owner;

    DismissDialogClickListener(PersonListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.attachmentDialog.dismiss();
    }
}
