package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a click on a resource item to the adapter's folder listener.
 */
class ResourceOpenClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceOpenClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Opens the resource bound when this listener was created, so each list item needs its own
     * instance.
     */
    @Override
    public void onClick(View view) {
        adapter.folderListener.onOpen(resource);
    }
}
