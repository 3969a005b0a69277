/*
 * Appends the loaded flowers to the activity's userFlowers and redraws the member list. A null or
 * empty result, or a finishing screen, changes nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

import java.util.List;

/** Shows the flowers of the members next to them once loaded. */
class FlowerLoadCallback implements FlowerManager.FlowerListCallback {

    final ConversationGroupDetailActivity activity;

    FlowerLoadCallback(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> result) {
        if (result == null || result.isEmpty() || activity.isFinishing()) {
            return;
        }
        // Added to what is already there rather than replacing it, so each load adds its entries.
        activity.userFlowers.addAll(result);
        if (activity.memberAdapter != null) {
            activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
