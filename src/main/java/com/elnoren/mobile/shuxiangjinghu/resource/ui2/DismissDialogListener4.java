/*
 * Button listener that only dismisses the dialog it was created with; the stored fragment
 * reference is not read when clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener4 implements DialogInterface.OnClickListener {

    final ResourceListFragment fragment;
    final ConfirmDialog dialog;

    DismissDialogListener4(ResourceListFragment resourceListFragment, ConfirmDialog confirmDialog) {
        this.fragment = resourceListFragment;
        this.dialog = confirmDialog;
    }

    /**
     * The dialogInterface argument is ignored in favour of the dialog held in the field.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
