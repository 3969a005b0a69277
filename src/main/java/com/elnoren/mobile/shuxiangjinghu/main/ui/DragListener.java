/*
 * Passes DragGridView events to SubscriptionFragment. A long press enters edit mode with a
 * vibration, and each finished move reorders the adapter, redraws the grid and saves the new order
 * at once.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.widget.DragGridView;
import com.fanzhou.util.ModuleLauncher;

class DragListener implements DragGridView.OnDragStateListener {

    final SubscriptionFragment fragment;

    DragListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongPress(int pos) {
        // Once edit mode is on, further long presses neither vibrate nor switch modes again.
        if (!fragment.adapter.isEditMode()) {
            fragment.setEditMode(true);
            ModuleLauncher.vibrate(fragment.activity);
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        fragment.adapter.moveItem(from, to);
        fragment.refreshGrid();
        fragment.saveSubscriptionOrder();
    }

    @Override
    public void onDragOver(int x, int y) {

    }
}
