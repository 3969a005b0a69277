/*
 * Positive-button handler for a ConfirmDialog. It dismisses the dialog captured at construction,
 * then tells the activity that the delete was confirmed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class PublishDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PublishResourceActivity activity;
    final ConfirmDialog dialog;

    PublishDeleteConfirmListener(PublishResourceActivity outer, ConfirmDialog dialog) {
        this.activity = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog first means the activity's handler runs after the prompt has gone.
        this.dialog.dismiss();
        this.activity.onDeleteConfirmed();
    }
}
