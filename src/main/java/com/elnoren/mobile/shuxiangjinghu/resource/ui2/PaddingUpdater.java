/*
 * Adjusts the adapter's shared padding offset each time a petal is bound for a row. The offset
 * grows only below Jelly Bean: by 62 when the row needs extra padding and by 32 otherwise. For
 * example, two bound rows, one of each kind, add 94.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.Build;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;

class PaddingUpdater implements FlowerPetalManager.PetalBoundCallback {
    final ResourceListAdapter adapter;
    final int position;
    final Resource resource;

    PaddingUpdater(ResourceListAdapter resourceListAdapter, int position, Resource resource) {
        this.adapter = resourceListAdapter;
        this.position = position;
        this.resource = resource;
    }

    @Override
    public void onPetalBound() {
        if (this.adapter.needsExtraPadding(this.position, this.resource)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.adapter.paddingOffset = this.adapter.paddingOffset + 62;
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.adapter.paddingOffset = this.adapter.paddingOffset + 32;
        }
    }
}
