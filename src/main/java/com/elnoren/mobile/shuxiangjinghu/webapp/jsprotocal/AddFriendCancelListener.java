/*
 * Click listener for the decline button ("暂不添加") of the add-friend prompt built in
 * SubscribeResHandler; a click only dismisses the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

class AddFriendCancelListener implements DialogInterface.OnClickListener {

    final SubscribeResHandler handler;

    AddFriendCancelListener(SubscribeResHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
