/*
 * Dialog button handler that closes the ConfirmDialog captured at construction, rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment fragment;
    final ConfirmDialog dialog;

    DismissClickListener(UserDetailFragment userDetailFragment, ConfirmDialog dialog) {
        this.fragment = userDetailFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // This closes the captured dialog, so this listener should be attached to that same
        // dialog.
        dialog.dismiss();
    }
}
