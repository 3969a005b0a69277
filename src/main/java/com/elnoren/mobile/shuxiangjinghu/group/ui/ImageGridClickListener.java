package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

import java.io.Serializable;

/**
 * Image cells open the gallery at the tapped index. The one extra cell past the images opens the
 * attachment picker.
 */
class ImageGridClickListener implements TopicGridView.OnItemClickListener {
    final CreateTopicActivity activity;

    ImageGridClickListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cell after the last image is the "add" button
        if (position == this.activity.selectedImages.size()) {
            this.activity.hideKeyboard();
            this.activity.showAttachmentPopup();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity.context, AlbumGalleryActivity.class);
        // The cast throws unless the list's runtime type is Serializable. The result comes back
        // under REQUEST_EDIT_PICTURES.
        intent.putExtra("selectedBmp", (Serializable) this.activity.selectedImages);
        intent.putExtra("position", position);
        this.activity.startActivityForResult(intent, CreateTopicActivity.REQUEST_EDIT_PICTURES);
    }
}
