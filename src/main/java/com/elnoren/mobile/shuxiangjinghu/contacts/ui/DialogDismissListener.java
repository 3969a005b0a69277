/*
 * Closes the ConfirmDialog it was given when any of the dialog's buttons is clicked. The button
 * index is ignored, so every button only dismisses.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final PersonListFragment fragment;
    private final ConfirmDialog dialog;

    DialogDismissListener(PersonListFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }

}
