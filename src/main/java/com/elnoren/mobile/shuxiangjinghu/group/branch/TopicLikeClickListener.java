/*
 * Forwards a tap on a topic's like control to the adapter listener's onPraiseClick with the bound
 * topic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicLikeClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    TopicLikeClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // No state is changed here. Any like request and UI update happen in the listener.
        adapter.listener.onPraiseClick(topic);
    }

}
