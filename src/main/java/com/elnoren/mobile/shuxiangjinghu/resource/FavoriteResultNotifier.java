/*
 * Reports the outcome of a favorite insert to the task's callback on the handler thread, using the
 * default success or failure text when the task carries no message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class FavoriteResultNotifier implements Runnable {
    final FavoriteTask task;
    final boolean flag;

    FavoriteResultNotifier(FavoriteTask task, boolean flag) {
        this.task = task;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            String msg = flag ? (task.successMessage != null ? task.successMessage : "收藏成功")
                    : (task.failureMessage != null ? task.failureMessage : "收藏失败");
            task.callback.onCollected(task.context, flag, msg);
        }
    }
}
