/*
 * Positive-button handler of the delete-recent dialog: it dismisses the dialog, then asks the
 * fragment to remove the single log captured when showDeleteRecentDialog built the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class DeleteRecentConfirmListener implements DialogInterface.OnClickListener {

    DeleteRecentConfirmListener(MineAdapterCallback parent, ResourceLog resourceLog) {
        this.parent = parent;
        this.resourceLog = resourceLog;
    }

    final MineAdapterCallback parent;
    final ResourceLog resourceLog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.fragment.removeLog(resourceLog);
    }
}
