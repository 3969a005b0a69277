package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;

/**
 * Once the group shows its QR code, its invite code is fetched and shared; a failure reports 0.
 */
class QrCodeCmdCallback implements ChatManager.SetGroupDescriptionCallback {

    final GroupChatLauncher launcher;
    final EMGroup group;

    QrCodeCmdCallback(GroupChatLauncher launcher, EMGroup group) {
        this.launcher = launcher;
        this.group = group;
    }

    @Override
    public void onApiResult(boolean success, String errorMessage, String description) {
        if (success) {
            launcher.shareInviteCode(group);
        } else if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
