/*
 * Ties one remote load to the shelf fragment's progress bar, showing it when loading starts and
 * hiding it when loading ends, whether or not the load succeeded. On success, and only if a
 * resource handler is set, the resource captured at construction is passed to that handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class FolderLoadListener implements RemoteLoadHelper.LoadListener {
    final FolderShelfFragment fragment;
    final Resource resource;

    FolderLoadListener(FolderShelfFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onLoadStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean succ) {
        fragment.progressBar.setVisibility(View.GONE);
        if (succ && fragment.resourceHandler != null) {
            fragment.resourceHandler.handleResource(resource);
        }
    }
}
