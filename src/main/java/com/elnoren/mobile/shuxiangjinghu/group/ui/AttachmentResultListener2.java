/*
 * Popup menu callback that pairs the selected item tag with the attachment captured at
 * construction and passes both, along with the adapter, to TopicBodyView.onAttachmentMenuSelected.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ToolbarPopup;

class AttachmentResultListener2 implements ToolbarPopup.ItemSelectListener {
    final TopicBodyView adapter;
    final Attachment attachment;

    AttachmentResultListener2(TopicBodyView adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onItemSelected(String tag) {
        TopicBodyView.onAttachmentMenuSelected(adapter, tag, attachment);
    }
}
