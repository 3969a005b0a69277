/*
 * Receives the flower list loaded for the person-center fragment and shows the count of its first
 * entry through updateFlowerCount.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;

import java.util.List;

class FlowerLoadListener implements FlowerManager.FlowerListCallback {
    final PersonCenterFragment activity;

    FlowerLoadListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> list) {
        // A null or empty list leaves the shown count unchanged. Only index 0 is read, so any
        // later entries are ignored.
        if (list != null && !list.isEmpty()) {
            activity.updateFlowerCount(list.get(0).getCount());
        }
    }

    @Override
    public void onFlowersFailed(String msg) {
        if (StringUtils.isEmpty(msg)) {
        }
    }
}
