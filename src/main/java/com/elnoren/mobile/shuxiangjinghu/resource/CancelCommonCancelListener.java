/*
 * Negative-button handler for the confirmation built in MineAdapterCallback.confirmCancelCommon;
 * clicking it only dismisses the dialog, so the log's top state stays unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class CancelCommonCancelListener implements DialogInterface.OnClickListener {

    CancelCommonCancelListener(MineAdapterCallback parent) {
        this.parent = parent;
    }

    final MineAdapterCallback parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
