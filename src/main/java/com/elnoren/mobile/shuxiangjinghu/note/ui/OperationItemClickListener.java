/*
 * Grid item click handler for one page of the operation panel: it looks up the tapped item in that
 * page's adapter and reports the item's name resource to the panel's listener, if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final OperationPanelFragment owner;
    final OperationAdapter adapter;

    OperationItemClickListener(OperationPanelFragment owner, OperationAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is within this page only, because each page's grid has its own adapter over a
        // slice of the items.
        AttachItem item = adapter.getItem(position);
        if (owner.listener != null) {
            owner.listener.onOperationClick(item.getNameRes());
        }
    }
}
