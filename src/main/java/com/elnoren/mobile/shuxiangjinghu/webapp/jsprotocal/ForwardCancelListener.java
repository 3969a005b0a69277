/*
 * Negative-button listener for the success dialog that ForwardToGroupHandler shows after a
 * forward; a click only dismisses the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

/**
 * 转发取消
 *
 */
class ForwardCancelListener implements DialogInterface.OnClickListener {

    final ForwardToGroupHandler handler;

    ForwardCancelListener(ForwardToGroupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
