package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Forwards a tertiary click on a folder resource item to the adapter's folder listener.
 */
class ResourceTertiaryClickListener implements View.OnClickListener {

    final GroupResourceAdapter adapter;
    final Resource resource;

    ResourceTertiaryClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    /**
     * Sends onDelete, the same call as ResourceOptionsClickListener, for the bound resource.
     */
    @Override
    public void onClick(View view) {
        adapter.folderListener.onDelete(resource);
    }
}
