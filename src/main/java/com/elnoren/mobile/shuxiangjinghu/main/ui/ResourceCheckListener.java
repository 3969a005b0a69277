package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceCheckListener implements View.OnClickListener {
    final MineSearchAdapter adapter;
    final Resource resource;

    ResourceCheckListener(MineSearchAdapter adapterRef, Resource resourceRef) {
        this.adapter = adapterRef;
        this.resource = resourceRef;
    }

    @Override
    public void onClick(View view) {
        adapter.resourceListener.openResource(resource);
    }
}
