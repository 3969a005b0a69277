/*
 * Reacts to flower data that FlowerPetalManager loaded for a ResourceFolderFragment page by
 * repainting that fragment's list; load errors are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;

import java.util.List;

class SubFlowerCallback implements FlowerPetalManager.FlowerLoadCallback {

    final ResourceFolderFragment fragment;

    SubFlowerCallback(ResourceFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<SubFlowerData> datas) {
        // Skips the repaint when the load finishes after the fragment has left its activity.
        if (fragment.isAdded()) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError(String msg) {

    }
}
