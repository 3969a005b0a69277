/*
 * Change listener for ResourceOpener that redraws the fragment's resource list each time a change
 * is reported.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;

class ResourceChangeListener implements ResourceOpener.ChangeListener {
    final ResourceHomeFragment fragment;

    ResourceChangeListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.resourceAdapter.notifyDataSetChanged();
    }
}
