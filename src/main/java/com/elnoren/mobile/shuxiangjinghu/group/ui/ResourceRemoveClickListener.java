package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a click on a resource item to the adapter's operation listener.
 */
class ResourceRemoveClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceRemoveClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Calls onMore; in ResourceActionListener that method does nothing.
     */
    @Override
    public void onClick(View view) {
        adapter.operationListener.onMore(resource);
    }
}
