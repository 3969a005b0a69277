/*
 * Completion listener for one refreshMoocMembers batch. Each finished batch redraws the fragment's
 * list, so rows update batch by batch; errors leave the list as it is.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;

class MoocMemberListener implements FlowerPetalBinder.MoocActionListener {
    final GroupMemberFragment owner;

    MoocMemberListener(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onComplete() {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String result) {
    }
}
