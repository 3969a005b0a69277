/*
 * Handles a tap on a topic creator's name the same way as the avatar: the creator id goes to the
 * adapter's listener, and with no listener nothing happens.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class CreatorNameClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final Topic topic;

	CreatorNameClickListener(TopicListAdapter topicListAdapter, Topic topic) {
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
