/*
 * Shows ReplyMeFragment in the topic-list layout with the caller's "args" bundle. Back press and
 * the swipe-finish hook both just finish the activity, without setting a result here.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;

public class ReplyMeListActivity extends SwipeModeActivity {
	private ReplyMeFragment replyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		
		Bundle args = getIntent().getBundleExtra("args");
		
		replyFragment = ReplyMeFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, replyFragment).commit();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onBeforeFinish() {
		// Routing through onBackPressed gives swipe and back a single exit path.
		onBackPressed();
	}
}
