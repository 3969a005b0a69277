/*
 * Forwards the result of a flower list load to the homepage fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;

import java.util.List;

class FlowerDataListener implements FlowerManager.FlowerListCallback {

    final UnitHomepageFragment fragment;

    FlowerDataListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the first UserFlower's counters are shown. A null or empty list leaves the current
     * display as it is.
     */
    @Override
    public void onFlowersLoaded(List<UserFlower> userFlowers) {
        if (userFlowers == null || userFlowers.isEmpty()) {
            return;
        }
        fragment.showUserFlowers(userFlowers.get(0).getCount());
    }

    @Override
    public void onLoadError(String error) {
        if (StringUtils.isBlank(error)) {
            return;
        }
    }
}
