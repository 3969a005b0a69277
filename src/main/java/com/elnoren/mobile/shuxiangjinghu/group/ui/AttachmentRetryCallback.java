/*
 * Long-press handler for a reply's attachment content: it opens the adapter's reply popup for the
 * bound reply with a null quoted reply, anchored on the holder's container, content and action
 * views as they are at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

class AttachmentRetryCallback implements ViewAttachment.ContentLongClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;
    final ReplyAdapter.ReplyViewHolder holder;

    AttachmentRetryCallback(ReplyAdapter adapter, TopicReply reply, ReplyAdapter.ReplyViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public void onContentLongClick() {
        adapter.showReplyPopup(reply, null, holder.container, holder.contentView, holder.actionView);
    }
}
