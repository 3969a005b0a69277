/*
 * Handles the positive button of the Wi-Fi confirmation dialog by passing the stored params to
 * resumeDownload, which resumes the task through the manager and switches the button to
 * downloading.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;
    final String params;

    DownloadConfirmListener(SubscriptDownloadProtocol protocol, String params) {
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.protocol.resumeDownload(this.params);
    }
}
