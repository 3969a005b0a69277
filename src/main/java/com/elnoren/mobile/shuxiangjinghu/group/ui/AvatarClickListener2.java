/*
 * Forwards a tap on a topic's avatar to the adapter's listener as a user click carrying the topic
 * creator's id, ignoring the tap while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class AvatarClickListener2 implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    AvatarClickListener2(TopicListAdapter2 adapter, Topic topic) {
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
