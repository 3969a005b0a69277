/*
 * Passes a flower refresh callback on to the web page as the CLIENT_REFRESH_EVENT event, through
 * the web client of the ShowCoursePetal it holds.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerHelper;

class RefreshEventListener implements FlowerHelper.OnRefreshListener {
    final ShowCoursePetal bridge;

    RefreshEventListener(ShowCoursePetal bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onRefresh() {
        // Nothing is sent while the bridge has no web client.
        if (bridge.webClient != null) {
            bridge.webClient.sendEvent("CLIENT_REFRESH_EVENT");
        }
    }
}
