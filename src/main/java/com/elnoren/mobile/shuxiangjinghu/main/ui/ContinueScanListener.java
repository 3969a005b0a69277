/*
 * Cancel button of the bookshelf confirm dialog: it reopens the QR scanner so another code can be
 * scanned.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

class ContinueScanListener implements DialogInterface.OnClickListener {
    final SubscriptionFragment fragment;

    ContinueScanListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openQrScanner();
    }
}
