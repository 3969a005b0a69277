/*
 * Search screen that shows the results for each non-empty keyword in a new GroupDynamicFragment,
 * which receives the keyword under "kw".
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.BaseSearchActivity;
import com.fanzhou.util.StringUtils;

/**
 * 群组动态搜索界面
 */

public class GroupShareDynamicSearchActivity extends BaseSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both values are set before super.onCreate, so they are already in place while the base
		// class's onCreate runs.
		getIntent().putExtra("isShowSearchButton", false);
		searchType = 24;
		super.onCreate(savedInstanceState);
		
	}
	

	@Override
	protected void onSearch(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("kw", keyword);
		Fragment searchGroupDynamicFragment =new GroupDynamicFragment();
		searchGroupDynamicFragment.setArguments(bundle);
		// This uses add, not replace, so every search stacks another fragment; the back stack
		// entry lets Back pop it and show the previous one.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, searchGroupDynamicFragment)
	     .addToBackStack(getClass().getName())
	     .commit();
	}

}
