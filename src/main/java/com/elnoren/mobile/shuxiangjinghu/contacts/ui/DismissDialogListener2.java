/*
 * Dialog button handler that only dismisses the ConfirmDialog it was constructed with. The owner
 * reference is stored but not used in onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final FriendsListFragment owner;
    final ConfirmDialog dialog;

    DismissDialogListener2(FriendsListFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
