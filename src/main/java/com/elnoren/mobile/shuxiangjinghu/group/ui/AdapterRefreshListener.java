/*
 * Redraws the group member list whenever FlowerManager2 reports a flower change, by telling the
 * host fragment's memberAdapter that its data changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class AdapterRefreshListener implements FlowerManager2.FlowerListener {

    final GroupProfileFragment host;

    AdapterRefreshListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onFlowerChanged() {
        host.memberAdapter.notifyDataSetChanged();
    }
}
