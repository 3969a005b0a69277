/*
 * Positive-button listener for the forward-success dialog: a click dismisses the dialog, then has
 * ForwardToGroupHandler open the chat of the group stored by its last forward request.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

/**
 * 进入群聊界面
 *
 */
class ForwardGoToGroupListener implements DialogInterface.OnClickListener {

    final ForwardToGroupHandler handler;

    ForwardGoToGroupListener(ForwardToGroupHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.goToGroup();
    }
}
