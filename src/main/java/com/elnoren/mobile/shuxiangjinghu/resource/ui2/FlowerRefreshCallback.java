/*
 * Flower load callback that redraws the resource list after a successful load. The loaded data is
 * not read here, and load errors are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;

import java.util.List;

class FlowerRefreshCallback implements FlowerPetalManager.FlowerLoadCallback {
    final ResourceHomeFragment fragment;

    FlowerRefreshCallback(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<SubFlowerData> result) {
        // The redraw happens only while the fragment is added to its activity.
        if (fragment.isAdded()) {
            fragment.resourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError(String msg) {
    }
}
