/*
 * Runs on ResourceManager's handler after a successful channel list load and gives one
 * SyncListener the parsed resources together with the Result's message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ResourceListSuccessRunnable implements Runnable{
    final ResourceManager.SyncListener callback;
    final ResourceListLoadRunnable task;
    ResourceListSuccessRunnable(ResourceListLoadRunnable task,ResourceManager.SyncListener callback){
        this.task = task;
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback != null) {
            // Copying per listener keeps the shared Result's data untouched by whatever a listener
            // does to its list.
            List<Resource> _resources = new ArrayList<Resource>();
            _resources.addAll((Collection<Resource>) task.result.getData());
            callback.onLoaded(_resources, task.result.getMessage());
        }
    }
}
