/*
 * Receives the flower list for the profile fragment and shows the count of its first entry.
 * Failures and empty lists are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

import java.util.List;

class FlowerLoadCallback implements FlowerManager.FlowerListCallback {
    final PersonProfileFragment owner;

    FlowerLoadCallback(PersonProfileFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFlowerListLoaded(List<UserFlower> flowerList) {
        // Skips the update when the fragment is detached, since the result may arrive after it has
        // left.
        if (!owner.isAdded())
            return;

        if (flowerList == null || flowerList.isEmpty())
            return;

        UserFlower userFlower = flowerList.get(0);
        owner.setFlowerCount(userFlower.getCount());
    }

    @Override
    public void onFlowerListFailed(String msg) {
    }
}
