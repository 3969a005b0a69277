/*
 * Dialog button handler that dismisses the confirm dialog handed to its constructor rather than
 * the DialogInterface passed to the click. The list, the database and the fragment state are left
 * unchanged, so choosing this button simply backs out.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final ConfirmDialog confirmDialog;

    CancelDialogClickListener(FolderShelfFragment.ResourceItemListener owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        confirmDialog.dismiss();

    }
}
