/*
 * Appends each batch of loaded flower data to the fragment's list and refreshes its adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;

import java.util.List;

class FlowerListCallbackImpl implements FlowerPetalManager.FlowerLoadCallback {
    final ResourceFragment fragment;

    FlowerListCallbackImpl(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(List<SubFlowerData> data) {
        // The isAdded check keeps a late load callback from touching the list and adapter once the
        // fragment is detached.
        if(fragment.isAdded()) {
            fragment.flowerList.addAll(data);

            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError(String msg) {
    }
}
