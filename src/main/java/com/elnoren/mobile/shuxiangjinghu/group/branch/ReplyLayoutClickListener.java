package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

/**
 * The reply area of a topic row: hands the topic to the adapter's listener as a reply click.
 */
class ReplyLayoutClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final Topic topic;

    ReplyLayoutClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onReplyClick(topic);
        }
    }
}
