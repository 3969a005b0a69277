package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment host;

    DialogConfirmListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses only when permission value is exactly 1. A null groupAuth or any other value
        // falls through to quitting.
        if (host.groupAuth != null && host.groupAuth.getDismiss() == 1) {
            host.dismissGroup();
        } else {
            host.quitGroup();
        }
    }
}
