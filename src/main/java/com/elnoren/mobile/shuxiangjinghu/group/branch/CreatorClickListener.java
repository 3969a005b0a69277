/*
 * Sends a tap on a topic creator's name or area to the adapter listener as a user click with the
 * creator's id in text form.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class CreatorClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    CreatorClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // This behaves the same as the avatar listener, so both paths open the same user.
        adapter.listener.onUserClick("" + topic.getCreaterId());
    }

}
