/*
 * Dialog click handler that, once the user confirms, hides the fragment's progress view and passes
 * the stored list position and resource to the fragment's deleteResource method.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final ResourceListFragment fragment;
    final int position;
    final Resource resource;

    ConfirmDeleteListener(ResourceListFragment resourceListFragment, int position, Resource resource) {
        this.fragment = resourceListFragment;
        this.position = position;
        this.resource = resource;
    }

    /**
     * The button index in which is not checked, so this runs for whichever button it is attached
     * to.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.progressView.setVisibility(android.view.View.GONE);
        this.fragment.deleteResource(this.position, this.resource);
    }
}
