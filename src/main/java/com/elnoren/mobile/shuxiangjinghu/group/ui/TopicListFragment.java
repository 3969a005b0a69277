/*
 * Shows a paged list of one user's topics and keeps it in step with edits, deletions and praise
 * made from it. onAttach reads the arguments and works out the target user and image column width;
 * initViews then builds headers, footer and adapter and starts the first load. Three loaders share
 * the LoaderManager: id 1 fetches a page of topics, id 2 sends a praise or cancel request, and id
 * 3 fetches the current user's reply count. Each callback destroys its loader once done so the
 * next request starts fresh. Changed and deleted topics are collected in lists returned by
 * getUpdatedTopics and getDeletedTopics.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseResult;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseFragment2 {
	/**
	 * Values of the "from" argument; FROM_PERSONAL hides the title bar and headers and is the only
	 * variant that puts the search keyword into the request URL.
	 */
	public static final int FROM_PERSONAL = 1;
	private static final int FROM_SEARCH = 1;
	private static final int FROM_OTHER = 2;
	private static final int FROM_GROUP = 3;

	/**
	 * Number of topics requested per page.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Request codes for activities started from this list; onActivityResult acts only on
	 * REQUEST_EDIT_TOPIC.
	 */
	static final int REQUEST_EDIT_TOPIC = 0xff01;
	private static final int REQUEST_USER_INFO= 0xff02;
	private static final int REQUEST_REPLY_TOPIC = 0xff03;

	/**
	 * Set in onAttach and used as the context for loaders, inflation, toasts and intents.
	 */
	Activity hostActivity;
	private LoaderManager loaderManager;
	private Handler handler;

	/**
	 * User whose topics are listed; falls back to the logged-in user when the arguments carry
	 * none.
	 */
	UserInfo targetUser;

	/**
	 * Backing list shared with the adapter; pages are appended to it, and each change here is
	 * followed by notifyDataSetChanged so the rows stay in step.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	/**
	 * Holds one entry per topic id whose reply or praise state changed, the latest copy replacing
	 * an older one; see updateCachedTopic.
	 */
	private ArrayList<Topic> updatedTopics = new ArrayList<Topic>();
	/**
	 * Every deletion reported by the edit screen is appended here, even when the topic is not
	 * among the loaded pages.
	 */
	private ArrayList<Topic> deletedTopics = new ArrayList<Topic>();
	TopicListFooterView footerView;
	private TopicListAdapter topicAdapter;
	RelativeLayout personalTipLayout;

	private View searchHeader;
	private View answerMeHeader;

	private TextView replyCountView;
	private TextView personalTipView;
	private TextView titleView;

	private Button leftButton;

	ListView topicListView;
	private View loadingView;
	private View reloadView;
	private TextView noDataView;

	/**
	 * Width in pixels of one of three image columns, sent with each list request.
	 */
	private int columnWidth;
	private int fromType;
	private String searchKeyword;
	private int lastOffset;
	/**
	 * Server's total topic count from the latest page; compared with topics.size() to decide
	 * whether more pages exist.
	 */
	private int totalTopicCount;
	/**
	 * Pages loaded successfully so far; the next request asks for loadedPage + 1.
	 */
	private int loadedPage;
	private String listTitle;
	/**
	 * Lets the hidden-topics hint appear at most once: set in initViews and cleared by the first
	 * showSearchHint call.
	 */
	private boolean showSearchHint;

	/**
	 * Read from the arguments only when the host intent carries an "args" bundle; showSearchHint
	 * needs it non-null.
	 */
	private UserInfo currentUser;

	/**
	 * Topics with a praise request in flight. A tap on any topic is ignored until the result in
	 * flight arrives.
	 */
	private List<Topic> pendingPraiseTopics = new ArrayList<Topic>();

    /**
     * The bundle becomes the arguments read in onAttach: "from", "searchContent", "userInfo",
     * "title" and "curUser".
     */
    public static TopicListFragment newInstance(Bundle bundle) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;
		loaderManager = getLoaderManager();

		Bundle bundle = getArguments();
		if (bundle != null) {
			fromType = bundle.getInt("from");
			searchKeyword = bundle.getString("searchContent");
			targetUser = (UserInfo) bundle.getSerializable("userInfo");
			listTitle = bundle.getString("title");
		}
        // currentUser is set only when the host activity's intent has an "args" extra; otherwise
        // it stays null and showSearchHint never shows the hint.
        if(hostActivity.getIntent().getBundleExtra("args") != null){
            currentUser = (UserInfo) bundle.get("curUser");
        }
		// Without a userInfo argument the list shows the logged-in user's own topics.
		if (targetUser == null) {
			LoginManager loginManager = LoginManager.getInstance(activity);
			targetUser = loginManager.getCurrentUser();
		}
		if(StringUtils.isEmpty(listTitle)){
			listTitle = "我的话题";
		}

		// Three columns share the screen width minus 36dp of margin; e.g. a 1080px screen at
		// density 3 gives (1080 - 108) / 3 = 324px.
		int margin = DensityUtil.dp2px(hostActivity, 36.0F);
		int screenWidth = DensityUtil.getScreenWidth(hostActivity);
		columnWidth = (screenWidth - margin) / 3;

		// Created on the main thread, so it is bound to the main looper, where the delayed hint
		// runnable runs.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no views are built and no load
		// starts.
		if (container == null) {
			return null;
		}
		View root = inflater.inflate(R.layout.fragment_my_topic_list, container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		showSearchHint = true;
		// Requires a logged-in user; isMyself decides whether the reply-count header is added and
		// which empty-list text is used.
		boolean isMyself = LoginManager.getInstance(getActivity()).getCurrentUser().getId().equals(targetUser.getId());
		personalTipLayout = (RelativeLayout) root.findViewById(R.id.rlPersonnalTopic);
		personalTipView = (TextView) root.findViewById(R.id.tvPersonnalTopic);

		topicListView = (ListView) root.findViewById(R.id.lvTopic);
		// The personal variant hides the title bar and adds no headers, so titleView, leftButton
		// and replyCountView stay null for it.
		if (fromType == FROM_PERSONAL) {
			root.findViewById(R.id.viewTitleBar).setVisibility(View.GONE);
		} else {
			searchHeader = LayoutInflater.from(hostActivity).inflate(R.layout.search_bar_normal, null);
			searchHeader.setOnClickListener(new OpenTopicSearchListener(this));
			topicListView.addHeaderView(searchHeader);

			// The reply-count header exists only on the user's own list, the only case in which
			// loadUserReplyCount runs and writes replyCountView.
			if (isMyself) {
				answerMeHeader = LayoutInflater.from(hostActivity).inflate(R.layout.layout_mytopiclist_answerme, null);
				replyCountView = (TextView) answerMeHeader.findViewById(R.id.tv_replay_num);
				answerMeHeader.setOnClickListener(new OpenContainerListener(this));
				topicListView.addHeaderView(answerMeHeader);
			}

			leftButton = (Button) root.findViewById(R.id.btnLeft);
			leftButton.setOnClickListener(new TopicPageClickListener());

			titleView = (TextView) root.findViewById(R.id.tvTitle);
			titleView.setText(listTitle);
		}
		topicListView.setOnScrollListener(new LoadMoreScrollListener(this));
		topicListView.setOnItemClickListener(new TopicItemClickListener(this));

		loadingView = root.findViewById(R.id.viewLoading);
		// The loading view shares TopicPageClickListener, so tapping it starts another load.
		loadingView.setOnClickListener(new TopicPageClickListener());
		reloadView = root.findViewById(R.id.viewReload);
		noDataView = (TextView) root.findViewById(R.id.tvNoDataTip);
		noDataView.setVisibility(View.GONE);

		// Headers and footer are added before setAdapter, which ListView requires on API levels
		// below 19.
		footerView = new TopicListFooterView(hostActivity);
		footerView.setTopicListFooterListener(new FragmentCallbackListener(this));
		topicListView.addFooterView(footerView);

		// The adapter holds the same topics list, so appending pages and calling
		// notifyDataSetChanged updates the rows.
		topicAdapter = new TopicListAdapter(hostActivity, topics);
		topicAdapter.setListener(new TopicActionListener(this));
		topicListView.setAdapter(topicAdapter);

		// First page request: loadedPage is still 0, so page 1 is asked for.
		loadTopics();

		// The reply count is loaded only for one's own list outside the personal variant, matching
		// where replyCountView was inflated.
		if (isMyself) {
			if(fromType != FROM_PERSONAL){
				loadUserReplyCount();
			}
			noDataView.setText("没有话题");
		} else {
			if(fromType == FROM_PERSONAL ){
				noDataView.setText("没有搜索到话题！");
			}else{
				noDataView.setText("此人很懒，没有发过话题！");
			}

		}
	}

	private void loadUserReplyCount() {
		// Destroying first makes initLoader build a new loader with this URL; otherwise initLoader
		// would reuse an existing id-3 loader and its old arguments.
		loaderManager.destroyLoader(3);
		LoginManager loginManager = LoginManager.getInstance(hostActivity);
		UserInfo uInfo = loginManager.getCurrentUser();
		// Guests and missing users get no request, leaving the header's count text as inflated.
		if (uInfo != null && !loginManager.isGuest()) {
			String url = ApiUrls.getUserProfileUrl(uInfo.getId(), uInfo.getId());
			Bundle b = new Bundle();
			b.putString("url", url);
			loaderManager.initLoader(3, b, new MyReplyCountLoaderCallbacks());
		}
	}

	final void loadTopics() {
		// Same destroy-then-init pattern as the other loaders, so each call sends the URL for the
		// new page.
		loaderManager.destroyLoader(1);
		// The full-screen loading view covers only the first load; later pages load while the list
		// stays visible.
		if (topics.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// The reload view stays hidden and without a listener until a failed load with an empty
		// list sets both again in onTopicsLoaded.
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(null);
		// The page number follows the number of pages already loaded.
		int page = loadedPage + 1;
		String url = null;
		// Requires a logged-in user, since its id is compared with the target user's to choose the
		// URL.
		UserInfo uInfo = LoginManager.getInstance(hostActivity).getCurrentUser();
		// Only the personal variant sends the encoded search keyword; others send an empty one.
		// Own topics and another user's topics use different URLs, the latter also carrying the
		// current user's id.
		if (fromType == FROM_PERSONAL) {
			if(uInfo.getId().equals(targetUser.getId()) ){
				url = ApiUrls.getMyTopicListUrl(targetUser.getId(), columnWidth, 0, page, PAGE_SIZE, StringUtils.encode(searchKeyword));
			}else{
				url = ApiUrls.getUserTopicListUrl(targetUser.getId(), uInfo.getId(), columnWidth, 0, page, PAGE_SIZE, StringUtils.encode(searchKeyword));
			}
		} else {
			if(uInfo.getId().equals(targetUser.getId()) ){
				url = ApiUrls.getMyTopicListUrl(targetUser.getId(), columnWidth, 0, page, PAGE_SIZE, "");
			}else{
				url = ApiUrls.getUserTopicListUrl(targetUser.getId(), uInfo.getId(), columnWidth, 0, page, PAGE_SIZE, "");
			}
		}
		Bundle b = new Bundle();
		b.putString("url", url);
		loaderManager.initLoader(1, b, new TopicListLoaderCallbacks());
	}

	public void showSearchHint() {
		if (showSearchHint) {
			Bundle args = hostActivity.getIntent().getBundleExtra("args");
			int topicAllCount = args != null ? args.getInt("topicAllCount") : 0;
			// Shows the hint only when viewing someone else's topics and the count passed in the
			// intent exceeds the total the server returned.
			if (topicAllCount > 0 && topicAllCount - totalTopicCount > 0 && currentUser != null && !currentUser.getId().equals(targetUser.getId())) { // 有权限看不到的话题
				personalTipLayout.setVisibility(View.VISIBLE);
				// The span colours just the number red: it starts after the three-character prefix
				// and covers the digits; e.g. 25 passed and 20 returned gives 5, so the span is
				// [3, 4).
				SpannableString spannableStr = new SpannableString("其中有" + (topicAllCount - totalTopicCount) + "个话题您无权限看到哦");
				spannableStr.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + String.valueOf(topicAllCount - totalTopicCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				personalTipView.append(spannableStr);
				handler.postDelayed(new HideViewRunnable(this), 5000);
			}
		}
		// Cleared on every call, including when no hint was shown, so later page loads never show
		// it.
		showSearchHint = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the topic edit screen are handled, and only when they carry data with
		// an "args" bundle holding a topic.
		if (requestCode == REQUEST_EDIT_TOPIC&&data!=null) {
			Bundle bundle = data.getBundleExtra("args");
			if (bundle != null) {
				Topic topic = bundle.getParcelable("topic");
				boolean deleted = bundle.getBoolean("isDeleted");
				if (topic != null) {
					// The deletion is recorded for the host whether or not the topic is loaded;
					// when found it is removed by id and the total drops by one so the more-pages
					// check stays right.
					if (deleted) {
						deletedTopics.add(topic);
						boolean finish = false;
						for (int i = 0; i < topics.size(); i++) {
							if (topics.get(i).getId() == topic.getId()) {
								finish = true;
								totalTopicCount--;
								topics.remove(i);
								topicAdapter.notifyDataSetChanged();
								// Deleting the last shown topic switches to the empty state,
								// calling updateFooter(false, false) as for an empty first page.
								if (topics.isEmpty()) {
									footerView.updateFooter(false, false);
									noDataView.setVisibility(View.VISIBLE);
								}
								break;
							}
						}
						// A removed topic needs no field update; a deleted topic that was not
						// found falls through to the update loop.
						if (finish) {
							return;
						}
					}
					// needUpdate records whether reply count, praise count or praise flag differ,
					// so an unchanged result skips the redraw and caching.
					boolean needUpdate = false;
					for (Topic t : topics) {
						if (t.getId() == topic.getId()) {
							if (t.getReply_count() != topic.getReply_count()) {
								needUpdate = true;
							}
							if (t.getPraise_count() != topic.getPraise_count()) {
								needUpdate = true;
							}
							if (t.getIsPraise() != topic.getIsPraise()) {
								needUpdate = true;
							}
							// The reply count is copied, but the praise count moves one step from
							// the local value by the flag change, never below 0; e.g. local flag 0
							// with 4 praises and returned flag 1 gives 5. A differing count with
							// the same flag sets needUpdate but leaves the local count.
							t.setReply_count(topic.getReply_count());
							if (t.getIsPraise() == 0 && topic.getIsPraise() == 1) {
								t.setPraise_count(t.getPraise_count() + 1);
							} else if (t.getIsPraise() == 1 && topic.getIsPraise() == 0) {
								int praiseCount = t.getPraise_count() - 1;
								t.setPraise_count(praiseCount >= 0 ? praiseCount : 0);
							}
							t.setIsPraise(topic.getIsPraise());
							break;
						}
					}
					if (needUpdate) {
						topicAdapter.notifyDataSetChanged();
						// The returned topic, not the list entry, is what gets cached for the
						// host.
						updateCachedTopic(topic);
					}
				}
			}
		}
	}

	/**
	 * Keeps at most one cached copy per topic id: replaces the entry with a matching id or appends
	 * the topic when none matches.
	 */
	private void updateCachedTopic(Topic topic) {
		boolean finded = false;
		for (int i = 0; i < updatedTopics.size(); i++) {
			if (updatedTopics.get(i).getId() == topic.getId()) {
				updatedTopics.set(i, topic);
				finded = true;
				break;
			}
		}
		if (!finded) {
			updatedTopics.add(topic);
		}
	}

	/**
	 * Flips the praise flag and count and redraws before the request, so the row changes at once;
	 * PraiseLoaderCallbacks flips them back if the server reports failure. synchronized makes the
	 * pending check and add one step for concurrent callers.
	 */
	final synchronized void togglePraise(Topic topic) {
		if (!pendingPraiseTopics.isEmpty()) { // 点赞中
			return;
		}
		pendingPraiseTopics.add(topic);
		String url = null;
		if (topic.getIsPraise() == 0) {
			topic.setIsPraise(1);
			topic.setPraise_count(topic.getPraise_count() + 1);
			url = ApiUrls.getPraiseTopicUrl(topic.getId(), LoginManager.getInstance(
					hostActivity).getCurrentUser().getId());
		} else {
			topic.setIsPraise(0);
			topic.setPraise_count(topic.getPraise_count() - 1);
			url = ApiUrls.getCancelPraiseTopicUrl(topic.getId(), LoginManager.getInstance(
					hostActivity).getCurrentUser().getId());
		}
		topicAdapter.notifyDataSetChanged();
		// Destroying loader 2 first makes initLoader use the new URL and this topic's callbacks
		// rather than a previous loader's.
		loaderManager.destroyLoader(2);
		Bundle b = new Bundle();
		b.putString("url", url);
		loaderManager.initLoader(2, b, new PraiseLoaderCallbacks(topic));
	}

	/**
	 * Opens TopicBodyActivity for one topic in edit mode, with a group rebuilt from the topic's
	 * circle id (as a string) and name; it is started from the host activity with
	 * REQUEST_EDIT_TOPIC, the code onActivityResult checks.
	 */
	final void openTopicEdit(Topic topic) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", topic);
		Group group = new Group();
		group.setId("" + topic.getCircle().getcId());
		group.setName(topic.getCircle().getcName());
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("replyOrder", 0);
		bundle.putInt("from", FROM_PERSONAL);
		bundle.putBoolean("edit", true);
		Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
		intent.putExtra("args", bundle);
		getActivity().startActivityForResult(intent, REQUEST_EDIT_TOPIC);
	}

	/**
	 * Builds the topic-list loader for id 1 and folds each finished page into the list, the footer
	 * and the empty or reload state.
	 */
	final class TopicListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<Topic>> {
		final TopicListFragment outer = TopicListFragment.this;
		@SuppressWarnings("unchecked")
		@Override
		public Loader<TDataList<Topic>> onCreateLoader(int id, Bundle args) {
			// Any other id yields no loader; this callback object is registered only under id 1.
			if (id == 1) {
				return (Loader) new DataListLoader<Topic>(hostActivity, args, Topic.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TDataList<Topic>> loader, TDataList<Topic> result) {
			onTopicsLoaded(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<TDataList<Topic>> loader) {

		}

		public void onTopicsLoaded(Loader<TDataList<Topic>> loader, TDataList<Topic> result) {
			// Destroyed once its result arrives so the next loadTopics builds a new loader for the
			// next page.
			loaderManager.destroyLoader(1);
			loadingView.setVisibility(View.GONE);
			footerView.reset();
			// A result code of 1 means success; anything else shows the server's error or a
			// default message.
			if (result.getResult() == 1) {
				totalTopicCount = result.getData().getAllCount();
				// loadedPage advances only on success, so after a failure the next request asks
				// for the same page again.
				loadedPage++;
				// The total goes into the title once, with the first page; the personal variant
				// has no title bar, so titleView is null there.
				if(topics.isEmpty() && fromType != FROM_PERSONAL){
					titleView.setText(listTitle + "("+result.getData().getAllCount()+")");
				}
				topics.addAll(result.getData().getList());
				topicAdapter.notifyDataSetChanged();
				// More pages remain while fewer topics are held than the server's total; e.g. with
				// 45 in all and pages of 20, pages 1 and 2 leave the footer offering more, and
				// page 3 reaches 45.
				if (topics.size() >= totalTopicCount) {
					footerView.updateFooter(false, true);
				} else {
					footerView.updateFooter(true, false);
				}
				// An empty successful first page overrides the footer state set just above and
				// shows the no-data text.
				if (topics.isEmpty()) {
					footerView.updateFooter(false, false);
					noDataView.setVisibility(View.VISIBLE);
				}
				// Every held topic, earlier pages included, gets a fresh UserAuth with new group
				// and operation auth objects after each page.
				for (Topic topic : topics) {
					UserAuth userAuth = new UserAuth();
					userAuth.setGroupAuth(new GroupAuth());
					userAuth.setOperationAuth(new OperationAuth());
					topic.setUserAuth(userAuth);
				}
			} else {
				// The reload view is offered only when nothing is shown yet; with topics already
				// listed a failure only shows a toast.
				if (topics.isEmpty()) {
					reloadView.setVisibility(View.VISIBLE);
					reloadView.setOnClickListener(new ClickDelegateListener(this));
				}
				String msg = result.getErrorMsg();
				if (StringUtils.isBlank(msg)) {
					msg = "加载失败";
				}
				ToastUtils.showText(hostActivity, msg);
			}
			// Runs after every load, success or not, but only the first call can show the hint.
			showSearchHint();
		}
	}

	/**
	 * Carries the topic whose praise request is in flight and settles it when the result arrives.
	 */
	private class PraiseLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<PraiseResult>> {
		private Topic topic;

		public PraiseLoaderCallbacks(Topic topic) {
			this.topic = topic;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Loader<TData<PraiseResult>> onCreateLoader(int id, Bundle args) {
			if (id == 2) {
				return (Loader) new DepDataLoader<PraiseResult>(hostActivity, args, PraiseResult.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<PraiseResult>> loader, TData<PraiseResult> result) {
			onPraiseResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<TData<PraiseResult>> loader) {

		}

		public void onPraiseResult(Loader<TData<PraiseResult>> loader, TData<PraiseResult> result) {
			loaderManager.destroyLoader(2);
			// Removes the pending entry by id, which lets togglePraise accept the next tap.
			for (int i = 0; i < pendingPraiseTopics.size(); i++) {
				Topic pendingTopic = pendingPraiseTopics.get(i);
				if (topic.getId() == pendingTopic.getId()) {
					pendingPraiseTopics.remove(i);
					break;
				}
			}
			// On success the topic, already flipped by togglePraise, is cached for the host.
			if (result.getResult() == 1) {
				updateCachedTopic(topic);
			} else {
				// On failure the change made in togglePraise is undone by flipping the flag and
				// count the other way and redrawing.
				if (this.topic.getIsPraise() == 0) {
					this.topic.setIsPraise(1);
					this.topic.setPraise_count(this.topic.getPraise_count() + 1);
				} else {
					this.topic.setIsPraise(0);
					this.topic.setPraise_count(this.topic.getPraise_count() - 1);
				}
				topicAdapter.notifyDataSetChanged();
				String msg = result.getErrorMsg();
				if (StringUtils.isBlank(msg)) {
					msg = "点赞失败";
				}
				ToastUtils.showText(hostActivity, msg);
			}
		}
	}

	/**
	 * Shared by the back button and the loading view; any other view id does nothing.
	 */
	private final class TopicPageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnLeft) {
				hostActivity.onBackPressed();
			} else if (id == R.id.viewLoading) {
				reloadView.setVisibility(View.GONE);
				loadTopics();
			}
		}

	}

	/**
	 * Raw-typed callbacks for loader id 3; the result is cast to TMsg before it is handled.
	 */
	private class MyReplyCountLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@SuppressWarnings("unchecked")
		@Override
		public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle args) {
			if (id == 3) {
				return new MsgLoader<UserProfile>(hostActivity, args, UserProfile.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader loader, Object result) {
			onReplyCountLoaded(loader, (TMsg) result);
		}

		@Override
		public void onLoaderReset(Loader loader) {

		}

		public void onReplyCountLoaded(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {
			// Destroyed once done so the next loadUserReplyCount builds a fresh loader.
			loaderManager.destroyLoader(3);
			if (result.getResult() == 1) {
				UserProfile profile = result.getMsg();
				if (profile != null) {
					// replyCountView is set here because loadUserReplyCount runs only for one's
					// own list outside the personal variant, where the header was inflated.
					replyCountView.setText(profile.getMyReplyCount() + " >");
				}
			} else {
				String msg = result.getErrorMsg();
				if (StringUtils.isBlank(msg)) {
					msg = "加载失败";
				}
				ToastUtils.showText(hostActivity, msg);
			}

		}
	}
	/**
	 * The user id travels as the string extra "uid"; the activity is started from the host
	 * activity with REQUEST_USER_INFO, which onActivityResult does not act on.
	 */
	protected void openUserInfo(int userId){
		Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
		intent.putExtra("uid", "" + userId);
		getActivity().startActivityForResult(intent, REQUEST_USER_INFO);
	}
	/**
	 * Returns the field itself, so the caller also sees entries added later.
	 */
	public ArrayList<Topic> getUpdatedTopics() {
		return updatedTopics;
	}

	/**
	 * Returns the field itself, so the caller also sees deletions recorded later.
	 */
	public ArrayList<Topic> getDeletedTopics() {
		return deletedTopics;
	}

}
