package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Dismisses the confirm dialog passed in at construction, not the dialog interface given to
 * onClick.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment.ResourceActionListener listener;
    final ConfirmDialog dialog;

    DismissDialogClickListener(ResourceHomeFragment.ResourceActionListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
