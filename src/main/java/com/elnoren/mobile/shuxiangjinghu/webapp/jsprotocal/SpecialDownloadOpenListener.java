/*
 * Handles the neutral button of the Wi-Fi confirmation dialog, which appears only for packages
 * above the large-size threshold. It opens ChapterDownloadPage with the raw JSON params under the
 * "value" extra through the protocol's launchActivity, and it does not start the task.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui.ChapterDownloadPage;

class SpecialDownloadOpenListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;
    final String params;

    SpecialDownloadOpenListener(SubscriptDownloadProtocol protocol, String params) {
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.protocol.activity, ChapterDownloadPage.class);
        Bundle bundle = new Bundle();
        bundle.putString("value", this.params);
        intent.putExtras(bundle);
        this.protocol.launchActivity(intent);
    }
}
