/*
 * Handles a flower list load for HisActivesActivity. On success or failure the loading view is
 * hidden. On success the first flower is stored and its count may be applied.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

import java.util.List;

class FlowerCallback implements FlowerManager.FlowerListCallback {
    final HisActivesActivity activity;

    FlowerCallback(HisActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> userFlowers) {
        activity.loadingView.setVisibility(View.GONE);
        // A null or empty list leaves the activity's flower field and counts as they were.
        if (null == userFlowers || userFlowers.isEmpty()) {
            return;
        }
        activity.flower = userFlowers.get(0);
        // The flower is stored either way. Its count is applied only when openSlience returns
        // false for the activity's profile.
        if (activity.openSlience(activity.profile)) {
            return;
        }
        activity.applyFlowerCounts(activity.flower.getCount());
    }

    @Override
    public void onLoadFailed(String s) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
