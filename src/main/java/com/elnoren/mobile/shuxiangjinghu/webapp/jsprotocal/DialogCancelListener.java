/*
 * Handles the negative button of the mobile-network warning dialog by only dismissing the dialog,
 * so the task and the button state stay as they were.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;

    DialogCancelListener(SubscriptDownloadProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
