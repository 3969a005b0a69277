package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;

/**
 * Data listener registered in initData that refreshes the member list when FlowerPetalBinder
 * reports changed data, skipping the refresh if no adapter exists.
 */
class MemberChangeListener implements FlowerPetalBinder.MoocDataListener {
    final ChatGroupDetailFragment fragment;

    MemberChangeListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
