/*
 * Positive-button listener for the folder-not-empty dialog built by DeleteFolderCheckTask;
 * clicking it only dismisses that dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class FolderNotEmptyDismissListener implements DialogInterface.OnClickListener {

    /**
     * The held task is not read by onClick.
     */
    final DeleteFolderCheckTask task;
    final ConfirmDialog dialog;

    FolderNotEmptyDismissListener(DeleteFolderCheckTask task, ConfirmDialog confirmDialog) {
        this.task = task;
        this.dialog = confirmDialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
