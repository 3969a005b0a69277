/*
 * Negative-button handler that only dismisses the ConfirmDialog captured at construction and makes
 * no call into the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class PublishDialogCancelListener implements DialogInterface.OnClickListener {
    final PublishResourceActivity activity;
    final ConfirmDialog dialog;

    PublishDialogCancelListener(PublishResourceActivity outer, ConfirmDialog dialog) {
        this.activity = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
