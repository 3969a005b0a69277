/*
 * Shows TopicListFragment with the caller's "args" bundle, and on leaving returns the topics that
 * fragment reports as updated or deleted. The swipe-finish hook and back press both end in
 * onBackPressed, which sets RESULT_OK with those two lists before finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;

public class MyTopicListActivity extends SwipeModeActivity {

	private TopicListFragment topicFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		
		Bundle args = getIntent().getBundleExtra("args");
		
		topicFragment = TopicListFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, topicFragment).commit();
	}
	
	@Override
	protected void onBeforeFinish() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// If the fragment was never created, finish runs without a result being set here.
		if (null != topicFragment) {
			Intent intent = new Intent();
			Bundle args = new Bundle();
			args.putSerializable("changedTopicList", topicFragment.getUpdatedTopics());
			args.putSerializable("deletedTopicList", topicFragment.getDeletedTopics());
			intent.putExtra("args", args);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
