/*
 * Handles the neutral button of the mobile-network warning, which appears only for packages above
 * the large-size threshold. It opens ChapterDownloadPage with the raw JSON params under the
 * "value" extra instead of starting the task here.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui.ChapterDownloadPage;

class SpecialDownloadOpenAltListener implements DialogInterface.OnClickListener {
    final SubscriptDownloadProtocol protocol;
    final String params;

    SpecialDownloadOpenAltListener(SubscriptDownloadProtocol protocol, String params) {
        this.protocol = protocol;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.protocol.activity, ChapterDownloadPage.class);
        Bundle bundle = new Bundle();
        bundle.putString("value", this.params);
        intent.putExtras(bundle);
        // This handler starts the page through the protocol's launchIntent, while the Wi-Fi
        // dialog's counterpart uses launchActivity.
        this.protocol.launchIntent(intent);
    }
}
