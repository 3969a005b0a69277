/*
 * Posted to the manager's handler at the end of ResourceDeleteTask. It passes the result status
 * and an empty message to the callback, and skips the call when there is no callback or the app
 * context is invalid.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.util.ErrorUtils;

class DeleteDoneTask implements Runnable {
    final ResourceDeleteTask task;

    DeleteDoneTask(ResourceDeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!ErrorUtils.isContextInvalid(this.task.appContext) && this.task.callback != null) {
            this.task.callback.onResult(this.task.result.getStatus(), "");
        }
    }
}
