/*
 * When a dialog button is pressed, dismisses the dialog passed in and then refreshes the host
 * fragment's header, in that order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class CloseGroupDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment host;

    CloseGroupDialogListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.refreshHeader();
    }
}
