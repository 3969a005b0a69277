/*
 * Forwards a tap to the adapter's listener as a share request for this row's resource. Nothing
 * happens when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceShareClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final Resource resource;

    ResourceShareClickListener(ResourceListAdapter resourceListAdapter, Resource resource) {
        this.adapter = resourceListAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onShare(this.resource);
        }
    }
}
