/*
 * When the group name dialog is cancelled, no group is created and 0 goes to the launcher's
 * resultCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;

/**
 * Cancelling the name dialog opens nothing; the launcher reports 0.
 */
class GroupNameCancelListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;

    GroupNameCancelListener(GroupChatLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no resultCallback set, cancelling does nothing.
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
