/*
 * Handles flower send results and retries for the homepage fragment, skipping all work once the
 * fragment is detached.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

class FlowerRequestListener implements FlowerManager.FlowerCallback {

    final UnitHomepageFragment fragment;

    FlowerRequestListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the view's calculator values before refreshing, so that the refresh works from the
     * new data.
     */
    @Override
    public void onFlowerSent(int levelUpLevel) {
        if (!fragment.isAdded()) return;
        fragment.userFlowerView.release();
        fragment.refreshFlowers();
    }

    @Override
    public void onRetry() {
        // Retries at most twice, because pendingCount grows by one per retry and is not reset
        // here.
        if (fragment.isAdded() && fragment.pendingCount < 2) {
            fragment.loadFlowerStatus();
            fragment.pendingCount++;
        }
    }
}
