/*
 * Handles a tap on a topic's circle by passing the circle id, converted to a string, and the
 * circle name to GroupChatLauncher.launch with the adapter's context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class CircleClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final Topic topic;

	CircleClickListener(TopicListAdapter topicListAdapter, Topic topic) {
		this.adapter = topicListAdapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View view) {
		GroupChatLauncher.launch(adapter.getContext(), ""
				+ topic.getCircle().getcId(), null, topic.getCircle().getcName());
	}
}
