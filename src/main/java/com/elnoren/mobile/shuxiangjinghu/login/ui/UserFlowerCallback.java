/*
 * Receives the user's flower list for UserDetailFragment and uses only the first entry. Its count
 * data updates the statistics view, the entry is kept on the fragment when that data is present,
 * and the name layout is adjusted afterwards. Failures are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.List;

class UserFlowerCallback implements FlowerManager.FlowerListCallback {
    final UserDetailFragment fragment;

    UserFlowerCallback(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void onLoaded(List<UserFlower> userFlowerList) {
        // Nothing happens when the fragment is detached or the list is null or empty.
        if (fragment.isAdded() && userFlowerList != null && !userFlowerList.isEmpty()) {
            UserFlowerData data = userFlowerList.get(0).getCount();
            fragment.updateStatisView(data);
            // updateStatisView has already received the data even when it is null. A null count
            // leaves the fragment's previous userFlower in place.
            if (data != null)
                fragment.userFlower = userFlowerList.get(0);
            fragment.adjustNameLayout();
        }
    }
}
