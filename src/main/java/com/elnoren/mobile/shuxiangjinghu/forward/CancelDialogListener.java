/*
 * Click handler that closes the activity's forward dialog without forwarding anything.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final ForwardActivity activity;
    CancelDialogListener(ForwardActivity activity){
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which){
        // Only dismisses; the dialog's contents are left untouched.
        this.activity.forwardDialog.dismiss();
    }
}
