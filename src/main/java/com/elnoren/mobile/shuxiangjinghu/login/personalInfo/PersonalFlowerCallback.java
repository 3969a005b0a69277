/*
 * Receives the flower list for the profile page and, while the fragment is still attached, applies
 * the first flower's counts and refreshes the flower view.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.List;

class PersonalFlowerCallback implements FlowerManager.FlowerListCallback {
    final PersonInfoFragment fragment;

    PersonalFlowerCallback(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> flowers) {
        // isAdded keeps views from being updated after the fragment has left its activity.
        if(this.fragment.isAdded() && flowers != null && !flowers.isEmpty()) {
            UserFlowerData flowerData = flowers.get(0).getCount();
            this.fragment.applyFlowerData(flowerData);
            // applyFlowerData runs even when the counts are null, but the stored flower is
            // replaced only when counts exist.
            if(flowerData != null) {
                this.fragment.flower = flowers.get(0);
            }

            this.fragment.updateFlowerView();
        }
    }

    @Override
    public void onFailure(String message) {
    }
}
