/*
 * Delivers a finished post's Result to the originating task's RequestCallback on ResourceManager's
 * handler, passing null as the resource argument.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.loader.Result;

class ResourcePostCallbackRunnable implements Runnable{
    final ResourcePostRunnable task;
    final Result result;
    ResourcePostCallbackRunnable(ResourcePostRunnable task,Result result){
        this.task = task;
        this.result = result;
    }
    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onFinish(null, result);
        }
    }
}
