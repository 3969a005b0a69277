/*
 * Turns a tap in an operation grid into a callback with an operation type. It reads the AttachItem
 * at the tapped position from that page's own adapter and passes its type to the panel's listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final OperationAdapter adapter;
    final OperationPanelFragment panel;

    OperationItemClickListener(OperationPanelFragment panel, OperationAdapter adapter) {
        this.panel = panel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is relative to this page's adapter, whose items are the page's slice of the
        // full menu.
        AttachItem item = this.adapter.getItem(position);
        // With no listener set, taps are dropped.
        if (this.panel.listener != null) {
            this.panel.listener.onOperationSelected(item.getType());
        }
    }
}
