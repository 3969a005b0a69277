/*
 * Handles the negative button of the Wi-Fi confirmation dialog by dismissing it, so the task is
 * never resumed and the button keeps its download label.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;

    DialogDismissListener(SubscriptDownloadProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
