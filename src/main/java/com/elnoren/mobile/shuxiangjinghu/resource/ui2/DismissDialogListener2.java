/*
 * Dialog button handler that dismisses the confirm dialog captured at construction, whatever
 * DialogInterface and button index arrive. No shelf or resource state changes, so the button only
 * closes the prompt.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;
    final ConfirmDialog confirmDialog;

    DismissDialogListener2(FolderShelfFragment.ResourceItemListener owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        confirmDialog.dismiss();
    }
}
