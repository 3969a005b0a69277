/*
 * Removes a chosen image from the topic editor when its delete popup is clicked, and keeps the
 * shared image count in step with the list.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 附件删除点击
 */
class AttachmentRemoveClickListener implements View.OnClickListener {
    
    final CreateTopicActivity activity;
    final PopupWindow popup;
    /**
     * Index into activity.selectedImages fixed when the listener is built, so it must still point
     * at the same image when clicked.
     */
    final int position;
    
    AttachmentRemoveClickListener(CreateTopicActivity activity, PopupWindow popup, int position) {
        this.activity = activity;
        this.popup = popup;
        this.position = position;
    }
    
    @Override
    public void onClick(final View v) {
        // The popup may already be closed or null; it is only dismissed while showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        activity.selectedImages.remove(position);
        // The static count is shared by all editor instances and must drop by one for each image
        // removed from the list, or the count and the list drift apart.
        CreateTopicActivity.selectedImageCount--;
        activity.gridView.notifyDataSetChanged();
        // Called after the grid refresh so the send button reflects the list without the removed
        // image.
        activity.updateSendButton();
    }
}
