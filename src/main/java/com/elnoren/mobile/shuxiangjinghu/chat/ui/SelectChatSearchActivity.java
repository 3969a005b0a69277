/*
 * Search screen for picking conversations: each non-empty query opens a ConversationSelectFragment
 * with the caller's extras plus the keyword, and an empty query shows the search history.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.fanzhou.util.StringUtils;

/**
 * 选择会话界面的搜索功能
 */
public class SelectChatSearchActivity extends SearchBaseActivity {

	private Fragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These extras and searchType are set before super.onCreate, so they are already in place
		// while the base class sets itself up.
		getIntent().putExtra("isShowSearchHistory", true);
		getIntent().putExtra("isShowSearchButton", false);
		searchType = 6;// 会话列表搜索
		super.onCreate(savedInstanceState);
		// 判断显示确认按钮
		if (getIntent().getBooleanExtra("choiceModel", false)) {
			searchButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
			showConfirmCount();
		}
	}

	@Override
	protected void onSearch(String query) {
		if (StringUtils.isEmpty(query)) {
			showSearchHistory();
		} else {
			Bundle args = getIntent().getExtras();
			if (null == args) {
				args = new Bundle();
			}
			args.putString("kw", query);
			// Each search adds a new fragment to the back stack, so pressing back steps through
			// earlier results.
			searchFragment = new ConversationSelectFragment();
			searchFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_search, searchFragment)
					.addToBackStack(getClass().getName()).commit();
		}
	}

	/**
	 * 展示确认按钮上的已选数量
	 */
	private void showConfirmCount() {
		// Shows the count passed by the caller, or 0 if none was passed; a count of 3 gives 确定(3).
		int selCount = getIntent().getIntExtra("selCount", 0);
		confirmButton.setText("确定" + "(" + selCount + ")");
	}

}
