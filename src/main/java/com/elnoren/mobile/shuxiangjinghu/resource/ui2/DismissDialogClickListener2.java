/*
 * Dialog button handler that dismisses the ConfirmDialog given at construction, not the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogClickListener2 implements DialogInterface.OnClickListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final ConfirmDialog dialog;

    DismissDialogClickListener2(ResourceHomeFragment.ResourceActionListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is needed because inside onClick the parameter named dialog hides the field
        // of the same name.
        this.dialog.dismiss();
    }
}
