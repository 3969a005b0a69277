/*
 * Long-press handler for the image grid. Pressing an image opens its delete popup and consumes the
 * event.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

class ImageGridLongClickListener implements TopicGridView.OnItemLongClickListener {
    final CreateTopicActivity activity;

    ImageGridLongClickListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // The cell at index selectedImages.size() is the add button; with 3 images that is
        // position 3. Returning false leaves that press unconsumed.
        if (position == this.activity.selectedImages.size()) {
            return false;
        }
        this.activity.showDeletePopup(view, position);
        return true;
    }
}
