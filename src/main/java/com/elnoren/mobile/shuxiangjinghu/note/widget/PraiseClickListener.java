/*
 * Forwards a tap on a row's praise button to the row's content item listener, and does nothing
 * when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * The praise button of a dynamic row.
 */
class PraiseClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    PraiseClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            // The row's data is read when the tap happens, not when this listener is built.
            itemView.contentItemListener.onPraiseClick(itemView.dynamicDataInfo);
        }
    }
}
