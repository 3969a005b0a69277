/*
 * Click handler for a row's reply text: sends the whole action to onTopicClick on the adapter's
 * listener, looked up on each tap, and ignores taps while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupAction;

class TopicClickListener implements View.OnClickListener {


    private final GroupActionAdapter adapter;
    private final GroupAction action;

    TopicClickListener(GroupActionAdapter adapter, GroupAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTopicClick(action);
        }
    }
}
