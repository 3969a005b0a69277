/*
 * Forwards a tap to the adapter's dismiss listener with this row's resource. The listener is
 * called without a check, so it must be set before such a row is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceDismissClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final Resource resource;

    ResourceDismissClickListener(ResourceListAdapter resourceListAdapter, Resource resource) {
        this.adapter = resourceListAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        this.adapter.dismissListener.onDismiss(this.resource);
    }
}
