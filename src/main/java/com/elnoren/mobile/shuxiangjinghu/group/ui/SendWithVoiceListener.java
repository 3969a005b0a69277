package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * Confirmed: the unfinished recording is dropped and the topic is sent (publish) or the editor
 * closes.
 */
class SendWithVoiceListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final boolean publish;

    SendWithVoiceListener(CreateTopicActivity activity, boolean publish) {
        this.activity = activity;
        this.publish = publish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onVoiceCanceled();
        if (publish) {
            activity.sendTopic();
        } else {
            activity.exitEditor();
        }
    }
}
