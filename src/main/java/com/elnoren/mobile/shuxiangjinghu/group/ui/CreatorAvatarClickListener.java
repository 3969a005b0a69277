/*
 * Handles a tap on a topic creator's avatar by handing the creator id to the adapter's listener;
 * while no listener is set the tap does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class CreatorAvatarClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final Topic topic;

	CreatorAvatarClickListener(TopicListAdapter topicListAdapter, Topic topic) {
		this.adapter = topicListAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View view) {
		if(adapter.listener!=null){
			adapter.listener.openUserInfo(topic.getCreaterId());
		}
	}
}
