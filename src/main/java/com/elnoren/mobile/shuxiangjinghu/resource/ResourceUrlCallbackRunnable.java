/*
 * Delivers a URL load's Result to the originating task's RequestCallback on ResourceManager's
 * handler, along with the Resource the load was started for.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.loader.Result;

class ResourceUrlCallbackRunnable implements Runnable{

    final ResourceUrlLoadRunnable task;
    final Result result;
    ResourceUrlCallbackRunnable(ResourceUrlLoadRunnable task,Result result){
        this.task = task;
        this.result = result;
    }
    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onFinish(task.resource, result);
        }
    }
}
