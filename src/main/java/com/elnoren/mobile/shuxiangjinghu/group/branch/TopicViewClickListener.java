/*
 * Forwards a tap on a topic view to the adapter listener's onTopicClick, the same target that
 * TopicClickListener uses.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicViewClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    TopicViewClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The Topic bound when the listener was created is sent, not read from the view.
        adapter.listener.onTopicClick(topic);
    }

}
