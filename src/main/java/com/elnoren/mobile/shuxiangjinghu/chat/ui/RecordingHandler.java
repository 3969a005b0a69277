package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the recorder's messages while a voice message is recorded. The recorder sends the
 * sound level (0 to 13) as what; the louder, the more opaque the recording window.
 */
class RecordingHandler extends Handler {

    final ChattingActivity activity;

    RecordingHandler(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.voiceRcdWindow != null) {
            int level = Math.max(0, Math.min(13, msg.what));
            activity.voiceRcdWindow.setAlpha(0.6F + 0.4F * level / 13);
        }
    }
}
