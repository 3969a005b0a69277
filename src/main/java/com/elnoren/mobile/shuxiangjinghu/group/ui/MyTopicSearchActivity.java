/*
 * Searches topics on behalf of the user carried in the launching intent. onCreate reads that
 * UserInfo, and onSearch passes it with the query to a new TopicListFragment on the back stack.
 * The finish override returns that fragment's updated and deleted topic lists, and a result under
 * request code 65315 is forwarded before closing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.BaseSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

public class MyTopicSearchActivity extends BaseSearchActivity {

	private TopicListFragment topicFragment;
	private static final int topicSearchRequestCode = 65315;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		searchType = 3;
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getBundleExtra("args");
		if (data != null) {
			// Stays null when the intent has no "args" bundle, and onSearch then passes a null
			// userInfo to the fragment.
			userInfo = (UserInfo) data.getSerializable("userInfo");
		}
	}

	@Override
	protected void onSearch(String searchStr) {
		Bundle args = new Bundle();
		args.putInt("from", 1);
		args.putString("searchContent", searchStr);
		args.putSerializable("userInfo", userInfo);
		topicFragment = TopicListFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, topicFragment).addToBackStack(getClass().getName()).commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == topicSearchRequestCode) {
			this.setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void finish() {
		// Only the latest search fragment is reported, since each onSearch overwrites
		// topicFragment. Because this runs inside finish, it also replaces the result set in
		// onActivityResult whenever a search has been made.
		if (null != topicFragment) {
			Intent intent = new Intent();
			Bundle args = new Bundle();
			args.putSerializable("changedTopicList", topicFragment.getUpdatedTopics());
			args.putSerializable("deletedTopicList", topicFragment.getDeletedTopics());
			intent.putExtra("args", args);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
