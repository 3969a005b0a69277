package com.elnoren.mobile.shuxiangjinghu.resource;

/**
 * Delivers the resource and its containing folder on the handler; either may be null.
 * Nothing happens without a callback.
 */
class FolderLoadNotifier implements Runnable {
    final FolderLoadTask task;
    final Resource resource;
    final Resource folder;

    FolderLoadNotifier(FolderLoadTask task, Resource resource, Resource folder) {
        this.task = task;
        this.resource = resource;
        this.folder = folder;
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onFolderLoaded(task.title, task.key, resource, folder);
    }
}
