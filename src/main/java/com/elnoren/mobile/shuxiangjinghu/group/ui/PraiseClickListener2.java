/*
 * Sends a tap on a row's praise area to the listener's praise callback with the whole topic; it is
 * dropped when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class PraiseClickListener2 implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final Topic topic;

    PraiseClickListener2(TopicListAdapter2 adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onPraiseClick(topic);
    }
}
