/*
 * Runnable step of opening a resource: it first tries the opener's cache, and only if that fails
 * does it post a DeliverResultRunnable to the opener's handler, which resolves the resource
 * through the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class LoadResourceTask implements Runnable {
    LoadResourceTask(
            ResourceOpener owner, 
            Resource resource, boolean refresh, ResourceOpener.OpenCallback callback) {
        this.owner = owner;
        this.resource = resource;
        this.refresh = refresh;
        this.callback = callback;
    }

    final ResourceOpener owner;
    final Resource resource;
    final boolean refresh;
    final ResourceOpener.OpenCallback callback;

    @Override
    public void run() {
        // A true result means the cache handled the resource, so nothing is posted.
        if (owner.tryOpenCached(resource, refresh)) {
            return;
        } else {
            owner.handler.post(new DeliverResultRunnable(this));
        }
    }
}
