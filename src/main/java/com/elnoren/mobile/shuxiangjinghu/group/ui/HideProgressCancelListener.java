package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and resets the list state when cancelled.
 */
class HideProgressCancelListener implements DialogInterface.OnClickListener {

    final GroupResourceActivity activity;

    HideProgressCancelListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling closes the dialog and resets the list item state without deleting anything.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.listView.resetItemState();
    }
}
