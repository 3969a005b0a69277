/*
 * Bridges TopicGridView long presses to CreateTopicActivity.showDeletePopup, passing the pressed
 * view and its index.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

/**
 * A long press on a picked image offers to remove it.
 */
class ImageItemLongClickListener implements TopicGridView.OnItemLongClickListener {
    final CreateTopicActivity activity;

    ImageItemLongClickListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Positions outside selectedImages, such as -1 or its size, return false so the press
        // stays unconsumed.
        if (position < 0 || position >= activity.selectedImages.size()) {
            return false;
        }
        activity.showDeletePopup(view, position);
        return true;
    }
}
