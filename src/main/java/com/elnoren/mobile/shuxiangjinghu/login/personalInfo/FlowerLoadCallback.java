/*
 * Receives the flower list for the user-actives page: it hides the fragment's loading view and, on
 * success, stores the first flower and applies its counts to the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

import java.util.List;

class FlowerLoadCallback implements FlowerManager.FlowerListCallback {
    final UserActivesFragment fragment;

    FlowerLoadCallback(UserActivesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<UserFlower> flowers) {
        // The loading view is hidden on both success and failure.
        this.fragment.loadingView.setVisibility(View.GONE);
        // A null or empty list leaves the stored flower and the shown counts unchanged, and only
        // the first entry is read.
        if(flowers != null && !flowers.isEmpty()) {
            this.fragment.flower = flowers.get(0);
            this.fragment.applyFlowerData(this.fragment.flower.getCount());
        }

    }

    @Override
    public void onFailure(String message) {
        this.fragment.loadingView.setVisibility(View.GONE);
    }
}
