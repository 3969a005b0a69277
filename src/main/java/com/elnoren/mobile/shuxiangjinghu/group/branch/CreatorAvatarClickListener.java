/*
 * Sends a tap on a topic creator's avatar to the adapter listener as a user click carrying the
 * creator's id in text form.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class CreatorAvatarClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final Topic topic;

    CreatorAvatarClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // The id is converted to text by string concatenation before it is handed on.
        adapter.listener.onUserClick("" + topic.getCreaterId());
    }

}
