/*
 * Turns a long click on an attachment's content into the adapter listener's attachment long-click
 * event, anchored on the view holder's attachment container and carrying the captured topic and
 * attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

class AttachmentTapCallback implements ViewAttachment.ContentLongClickListener {

    final TopicListAdapter2 adapter;
    final TopicListAdapter2.ViewHolder holder;
    final Topic topic;
    final Attachment attachment;

    AttachmentTapCallback(TopicListAdapter2 adapter, TopicListAdapter2.ViewHolder holder,
                          Topic topic, Attachment attachment) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
        this.attachment = attachment;
    }

    @Override
    public void onContentLongClick() {
        // The adapter's listener is read at each long click, so one set later is still reached;
        // while it is null the long click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onAttachmentLongClick(holder.attachmentContainer,
                    topic, attachment);
        }
    }
}
