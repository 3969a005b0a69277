/*
 * Redraws the fragment's list when flower data changes, by notifying its adapter so rows rebind
 * with current values.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerRefreshListener implements FlowerManager2.FlowerListener {
    final TopicListFragment2 fragment;

    FlowerRefreshListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
