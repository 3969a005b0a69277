/*
 * Shows the signed-in user's replies as a paged, pull-to-refresh list. In normal mode it has a
 * search header; in search mode (from == FROM_SEARCH) the title bar is hidden and the adapter gets
 * the search text. A pull refresh sets refreshing and resets page, then loadReplies builds the
 * request URL and starts a loader. ReplyLoaderCallbacks.handleResult stores the returned page,
 * rebuilds or appends to replyList, and sets the footer, empty-tip and reload views. Footer and
 * scroll listeners call loadReplies again for later pages. Row clicks come back through
 * handleReply and openSubject, which start the screen for each reply type.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.SubjectReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.TTopicDataList;
import com.elnoren.mobile.shuxiangjinghu.group.TopicDataLoader;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeFragment extends BaseFragment2{

	/**
	 * There is one loader id, so each new load first destroys the old loader.
	 */
	private static final int LOADER_ID = 1;
	private static final int PAGE_SIZE = 20;
	/**
	 * Value of the "from" argument that selects search mode: no title bar, no search header, and
	 * the adapter receives searchContent.
	 */
	public static final int FROM_SEARCH = 1;
	
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button rightButton2;
	private PullToRefreshListView listView;
	
	private int from;
	private String searchContent;
	
	/**
	 * Package-visible, like adapter and footer, so the listener classes in this package can reach
	 * them.
	 */
	Activity activity;
	private UserInfo user;
	/**
	 * Held by the adapter; handleResult replaces the list and the adapter together on refresh.
	 */
	private List<ReplyMe> replyList;
	ReplyMeAdapter adapter;
	TopicListFooter footer;
	/**
	 * Last page number received; 0 makes the next loadReplies ask for page 1.
	 */
	private int page;
	
	/**
	 * True from a pull refresh until its result is handled; it makes handleResult build a new
	 * adapter and drop the old rows.
	 */
	private boolean refreshing;
	private int allCount;
	private RelativeLayout noListTip;
	private View reloadView;
	private View loadingView;
	private TextView loadingText;
	private LoaderManager loaderManager;
	
	private ImageView noDataImage;
	private TextView noDataText;
	private View searchBar;
	
	/**
	 * When set, the next onResume pops one back-stack entry and clears the flag.
	 */
	private boolean popOnResume=false;
	
	public static ReplyMeFragment newInstance(Bundle args) {
		ReplyMeFragment fragment=new ReplyMeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		loaderManager=getLoaderManager();
		// user is null when nobody is logged in, and onCreateView then leaves the screen.
		user = LoginManager.getInstance(this.activity).getCurrentUser();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container, no view is built.
		if(container==null){
			return null;
		}
		// With no user the fragment backs out and returns no view, so initViews never runs and its
		// views stay null.
		if(user==null){
			Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
			activity.onBackPressed();
			return null;
		}else{
			Bundle bundle=getArguments();
			if(bundle!=null){
				// Missing keys leave from at 0 (normal mode) and searchContent null.
				from=bundle.getInt("from");
				searchContent=bundle.getString("searchContent");
			}
			View view=inflater.inflate(R.layout.fragment_replyme_list, container, false);
			initViews(view);
			return view;
		}
	}

	private void initViews(View view) {
		
		//Bundle的键值  isShowTopBar  默认是true  参数设置为false时就不显示topbar
		boolean isShowTopBar = true;
		if(getArguments() != null)
			isShowTopBar = getArguments().getBoolean("isShowTopBar", true);
		
		// Buttons are looked up only when the bar is enabled, and they are wired even in search
		// mode where the bar container is hidden.
		if( isShowTopBar){	//显示topbar
			if(from!=FROM_SEARCH){
				view.findViewById(R.id.viewTitleBar).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.viewTitleBar).setVisibility(View.GONE);
			}
			
			leftButton=(Button) view.findViewById(R.id.btnLeft);
			leftButton.setOnClickListener(new ReplyMeClickHandler());
			titleView=(TextView) view.findViewById(R.id.tvTitle);
			titleView.setText(getResources().getString(R.string.message_reply));
			rightButton2=(Button) view.findViewById(R.id.btnRight2);
			rightButton2.setOnClickListener(new ReplyMeClickHandler());
			rightButton2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_go_group_info), null, null, null);
			rightButton=(Button) view.findViewById(R.id.btnRight);
			rightButton.setOnClickListener(new ReplyMeClickHandler());
			
			// Both right buttons are wired to the click handler but stay hidden.
			rightButton2.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}else {
			view.findViewById(R.id.viewTitleBar).setVisibility(View.GONE);
		}
		
		
		listView=(PullToRefreshListView) view.findViewById(R.id.lvReply);
		listView.init();
		listView.setOnItemClickListener(new ReplyMeItemClickListener(this));
		// The search header row is added only outside search mode.
		if(from!=FROM_SEARCH){
			searchBar=LayoutInflater.from(activity).inflate(R.layout.search_bar_normal,null);
			searchBar.setOnClickListener(new ReplyMeClickHandler());
			listView.addHeaderView(searchBar);
		}
		// The footer drives paging: FooterLoadListener calls loadReplies on the footer's load-more
		// callback. LoadMoreScrollListener2 calls footer.startLoading when scrolling stops at the
		// last row with the footer idle and load-more enabled.
		footer=new TopicListFooter(activity);
		footer.setPublishHint("没有更多内容了");
		listView.addFooterView(footer);
		listView.setOnRefreshListener(new PullRefreshListener());
		listView.setOnScrollListener(new LoadMoreScrollListener2(this));
		footer.setTopicListFooterListener(new FooterLoadListener(this));
		
		reloadView=view.findViewById(R.id.viewReload);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(new ReplyMeClickHandler());
		
		// This first list and adapter are replaced by handleResult whenever a result arrives while
		// refreshing.
		replyList=new ArrayList<ReplyMe>();
		adapter=new ReplyMeAdapter(activity, replyList);
		if(from==FROM_SEARCH){
			adapter.setSearchContent(searchContent);
		}
		listView.setAdapter(adapter);
		
		noListTip=(RelativeLayout) view.findViewById(R.id.rl_no_list_tip);
		noDataImage=(ImageView) view.findViewById(R.id.iv_no_data_tip);
		noDataText=(TextView) view.findViewById(R.id.tv_no_data_tip);
		
		noDataImage.setVisibility(View.GONE);
		noDataText.setText("还没有人回复哦");
		
		listView.startRefresh();
		loadingView=view.findViewById(R.id.viewLoading);
		loadingText=(TextView) loadingView.findViewById(R.id.tvLoading);
	}
	
	/**
	 * 设置回复我的监听器，做点击相应的处理
	 */
	private void setActionListener(){
		// Called only from handleResult when it builds a new adapter, so the adapter made in
		// initViews carries no action listener.
		adapter.setOnReplyMeActionListener(new ReplyMeActionListener(this));
	}

	
	/**
	 * Callbacks for one page request. The raw LoaderCallbacks type makes onLoadFinished cast its
	 * data to TTopicDataList<ReplyMe>.
	 */
	private class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		
		public void handleResult(Loader<TTopicDataList<ReplyMe>> loader, TTopicDataList<ReplyMe> result) {
			// Destroying the finished loader lets the next initLoader with this id create a new
			// loader for the new URL, since initLoader reuses an existing loader and ignores new
			// arguments.
			loaderManager.destroyLoader(LOADER_ID);
			footer.reset();
			// A result of 1 marks success; any other value takes the error path.
			if(result.getResult() == 1) {
				// The returned page becomes the base that the next loadReplies adds one to.
				page = result.getData().getPage();
				// On refresh, or with no list yet, a new list and adapter replace the old ones.
				// The search text and action listener are set again before the list view is
				// re-bound.
				if (replyList == null || refreshing) {
					allCount = result.getData().getAllCount();
					replyList = new ArrayList<ReplyMe>();
					adapter = new ReplyMeAdapter(activity, replyList);
					if(from == FROM_SEARCH){
						adapter.setSearchContent(searchContent);
					}
					setActionListener();
					listView.setAdapter(adapter);
				}
				List<ReplyMe> tempList =result.getData().getList();
				if (tempList != null) {
					// A refresh starts from an empty list, while load-more pages are appended
					// after the rows already shown.
					if (refreshing) {
						replyList.clear();
					}
					replyList.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				// The empty tip follows the list size, even when the page brought no list.
				if(replyList.size()>0){
					noListTip.setVisibility(View.GONE);
				}else{
					noListTip.setVisibility(View.VISIBLE);
				}
				
				// The last page is reached when page >= pageCount. For page 2 of 2 the footer gets
				// (false, true) with rows or (false, false) without; page 1 of 2 gives (true,
				// false).
				if (result.getData().getPage() >= result.getData().getPageCount()) {
					if (replyList.isEmpty()) {
						footer.updateFooter(false, false);
					} else {
						footer.updateFooter(false, true);
					}
				} else {
					footer.updateFooter(true, false);
				}
			} else {
				// The reload view appears only when nothing is listed, so a failed load-more keeps
				// the current rows and just shows a toast.
				if (replyList == null || replyList.size() <= 0) {
					reloadView.setVisibility(View.VISIBLE);
				}
				String error=result.getErrorMsg();
				// Uses the server message if there is one, else the generic data error string.
				if(StringUtils.isEmpty(error)){
					error=activity.getString(R.string.exception_data_get_error);
				}
				ToastUtils.showToast(getActivity(),error);
			}
			// Cleared on both paths, so the next load-more appends instead of rebuilding.
			refreshing = false;
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			Loader loader=null;
			switch (id) {
			case LOADER_ID:
				loader=new TopicDataLoader(ReplyMeFragment.this.getActivity(), args, ReplyMe.class, false);
				break;
			}
			return loader;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleResult(loader, (TTopicDataList<ReplyMe>)data);			
		}

		@Override
		public void onLoaderReset(Loader loader) {}
	}
	
	final void loadReplies(){
		// Screen width minus 36 dp, split three ways. For example, a 1080 px screen with dp2px
		// returning 108 gives (1080 - 108) / 3 = 324.
		int fontWidth=(DensityUtil.getScreenWidth(activity)-DensityUtil.dp2px(activity, 36.0F))/3;
		// Any running load is dropped before a new page is requested.
		loaderManager.destroyLoader(LOADER_ID);
		final Bundle bundle=new Bundle();
		// Page 0, as set by a refresh, requests page 1; otherwise it requests the page after the
		// last one received, e.g. 2 after a response for page 1.
		if(page<=0){
			page = 1;
		}else{
			++page;
		}
		// searchContent is passed as is and is null when the arguments gave none.
		String url=ApiUrls.getReplyMeListUrl(user.getId(), 6, searchContent, fontWidth, page, PAGE_SIZE);
		bundle.putString("url",url );
		// Error and empty views are hidden during the load; handleResult shows them again as
		// needed.
		reloadView.setVisibility(View.GONE);
		noListTip.setVisibility(View.GONE);
		// Because the loader was just destroyed, initLoader builds a new one with this bundle and
		// fresh callbacks.
		loaderManager.initLoader(LOADER_ID, bundle, new ReplyLoaderCallbacks());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pops at most one entry per flagged resume, and only if the back stack has any.
		if(popOnResume){
			FragmentManager fragmentManager = getFragmentManager();
			if(fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			}
			popOnResume=false;
		}
	}
	
	@Override
	public void goBack() {
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Collects case-insensitive start positions of target in source from start onward, with spaces
	 * removed from target, by recursing from each match plus one. Matches go into indices, which
	 * is also returned. For "abab" and "AB" from 0: a match at 0, a recursion from 1 finds 2, and
	 * from 3 finds none, giving [0, 2].
	 */
	private static List<Integer> findAllIndices(String source, String target, int start, List<Integer> indices){
		List<Integer> resultIndices = indices;
		target = target.replaceAll(" ", "").toUpperCase();
		String upperSource = source.toUpperCase();
		int index = upperSource.indexOf(target, start);
		if(index >=0) {
			resultIndices.add(index);	
		}
		// Recursion stops when there is no match or the match is on the last character.
		if(index >=0 && index != source.length() - 1){
			resultIndices = findAllIndices(upperSource, target, index + 1, indices);
		}
		return resultIndices;
	}
	
	/**
	 * The uid is sent as a string extra.
	 */
	protected void openUserInfo(int uid) {
		Intent intent=new Intent(activity,LoginInfoActivity.class);
		intent.putExtra("uid", uid+"");
		startActivity(intent);
	}
	
	private void openSearch(){
		Intent intent= new Intent(activity,ReplyMeSearcherActivity.class);
		Bundle bundle=new Bundle();
		intent.putExtra("args", bundle);
		intent.putExtra("animType", 4);
		startActivity(intent);
	}
	
	private void openTopic(ReplyMe reply){
		// A reply without a circle opens nothing. This path sends from 3 and no group name, while
		// openGroupTopic sends from 6 plus groupName.
		if(reply.getCircle()!=null){
			Intent intent=new Intent(activity,TopicBodyActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("from", 3);
			bundle.putString("groupId", reply.getCircle().getcId()+"");
			bundle.putInt("topicId", reply.getTopic().gettId());
			bundle.putInt("replyId", reply.getReplyId());
			bundle.putBoolean("showFrom", true);
			intent.putExtra("args", bundle);
			startActivity(intent);
		}
	}
	
	private void openGroupTopic(ReplyMe reply){
		if(reply.getCircle()!=null){
			Intent intent=new Intent(activity,TopicBodyActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("from", 6);
			bundle.putString("groupId", reply.getCircle().getcId()+"");
			bundle.putString("groupName", reply.getCircle().getcName()+"");
			bundle.putInt("topicId", reply.getTopic().gettId());
			bundle.putInt("replyId", reply.getReplyId());
			bundle.putBoolean("showFrom", true);
			intent.putExtra("args", bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * Routes a clicked reply. An unread one first has its read status sent through RemoteLoader.
	 * Then bizType 1 opens its web URL, and any other bizType opens a screen chosen by reply type.
	 */
	void handleReply(ReplyMe reply){
		// Only isRead 0 triggers the remote call; ReplyReadStatusListener receives this reply for
		// the result.
		if(reply.getIsRead()==0){
			RemoteLoader remoteLoader=new RemoteLoader();
			remoteLoader.setResultListener(new ReplyReadStatusListener(this,reply));
			remoteLoader.load(user.getId(), reply.getMsgId());
		}
		if(reply.getBizType()==1){
			// An empty web URL opens nothing.
			if(!reply.getWebUrl().isEmpty()){
				WebViewerParams params=new WebViewerParams();
				params.setUrl(reply.getWebUrl());
				params.setUseClientTool(3);
				Intent intent=new Intent(activity,WebAppViewerActivity.class);
				intent.putExtra("webViewerParams", params);
				activity.startActivity(intent);
			}
		}else {
			// Reply type 0 is handled as 1, and types outside 1 to 4 open nothing.
			int bizType=reply.getReplyType();
			if(bizType==0){
				bizType=1;
			}
			if(bizType==1){
				openTopic(reply);
			}else if(bizType==2){
				// Note and notice screens open only when the reply carries that object, but their
				// ids come from separate getters.
				if(reply.getNote()!=null){
					Intent intent=new Intent(activity,ShowNoteActivity.class);
					intent.putExtra("uId",LoginManager.getInstance(activity).getCurrentUser().getId());
					intent.putExtra("noteId",reply.getNoteCid());
					intent.putExtra("replyId",reply.getId());
					intent.putExtra("from", ExtraKeys.SOURCE_TYPE_29);
					startActivity(intent);
				}
			}else if(bizType==3){
				if(reply.getNotice()!=null){
					Intent intent=new Intent(activity,NoticeBodyActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("noticeId", reply.getNoticeId());
					intent.putExtra("replyId",reply.getId());
					intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_29);
					startActivity(intent);
				}
			}else if(bizType==4){
				openGroupTopic(reply);
			}
		}
	}
	
	/**
	 * Opens the subject's URL in the web viewer with its course name as the title.
	 */
	void openSubject(SubjectReplyMe subject){
		WebViewerParams params=new WebViewerParams();
		params.setUseClientTool(1);
		params.setUrl(subject.getOpenUrl());
		params.setTitle(subject.getCourseName());
		params.setShowCloseBtnOnForwardPage(1);
		Intent intent =new Intent(activity,WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		activity.startActivity(intent);
	}
	
	private final class ReplyMeClickHandler implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// One handler serves the back, reload and search views, told apart by view id; any
			// other id does nothing.
			int id=v.getId();
			if(id==R.id.btnLeft){
				goBack();
			}else if(id==R.id.viewReload){
				// Reload hides itself and starts a new refresh from the list view.
				reloadView.setVisibility(View.GONE);
				listView.startRefresh();
			}else if(id==R.id.searchBar){
				openSearch();
			}
			
		}
		
	}
	
	private final class PullRefreshListener implements PullToRefreshListView.OnRefreshListener{
		@Override
		public void onRefresh() {
			// Marks the next result as a full replacement and resets page so that loadReplies asks
			// for page 1.
			refreshing = true;
			page = 0;
			loadReplies();
		}
		
	}
	
	
}
