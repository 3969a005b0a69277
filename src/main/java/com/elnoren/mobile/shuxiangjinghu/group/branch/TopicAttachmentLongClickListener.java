/*
 * Forwards a long press on a pinned-topic row to the adapter listener's onTopicLongClick.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicAttachmentLongClickListener implements View.OnLongClickListener {

    final TopicAdapter adapter;
    final TopicAdapter.TopSignViewHolder holder;
    final Topic topic;

    TopicAttachmentLongClickListener(TopicAdapter adapter, TopicAdapter.TopSignViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        // This holder type has only one cover view, so null is passed where other rows pass an
        // attachment cover. Receivers must handle that null.
        return adapter.listener.onTopicLongClick(holder.cover, null, topic);
    }

}
