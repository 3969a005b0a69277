/*
 * Passes a tap on a note row to the row's content listener as onItemClick with the data captured
 * at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * The right part of a note row: opens the note.
 */
class ItemClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final DynamicDataInfo dataInfo;

    ItemClickListener(ShareDynamicItemView itemView, DynamicDataInfo dataInfo) {
        this.itemView = itemView;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        // Without a content listener the tap has no effect.
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onItemClick(dataInfo);
        }
    }
}
