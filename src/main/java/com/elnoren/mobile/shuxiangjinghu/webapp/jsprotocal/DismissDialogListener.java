/*
 * Dismisses the dialog whose button was pressed; InviteCodeCallback sets it as the OK action of
 * its error -4 confirm dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final InviteCodeCallback owner;

    DismissDialogListener(InviteCodeCallback owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
