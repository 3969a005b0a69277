/*
 * Bridges a long press on an attachment's content view to the adapter's listener. It reports the
 * row's two cover views, the topic and the specific attachment through onAttachmentClick, so the
 * receiver can, for example, anchor a popup to those views.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

class AttachmentClickListener implements ViewAttachment.ContentLongClickListener {

    final TopicAdapter adapter;
    final TopicAdapter.TopicViewHolder holder;
    final Topic topic;
    final Attachment attachment;

    AttachmentClickListener(TopicAdapter adapter, TopicAdapter.TopicViewHolder holder, Topic topic, Attachment attachment) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
        this.attachment = attachment;
    }

    @Override
    public void onContentLongClick() {
        // Although the interface reports a long click, this forwards it as onAttachmentClick. The
        // holder's covers are read at press time, so a recycled holder passes its current views.
        adapter.listener.onAttachmentClick(holder.contentCover, holder.attachmentCover, topic, attachment);
    }

}
