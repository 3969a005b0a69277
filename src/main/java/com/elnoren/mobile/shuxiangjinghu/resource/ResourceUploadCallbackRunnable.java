/*
 * Delivers an upload's Result to the originating task's RequestCallback on ResourceManager's
 * handler, together with the Resource the upload was started for.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.loader.Result;

class ResourceUploadCallbackRunnable implements Runnable{
    final ResourceUploadRunnable task;
    final Result result;
    ResourceUploadCallbackRunnable(ResourceUploadRunnable task,Result result){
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
