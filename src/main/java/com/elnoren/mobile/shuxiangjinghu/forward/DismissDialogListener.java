/*
 * Click handler that only closes the confirmation dialog it was built with, so no forwarding
 * happens.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final ForwardActivity activity;
    final ConfirmDialog dialog;
    DismissDialogListener(ForwardActivity activity, ConfirmDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    public void onClick(DialogInterface dialog, int which){
        // The dialog passed to onClick is ignored in favor of the stored one.
        this.dialog.dismiss();
    }
}
