/*
 * Forwards a tap on a row's reply button to the row's content item listener, if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The reply button of a dynamic row.
 */
class ReplyClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    ReplyClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            // Uses the row's data as it is bound at the moment of the tap.
            itemView.contentItemListener.onReplyClick(itemView.dynamicDataInfo);
        }
    }
}
