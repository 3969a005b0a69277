/*
 * Wraps one refreshResource call on the opener for a single resource, so the call can run later as
 * a Runnable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class RefreshResourceRunnable implements Runnable {

    RefreshResourceRunnable(ResourceOpener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    final ResourceOpener owner;
    final Resource resource;

    @Override
    public void run() {
        owner.refreshResource(resource);
    }
}
