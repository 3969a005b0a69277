/*
 * Background work that runs logo.initServices() and then sleeps for the rest of a three-second
 * minimum.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.SystemClock;

import com.fanzhou.task.SimpleTask;

class LogoMinDelayCallback implements SimpleTask.Work {
    final Logo logo;

    LogoMinDelayCallback(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void doWork() {
        long s = System.currentTimeMillis();
        this.logo.initServices();
        long e = System.currentTimeMillis() - s;
        // 启动页至少停留3秒
        if (e < 3000L) {
            // For example, if initServices takes 1200 ms, this sleeps 1800 ms; at 3000 ms or more
            // it does not sleep.
            SystemClock.sleep(3000L - e);
        }
    }
}
