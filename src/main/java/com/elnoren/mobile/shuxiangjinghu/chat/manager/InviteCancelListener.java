/*
 * When the user declines to send the invitations, nothing is created and 0 goes to the launcher's
 * resultCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;

/**
 * Declining to send the invitations opens nothing; the launcher reports 0.
 */
class InviteCancelListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;

    InviteCancelListener(GroupChatLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no resultCallback set, declining does nothing.
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
