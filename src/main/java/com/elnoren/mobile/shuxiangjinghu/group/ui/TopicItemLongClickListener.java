/*
 * Reports a long press on a topic to the adapter's listener, passing the holder's content body and
 * cover view with the topic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

/**
 * Topic长按监听回调
 *
 */
class TopicItemLongClickListener implements View.OnLongClickListener {

    final TopicListAdapter2 adapter;
    final TopicListAdapter2.ViewHolder holder;
    final Topic topic;

    TopicItemLongClickListener(TopicListAdapter2 adapter, TopicListAdapter2.ViewHolder holder,
                               Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onTopicLongClick(holder.contentBody, holder.coverView, topic);
        }
        // Returns true even with no listener, so the long press always counts as consumed.
        return true;
    }
}
