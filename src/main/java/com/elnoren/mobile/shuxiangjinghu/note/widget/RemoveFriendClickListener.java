/*
 * Forwards a tap on a friend row's unfollow control to the row's content item listener, and does
 * nothing when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * "取消关注" of a friend's row.
 */
class RemoveFriendClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    /**
     * This item is fixed when the listener is built, so the tap reports it even if the row's
     * current data later changes.
     */
    final DynamicDataInfo dataInfo;

    RemoveFriendClickListener(ShareDynamicItemView itemView, DynamicDataInfo dataInfo) {
        this.itemView = itemView;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onUnfocusClick(dataInfo);
        }
    }
}
