/*
 * Receives the choice made in the ResourceSelector that ResourceCollectCallback opens. It passes
 * that callback's activity and resource, together with the selected resource, to
 * ForwardActivity.collectResourceToFolder.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

class FolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {
    final ResourceCollectCallback parent;

    FolderSelectedListener(ResourceCollectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource selectedResource) {
        ForwardActivity.collectResourceToFolder(parent.activity, parent.resource, selectedResource);
    }
}
