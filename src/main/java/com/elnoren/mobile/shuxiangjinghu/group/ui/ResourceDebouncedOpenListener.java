/*
 * Click handler for one resource. Unless ClickUtils.isFastClick(300L) flags the click as fast, it
 * calls the adapter's operationListener.onCollect for that resource.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a debounced click to the adapter's collect action for a resource.
 */
class ResourceDebouncedOpenListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceDebouncedOpenListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick(300L)) {
            // The listener is read at click time; if none is set, the click is dropped with no
            // effect.
            if (adapter.operationListener != null) {
                adapter.operationListener.onCollect(resource);
            }
        }
    }
}
