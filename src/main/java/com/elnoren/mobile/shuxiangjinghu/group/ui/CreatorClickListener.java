/*
 * Forwards a tap on a topic's author name to the adapter's listener as a user click with the
 * creator's id; nothing happens while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class CreatorClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    CreatorClickListener(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUserClick(topic.getCreaterId());
        }
    }
}
