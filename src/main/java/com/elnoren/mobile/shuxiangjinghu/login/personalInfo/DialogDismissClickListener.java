/*
 * Dialog button handler that closes the ConfirmDialog captured at construction, so a click closes
 * that dialog whichever DialogInterface reports it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissClickListener implements android.content.DialogInterface.OnClickListener {
    final PersonInfoFragment fragment;
    final ConfirmDialog dialog;

    DialogDismissClickListener(PersonInfoFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
