/*
 * Click handler for one shelf cell, built on each getView with that cell's item and position. In
 * select mode it toggles the item in the adapter's shared selection set, but only for items whose
 * canCancelSub() is true, then reports the new count and redraws. Outside select mode it forwards
 * the position to the adapter's item-click listener as a plain, non-checkbox click.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

class ItemClickHandler implements View.OnClickListener {

    final ShelfAdapter adapter;

    final IResourceInfo info;

    final int position;

    ItemClickHandler(ShelfAdapter adapter, IResourceInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (adapter.selectMode) {
            if(info.canCancelSub()) {
                if (adapter.selectedItems.contains(info)) {
                    adapter.selectedItems.remove(info);
                } else {
                    adapter.selectedItems.add(info);
                }
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onSelectionCountChanged(adapter.selectedItems.size());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // There is no null check here, so the listener must be set before any normal click, as
            // ShelfActivity does in onCreate.
            adapter.itemClickListener.onItemClick(position, false);
        }
    }

}
