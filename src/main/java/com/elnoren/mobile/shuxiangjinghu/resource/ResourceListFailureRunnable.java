/*
 * Runs on ResourceManager's handler after a failed channel list load and passes the shared
 * Result's message to one SyncListener through onMessage.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class ResourceListFailureRunnable implements Runnable{
    final ResourceManager.SyncListener callback;
    final ResourceListLoadRunnable task;
    ResourceListFailureRunnable(ResourceListLoadRunnable task,ResourceManager.SyncListener callback){
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onMessage(task.result.getMessage());
        }
    }
}
