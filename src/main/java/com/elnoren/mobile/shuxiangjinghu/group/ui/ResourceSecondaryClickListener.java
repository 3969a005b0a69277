package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a secondary click on a resource item to the adapter's folder listener.
 */
class ResourceSecondaryClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceSecondaryClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Sends onEdit for the resource bound when this listener was created.
     */
    @Override
    public void onClick(View view) {
        adapter.folderListener.onEdit(resource);
    }
}
