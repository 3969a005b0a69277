/*
 * Open callback that builds a FolderShelfFragment from the resource's folder shelf and the
 * opener's selected resources. It stores the fragment on the opener, makes the opener its resource
 * handler and shows it, then resets the pending state.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderShelfFragment;

class ShowFolderShelfCallback implements ResourceOpener.OpenCallback {
    ShowFolderShelfCallback(ResourceOpener owner) {
        this.owner = owner;
    }

    final ResourceOpener owner;
    
    @Override
    public void onResolved(Resource resource) {
        owner. shelfFragment = FolderShelfFragment.newInstance(ResourceUtils.toFolderShelf(resource),  
                null, owner.selectedResources);
        owner. shelfFragment.setResourceHandler(owner);
        owner. container.showFragment(owner.shelfFragment);
        owner. pendingIntent = null;
        owner. pendingResource = null;
        owner. opening = false;
    }
}
