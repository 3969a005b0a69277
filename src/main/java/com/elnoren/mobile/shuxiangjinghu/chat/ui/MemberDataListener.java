package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;

/**
 * Listener passed with each batch to loadMemberData; it refreshes the adapter on changed data and
 * ignores load errors.
 */
class MemberDataListener implements FlowerPetalBinder.MoocActionListener {
    final ChatGroupDetailFragment fragment;

    MemberDataListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String error) {

    }
}
