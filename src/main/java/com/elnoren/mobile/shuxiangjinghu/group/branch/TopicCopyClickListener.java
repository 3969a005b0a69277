/*
 * Forwards a tap on a topic's copy control to the adapter listener's onTopicCopyClick with the
 * bound topic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicCopyClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    TopicCopyClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the Topic object only. No view is passed, so it cannot anchor UI
        // to this control.
        adapter.listener.onTopicCopyClick(topic);
    }

}
