/*
 * Reports a tap on a folder row's name to the adapter's action listener with the position and item
 * captured at bind time; the listener is read at click time, and while it is null the tap is
 * ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class FolderItemClickListener implements View.OnClickListener {
    final FolderListAdapter adapter;
    final int position;
    final Object item;

    FolderItemClickListener(FolderListAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onItemClicked(position, item);
        }
    }
}
