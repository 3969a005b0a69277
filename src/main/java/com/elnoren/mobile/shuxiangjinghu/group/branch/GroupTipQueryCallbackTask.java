/*
 * Delivers a tip query result to the listener on the handler's thread. The result is dropped when
 * ErrorUtils finds the callback context invalid.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.util.ErrorUtils;

class GroupTipQueryCallbackTask implements Runnable {

    GroupTipQueryTask task;
    boolean result;

    GroupTipQueryCallbackTask(GroupTipQueryTask task, boolean result) {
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
