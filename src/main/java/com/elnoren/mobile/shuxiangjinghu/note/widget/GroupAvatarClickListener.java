package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The group avatar of a group topic row: opens the group.
 */
class GroupAvatarClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    GroupAvatarClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onSourceClick(itemView.dynamicDataInfo);
        }
    }
}
