/*
 * Shows the fragment's loading view while a resource loads, hides it when loading ends, and opens
 * the resource only if the load succeeded.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ProgressResourceCallback implements ResourceLoader.LoadListener {
    final ResourceFragment fragment;
    final Resource resource;

    ProgressResourceCallback(ResourceFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(boolean success) {
        // The view is hidden on success and failure alike, so a failed load does not leave it
        // visible.
        fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            fragment.resourceActions.open(resource);
        }
    }
}
