package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a primary click on a folder resource item to the adapter's folder listener.
 */
class ResourcePrimaryClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourcePrimaryClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Sends onOpen for the resource bound when this listener was created.
     */
    @Override
    public void onClick(View view) {
        adapter.folderListener.onOpen(resource);
    }
}
