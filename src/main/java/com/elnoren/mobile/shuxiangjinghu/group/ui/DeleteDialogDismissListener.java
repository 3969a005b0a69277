/*
 * Dialog button handler that only closes the confirm dialog it was built with; nothing else is
 * changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DeleteDialogDismissListener implements DialogInterface.OnClickListener {

    final TopicDeleteMenuListener parent;
    final ConfirmDialog dialog;

    DeleteDialogDismissListener(TopicDeleteMenuListener parent, ConfirmDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        // Dismisses the captured dialog rather than the interface passed in as an argument.
        dialog.dismiss();
    }
}
