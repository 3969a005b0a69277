/*
 * Refreshes the fragment's person list when the flower loader reports a total of exactly 2. Other
 * totals, and resets, change nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerDataLoader;

class FlowerListener implements FlowerDataLoader.FlowerCallback {

    final PersonListFragment fragment;

    FlowerListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerUpdated(int total) {
        if (total == 2) {
            fragment.personAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlowerReset() {
    }

}
