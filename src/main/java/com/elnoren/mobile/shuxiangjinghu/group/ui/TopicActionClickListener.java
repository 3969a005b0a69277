/*
 * Handles a tap on a topic's praise action by passing the topic to the adapter listener's
 * togglePraise; with no listener set the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicActionClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final Topic topic;

	TopicActionClickListener(TopicListAdapter topicListAdapter, Topic topic) {
		this.adapter = topicListAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View view) {
		if(adapter.listener!=null){
			adapter.listener.togglePraise(topic);
		}
	}
}
