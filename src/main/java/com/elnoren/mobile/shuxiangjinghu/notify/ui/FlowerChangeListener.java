/*
 * Redraws the notice detail reply list whenever the flower manager reports a change, by telling
 * the fragment's list adapter that its data changed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerChangeListener implements FlowerManager2.FlowerListener {
    final NoticeDetailFragment outer;

    FlowerChangeListener(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onFlowerChanged() {
        outer.listAdapter.notifyDataSetChanged();
    }
}
