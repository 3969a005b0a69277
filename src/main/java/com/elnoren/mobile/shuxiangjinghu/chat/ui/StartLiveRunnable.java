/*
 * Runnable that passes a ChatLiveInfo2 to ChattingActivity.startPushLive, but does nothing when
 * the info is null or the activity is already finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatLiveInfo2;

/** Starts pushing the live that the live set-up screen returned. */
class StartLiveRunnable implements Runnable {

    final ChattingActivity activity;
    final ChatLiveInfo2 liveInfo;

    StartLiveRunnable(ChattingActivity activity, ChatLiveInfo2 liveInfo) {
        this.activity = activity;
        this.liveInfo = liveInfo;
    }

    @Override
    public void run() {
        if (liveInfo != null && !activity.isFinishing()) {
            activity.startPushLive(liveInfo);
        }
    }
}
