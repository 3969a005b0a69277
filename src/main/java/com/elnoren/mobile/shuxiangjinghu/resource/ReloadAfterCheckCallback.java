/*
 * When a resource check finishes, it clears the opener's static reloading flag and reopens the
 * resource without refresh, whatever the check's boolean result is.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class ReloadAfterCheckCallback implements ResourceChecker.ResultCallback {
    ReloadAfterCheckCallback(ResourceOpener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }
    
    final ResourceOpener owner;
    final Resource resource;
    
    @Override
    public void onResult(boolean result) {
        ResourceOpener.reloading = false;
        owner.openResource(resource, false);        
    }
}
