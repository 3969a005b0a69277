/*
 * Retries the homepage load after a failure, for as long as the fragment is still attached.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerLoader;

class FlowerSubmitListener implements FlowerLoader.Callback {

    final UnitHomepageFragment fragment;

    FlowerSubmitListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
    }

    /**
     * Stops after two reloads: retryCount counts 0 and 1 through, then reaches 2 and blocks
     * further attempts.
     */
    @Override
    public void onLoadFailed() {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.retryCount >= 2) {
            return;
        }
        fragment.loadHomeData();
        fragment.retryCount++;
    }
}
