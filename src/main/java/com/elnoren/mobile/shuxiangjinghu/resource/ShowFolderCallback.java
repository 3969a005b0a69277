/*
 * Open callback for folder resources: it converts the resource to folder info and shows a
 * ResourceFolderFragment for that folder name and pid in the opener's container. It then clears
 * the pending intent, the pending resource and the opening flag.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceFolderFragment;

class ShowFolderCallback implements ResourceOpener.OpenCallback {
    ShowFolderCallback(ResourceOpener owner) {
        this.owner = owner;
    }

    final ResourceOpener owner;
    
    @Override
    public void onResolved(Resource resource) {
        FolderInfo info = ResourceUtils.toFolderInfo(resource);
        ResourceFolderFragment fragment = ResourceFolderFragment.newInstance(
                info.getFolderName(), info.getPid());
        owner. container.showFragment(fragment);
        owner. pendingIntent = null;
        owner. pendingResource = null;
        owner. opening = false;
    }
}
