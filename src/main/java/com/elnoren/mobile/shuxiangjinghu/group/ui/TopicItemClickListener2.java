/*
 * Turns a click on a topic row into the adapter listener's topic click for the captured topic;
 * does nothing while the listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

/**
 * Topic点击监听器
 *
 */
class TopicItemClickListener2 implements View.OnClickListener {

    final TopicListAdapter2 adapter;
    final Topic topic;

    TopicItemClickListener2(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTopicClick(topic);
        }
    }
}
