/*
 * Passes this row's resource key and cataid, together with the extra data object given at
 * construction, to the adapter's submit listener. That listener is called without a check, so it
 * must be set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceSubmitClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final Object data;
    final Resource resource;

    ResourceSubmitClickListener(ResourceListAdapter resourceListAdapter, Resource resource, Object data) {
        this.adapter = resourceListAdapter;
        this.resource = resource;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.adapter.submitListener.onSubmit(this.resource.getKey(), this.data, this.resource.getCataid());
    }
}
