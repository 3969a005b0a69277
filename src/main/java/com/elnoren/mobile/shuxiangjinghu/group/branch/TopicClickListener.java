/*
 * Forwards a tap on a topic to the adapter listener's onTopicClick, passing the topic bound at
 * creation.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    TopicClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The topic captured when the row was bound is used, even if the row has since shown other
        // data.
        adapter.listener.onTopicClick(topic);
    }

}
