/*
 * Handles the negative button of the mobile-network prompt; it only closes the dialog, leaving the
 * task unstarted and its allow flag unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment owner;

    DismissDialogListener(ChapterDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
