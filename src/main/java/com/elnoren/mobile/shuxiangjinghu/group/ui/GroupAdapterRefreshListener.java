/*
 * Redraws the fragment's member list each time the flower manager reports a change, by telling the
 * fragment's member adapter that its data changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class GroupAdapterRefreshListener implements FlowerManager2.FlowerListener {

    final SearchMemberFragment fragment;

    GroupAdapterRefreshListener(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerChanged() {
        // notify adapter
        fragment.memberAdapter.notifyDataSetChanged();
    }
}
