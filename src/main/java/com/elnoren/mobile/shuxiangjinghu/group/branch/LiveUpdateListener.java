/*
 * Receives LiveManager's callback after live status changes and notifies TopicListFragment's
 * adapter, so the topic rows are bound again with the new status.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;

class LiveUpdateListener implements LiveManager.LiveCallback {
    final TopicListFragment fragment;

    LiveUpdateListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLiveUpdated() {
        fragment.adapter.notifyDataSetChanged();
    }
}
