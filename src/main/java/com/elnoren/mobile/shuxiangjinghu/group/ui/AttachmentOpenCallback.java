/*
 * Forwards a toolbar popup selection to the topic list fragment along with the attachment and
 * topic captured when this callback was made, so the fragment can act on that pair.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ToolbarPopup;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class AttachmentOpenCallback implements ToolbarPopup.ItemSelectListener {

    final TopicListFragment2 fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentOpenCallback(TopicListFragment2 fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onItemSelected(String id) {
        // The item id goes through as is; this class holds only context.
        fragment.onAttachmentMenuItemSelected(id, attachment, topic);
    }
}
