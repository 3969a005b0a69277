/*
 * Supplies the adapter with per-folder counts. With hisSubscribe it counts through the fragment's
 * sharedManager, and otherwise it uses the cached count from its shelfManager.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class ResourceCountProvider implements ResourceListAdapter.FolderCounter {

    final FolderShelfFragment fragment;

    ResourceCountProvider(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getFolderCount(long folderId) {
        return (fragment.hisSubscribe ? fragment.sharedManager.countResources(folderId) : fragment.shelfManager.getCachedCount(folderId));
    }
}
