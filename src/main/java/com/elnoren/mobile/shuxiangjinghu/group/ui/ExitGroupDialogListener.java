/*
 * When a dialog button is pressed, dismisses the dialog and then calls setShowQrcode on the host
 * fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class ExitGroupDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment host;

    ExitGroupDialogListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.setShowQrcode();
    }
}
