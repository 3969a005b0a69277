/*
 * Runs on ResourceManager's handler to give one LoadListener the resources read by
 * ResourceUserLoadRunnable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ResourceListDeliverRunnable implements Runnable{
    final ResourceUserLoadRunnable task;
    final ResourceManager.LoadListener callback;
    final Result result;
    ResourceListDeliverRunnable(ResourceUserLoadRunnable task,ResourceManager.LoadListener callback,Result result){
        this.task = task;
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        if (callback != null) {
            // Each delivery copies the data into a new list, so a listener that alters its list
            // does not change the shared Result or the lists given to other listeners.
            List<Resource> _resources = new ArrayList<Resource>();
            _resources.addAll((Collection<Resource>) result.getData());
            callback.onLoaded(_resources);
        }
    }
}
