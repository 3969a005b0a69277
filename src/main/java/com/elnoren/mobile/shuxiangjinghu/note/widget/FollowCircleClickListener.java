/*
 * Hands a tap on a group topic row's follow button to the row's content listener, as onSourceClick
 * with that row's data.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * "+关注" of a group topic row: opens the group to follow it.
 */
class FollowCircleClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    /**
     * Fixed when the listener is made, rather than read from the row at tap time.
     */
    final DynamicDataInfo dataInfo;

    FollowCircleClickListener(ShareDynamicItemView itemView, DynamicDataInfo dataInfo) {
        this.itemView = itemView;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the row has no content listener.
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onSourceClick(dataInfo);
        }
    }
}
