/*
 * Handles a tap on a topic by passing it to the adapter listener's openTopic; with no listener set
 * the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicClickListener2 implements View.OnClickListener {
	final TopicListAdapter adapter;
	final Topic topic;

	TopicClickListener2(TopicListAdapter topicListAdapter, Topic topic) {
		this.adapter = topicListAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View view) {
		if(adapter.listener!=null){
			adapter.listener.openTopic(topic);
		}
	}
}
