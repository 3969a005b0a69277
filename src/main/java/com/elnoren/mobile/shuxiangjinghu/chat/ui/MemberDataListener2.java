/*
 * Redraws GroupMemberFragment's list when the course-member binder reports changed data. The null
 * check covers callbacks that arrive after bindViews registers this listener but before initList
 * creates the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;

class MemberDataListener2 implements FlowerPetalBinder.MoocDataListener {
    final GroupMemberFragment owner;

    MemberDataListener2(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDataChanged() {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
