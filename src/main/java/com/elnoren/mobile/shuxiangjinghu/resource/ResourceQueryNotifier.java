/*
 * Tells the describe callback on the handler whether a resource was found for the task's title and
 * key; a null resource reports false.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class ResourceQueryNotifier implements Runnable {
    final ResourceQueryTask task;
    final Resource resource;

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onDescribed(task.title, task.key, resource != null);
    }

    ResourceQueryNotifier(ResourceQueryTask task, Resource resource) {
        this.task = task;
        this.resource = resource;
    }
}
