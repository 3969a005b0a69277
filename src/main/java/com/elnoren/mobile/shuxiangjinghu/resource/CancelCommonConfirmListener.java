/*
 * Positive-button handler for the cancel-common confirmation: it dismisses the dialog, then asks
 * the fragment to toggle the top state of the log captured at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;

class CancelCommonConfirmListener implements DialogInterface.OnClickListener {
    CancelCommonConfirmListener(MineAdapterCallback parent, ResourceLog resourceLog) {
        this.parent = parent;
        this.resourceLog = resourceLog;
    }

    final MineAdapterCallback parent;
    final ResourceLog resourceLog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.fragment.toggleTop(resourceLog);
    }
}
