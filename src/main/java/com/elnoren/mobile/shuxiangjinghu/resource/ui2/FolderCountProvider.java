/*
 * Lets the adapter ask for a folder's resource count, which the fragment's folder manager totals
 * over that folder and all its subfolders.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class FolderCountProvider implements ResourceAdapter.FolderCounter {
    final ResourceFragment fragment;

    FolderCountProvider(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getFolderResourceCount(long folderId) {
        return fragment.folderManager.countResources(folderId);
    }
}
