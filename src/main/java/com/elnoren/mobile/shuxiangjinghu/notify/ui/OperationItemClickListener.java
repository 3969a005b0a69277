/*
 * Turns a tap on an operation grid cell into a callback: it looks up the AttachItem in that page's
 * own adapter and passes the item's name resource id to the menu fragment's listener, if one is
 * set.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;

class OperationItemClickListener implements AdapterView.OnItemClickListener {
    final OperationMenuFragment owner;
    final OperationAdapter adapter;

    OperationItemClickListener(OperationMenuFragment owner, OperationAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is local to this page's adapter, since each page's grid holds only its
        // slice of the items.
        AttachItem item = adapter.getItem(position);
        // Taps do nothing until setListener has been called on the menu fragment.
        if (owner.listener != null) {
            owner.listener.onOperationSelected(item.getNameResId());
        }
    }
}
