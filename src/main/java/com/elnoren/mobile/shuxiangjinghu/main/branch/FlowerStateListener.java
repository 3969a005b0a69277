/*
 * Watches flower state changes and reloads the person-center fragment's flower data only when the
 * reported state is 2. Other states and dismissal do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

class FlowerStateListener implements FlowerManager.FlowerCallback {
    final PersonCenterFragment activity;

    FlowerStateListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowerStateChanged(int state) {
        if (state == 2) {
            activity.loadFlowerData();
        }
    }

    @Override
    public void onFlowerDismissed() {
    }
}
