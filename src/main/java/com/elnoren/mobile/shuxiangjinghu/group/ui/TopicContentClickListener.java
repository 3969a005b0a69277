/*
 * Forwards a tap on a row's last-reply text to the listener's content callback with the topic,
 * doing nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicContentClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    TopicContentClickListener(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onContentClick(topic);
        }
    }
}
