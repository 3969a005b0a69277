/*
 * Handles the confirm button of CreateTopicActivity's discard-recording dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * Confirmed: the unfinished recording is dropped and the panel closes.
 */
class DiscardVoiceListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;

    DiscardVoiceListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, then the recording is cancelled, then the operation panel
        // closes.
        dialog.dismiss();
        activity.onVoiceCanceled();
        activity.closeOperaPanel();
    }
}
