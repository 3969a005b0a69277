package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class MineSearchResourceCallback implements MineSearchAdapter.ResourceCallback {
    final MineSearchFragment fragment;

    MineSearchResourceCallback(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public Resource getShelfFolder(Resource resource) {
        return resource == null ? null : fragment.findShelfFolder(resource);
    }

    @Override
    public void openResource(Resource resource) {
        if (resource != null) {
            fragment.openResource(resource);
        }
    }
}
