/*
 * When flower data changes, redraws the owning topic fragment's reply list by notifying its
 * adapter, so rows pick up the new flowers.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerRefreshListener implements FlowerManager2.FlowerListener {

    final NoteTopicFragment owner;

    FlowerRefreshListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFlowerChanged() {
        owner.replyListAdapter.notifyDataSetChanged();
    }
}
