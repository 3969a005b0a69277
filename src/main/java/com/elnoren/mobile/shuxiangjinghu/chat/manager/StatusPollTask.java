/*
 * A timer task that, on each tick on the timer thread, asks LiveStatusManager to refresh its stale
 * entries.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    
    final LiveStatusManager manager;

    StatusPollTask(LiveStatusManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.refreshStaleEntries();
    }
}
