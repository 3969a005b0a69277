/*
 * Forwards a long press on a topic to the adapter listener with the holder's content body, cover
 * view and the captured topic.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicLongPressListener implements View.OnLongClickListener {

    final TopicListAdapter2 adapter;
    final TopicListAdapter2.ViewHolder holder;
    final Topic topic;

    TopicLongPressListener(TopicListAdapter2 adapter, TopicListAdapter2.ViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onTopicLongClick(holder.contentBody,holder.coverView,topic);
        }
        // The long press counts as handled whether or not a listener was present.
        return true;
    }
}
