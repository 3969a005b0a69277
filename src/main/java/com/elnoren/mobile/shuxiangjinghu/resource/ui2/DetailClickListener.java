/*
 * Click handler tied to one resource row of a ResourceSelectorAdapter that forwards the click to
 * the adapter's resourceActionListener as a request to show that resource's details.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class DetailClickListener implements View.OnClickListener {

    final ResourceSelectorAdapter adapter;
    final Resource resource;

    DetailClickListener(ResourceSelectorAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick(300L) flags are dropped before the listener is
        // reached.
        if (ClickUtils.isFastClick(300L)) {
            return;
        }
        // The listener is optional; with none set the click does nothing.
        if (adapter.resourceActionListener != null) {
            adapter.resourceActionListener.showDetail(resource);
        }
    }
}
