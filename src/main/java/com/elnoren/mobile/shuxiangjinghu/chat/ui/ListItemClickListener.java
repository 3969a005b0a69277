package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;

/**
 * Passes the clicked item's name (its string resource id) to the owner's callback. When no
 * callback is set, clicks do nothing.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final OperationFragment owner;
    final OperationAdapter adapter;

    ListItemClickListener(OperationFragment owner, OperationAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AttachItem item = adapter.getItem(position);
        if (owner.callback != null) {
            owner.callback.onAttachmentSelected(item.getNameRes());
        }
    }
}
