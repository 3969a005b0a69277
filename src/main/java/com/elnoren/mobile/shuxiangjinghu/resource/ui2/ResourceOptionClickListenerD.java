/*
 * Forwards a tap on option D to the adapter's listener with the row's position and resource. When
 * no listener is set, the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceOptionClickListenerD implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final int position;
    final Resource resource;

    ResourceOptionClickListenerD(ResourceListAdapter resourceListAdapter, int position, Resource resource) {
        this.adapter = resourceListAdapter;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onOptionD(this.position, this.resource);
        }
    }
}
