/*
 * Carries a toolbar popup item selection to the topic list fragment, attaching the attachment and
 * topic stored when this callback was built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ToolbarPopup;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class AttachmentShareCallback implements ToolbarPopup.ItemSelectListener {
    final TopicListFragment2 fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentShareCallback(TopicListFragment2 fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemSelected(String id) {
        // This class adds context only; the id reaches the fragment untouched.
        fragment.onAttachmentMenuItemSelected(id, attachment, topic);
    }
}
