package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * The source label of a dynamic row: the notebook of a note, the group of a topic.
 */
class NotebookClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final DynamicDataInfo dataInfo;

    NotebookClickListener(ShareDynamicItemView itemView, DynamicDataInfo dataInfo) {
        this.itemView = itemView;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener == null) {
            return;
        }
        if (dataInfo.getNote() != null) {
            itemView.contentItemListener.onNotebookClick(dataInfo);
        } else {
            itemView.contentItemListener.onSourceClick(dataInfo);
        }
    }
}
