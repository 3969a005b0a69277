package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * "删除" of an own dynamic row: asks to remove it.
 */
class DeleteClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    DeleteClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onHideClick(itemView.dynamicDataInfo);
        }
    }
}
