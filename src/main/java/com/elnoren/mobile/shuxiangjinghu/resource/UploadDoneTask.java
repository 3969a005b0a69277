/*
 * The final step of ResourceUploadTask, posted to the manager's handler. It gives the callback the
 * result status, with successText on status 1 or failText otherwise, unless there is no callback
 * or the app context is invalid.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.util.ErrorUtils;

class UploadDoneTask implements Runnable {
    final ResourceUploadTask task;

    UploadDoneTask(ResourceUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!ErrorUtils.isContextInvalid(this.task.appContext) && this.task.callback != null) {
            this.task.callback.onResult(this.task.result.getStatus(), this.task.result.getStatus() == 1 ? this.task.successText : this.task.failText);
        }
    }
}
