/*
 * Closes the dialog when its button is pressed, then has the editor activity delete the resources
 * currently selected.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ResourceListEditorActivity activity;

    ConfirmDialogListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteSelected();
    }
}
