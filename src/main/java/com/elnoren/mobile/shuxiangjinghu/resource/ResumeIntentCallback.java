/*
 * Open callback that launches the intent stored with it, then clears the opener's pending intent,
 * pending resource and opening flag before calling afterOpen.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Intent;

class ResumeIntentCallback implements ResourceOpener.OpenCallback {
    ResumeIntentCallback(ResourceOpener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }
    
    final ResourceOpener owner;
    final Intent intent;
    
    @Override
    public void onResolved(Resource resource) {
        owner.launchIntent(intent);
        owner.pendingIntent = null;
        owner.pendingResource = null;
        owner.opening = false;
        owner.afterOpen(resource);
    }
}
