/*
 * Search screen over replies to the user. onSearch pushes a ReplyMeFragment built for the query
 * text onto the back stack. A result arriving under request code 65317 is handed back as this
 * activity's RESULT_OK result, and the screen closes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.BaseSearchActivity;

public class ReplyMeSearcherActivity extends BaseSearchActivity {
	
	private ReplyMeFragment replyFragment;
	private static final int replyMeSearchRequestCode = 65317;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate so the value is already set while the base class's
		// onCreate runs.
		searchType=15;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onSearch(String searchStr) {
		Bundle args = new Bundle();
		args.putInt("from", 1);
		args.putString("searchContent", searchStr);
		replyFragment = ReplyMeFragment.newInstance(args);
		// Each search adds a fragment rather than replacing, so earlier result fragments stay on
		// the back stack until popped.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, replyFragment).addToBackStack(getClass().getName()).commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == replyMeSearchRequestCode) {
			this.setResult(RESULT_OK, data);
			finish();
		}
	}

}
