/*
 * Shows a paged feed of group activities. loadData picks the page number, builds a trend URL and
 * starts a loader. TrendLoaderCallbacks parses the reply into a GroupActionList and appends it to
 * groupActions, the list that also backs GroupActionAdapter. The inherited refreshing flag decides
 * whether a load starts again at page one and clears the list first. Clicks sent back from the
 * adapter open the group chat, the topic body screen or a user's info screen.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupAction;
import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupActionList;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AttentionTrendFragment extends AttentionBaseFragment implements View.OnClickListener,GroupActionAdapter.GroupActionListener{
	
	/**
	 * Items requested per page, passed into the trend URL.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Fixed loader id, shared by loadData and handleLoadResult, which both destroy the loader
	 * under it.
	 */
	private static final int LOADER_ID = 65430;
	
	private GroupActionAdapter adapter;
	
	private List<GroupAction> groupActions;
	
	/**
	 * Page number last reported by the server, not the last one requested; the next load-more asks
	 * for currentPage + 1.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * Total pages reported by the server; once currentPage reaches it, load-more is switched off.
	 */
	private int pageCount = 0;
	
	/**
	 * Stores the isShowTitle flag that initViews reads to show or hide the title bar.
	 */
	public static AttentionTrendFragment newInstance(boolean isShowTitle){
		AttentionTrendFragment fragment = new AttentionTrendFragment();
		Bundle args = new Bundle();
		args.putBoolean("isShowTitle", isShowTitle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(activity, "getIntoTrend");
	}

	@Override
	protected void initViews(View rootView) {
		listView.setDividerHeight(0);
		// Stays hidden when no arguments were set, for example when the fragment is built without
		// newInstance.
		boolean isShowTitle = false;
		if(getArguments() != null){
			isShowTitle = getArguments().getBoolean("isShowTitle");
		}
		if(isShowTitle){
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(R.string.focus_groupAction);
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initAdapter() {
		// The adapter keeps this same list, so rows reach the screen only by changing groupActions
		// and then calling notifyDataSetChanged.
		groupActions = new ArrayList<GroupAction>();
		adapter = new GroupActionAdapter(activity, groupActions);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Destroying first makes initLoader create a new loader with the new URL instead of
		// handing back the previous result.
		loaderManager.destroyLoader(LOADER_ID);
		
		int page;
		Bundle args = new Bundle();
		// With page 2 loaded and no refresh running, page 3 is requested; an empty list or a
		// refresh asks for page 1.
		if (!groupActions.isEmpty() && !refreshing) {
			page = currentPage + 1;
		} else {
			page = 1;
		}
		String url = ApiUrls.getTrendUrl(getUid(), page, PAGE_SIZE);
		args.putString("url", url);

		// The full-screen loading view is used only for a first, non-refresh load; refresh and
		// load-more use the list's own indicators.
		if (page == 1 && !refreshing) {
			loadingView.setVisibility(View.VISIBLE);
		}
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loaderManager.initLoader(LOADER_ID, args, new TrendLoaderCallbacks());

	}

	@Override
	public void onCircleClick(GroupAction action) {
		GroupChatLauncher.start(getActivity(), "" + action.getCircle().getId(), null,null);
	}

	@Override
	public void onTopicClick(GroupAction action) {
		// TopicBodyActivity receives its parameters nested in one Bundle under the extra "args".
		Bundle args = new Bundle();
		args.putString("groupId", "" + action.getCircle().getId());
		args.putInt("topicId", action.getTopic().getId());
		args.putInt("from", 2);
		Intent intent = new Intent(getActivity(),TopicBodyActivity.class);
		intent.putExtra("args", args);
		getActivity().startActivity(intent);
	}

	@Override
	public void onUserClick(int uid) {
		Intent intent = new Intent(activity, LoginInfoActivity.class);
		intent.putExtra("uid", "" + uid);
		startActivity(intent);
	}

	private class TrendLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<GroupActionList>> {

		@Override
		public void onLoadFinished(Loader<TData<GroupActionList>> loader, TData<GroupActionList> data) {
			handleLoadResult(loader, data);
		}

		@Override
		public Loader<TData<GroupActionList>> onCreateLoader(int id, Bundle args) {
			// A new loader per request, reading the URL from args and parsing the reply into
			// GroupActionList.
			return new DepDataLoader<GroupActionList>(activity, args, GroupActionList.class, false);
		}

		@Override
		public void onLoaderReset(Loader<TData<GroupActionList>> loader) {

		}

		public void handleLoadResult(Loader<TData<GroupActionList>> loader, TData<GroupActionList> data) {
			// Destroyed as soon as a result arrives, so the next initLoader with this id starts a
			// new request.
			loaderManager.destroyLoader(LOADER_ID);
			if (data != null) {
				// Only a result of 1 counts as success; any other value takes the error branch.
				if (data.getResult() == 1) {
					// Old items are cleared only after a successful reply, so a failed refresh
					// keeps the rows already shown.
					if(refreshing){
						groupActions.clear();
						adapter.notifyDataSetChanged();
					}
					if (data.getData()!=null) {
						pageCount = data.getData().getPageCount();
						currentPage = data.getData().getPage();
						
						if(data.getData().getList() != null && !data.getData().getList().isEmpty()){
							groupActions.addAll(data.getData().getList());
							adapter.notifyDataSetChanged();
						}
						
						// Page 3 of 3 switches load-more off; page 2 of 3 keeps it on.
						if(currentPage >= pageCount){
							listView.setHasMoreData(false);
							listView.setPullLoadEnabled(false);
						}else{
							listView.setHasMoreData(true);
							listView.setPullLoadEnabled(true);
						}
					}

					// The empty view shows when even a successful load left no rows; a server
					// message, if present, replaces the default tip.
					if(groupActions == null || groupActions.isEmpty()){
						emptyView.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(data.getMsg())) {
							TextView tv_no_data_tip = (TextView)(emptyView.findViewById(R.id.tv_no_data_tip));
							tv_no_data_tip.setText(data.getMsg());
						}
					}
				} else {
					// The error view covers the screen only when there is nothing to show;
					// otherwise the rows stay and only a toast appears.
					if(groupActions == null || groupActions.isEmpty()){
						errorView.setVisibility(View.VISIBLE);
					}
					String error = data.getErrorMsg();
					if (StringUtils.isEmpty(error)) {
						error = activity.getString(R.string.exception_data_get_error);
					}
					ToastUtils.showText(activity, error);
				}
			}
			
			// Runs even when data is null, so the loading view never stays stuck.
			if(loadingView.getVisibility() == View.VISIBLE)
				loadingView.setVisibility(View.GONE);
			
			
			// Load-more completion is reported only for non-refresh loads.
			if(!refreshing){
				listView.onLoadMoreComplete();
			}
			
			// refreshing is reset only here, and only when the list view reports a refresh in
			// progress.
			if(listView.isRefreshing()){
				listView.onRefreshComplete();
				refreshing = false;
			}
			
		}

	}


}
