package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The right part of a group topic row: opens the topic.
 */
class GroupTopicClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    GroupTopicClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onItemClick(itemView.dynamicDataInfo);
        }
    }
}
