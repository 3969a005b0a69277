/*
 * A group search screen: it sets searchType to 2, reads the isPublic flag (default 0), and for
 * each keyword pushes a GroupListFragment2 with the keyword and flag onto the back stack.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.ui.BaseSearchActivity;

public class SearchGroupActivity extends BaseSearchActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	private int publicType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already set while the base class is being
		// created.
		searchType = 2;
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		publicType = intent.getIntExtra("isPublic", 0);
	}

	@Override
	protected void doSearch(String keyword) {
		GroupListFragment2 fragment = new GroupListFragment2();
		Bundle args = new Bundle();
		args.putString("kw", keyword);
		args.putInt("isPublic", publicType);
		fragment.setArguments(args);
		// Each search adds a new fragment on top of the previous one, so back returns to the
		// earlier results.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, fragment).addToBackStack(this.getClass().getName()).commit();
	}
}
