/*
 * Dialog button handler that closes the dialog and cancels voice input through onVoiceCanceled. It
 * sends the topic only when built with sendAfterConfirm set to true.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class SendConfirmListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final boolean sendAfterConfirm;

    SendConfirmListener(CreateTopicActivity activity, boolean sendAfterConfirm) {
        this.activity = activity;
        this.sendAfterConfirm = sendAfterConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialogInterface argument, so it works with whichever dialog it is attached
        // to.
        dialog.dismiss();
        this.activity.onVoiceCanceled();
        if (this.sendAfterConfirm) {
            this.activity.sendTopic();
        }
    }
}
