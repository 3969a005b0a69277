/*
 * Negative-button handler of the delete-recent dialog: it resets the fragment's list view state
 * and dismisses the dialog, leaving the record in place.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class DeleteRecentCancelListener implements DialogInterface.OnClickListener {

    DeleteRecentCancelListener(MineAdapterCallback parent) {
        this.parent = parent;
    }

    final MineAdapterCallback parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.listView.resetState();
        dialog.dismiss();
    }
}
