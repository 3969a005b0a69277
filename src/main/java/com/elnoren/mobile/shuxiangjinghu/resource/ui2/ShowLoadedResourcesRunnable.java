/*
 * Runs on the fragment's handler with the list built by LoadLocalResourcesRunnable. If the
 * fragment is still added, it replaces the resources, redraws, hides the progress bar and updates
 * the clean button. Whether or not the fragment is added, it clears isLoading.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import java.util.List;

class ShowLoadedResourcesRunnable implements Runnable {

    final LoadLocalResourcesRunnable parent;
    final List newResources;

    ShowLoadedResourcesRunnable(LoadLocalResourcesRunnable parent, List newResources) {
        this.parent = parent;
        this.newResources = newResources;
    }

    @Override
    public void run() {
        if (parent.fragment.isAdded()) {
            parent.fragment.resources.clear();
            parent.fragment.resources.addAll(newResources);
            parent.fragment.adapter.notifyDataSetChanged();
            parent.fragment.progressBar.setVisibility(View.GONE);
            parent.fragment.updateCleanButton();
            parent.fragment.isLoading = false;
        } else {
            // A detached fragment still gets isLoading reset, so the next load can start.
            parent.fragment.isLoading = false;
        }

    }
}
