/*
 * Handles the positive button of the mobile-network warning dialog. It flags the pending task as
 * allowed off Wi-Fi, resumes it through the protocol, and then shows the added toast and opens the
 * download center.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class AllowNoWifiDownloadListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;
    final String params;

    AllowNoWifiDownloadListener(SubscriptDownloadProtocol protocol, String params) {
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before resuming so that DownloadStateListener.onDownloadProgress does
        // not pause the task on its first event when Wi-Fi is off.
        if (this.protocol.downloadTask != null) {
            this.protocol.downloadTask.setAllowDownOnNoWifi(true);
        }
        this.protocol.resumeDownload(this.params);
        this.protocol.showAddedToast();
        this.protocol.openDownloadCenter();
    }
}
