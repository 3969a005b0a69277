/*
 * Reuses the notice creation screen to publish a topic discussion. It hides the footer and labels
 * the topic title, fixes permission and receive mode to "0" with source topicDiscuss on the info
 * holder, and loads page data through a JSON task whose result goes to TopicPublishTask. Its
 * extra-view hooks are overridden with empty bodies.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.fanzhou.task.AsyncJsonTask;

public class TopicDiscussionActivity extends CreateNoticeActivity {
	
	public static final String TOPIC_LABEL = "话题";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the parent's
		// creation code runs.
		this.title = TOPIC_LABEL;
		super.onCreate(savedInstanceState);
		footerView.setVisibility(View.GONE);
		
		topicTitleView.setText(TOPIC_LABEL); 
	}
	
	@Override
	protected NoticeInfoHolder createInfoHolder() {
		NoticeInfoHolder holder = super.createInfoHolder();
		holder.setPermission("0");
		holder.setReceiveMode("0");
		holder.setSource("topicDiscuss");
		return holder;
	}
	
	@Override
	protected void loadPage(int cid) {
		String url = ApiUrls.buildUrl(this, cid, 1);
		new AsyncJsonTask<>(this, url, NoticeInfo.class, new TopicPublishTask(this)).execute();
	}
	
	@Override
	protected void initExtraViews() {
	}
	
	@Override
	protected void updateExtraViews() {
	}
}
