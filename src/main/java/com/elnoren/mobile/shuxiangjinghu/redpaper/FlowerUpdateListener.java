/*
 * When flower statistics finish loading, redraws the reward list so that each row's bindStars can
 * use the newly available counts.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerUpdateListener implements FlowerManager2.FlowerListener {

    final RedPaperListActivity activity;

    FlowerUpdateListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowersLoaded() {
        activity.adapter.notifyDataSetChanged();
    }
}
