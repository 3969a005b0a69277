/*
 * Forwards a tap on option C to the adapter's listener with the row's position and resource. The
 * listener is called without a check, so it must be set before the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceOptionClickListenerC implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final int position;
    final Resource resource;

    ResourceOptionClickListenerC(ResourceListAdapter resourceListAdapter, int position, Resource resource) {
        this.adapter = resourceListAdapter;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onOptionC(this.position, this.resource);
    }
}
