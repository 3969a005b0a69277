/*
 * Shows the group categories fetched for the logged-in user and opens a group list for the tapped
 * category. onCreateView builds the views and the list before it starts the request;
 * CategoryLoadTask then fills the shared categories list, refreshes categoryAdapter and hides
 * loadingView. The back button goes back through the activity, and the search bar opens the group
 * search screen.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCate;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCategory;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCategoryTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryFragment extends BaseFragment2 implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * args may carry "isShowTopBar"; a null Bundle keeps the top bar shown.
	 */
	public static GroupCategoryFragment newInstance(Bundle args) {
		GroupCategoryFragment fragment = new GroupCategoryFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private TextView titleView;
	private Button backButton;
	private ListView listView;
	/**
	 * Package-private, like the next two fields, so CategoryLoadTask can update them.
	 */
	View loadingView;
	List<GroupCategory> categories;
	GroupCategoryAdapter categoryAdapter;
	private View searchView;
	/**
	 * Never changed here, so search always receives 0.
	 */
	private int isPublic=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.fragment_group_category, null);
		initViews(viewRoot);
		// Must run after initViews, because the callback writes into categories and
		// categoryAdapter, which initViews creates.
		loadCategories();
		return viewRoot;
	}

	private void loadCategories() {
		GroupCategoryTask task = new GroupCategoryTask(getActivity());
		task.setCallback(new CategoryLoadTask(this));
		// The user id comes from LoginManager; the two null arguments go to getGroupCategoryUrl as
		// given.
		task.requestCategories((new String[] { ApiUrls.getGroupCategoryUrl(LoginManager.getInstance(getActivity()).getUserId(), null, null) }));
	}

	private void initViews(View viewRoot) {
		boolean isShowTopBar = true;
		// When arguments exist but lack the key, getBoolean returns false and the bar is hidden;
		// only null arguments keep the default true.
		if (getArguments() != null)
			isShowTopBar = getArguments().getBoolean("isShowTopBar");
		View topBar = viewRoot.findViewById(R.id.topBar);
		if (isShowTopBar) {
			topBar.setVisibility(View.VISIBLE);
		} else {
			topBar.setVisibility(View.GONE);
		}
		titleView = (TextView) viewRoot.findViewById(R.id.tvTitle);
		backButton = (Button) viewRoot.findViewById(R.id.btnBack);
		listView = (ListView)viewRoot.findViewById(R.id.lvContent);
		loadingView = viewRoot.findViewById(R.id.pbContentWait);
		viewRoot.findViewById(R.id.btnDone).setVisibility(View.GONE);
		
		// The adapter keeps this same list instance, which CategoryLoadTask clears and refills
		// rather than replacing it.
		categories = new ArrayList<GroupCategory>();
		categoryAdapter = new GroupCategoryAdapter(getActivity(), categories);
		
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(this);
		
		titleView.setText("小组");
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		searchView = viewRoot.findViewById(R.id.ll_search);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			getActivity().onBackPressed();
		}else if (v.equals(searchView)) {
			Intent intent=new Intent(getActivity(),SearchGroupActivity.class);
			// The search screen reads this value under the "isPublic" key.
			intent.putExtra("isPublic", isPublic);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
		// position indexes straight into categories, which matches the rows because the adapter
		// shares that list.
		GroupCategory catetory = categories.get(position);
		GroupCate cate = new GroupCate();
		cate.setCateName(catetory.getName());
		cate.setIspublic(0);
		if (cate != null) {
			// Opens GroupListFragment2 inside ContainerFragmentActivity, naming the class under
			// "class" and putting the cate and the category id into a Bundle under "data".
			Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
			intent.putExtra("class", GroupListFragment2.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("cate", cate);
			// Appending an empty string passes the id as text.
			bundle.putString("categoryId", catetory.getId() + "");
			intent.putExtra("data", bundle);
			startActivity(intent);
		}
		
    }

}
