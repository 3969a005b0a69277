package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

/**
 * The flower status request of the group list: when it has loaded, the list loads the user's
 * flower count.
 */
class FlowerCallback2 implements FlowerManager.FlowerCallback {
    final GroupListFragment fragment;

    FlowerCallback2(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(int result) {
        if (fragment.isAdded()) {
            fragment.loadFlowerStats();
        }
    }
}
