/*
 * Opens the scan instructions screen through the dialog when its scan hint is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    ScanClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openScanInstructions();
    }
}
