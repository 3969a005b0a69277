/*
 * Dialog button handler that dismisses the ConfirmDialog it was built with. The DialogInterface
 * passed to onClick and the fragment field are not used.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment fragment;
    final ConfirmDialog dialog;

    DismissDialogClickListener(UserDetailFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
