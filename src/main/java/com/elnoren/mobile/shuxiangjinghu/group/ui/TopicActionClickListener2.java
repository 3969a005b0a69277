/*
 * Forwards a click on a topic's action control to the adapter's listener with the captured topic;
 * with no listener set the click is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

/**
 *  Topic功能点监听回调
 *
 */
class TopicActionClickListener2 implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    TopicActionClickListener2(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTopicActionClick(topic);
        }
    }
}
