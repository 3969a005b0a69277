/*
 * Hands a save result to the listener on manager.handler's thread, unless ErrorUtils reports the
 * callback context invalid.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.util.ErrorUtils;

class GroupTipSaveCallbackTask implements Runnable {

    GroupTipSaveTask task;
    boolean result;

    GroupTipSaveCallbackTask(GroupTipSaveTask task, boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!ErrorUtils.isContextInvalid(task.callbackContext)) {
            task.listener.onResult(result);
        }
    }

}
