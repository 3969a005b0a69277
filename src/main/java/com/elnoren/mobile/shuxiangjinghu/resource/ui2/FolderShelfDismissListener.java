package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Dialog button handler that only closes the ConfirmDialog it was built with.
 */
class FolderShelfDismissListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment fragment;
    final ConfirmDialog mDialog;

    FolderShelfDismissListener(FolderShelfFragment fragment, ConfirmDialog mDialog) {
        this.fragment = fragment;
        this.mDialog = mDialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the captured dialog, not the one passed to onClick.
        mDialog.dismiss();

    }
}
