/*
 * Receives FlowerManager2's update callback and tells TopicListFragment's adapter that its data
 * changed, so the visible topic rows are bound again.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerUpdateListener implements FlowerManager2.FlowerListener {
    final TopicListFragment fragment;

    FlowerUpdateListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowersUpdated() {
        fragment.adapter.notifyDataSetChanged();
    }
}
