/*
 * Blocks its thread for five seconds, so it must run off the UI thread. It then clears
 * ClazzListManager.loading and posts a NoticeStub on the default EventBus.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.SystemClock;

import org.greenrobot.eventbus.EventBus;

import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;

class ResetFlagRunnable implements Runnable {
    final ClazzLoadTask host;

    ResetFlagRunnable(ClazzLoadTask clazzLoadTask) {
        this.host = clazzLoadTask;
    }

    @Override
    public void run() {
        SystemClock.sleep(5000L);
        ClazzListManager.loading = false;
        EventBus.getDefault().post(new NoticeStub());
    }
}
