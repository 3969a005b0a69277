/*
 * Handles a dialog button by dismissing the confirm dialog it was created with; the fragment's
 * selection and state are left unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final SystemContactsFragment fragment;
    final ConfirmDialog confirmDialog;

    DismissDialogListener3(SystemContactsFragment summaryFragment, ConfirmDialog dialog) {
        this.fragment = summaryFragment;
        this.confirmDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        confirmDialog.dismiss();
    }
}
