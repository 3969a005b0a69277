/*
 * Delivers a ResourceUploadNoItemRunnable's Result to its RequestCallback on ResourceManager's
 * handler, with null in place of a resource since that task carries none.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.loader.Result;

class ResourceUploadNoItemCallbackRunnable implements Runnable{
    final ResourceUploadNoItemRunnable task;
    final Result result;
    ResourceUploadNoItemCallbackRunnable(ResourceUploadNoItemRunnable task,Result result){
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
