/*
 * Forwards a tap to the adapter's dismiss listener with this row's resource, the same call a
 * dismiss tap makes. dismissListener must be set before the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceHideClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final Resource resource;

    ResourceHideClickListener(ResourceListAdapter resourceListAdapter, Resource resource) {
        this.adapter = resourceListAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        this.adapter.dismissListener.onDismiss(this.resource);
    }
}
