/*
 * Passes the count of the first loaded flower entry to the personal center fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

import java.util.List;

/** Shows the user's flower data (counts and petals) once it is loaded. */
class FlowerCountCallback implements FlowerManager.FlowerListCallback {
    final PersonalCenterFragment owner;

    FlowerCountCallback(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> flowers) {
        // Ignores results that arrive after the fragment was detached, and null or empty lists;
        // showFlowerData is not called then.
        if (owner.isAdded() && flowers != null && !flowers.isEmpty()) {
            owner.showFlowerData(flowers.get(0).getCount());
        }
    }
}
