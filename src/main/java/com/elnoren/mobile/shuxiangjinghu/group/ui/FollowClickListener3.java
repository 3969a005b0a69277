/*
 * Passes the tapped row's whole topic to the adapter listener's follow callback. The listener is
 * read at tap time, so a null listener makes the tap a no-op.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class FollowClickListener3 implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    FollowClickListener3(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onFollowClick(topic);
        }
    }
}
