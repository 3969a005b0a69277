package com.elnoren.mobile.shuxiangjinghu.resource;

/**
 * Delivers the resource and its containing folder (resource2) on the handler; either may be null.
 * Nothing happens without a callback.
 */
class FolderLoadNotifier implements Runnable {
    final FolderLoadTask task;
    final Resource resource;
    final Resource resource2;

    FolderLoadNotifier(FolderLoadTask task, Resource resource, Resource resource2) {
        this.task = task;
        this.resource = resource;
        this.resource2 = resource2;
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onFolderLoaded(task.title, task.key, resource, resource2);
    }
}
