package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler. It always runs the activity's confirm step, and sends the topic only when
 * built with sendAfterConfirm true.
 */
class SendConfirmListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final boolean sendAfterConfirm;

    SendConfirmListener(CreateTopicActivity createTopicActivity, boolean z) {
        this.activity = createTopicActivity;
        this.sendAfterConfirm = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.onVoiceCanceled();
        if (this.sendAfterConfirm) {
            this.activity.sendTopic();
        }
    }
}
