/*
 * Reports an already stored resource to the task's callback as a success, with the task's success
 * message or the default text.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class FavoriteSuccessNotifier implements Runnable {
    final FavoriteTask task;

    FavoriteSuccessNotifier(FavoriteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onCollected(task.context, true, task.successMessage != null ? task.successMessage : "收藏成功");
    }
}
