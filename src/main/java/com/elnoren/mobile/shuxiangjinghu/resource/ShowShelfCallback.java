/*
 * Open callback that does not look at the resolved resource: it shows a new ResourceHomeFragment
 * in the opener's container and clears the pending intent, the pending resource and the opening
 * flag.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceHomeFragment;

class ShowShelfCallback implements ResourceOpener.OpenCallback {
    ShowShelfCallback(ResourceOpener owner) {
        this.owner = owner;
    }

    final ResourceOpener owner;
    
    @Override
    public void onResolved(Resource resource) {
        ResourceHomeFragment fragment = ResourceHomeFragment.newInstance();
        owner.container.showFragment(fragment);
        owner.pendingIntent = null;
        owner.pendingResource = null;
        owner.opening = false;
    }
}
