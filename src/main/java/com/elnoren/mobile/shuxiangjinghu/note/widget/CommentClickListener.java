package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The last reply under a dynamic row: opens the detail with the replies.
 */
class CommentClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    CommentClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onDetailClick(itemView.dynamicDataInfo);
        }
    }
}
