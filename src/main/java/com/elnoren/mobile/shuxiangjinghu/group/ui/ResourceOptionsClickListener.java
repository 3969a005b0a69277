package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a click on a folder resource item to the adapter's folder listener.
 */
class ResourceOptionsClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceOptionsClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Sends onDelete for the resource bound when this listener was created.
     */
    @Override
    public void onClick(View view) {
        adapter.folderListener.onDelete(resource);
    }
}
