package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The down arrow of a dynamic row: opens its more menu under the arrow.
 */
class ArrowClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    ArrowClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onMoreClick(itemView.dynamicDataInfo, v);
        }
    }
}
