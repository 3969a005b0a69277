/*
 * Forwards a long press on a topic row to the adapter listener's onTopicLongClick, together with
 * the row's content and attachment cover views.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class AttachmentLongClickListener implements View.OnLongClickListener {

    final TopicAdapter adapter;
    final TopicAdapter.TopicViewHolder holder;
    final Topic topic;

    AttachmentLongClickListener(TopicAdapter adapter, TopicAdapter.TopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener's return value is passed on, so it decides whether Android treats the long
        // press as consumed.
        return adapter.listener.onTopicLongClick(holder.contentCover, holder.attachmentCover, topic);
    }

}
