/*
 * Shows the user's group tree as a list. It lists the current folder's groups, then a paged feed
 * of topic dynamics. In select mode ("from" == 1) it shows instead a keyword search of groups the
 * user can join. Group data comes from the GroupManager singleton through its load, data and sync
 * listener callbacks; displayGroup copies the current folder's children into groupList and the
 * cached dynamics into dynamicList, and the shared GroupListAdapter renders both. Server actions
 * (join, quit, pin, delete folder, praise, follow, block, search, dynamics pages) each use their
 * own LoaderManager id, are parsed in onCompleteInBackground, then are handled on the main thread
 * through DataCallback and dispatchResult. Dynamics are cached per group key with a next-page
 * index and page count, so moving between folders reuses pages already fetched until a reload
 * clears them.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.common.LabelItemView;
import com.elnoren.mobile.shuxiangjinghu.group.AvatarUrlHelper;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCate;
import com.elnoren.mobile.shuxiangjinghu.group.GroupSpecialItem;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.branch.PersonCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.CourseFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.PetalRatioCalculator;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui.UnitHomepageFragment;
import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.elnoren.mobile.shuxiangjinghu.search.dao.SearchHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.AppConfig;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ImageUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ActionSheet;
import com.fanzhou.widget.CircleImageView;
import com.fanzhou.widget.LoadMoreFooter;
import com.fanzhou.widget.PullToRefreshListView;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for list clicks, adapter row actions, GroupManager events,
 * login and exit callbacks and the AccountService connection. onAttach registers it with
 * GroupManager and onDestroy removes it. The account service is bound only outside select mode,
 * and onDestroy unbinds under the same condition so the two calls stay paired.
 */
public class GroupListFragment extends BaseFragment
		implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, GroupListAdapter.ItemListener, GroupManager.GroupDataListener,
		GroupManager.GroupLoadListener, GroupManager.GroupSyncListener, LoginViewCallback, ExitCallback,
		DataLoader.OnCompleteListener, PullToRefreshListView.OnRefreshListener {
	/**
	 * Read from the "from" argument in onAttach. Only the value FROM_SELECT_MODE (1) changes
	 * behaviour: select mode skips the account service, the search-bar and market header rows, and
	 * long-click editing, and starts a search instead of showing a folder.
	 */
	int fromSource;
	/**
	 * Page size for both the dynamics feed and group search. loadMoreSearch derives the next page
	 * from how many results it already has, so with 40 results stored it asks for page 40 / 20 + 1
	 * = 3.
	 */
	private static final int PAGE_SIZE = 20;

	private static final int DEFAULT_FROM = 2;
	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to decide which
	 * GroupManager reload, if any, follows.
	 */
	private static final int REQUEST_EDIT_FOLDER = 0x9030; // 编辑文件夹
	private static final int REQUEST_MOVE_GROUP = 0x9031; // 移动小组
	private static final int REQUEST_SET_TOP = 0x9032;
	static final int REQUEST_REFRESH = 0x9033; // 刷新列表
	/**
	 * Loader ids, one per kind of server request. Each request method destroys its id before
	 * initLoader, because initLoader on a live id reuses the old loader and ignores the new
	 * arguments bundle.
	 */
	private static final int LOADER_DISMISS_GROUP = 0x8032; // 解散/退出小组
	/**
	 * Handed to ApplyDialog, which runs its own request under this id; dispatchResult has no
	 * branch for it.
	 */
	private static final int LOADER_JOIN_CHECK = 0x8033; // 加入小组是否需要审核
	private static final int LOADER_CHECK_GROUP = 0x8034; // 加入小组
	private static final int LOADER_DELETE_FOLDER = 0x8035; // 删除文件夹

	private static final int LOADER_SEARCH = 0x8036; // 搜索小组
	private static final int LOADER_SET_TOP = 0x8037; // 小组置顶
	private static final int LOADER_CANCEL_TOP = 0x8038; // 取消置顶
	private static final int LOADER_TOP_TOGGLE = 0x8039; // 小组置顶开关
	private static final int LOADER_GROUP_DYNAMICS = 0x8040;
	private static final int REQUEST_CREATE_TOPIC = 0x8041;
	private static final int LOADER_FOLLOW_CIRCLE = 0x8050;
	private static final int LOADER_PRAISE_TOPIC = 0x8051;
	private static final int LOADER_BLOCK_CIRCLE = 0x8052;

	/**
	 * Set in onAttach by casting the attaching Activity, so the host must be a FragmentActivity or
	 * onAttach throws ClassCastException.
	 */
	FragmentActivity hostActivity;
	private UserInfo currentUser;
	private ResourceOpener resourceService;

	/**
	 * Selected through the KEY_TOOLBAR_STYLE argument, stored as the enum's ordinal. updateToolbar
	 * compares against HIDE.ordinal(), so an absent argument reads as 0, which is NORMAL.
	 */
	public enum ToolbarStyle {
		NORMAL, HIDE;
	}

	public static final String KEY_TOOLBAR_STYLE = "toolbarStyle";

	private View contentView;
	private View toolbarView;
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private Button newTopicButton;
	private View searchBar;
	/**
	 * Created only in select mode, in initViews, and added before the load-more footer so it sits
	 * above it. resetLoadMore and startSearch call hide() on it.
	 */
	FooterLoadView createGroupFooter;
	LoadMoreFooter loadMoreFooter;
	private SwipeListView listView;
	GroupListAdapter adapter;
	private View loadingView;
	private View footerLoadingView;
	private View reloadView;
	TextView noDataTipView;
	private TextView emptyListTipView;
	private LabelItemView marketEntry;
	/**
	 * The "folder" argument, or null. hasParentFolder stops climbing at this folder, so going back
	 * from it leaves the screen rather than moving above the folder the fragment was opened on.
	 */
	private Group folderGroup; // 文件夹

	/**
	 * Folder being shown. Its GroupChatLauncher.getGroupKey value keys dynamicCache,
	 * dynamicPageIndex, pageCounts and scrollPositions, and a key of 0L marks the root.
	 */
	Group currentGroup; // 当前小组
	private int searchTotalCount;
	/**
	 * Lets displayGroup skip the empty-list tip the first time it finds an empty group list, since
	 * the first display can happen before data arrives. onLoginSuccess sets it back to false.
	 */
	private boolean firstLoad; // 登录后首次加载

	private int toolbarStyle;

	LiveManager liveManager;
	private LiveCallback liveCallback = new LiveCallback();

	private static final int FROM_SELECT_MODE = 1;

	private RelativeLayout photoLayout;
	private CircleImageView avatarView;

	StatisUserDataView flowerView;
	PetalRatioCalculator flowerDataManager;
	UserFlowerData userFlowerData;
	private FlowerManager flowerService;
	/**
	 * Set before the LoadLastGroupTask thread starts. While it stays true, createNewTopic starts
	 * no second thread, so repeated taps on the new-topic button launch at most one task.
	 */
	boolean loadingLastGroup;
	Group pendingGroup;
	/**
	 * While true, startSearch returns at once. It is cleared on the spot when the keyword is
	 * empty.
	 */
	boolean isSearching;

	/**
	 * Set by forceReloadDynamics. While true, loadDynamicPage asks for page 1 even when no further
	 * pages are known, and handleDynamicLoaded drops the group's cached pages before storing the
	 * reply. It is cleared after any dynamics result, success or not.
	 */
	private boolean isReloading;

	/**
	 * Filled in onServiceConnected. Until then it is null, and the shouldIntercept checks treat
	 * null as "do not intercept".
	 */
	protected AccountService.AccountBinder accountServiceBinder;

	/**
	 * The arguments bundle must be non-null, because onAttach reads "folder", "from", "keyword"
	 * and the toolbar style from it without a null check.
	 */
	public static GroupListFragment newInstance(Bundle args) {
		GroupListFragment fragment = new GroupListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Runs before any view exists. If a folder argument was passed and GroupManager still knows
	 * it, the manager's copy becomes currentGroup; otherwise currentGroup stays null and
	 * onCreateView falls back to the root group. Select mode registers only the sync listener and
	 * binds no account service.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (FragmentActivity) activity;

		currentUser = LoginManager.getInstance(activity).getCurrentUser();
		folderGroup = getArguments().getParcelable("folder");
		if (folderGroup != null) {
			Group group = GroupManager.getInstance(activity).findGroup(folderGroup.getId());
			if (group != null) {
				currentGroup = group;
			}
		}
		fromSource = getArguments().getInt("from");
		searchKeyword = getArguments().getString("keyword");

		toolbarStyle = getArguments().getInt(KEY_TOOLBAR_STYLE);
		if (!isSelectMode()) {
			bindAccountService();
			GroupManager.getInstance(activity).addLoadListener(this);
			GroupManager.getInstance(activity).addDataListener(this);
		}
		GroupManager.getInstance(activity).addSyncListener(this);
		liveManager = new LiveManager(hostActivity, liveCallback);

		flowerDataManager = PetalRatioCalculator.getInstance(hostActivity);
		flowerService = FlowerManager.getInstance();
	}

	/**
	 * Needs currentGroup before initViews, because updateToolbar inside initViews returns early
	 * when it is null. bindService reports the connection later, so the binder is usually still
	 * null here and the first display goes ahead; a connected binder that intercepts skips it.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_group_list, container, false);
		if (currentGroup == null) {
			currentGroup = GroupManager.getInstance(hostActivity).getRootGroup();
		}
		initViews(rootView);
		if (accountServiceBinder == null || !accountServiceBinder.shouldIntercept(hostActivity, 992, 0)) {
			if (isSelectMode()) {
				startSearch();
			} else {
				displayGroup(currentGroup, false);
			}
		}

		return rootView;
	}

	/**
	 * Anonymous users, and users with a blank avatar URL, get the bundled portrait. URLs
	 * containing the photo host string go through AvatarUrlHelper for scaling. Other URLs get a
	 * width and height of 256 appended as text, and the portrait is the placeholder while the
	 * image loads.
	 */
	protected void loadUserAvatar() {
		if (LoginManager.getInstance(hostActivity).isAnonymous()) {
			avatarView.setImageResource(R.drawable.icon_user_head_portrait);
		} else {
			UserInfo userInfo = getCurrentUser();
			String url = userInfo.getAvatarUrl();
			if (url == null || url.trim().equals("")) {
				avatarView.setImageResource(R.drawable.icon_user_head_portrait);
			} else {
				if (url.contains("photo.example")) {
					url = AvatarUrlHelper.getScaledAvatarUrl(hostActivity, url);
				} else {
					url += "w=256&h=256";
				}
				ImageUtils.loadImage(hostActivity, avatarView, url, R.drawable.icon_user_head_portrait);
			}
		}

	}

	private UserInfo getCurrentUser() {
		return LoginManager.getInstance(hostActivity).getCurrentUser();
	}

	/**
	 * When FlowerManager reports its item data not loaded, the item data is requested first.
	 * Otherwise a DelayedRefreshThread is started with run set to false.
	 */
	private void refreshFlowerStatus() {
		if (!flowerService.isDataLoaded(hostActivity)) {

			requestFlowerData();
		} else {
			fetchFlowerInfo(false);
		}
	}

	final void requestFlowerData() {

		FlowerManager.getInstance().requestItemData(hostActivity, new FlowerCallback2(this));
	}

	/**
	 * Skipped for a missing or anonymous user. The current user id is passed as both user
	 * arguments, with an empty string as the fifth argument.
	 */
	void loadFlowerStats() {
		UserInfo uInfo = getCurrentUser();
		if (uInfo != null && !LoginManager.getInstance(hostActivity).isAnonymous())
			flowerService.loadUserFlowerData(hostActivity, getLoaderManager(), uInfo.getId(), uInfo.getId(), "",
					new FlowerCallback(this));
	}

	private void fetchFlowerInfo(boolean run) {
		Thread th = new DelayedRefreshThread(this, run);
		th.start();
	}

	/**
	 * A null result hides the flower view. Otherwise the data is kept in userFlowerData and the
	 * current user gets its puid set from FanyaUserHelper before binding. The view stays visible
	 * only when bindData returns something other than 0.
	 */
	void showUserFlower(UserFlowerData flowerData) {
		if (flowerData == null) {
			flowerView.setVisibility(View.GONE);
		} else {
			userFlowerData = flowerData;
			UserInfo user = LoginManager.getInstance(hostActivity).getCurrentUser();
			user.setPuid(FanyaUserHelper.getPuid(hostActivity));
			int ret = flowerView.bindData(flowerData, user);
			if (ret == 0) {
				flowerView.setVisibility(View.GONE);
			} else {
				flowerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The root group is the one whose group key is 0L; folders and groups below it have other
	 * keys.
	 */
	final boolean isRootGroup() {
		return GroupChatLauncher.getGroupKey(currentGroup) == 0L;
	}

	boolean isSelectMode() {
		return fromSource == FROM_SELECT_MODE;
	}

	/**
	 * The ResourceOpener is created before binding so that onServiceConnected can hand it the
	 * binder once the connection arrives.
	 */
	private void bindAccountService() {
		resourceService = new ResourceOpener(hostActivity);
		Intent intent = new Intent(hostActivity, AccountService.class);
		hostActivity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The search bar and market header rows are added before setAdapter, the order ListView needs
	 * for header views on older platforms. Pull-to-refresh is turned off here, so onRefresh does
	 * not run from a pull gesture.
	 */
	private void initViews(View view) {
		contentView = view.findViewById(R.id.container);
		toolbarView = view.findViewById(R.id.toolbar);
		rightButton = (Button) toolbarView.findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);

		newTopicButton = (Button) toolbarView.findViewById(R.id.btnRight2);
		newTopicButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
		newTopicButton.setOnClickListener(this);
		leftButton = (Button) toolbarView.findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		titleView = (TextView) toolbarView.findViewById(R.id.tvTitle);
		listView = (SwipeListView) view.findViewById(R.id.lv_group);
		listView.setPullRefreshEnabled(false);

		avatarView = (CircleImageView) view.findViewById(R.id.ivPhoto);
		photoLayout = (RelativeLayout) view.findViewById(R.id.rl_photo);
		photoLayout.setOnClickListener(this);
		flowerView = (StatisUserDataView) view.findViewById(R.id.userFlower);
		flowerView.setStarNum(3);
		if (!isSelectMode()) {
			// 添加搜索栏
			searchBar = LayoutInflater.from(hostActivity).inflate(R.layout.search_bar_normal, null);
			searchBar.setOnClickListener(this);
			listView.addHeaderView(searchBar);

			// 添加小组市场
			marketEntry = new LabelItemView(hostActivity);
			marketEntry.setup();
			marketEntry.setLabel(getString(R.string.menu_group_list_group_market));
			marketEntry.setLabelTextColor(0xFF0066CC);
			marketEntry.setOnClickListener(new GroupListClickListener(this));
			listView.addHeaderView(marketEntry);
		}

		listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
		listView.setOnItemClickListener(this);
		// The adapter keeps references to groupList, dynamicList and displayedSpecialItems. The
		// rest of the fragment therefore changes these lists in place with clear and addAll and
		// never reassigns them; a new list object would not be seen by the adapter.
		adapter = new GroupListAdapter(hostActivity,groupList,dynamicList,displayedSpecialItems, liveManager);
		adapter.setItemListener(this);
		adapter.setDynamicItemListener(new ItemCallback());
		if (!isSelectMode()) {
			listView.setOnItemLongClickListener(this);
		} else {
			createGroupFooter = new FooterLoadView(hostActivity);
			createGroupFooter.hide();
			createGroupFooter.setOnClickListener(this);
			listView.addFooterView(createGroupFooter);
		}

		loadMoreFooter = new LoadMoreFooter(hostActivity);
		loadMoreFooter.setOnLoadMoreListener(new ListRefreshListener(this));
		// Disabled until displayGroup or the search code decides there is something more to load.
		loadMoreFooter.setLoadEnable(false);
		listView.addFooterView(loadMoreFooter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.setAdapter(adapter);

		loadingView = view.findViewById(R.id.loading);
		footerLoadingView = view.findViewById(R.id.foo_loading);
		reloadView = view.findViewById(R.id.reload);
		noDataTipView = (TextView) view.findViewById(R.id.tv_no_data_tip);
		emptyListTipView = (TextView) view.findViewById(R.id.tv_empty_list_tip);
		emptyListTipView.setVisibility(View.GONE);
		updateToolbar();
	}

	/**
	 * Skipped while detached, while the activity is finishing, or before currentGroup is set. Root
	 * and folder differ in title and in the folder branch hiding the new-topic button; the root
	 * branch leaves that button's visibility as initViews left it.
	 */
	private void updateToolbar() {
		if (isAdded() && !isActivityFinishing() && currentGroup != null) {
			if (isSelectMode()) {
				toolbarView.setVisibility(View.GONE);
			} else if (toolbarStyle == ToolbarStyle.HIDE.ordinal()) {
				toolbarView.setVisibility(View.GONE);
			} else {
				if (isRootGroup()) {
					leftButton.setVisibility(View.VISIBLE);
					titleView.setText(getString(R.string.my_group));
					titleView.setTextColor(Color.parseColor("#FF333333"));

					photoLayout.setVisibility(View.GONE);
					rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
				} else {
					leftButton.setVisibility(View.VISIBLE);
					titleView.setText(currentGroup.getName());
					titleView.setTextColor(Color.parseColor("#FF333333"));
					newTopicButton.setVisibility(View.GONE);
					photoLayout.setVisibility(View.GONE);
					rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);

				}
			}
		}
	}

	/**
	 * Blocked by the account binder's intercept check and while no group is shown. Root and
	 * folders use different menu string arrays, and GroupMenuItemListener gets the sheet so it can
	 * act on the chosen item.
	 */
	private void showGroupMenu(View anchorView) {
		if ((accountServiceBinder == null || !accountServiceBinder.shouldIntercept(hostActivity, 992, 0))
				&& currentGroup != null) {
			List<String> items = new ArrayList<>();

			if (isRootGroup()) {
				items.addAll(Arrays.asList(getResources().getStringArray(R.array.menu_group_list)));
			} else {
				items.addAll(Arrays.asList(getResources().getStringArray(R.array.menu_groupfolder_list)));
			}
			ActionSheet menu = new ActionSheet();
			menu.setItems(hostActivity, items);
			menu.show(anchorView, Gravity.TOP | Gravity.RIGHT);
			menu.setOnItemSelectedListener(new GroupMenuItemListener(this, menu));
		}
	}

	/**
	 * Started through the host activity with request code 889, so the result goes to the
	 * activity's onActivityResult.
	 */
	final void openInvitationCode() {
		Intent intent = new Intent(hostActivity, InvitationCodeActivity.class);
		intent.putExtra("fromWhere", "home_update");
		hostActivity.startActivityForResult(intent, 889);
	}

	/**
	 * Opens the market page in the in-app web viewer with client tools enabled, titled with the
	 * same string as the market header row.
	 */
	final void openGroupMarket() {
		WebViewerParams params = new WebViewerParams();
		params.setTitle(getString(R.string.menu_group_list_group_market));
		params.setUrl("http://group.example/app/circle/market");
		params.setUseClientTool(1);
		Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}

	/**
	 * loadingView is null until views exist, so early callbacks are ignored. LOAD shows the small
	 * footer spinner, REFRESH the full loading view, and SYNC neither.
	 */
	@Override
	public void onLoadStart(GroupManager.LoadMode loadMode) {
		if (loadingView == null || isActivityFinishing()) {
			return;
		}
		reloadView.setVisibility(View.GONE);
		footerLoadingView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		if (loadMode.equals(GroupManager.LoadMode.LOAD)) {
			footerLoadingView.setVisibility(View.VISIBLE);
		} else if (loadMode.equals(GroupManager.LoadMode.REFRESH)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends any pull-to-refresh animation and hides both spinners, whatever the outcome of the
	 * load.
	 */
	@Override
	public void onLoadEnd(GroupManager.LoadMode loadMode) {
		if (loadingView == null || isActivityFinishing()) {
			return;
		}
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		footerLoadingView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * After LOAD the group tree may be a new object graph, so currentGroup is looked up again by
	 * id and falls back to root if the folder is gone; the scroll position is reset. REFRESH
	 * clears cached dynamics and redisplays with a forced dynamics reload. SYNC redisplays without
	 * one.
	 */
	@Override
	public void onLoadSuccess(GroupManager.LoadMode loadMode, String key) {
		if (loadingView == null || isActivityFinishing()) {
			return;
		}
		if (loadMode.equals(GroupManager.LoadMode.LOAD)) {
			// 加载完毕，显示数据
			clearDynamicCache();
			Group group = GroupManager.getInstance(getActivity()).findGroup(currentGroup.getId());
			currentGroup = (group == null ? GroupManager.getInstance(getActivity()).getRootGroup() : group);
			showGroup(currentGroup, true, true);
		} else if (loadMode.equals(GroupManager.LoadMode.REFRESH)) {
			clearDynamicCache();
			loadGroupsFromServer(true);
		} else if (loadMode.equals(GroupManager.LoadMode.SYNC)) {
			// Skipped when groupList holds exactly one entry, the collapsed state onItemClick
			// leaves after a -65410 row is tapped, so a background sync does not expand the list
			// again.
			if (groupList.size() != 1) {
				loadGroupsFromServer(false);
			}
		}
	}

	/**
	 * Clears cached pages and next-page indexes but keeps pageCounts. hasMoreDynamics then sees
	 * index 0 against the old count and still reports more pages, so the next request starts
	 * fresh.
	 */
	private void clearDynamicCache() {
		dynamicCache.clear();
		dynamicPageIndex.clear();
	}

	/**
	 * Errors for SYNC are silent. LOAD and REFRESH errors show the message and the reload view
	 * only for a logged-in user, and a tap on the reload view is handed to LoadModeClickListener
	 * with the failed mode.
	 */
	@Override
	public void onLoadFailed(GroupManager.LoadMode loadMode, String msg) {
		if (loadingView == null || isActivityFinishing()) {
			return;
		}
		if (loadMode.equals(GroupManager.LoadMode.LOAD) || loadMode.equals(GroupManager.LoadMode.REFRESH)) {
			if (LoginManager.getInstance(getActivity()).isLoggedIn()) {
				ToastUtils.showText(hostActivity, msg);
				reloadView.setVisibility(View.VISIBLE);
				reloadView.setOnClickListener(new LoadModeClickListener(this, loadMode));
			}
		}
	}

	/**
	 * Select mode only repaints, since its list comes from search rather than the tree. Otherwise
	 * the current folder is re-read from GroupManager and dynamics are reloaded.
	 */
	@Override
	public void onGroupsChanged() {
		// 同步数据了，刷新UI
		if (isSelectMode()) {
			adapter.notifyDataSetChanged();
		} else {
			loadGroupsFromServer(true);
		}
	}

	/**
	 * The toolbar buttons and photo area are matched by id. The search bar and the create-group
	 * footer have no ids set here, so they are matched by object equality.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.btnLeft) {
			goBack();
		} else if (vId == R.id.btnRight) {
			showGroupMenu(v);
		} else if (vId == R.id.btnRight2) {
			createNewTopic();
		} else if (v.equals(searchBar)) {
			openSearch();
		} else if (v.equals(createGroupFooter)) {
			resetLoadMore();
		} else if (vId == R.id.rl_photo) {
			// checkLoginRequired returns true after starting the login screen, so the profile
			// opens only for a logged-in user.
			if (!checkLoginRequired()) {
				openUserProfile();
			}
		}
	}

	private void openSearch() {
		startActivity(new Intent(hostActivity, GroupSearchActivity.class));
	}



	private void openUserProfile() {
		Intent intent = new Intent(hostActivity, PersonCenterFragment.class);
		startFragment(intent);
	}

	/**
	 * Sends the generic login action with animType 2 when nobody is logged in, and returns true so
	 * the caller stops.
	 */
	private boolean checkLoginRequired() {
		boolean isNotLogin = !LoginManager.getInstance(hostActivity).isLoggedIn();
		if (isNotLogin) {
			Intent intent = new Intent();
			intent.putExtra("animType", 2);
			intent.setAction(AppConfig.ACTION_LOGIN);
			hostActivity.startActivity(intent);
		}

		return isNotLogin;
	}

	/**
	 * Blocked by the account binder's intercept check. The group picked for the new topic is
	 * looked up on a background thread by LoadLastGroupTask.
	 */
	private void createNewTopic() {
		if ((accountServiceBinder == null || !accountServiceBinder.shouldIntercept(hostActivity, 992, 0))
				&& !loadingLastGroup) {
			loadingLastGroup = true;
			new Thread(new LoadLastGroupTask(this)).start();
		}
	}

	/**
	 * The result comes back under REQUEST_CREATE_TOPIC, and onActivityResult opens the group
	 * returned in its "group" extra.
	 */
	private void openCreateTopic(Group group) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("from", CreateTopicActivity.FROM_GROUP_TOPIC);
		Intent intent = new Intent(hostActivity, CreateTopicActivity.class);
		intent.putExtra("args", bundle);
		hostActivity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
	}

	/**
	 * Rows shown for the current folder, or in select mode the search results. The adapter reads
	 * this same list object.
	 */
	List<Group> groupList = new ArrayList<>(); // 小组列表

	/**
	 * Cached dynamics per group key; it is only added to, filtered or cleared, never shown
	 * directly.
	 */
	private Map<Long, List<DynamicDataInfo>> dynamicCache = new HashMap<>();
	/**
	 * Server-reported page count per group key, from the last dynamics reply.
	 */
	private Map<Long, Integer> pageCounts = new HashMap<>();
	/**
	 * Next dynamics page to request per group key. It becomes 2 after a first page is stored and
	 * grows by one per later page.
	 */
	private Map<Long, Integer> dynamicPageIndex = new HashMap<>();
	/**
	 * The list the adapter shows. loadCachedDynamics rebuilds it from dynamicCache and adds a
	 * marker item at its head.
	 */
	private List<DynamicDataInfo> dynamicList = new ArrayList<>();
	/**
	 * Copied into displayedSpecialItems only while the root is shown; folders show none.
	 */
	private List<GroupSpecialItem> specialItems = new ArrayList<>();
	private List<GroupSpecialItem> displayedSpecialItems = new ArrayList<>();
	/**
	 * First visible list position per group key. It is saved when leaving a folder without reset
	 * and restored by displayGroup.
	 */
	private Map<Long, Integer> scrollPositions = new HashMap<>();
	/**
	 * Set from the "keyword" argument in onAttach and by search(). It stays null if that argument
	 * is absent.
	 */
	String searchKeyword = ""; // 搜索关键字
	private List<Group> searchResults = new ArrayList<>();
	private boolean isSearchPending = false; // 挂起标志
	/**
	 * Groups joined from the search list in this session. handleQuitResult removes them again by
	 * id.
	 */
	List<Group> joinedGroups = new ArrayList<>();

	Handler handler = new Handler();

	/**
	 * Clearing searchResults resets paging, because loadMoreSearch computes the page number from
	 * its size: after this, the next request is page 1. searchTotalCount goes back to 0 as well.
	 */
	final void resetLoadMore() {
		createGroupFooter.hide();
		loadMoreFooter.setLoadEnable(true);
		// 重置搜索相关数据
		searchResults.clear();
		searchTotalCount = 0;
		loadMoreFooter.setLoadEnable(true);
		loadMoreFooter.startLoad();
	}

	int pageOffset = 0;

	/**
	 * Fast repeated taps are dropped. Group rows branch on their folder flag: 0 opens the group, 1
	 * enters the folder, -65409 goes to the join-or-open check, -65410 toggles the list, and
	 * -65408 does nothing. Dynamics carrying type -65411, the marker loadCachedDynamics inserts,
	 * are ignored. Special rows are matched by their displayed name.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickUtils.isFastClick()) {//快速点击
			return;
		}
		Object itemObject = parent.getItemAtPosition(position);

		if (itemObject instanceof Group) {
			Group group = (Group) itemObject;
			if (group.getIsFolder() == -65408) {
				return;
			}
			if (group.getIsFolder() == 0) {
				openGroup(group);
			} else if (group.getIsFolder() == 1) {
				// The folder is recorded in GroupCacheManager, then shown with reset false so the
				// scroll position of the folder being left is saved.
				GroupCacheManager.getInstance().addGroup(getActivity(), group);
				showGroup(group, false, true);
			} else if (group.getIsFolder() == -65409) {
				handleGroupItemClick(group);
			} else if (group.getIsFolder() == -65410) {
				// When the list is already collapsed to one row, it is rebuilt from GroupManager.
				// Otherwise every row but the tapped one is removed.
				if (groupList.size() == 1) {
					loadGroupsFromServer(false);
				} else {
					groupList.clear();
					groupList.add(group);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (itemObject instanceof DynamicDataInfo) {
			DynamicDataInfo info = (DynamicDataInfo) itemObject;
			if (info.getType() == -65411) {
				return;
			}
			openTopicBody(info);
		} else if (itemObject instanceof GroupSpecialItem) {
			GroupSpecialItem item = (GroupSpecialItem) itemObject;
			if (StringUtils.isEqual(item.getName(), getString(R.string.group_unit_portal))) {
				openUnitPortal();
			} else if (StringUtils.isEqual(item.getName(), getString(R.string.group_my_course))) {
				openCourseApp();
			} else if (StringUtils.isEqual(item.getName(), getString(R.string.group_mobile_library))) {
				openLibraryApp();
			} else if (StringUtils.isEqual(item.getName(), getString(R.string.group_live))) {
				openLiveApp();
			} else if (StringUtils.isEqual(item.getName(), getString(R.string.group_office))) {
				openOfficeApp();
			}
		}
		// In select mode any handled tap counts as a use of the current keyword and updates its
		// search history.
		if (isSelectMode()) {
			saveSearchHistory();
		}
	}

	/**
	 * The only special-row opener guarded by the account binder's intercept check.
	 */
	private void openOfficeApp() {
		if (accountServiceBinder == null || !accountServiceBinder.shouldIntercept(hostActivity, 992, 0)) {
			String url = ApiUrls.getOfficeUrl();
			WebViewerParams params = new WebViewerParams();
			params.setUrl(url);
			params.setTitle(getString(R.string.group_office));
			params.setUseClientTool(1);
			Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			hostActivity.startActivity(intent);
		}
	}

	private void openLiveApp() {
		String url = ApiUrls.getLiveUrl();
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setTitle(getString(R.string.group_live));
		params.setUseClientTool(1);
		Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		hostActivity.startActivity(intent);
	}

	private void openLibraryApp() {
		// The unit id comes from LoginManager's current unit, so a current unit must exist.
		String url = ApiUrls.getMobileLibraryUrl(LoginManager.getInstance(hostActivity).getCurrentUnit().getDxfid());
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setTitle(getString(R.string.group_mobile_library));
		params.setUseClientTool(1);
		Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		hostActivity.startActivity(intent);
	}

	private void openCourseApp() {
		Intent intent = new Intent(hostActivity, ContainerFragmentActivity.class);
		intent.putExtra("class", CourseFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("toolBar", 1);
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	private void openUnitPortal() {
		Intent intent = new Intent(hostActivity, UnitHomepageFragment.class);
		startFragment(intent);
	}

	/**
	 * Source "from" 5 opens the topic normally. Recommended entries (isRecom 1) are tagged with
	 * the recommend source type so the topic screen can tell them apart.
	 */
	private void openTopicBody(DynamicDataInfo info) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", info.getTopic());
		bundle.putInt("topicId", info.getTopic().getId());
		bundle.putString("groupId", info.getTopic().getCircleId() + "");
		bundle.putString("groupName", info.getTopic().getCircleName());
		bundle.putInt("from", 5);
		if (info.getIsRecom() == 1) {
			bundle.putInt(ExtraKeys.KEY_SOURCE_TYPE, ExtraKeys.SOURCE_TYPE_RECOMMEND);
		} else {
			bundle.putInt(ExtraKeys.KEY_SOURCE_TYPE, ExtraKeys.SOURCE_TYPE_NORMAL);
		}
		Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
		intent.putExtra("args", bundle);
		hostActivity.startActivity(intent);
	}

	/**
	 * Only real groups and folders (flag 0 or 1) open the pin editor with their current top value.
	 * Returning true consumes the long press so no item click follows; other rows return false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object itemObject = parent.getItemAtPosition(position);
		if (itemObject instanceof Group) {
			Group group = (Group) itemObject;
			if (group.getIsFolder() == 0 || group.getIsFolder() == 1) {
				editGroupTop(group, group.getTop());
				return true;
			}
		}
		return false;
	}

	/**
	 * Swiped rows are closed before leaving so the list is not left with an open row when the
	 * editor returns.
	 */
	@Override
	public void onMoveGroup(Group group) {
		listView.closeOpenedItems();
		moveGroup(group);
	}

	@Override
	public void onQuitGroup(Group group) {
		confirmQuitGroup(group);
	}

	@Override
	public void onJoinGroup(Group group) {
		requestCheckGroup(group);
	}

	@Override
	public void onEditFolder(Group group) {
		listView.closeOpenedItems();
		Intent intent = new Intent(hostActivity, GroupFolderEditorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("option", "edit");
		bundle.putParcelable("folder", group);
		intent.putExtra("args", bundle);
		getActivity().startActivityForResult(intent, REQUEST_EDIT_FOLDER);
	}

	@Override
	public void onDeleteFolder(Group group) {
		confirmDeleteFolder(group);
	}

	@Override
	public void onSetTop(Group group) {
		requestSetTop(group);
	}

	@Override
	public void onCancelTop(Group group) {
		requestCancelTop(group);
	}

	@Override
	public void onToggleTop(Group group) {
		toggleGroupTop(group);
	}

	/**
	 * Shows the loading view and disables the toolbar back button. handleLoadResult re-enables it
	 * once any loader finishes. handleTopResult handles the reply.
	 */
	private void requestSetTop(Group group) {
		getLoaderManager().destroyLoader(LOADER_SET_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("apiUrl", ApiUrls.getSetTopUrl(currentUser.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_SET_TOP, bundle, new DataCallback(group));
		loadingView.setVisibility(View.VISIBLE);
		leftButton.setEnabled(false);
	}

	private void requestCancelTop(Group group) {
		getLoaderManager().destroyLoader(LOADER_CANCEL_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("apiUrl", ApiUrls.getCancelTopUrl(currentUser.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_CANCEL_TOP, bundle, new DataCallback(group));
		loadingView.setVisibility(View.VISIBLE);
		leftButton.setEnabled(false);
	}

	/**
	 * The new value is 1 when the group's top is 0 and 0 for any other value, so top 1 or 2 both
	 * become 0. The group's own flag is left alone until handlePinResult.
	 */
	private void toggleGroupTop(Group group) {
		int oldTop = group.getTop();
		int newTop = oldTop == 0 ? 1 : 0;
		getLoaderManager().destroyLoader(LOADER_TOP_TOGGLE);
		Bundle bundle = new Bundle();
		bundle.putString("apiUrl", ApiUrls.getToggleTopUrl(currentUser.getId(), group.getId(), newTop));
		getLoaderManager().initLoader(LOADER_TOP_TOGGLE, bundle, new DataCallback(group));
		loadingView.setVisibility(View.VISIBLE);
		leftButton.setEnabled(false);
	}

	/**
	 * A dismiss flag of 1 makes the dialog ask about disbanding (解散), anything else about leaving
	 * (退出). getGroupAuth must be non-null. ConfirmQuitListener receives the group for the
	 * confirmed path.
	 */
	private void confirmQuitGroup(Group group) {
		int isDismiss = group.getGroupAuth().getDismiss() == 1 ? 1 : 0;
		ConfirmDialog dialog = new ConfirmDialog(hostActivity);
		dialog.setMessage(String.format("真的要%s小组吗(>﹏<)", isDismiss != 0 ? "解散" : "退出"));
		dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
		dialog.setPositiveButton("确定", new ConfirmQuitListener(this, group));
		dialog.show();
	}

	/**
	 * Uses the same dismiss flag as the dialog to pick between the disband and quit URLs, so the
	 * request matches what the user was asked.
	 */
	final void dismissOrQuitGroup(Group group) {
		getLoaderManager().destroyLoader(LOADER_DISMISS_GROUP);
		Bundle bundle = new Bundle();
		String apiUrl = null;
		if (group.getGroupAuth().getDismiss() == 1) {
			apiUrl = ApiUrls.getDismissGroupUrl(currentUser.getId(), group.getId());
		} else {
			apiUrl = ApiUrls.getQuitGroupUrl(currentUser.getId(), group.getId());
		}
		bundle.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_DISMISS_GROUP, bundle, new DataCallback(group));
		loadingView.setVisibility(View.VISIBLE);
		leftButton.setEnabled(false);
	}

	/**
	 * Groups whose isCheck is 1 need an application, so the apply dialog runs its own request.
	 * Others are joined directly, and handleJoinResult processes the reply. The back button stays
	 * enabled in both cases.
	 */
	private void requestCheckGroup(Group group) {
		if (group.getIsCheck() == 1) {
			showJoinDialog(group);
		} else {
			getLoaderManager().destroyLoader(LOADER_CHECK_GROUP);
			Bundle bundle = new Bundle();
			bundle.putString("apiUrl",
					ApiUrls.getJoinGroupUrl(ApiUrls.getUid(getActivity()), group.getId()));
			getLoaderManager().initLoader(LOADER_CHECK_GROUP, bundle, new DataCallback(group));
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The confirm path goes through ConfirmGroupClickListener, which gets the folder.
	 */
	private void confirmDeleteFolder(Group group) {
		ConfirmDialog dialog = new ConfirmDialog(hostActivity);
		dialog.setMessage("真的要删除文件夹吗(>﹏<)");
		dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
		dialog.setPositiveButton("确定", new ConfirmGroupClickListener(this, group));
		dialog.show();
	}

	/**
	 * Handled by handleDeleteResult, which removes the folder from GroupManager on success.
	 */
	final void requestDeleteGroup(Group group) {
		getLoaderManager().destroyLoader(LOADER_DELETE_FOLDER);
		Bundle bundle = new Bundle();
		bundle.putString("apiUrl", ApiUrls.getDeleteFolderUrl(currentUser.getId(), group.getId()));
		getLoaderManager().initLoader(LOADER_DELETE_FOLDER, bundle, new DataCallback(group));
		loadingView.setVisibility(View.VISIBLE);
		leftButton.setEnabled(false);
	}

	/**
	 * The editor gets a one-element list holding the group's id, bbs id, folder flag and parent
	 * folder id. Its result comes back under REQUEST_MOVE_GROUP.
	 */
	private void moveGroup(Group group) {
		GroupId itemId = new GroupId();
		itemId.setId(group.getId());
		itemId.setBbsId(group.getBbsid());
		itemId.setIsFolder(group.getIsFolder());
		itemId.setFolderId(group.getFolderId());
		ArrayList<GroupId> moveableItems = new ArrayList<>();
		moveableItems.add(itemId);
		GroupEditorLauncher.move(getActivity(), moveableItems, REQUEST_MOVE_GROUP);
	}

	/**
	 * Opens the top-value editor for the folder being shown, not for a row.
	 */
	void setGroupTop(int top) {
		editGroupTop(currentGroup, top);
	}

	/**
	 * Carries the same four identifiers as moveGroup plus the top value to edit. A "changed"
	 * result flag triggers a REFRESH.
	 */
	private void editGroupTop(Group group, int top) {
		GroupId itemId = new GroupId();
		itemId.setId(group.getId());
		itemId.setBbsId(group.getBbsid());
		itemId.setIsFolder(group.getIsFolder());
		itemId.setFolderId(group.getFolderId());
		GroupEditorLauncher.edit(getActivity(), itemId, top, REQUEST_SET_TOP);
	}

	/**
	 * Opens the category list with a non-public (0) category titled with the group-list string,
	 * inside ContainerFragmentActivity with its top bar shown.
	 */
	final void openGroupCategory() {
		GroupCate cate = new GroupCate();
		cate.setCateName(getString(R.string.grouplist_title));
		cate.setIspublic(0);
		if (cate != null) {
			Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
			intent.putExtra("class", GroupCategoryFragment.class.getName());
			Bundle args = new Bundle();
			args.putSerializable("cate", cate);
			args.putBoolean("isShowTopBar", true);
			intent.putExtra("data", args);
			startActivity(intent);
		}
	}

	final void createNewGroup() {
		Intent intent = new Intent(getActivity(), CreateNewGroupActivity.class);
		// Passes "0" as the folder id when no folder is shown, otherwise the current folder's id.
		intent.putExtra("folderid", currentGroup == null ? "0" : currentGroup.getId());
		startActivity(intent);
	}

	/**
	 * A pull asks GroupManager for a SYNC; pull-to-refresh is disabled in initViews.
	 */
	@Override
	public void onRefresh() {
		GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.SYNC);
	}

	/**
	 * Runs on the loader's worker thread before onLoadFinished. An empty body is left unparsed.
	 * Otherwise the result is parsed for its id: lists for search and dynamics, just the status
	 * for actions. The main-thread handlers then read getStatus, getMessage and getData from the
	 * parsed result.
	 */
	@Override
	public void onCompleteInBackground(int loaderId, Result result) {
		if (StringUtils.isEmpty(result.getRawData())) {
			return;
		}
		switch (loaderId) {
			case LOADER_SEARCH:
				parseGroupList(result);
				break;
			case LOADER_SET_TOP:
			case LOADER_CANCEL_TOP:
			case LOADER_DISMISS_GROUP:
			case LOADER_CHECK_GROUP:
			case LOADER_DELETE_FOLDER:
			case LOADER_TOP_TOGGLE:
			case LOADER_FOLLOW_CIRCLE:
			case LOADER_PRAISE_TOPIC:
			case LOADER_BLOCK_CIRCLE:
				handleStatusResult(loaderId, result);
				break;
			case LOADER_GROUP_DYNAMICS:
				parseDynamicList(result);
				break;
		}
	}

	private void parseDynamicList(Result result) {
		DataParser.parseList(hostActivity, result, DynamicDataInfo.class);
	}

	private void handleStatusResult(int loaderId, Result result) {
		DataParser.parseResultStatus(hostActivity, result);
	}

	private void parseGroupList(Result result) {
		DataParser.parseList(hostActivity, result, Group.class);
	}

	/**
	 * Runs on the main thread from handleLoadResult. group or info is whichever the DataCallback
	 * was built with; search uses the no-argument constructor, so both are null there.
	 */
	private void dispatchResult(int loaderId, Result result, Group group, DynamicDataInfo info) {
		switch (loaderId) {
			case LOADER_DISMISS_GROUP:
				handleQuitResult(result, group);
				break;
			case LOADER_CHECK_GROUP:
				handleJoinResult(result, group);
				break;
			case LOADER_DELETE_FOLDER:
				handleDeleteResult(result, group);
				break;
			case LOADER_SEARCH:
				handleSearchResult(result);
				break;
			case LOADER_SET_TOP:
				handleTopResult(result, group);
				break;
			case LOADER_CANCEL_TOP:
				handleCancelTopResult(result, group);
				break;
			case LOADER_TOP_TOGGLE:
				handlePinResult(result, group);
				break;
			case LOADER_GROUP_DYNAMICS:
				handleDynamicLoaded(result, group);
				break;
			case LOADER_FOLLOW_CIRCLE:
				handleAttentionResult(result, info);
				break;
			case LOADER_PRAISE_TOPIC:
				handlePraiseResult(result, info);
				break;
			case LOADER_BLOCK_CIRCLE:
				handleCircleDeleted(result, info);
				break;
		}
	}

	/**
	 * On success, every cached dynamic of that circle is dropped from all groups, not just the
	 * current one.
	 */
	private void handleCircleDeleted(Result result, DynamicDataInfo info) {
		if (result.getStatus() == 1) {
			removeCircleDynamics(info.getCircle().getId());
		}
	}

	/**
	 * Walks every group's cached list and removes entries with the circle id through the iterator,
	 * which avoids ConcurrentModificationException. The current folder's display is rebuilt at the
	 * end.
	 */
	private void removeCircleDynamics(String circleId) {
		for (Map.Entry<Long, List<DynamicDataInfo>> entry : dynamicCache.entrySet()) {
			List<DynamicDataInfo> value = entry.getValue();
			if (value != null) {
				Iterator<DynamicDataInfo> iter = value.iterator();
				while (iter.hasNext()) {
					DynamicDataInfo next = iter.next();
					if (StringUtils.isEqual(next.getCircle().getId(), circleId)) {
						iter.remove();
					}
				}
			}
		}
		refreshDynamicList(currentGroup);
	}

	/**
	 * The direction is read from the topic's praise flag as it was before the request.
	 * GroupManager is asked to announce it. The local counts change later in togglePraiseLocal,
	 * which this fragment runs from its onTopicPraised and onTopicPraiseCanceled callbacks. Both
	 * outcomes show the server message.
	 */
	private void handlePraiseResult(Result result, DynamicDataInfo info) {
		if (result.getStatus() == 1) {
			Topic4Newest topic = info.getTopic();
			if (topic.getIsPraise() == 0) {
				GroupManager.getInstance(getActivity()).notifyTopicPraised(topic.getId());
			} else {
				GroupManager.getInstance(getActivity()).notifyTopicPraiseCanceled(topic.getId());
			}
			ToastUtils.showText(hostActivity, result.getMessage());
		} else {
			ToastUtils.showText(hostActivity, result.getMessage());
		}
	}

	/**
	 * Flips every cached copy of the topic in every group. For example, isPraise 0 with count 4
	 * becomes 1 and 5, and the reverse goes back to 0 and 4. The direction comes from the cached
	 * flag, not from which callback fired.
	 */
	private void togglePraiseLocal(int topicId) {
		for (Map.Entry<Long, List<DynamicDataInfo>> entry : dynamicCache.entrySet()) {
			List<DynamicDataInfo> value = entry.getValue();
			if (value != null) {
				for (DynamicDataInfo info : value) {
					Topic4Newest topic = info.getTopic();
					if (topic.getId() == topicId) {
						if (topic.getIsPraise() == 0) {
							topic.setIsPraise(1);
							topic.setPraise_count(topic.getPraise_count() + 1);
						} else {
							topic.setPraise_count(topic.getPraise_count() - 1);
							topic.setIsPraise(0);
						}
					}
				}
			}
		}
		refreshDynamicList(currentGroup);
	}

	/**
	 * Flips the attention flag on every entry of the current folder's cache that belongs to the
	 * same circle, so other posts from that circle show the new follow state too.
	 */
	private void handleAttentionResult(Result result, DynamicDataInfo info) {
		if (result.getStatus() == 1) {
			List<DynamicDataInfo> list = dynamicCache.get(GroupChatLauncher.getGroupKey(currentGroup));
			if (!list.isEmpty()) {
				for (DynamicDataInfo dynamicInfo : list) {
					Group4Newest circle = dynamicInfo.getCircle();
					if (StringUtils.isEqual(circle.getId(), info.getCircle().getId())) {
						if (circle.getAttention() == 0) {
							circle.setAttention(1);
						} else {
							circle.setAttention(0);
						}
					}
				}
			}
			ToastUtils.showText(hostActivity, result.getMessage());
			refreshDynamicList(currentGroup);
		} else {
			ToastUtils.showText(hostActivity, result.getMessage());
		}
	}

	/**
	 * Uses the page index and page count stored with the cache. A reload first drops all three
	 * entries for the group, so the reply lands in the else branch as a fresh first page with next
	 * page 2. A later page is deduplicated against the cache, the index is advanced, and the new
	 * entries are appended. For example, with index 3 of 5 pages, page 3 is stored and the index
	 * becomes 4.
	 */
	private void handleDynamicLoaded(Result result, Group group) {
		if (result.getStatus() == 1) {
			if (isReloading) {
				dynamicCache.remove(GroupChatLauncher.getGroupKey(group));
				dynamicPageIndex.remove(GroupChatLauncher.getGroupKey(group));
				pageCounts.remove(GroupChatLauncher.getGroupKey(group));
			}
			@SuppressWarnings("unchecked")
			ListData<DynamicDataInfo> data = (ListData<DynamicDataInfo>) result.getData();
			List<DynamicDataInfo> entries = data.getList();
			if (dynamicCache.containsKey(GroupChatLauncher.getGroupKey(group))) {
				List<DynamicDataInfo> cached = dynamicCache.get(GroupChatLauncher.getGroupKey(group));
				Iterator<DynamicDataInfo> iter = entries.iterator();
				while (iter.hasNext()) {
					DynamicDataInfo entry = iter.next();
					for (DynamicDataInfo dynamicDataInfo : cached) {
						// Only entries of type 1 are compared, by topic id, so a topic already
						// shown from an earlier page is not shown twice.
						if (entry.getType() == 1 && (entry.getTopic().getId() == dynamicDataInfo.getTopic().getId())) {
							iter.remove();
							break;
						}
					}
				}

				// Unboxed without a null check. This relies on dynamicPageIndex having an entry
				// whenever dynamicCache has one; both are put together below and removed together
				// on reload.
				int pageIndex = dynamicPageIndex.get(GroupChatLauncher.getGroupKey(group));
				pageIndex += 1;

				dynamicPageIndex.put(GroupChatLauncher.getGroupKey(group), pageIndex);
				pageCounts.put(GroupChatLauncher.getGroupKey(group), data.getPageCount());
				// A page made up entirely of duplicates asks for the next page at once.
				// hasMoreDynamics in loadDynamicPage ends this chain once the index passes the
				// page count.
				if (entries.isEmpty()) {
					loadDynamicPage(group);
				} else {
					cached.addAll(entries);
				}
			} else {
				List<DynamicDataInfo> entryList = new ArrayList<>();
				entryList.addAll(entries);
				dynamicCache.put(GroupChatLauncher.getGroupKey(group), entryList);
				dynamicPageIndex.put(GroupChatLauncher.getGroupKey(group), 2);
				pageCounts.put(GroupChatLauncher.getGroupKey(group), data.getPageCount());
			}
			refreshDynamicList(currentGroup);
		}
		// Cleared on failure as well, so a failed reload does not leave the next request stuck at
		// page 1.
		isReloading = false;
	}

	/**
	 * A REFRESH follows any successful join. In select mode the row is also updated in place:
	 * folder flag 0, joined, and quit allowed (creating a GroupAuth if missing). It is added to
	 * joinedGroups and repainted without another search. The server message is shown either way.
	 */
	private void handleJoinResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
			if (isSelectMode()) {
				group.setIsFolder(0);
				group.setStatus_join(1);
				if (group.getGroupAuth() == null) {
					group.setGroupAuth(new GroupAuth());
				}
				group.getGroupAuth().setQuit(1);
				joinedGroups.add(group);
				adapter.notifyDataSetChanged();
			}
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * Outside select mode the group is simply removed from GroupManager. In select mode the row
	 * becomes a joinable search row again (flag -65409, not joined, not pinned). A disbanded group
	 * is dropped from groupList, and the group is removed from joinedGroups.
	 */
	private void handleQuitResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			listView.closeOpenedItems();
			if (isSelectMode()) {
				GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
				group.setIsFolder(-65409);
				group.setStatus_join(0);
				group.setTop(0);
				if (group.getGroupAuth().getDismiss() == 1) {
					Iterator<Group> itor = groupList.iterator();
					while (itor.hasNext()) {
						Group entry = itor.next();
						if (StringUtils.isEqual(entry.getId(), group.getId())) {
							// The list's own remove is followed straight by break, so the iterator
							// is not advanced after the structural change and no
							// ConcurrentModificationException arises.
							groupList.remove(entry);
							break;
						}
					}
				}
				Iterator<Group> itor = joinedGroups.iterator();
				while (itor.hasNext()) {
					Group entry = itor.next();
					if (StringUtils.isEqual(entry.getId(), group.getId())) {
						joinedGroups.remove(entry);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				GroupManager.getInstance(hostActivity).removeGroup(hostActivity, group);
			}
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * Swiped rows are closed and the folder is removed from GroupManager before the message is
	 * shown.
	 */
	private void handleDeleteResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			listView.closeOpenedItems();
			GroupManager.getInstance(hostActivity).removeGroup(hostActivity, group);
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * The REFRESH rebuilds the tree-based list. In select mode the row's own top flag is also set
	 * to 1, since that list is not rebuilt from the tree.
	 */
	private void handleTopResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			listView.closeOpenedItems();
			GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
			if (isSelectMode()) {
				group.setTop(1);
			}
			adapter.notifyDataSetChanged();
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * Mirrors handleTopResult with the row's top flag set back to 0 in select mode.
	 */
	private void handleCancelTopResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			listView.closeOpenedItems();
			GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
			if (isSelectMode()) {
				group.setTop(0);
			}
			adapter.notifyDataSetChanged();
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * In select mode the row's top flag is flipped with the same rule the request used: 0 becomes
	 * 1, anything else 0.
	 */
	private void handlePinResult(Result result, Group group) {
		if (result.getStatus() == 1) {
			listView.closeOpenedItems();
			GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
			if (isSelectMode()) {
				group.setTop(group.getTop() == 0 ? 1 : 0);
			}
			adapter.notifyDataSetChanged();
		}
		ToastUtils.showText(hostActivity, result.getMessage());
	}

	/**
	 * The footer stops its spinner first whatever the outcome. searchResults keeps every row the
	 * server returned, duplicates included, so its size tracks the server's paging. With an
	 * all-count of 45, pages of 20, 20 and 5 bring the size to 45, and the footer then shows no
	 * more data.
	 */
	private void handleSearchResult(Result result) {
		loadMoreFooter.loadComplete();
		if (result.getStatus() == 1) {
			@SuppressWarnings("unchecked")
			ListData<Group> data = (ListData<Group>) result.getData();
			searchTotalCount = data.getAllCount();
			List<Group> tmpGroups = new ArrayList<>();
			tmpGroups.addAll(data.getList());
			searchResults.addAll(data.getList());

			if (searchResults.size() >= searchTotalCount) {
				loadMoreFooter.noMoreData();
			}
			// Rows whose id is already in groupList are removed from the new batch. The rest get
			// folder flag -65409, which onItemClick sends to handleGroupItemClick.
			for (Group group : groupList) {
				Iterator<Group> iter = tmpGroups.iterator();
				while (iter.hasNext()) {
					Group tmp = iter.next();
					if (StringUtils.isEqual(tmp.getId(), group.getId())) {
						iter.remove();
						break;
					}
				}
			}
			for (Group group : tmpGroups) {
				group.setIsFolder(-65409);
			}
			groupList.addAll(tmpGroups);
			adapter.notifyDataSetChanged();
			if (groupList.isEmpty()) {
				noDataTipView.setText("没有找到检索内容，换个关键词试试吧");
				noDataTipView.setVisibility(View.VISIBLE);
			} else {
				noDataTipView.setVisibility(View.GONE);
			}
		} else {
			if (groupList.isEmpty()) {
				noDataTipView.setText("没有找到检索内容，换个关键词试试吧");
				noDataTipView.setVisibility(View.VISIBLE);
				loadMoreFooter.setLoadEnable(false);
			} else {
				noDataTipView.setVisibility(View.GONE);
				loadMoreFooter.noMoreData();
			}
		}
	}

	/**
	 * Re-reads the current folder from GroupManager rather than the network. If it still exists,
	 * the scroll position is saved and the folder redisplayed, so displayGroup finds the same
	 * position and does not jump. If it is gone, root is shown with the scroll reset.
	 */
	private void loadGroupsFromServer(boolean reload) {
		if (currentGroup != null) {
			Group group = GroupManager.getInstance(hostActivity).findGroup(currentGroup.getId());
			if (group != null) {
				saveScrollPosition();
				displayGroup(group, reload);
			} else {
				showGroup(GroupManager.getInstance(hostActivity).getRootGroup(), true, true);
			}
		}
	}

	/**
	 * Each branch refreshes GroupManager or opens a screen depending on which editor returned. The
	 * scan branch comes last and is checked only when no request code above matched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_EDIT_FOLDER) {
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Bundle resultArgs = intent.getBundleExtra("result");
				resultArgs.getString("option");
				Group group = resultArgs.getParcelable("folder");
				// The edited folder is written back through GroupManager, with
				// ModifyFolderCallback receiving the outcome.
				GroupManager.getInstance(hostActivity).updateFolder(hostActivity, group, new ModifyFolderCallback(this));
			}
		} else if (requestCode == REQUEST_MOVE_GROUP) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle data = intent.getBundleExtra("result");
				ArrayList<GroupId> moved = data.getParcelableArrayList("newFolderList");
				boolean folderDeleted = data.getBoolean("moved");
				// Refreshes when the editor reports its "moved" flag or a non-empty new folder
				// list.
				if (folderDeleted || !moved.isEmpty()) {
					GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
				}
			}
		} else if (requestCode == REQUEST_SET_TOP) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle data = intent.getBundleExtra("result");
				boolean changed = data.getBoolean("changed");
				if (changed) {
					GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
				}
			}
		} else if (requestCode == REQUEST_REFRESH) {
			if (resultCode == Activity.RESULT_OK) {
				GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.REFRESH);
			}
		} else if (requestCode == REQUEST_CREATE_TOPIC) {
			if (resultCode == Activity.RESULT_OK && intent != null) {
				Group group = intent.getParcelableExtra("group");
				if (group != null) {
					openGroup(group);
				}
			}
		} else if (com.elnoren.mobile.shuxiangjinghu.main.ScanWalletLauncher.isScanResultOk(requestCode, resultCode, intent)
				&& intent != null) {
			// 扫一扫: a group's code opens the group to join, any other code the scan result page.
			String code = intent.getStringExtra("CaptureIsbn");
			// A code starting with "GROUP:" opens the add-group screen, and any other code the
			// ISBN loading screen; the code is passed on in both cases.
			Intent next = new Intent(hostActivity, code != null && code.startsWith("GROUP:")
					? com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupByQRCodeActivity.class
					: com.elnoren.mobile.shuxiangjinghu.scan.CaptureISBNLoading.class);
			next.putExtra("CaptureIsbn", code);
			startActivity(next);
		}
	}

	/**
	 * Stores the current folder's first visible row under its group key. It must run before
	 * currentGroup changes or the position is filed under the wrong folder.
	 */
	private void saveScrollPosition() {
		if (scrollPositions != null && currentGroup != null && listView != null) {
			scrollPositions.put(GroupChatLauncher.getGroupKey(currentGroup), listView.getFirstVisiblePosition());
		}
	}

	private void clearScrollPosition() {
		if (scrollPositions != null && currentGroup != null) {
			scrollPositions.remove(GroupChatLauncher.getGroupKey(currentGroup));
		}
	}

	/**
	 * Returns 0 when nothing is saved for the current folder, so a folder seen for the first time
	 * opens at the top.
	 */
	private int getScrollPosition() {
		int position = 0;
		if (scrollPositions != null && currentGroup != null) {
			Integer pos = scrollPositions.get(GroupChatLauncher.getGroupKey(currentGroup));
			position = (pos == null ? 0 : pos);
		}
		return position;
	}

	void openGroup(Group group) {
		GroupChatLauncher.openGroup(getActivity(), group);
	}

	/**显示小组内容 */
	private void showGroup(Group group, boolean reset, boolean reload) {
		// reset decides what happens to the folder being left: it is still currentGroup here. true
		// drops its saved position and false saves it. Going from root at row 7 into a folder
		// saves 7 for root. Going back with reset clears the folder's entry, and root is shown at
		// row 7 again.
		if (group == null){
			return;
		}
		if (reset) {
			clearScrollPosition();
		} else {
			saveScrollPosition();
		}
		displayGroup(group, reload);
	}

	/***显示**/
	private void displayGroup(Group group, boolean reload) {
		// The old first visible row is read before anything changes. currentGroup must be switched
		// before updateToolbar and getScrollPosition, which both read it. The group list and
		// dynamics are rebuilt only for a logged-in user. The adapter is reset and scrolled only
		// when the saved position differs from where the list already is.
		boolean hasDynamics = true;
		boolean isLogined = LoginManager.getInstance(getActivity()).isLoggedIn();
		if (group == null){
			return;
		}
		int oldPos = listView.getFirstVisiblePosition();
		listView.closeOpenedItems();
		currentGroup = group;
		/*更新toolbar*/
		updateToolbar();
		if (isRootGroup()) {
			marketEntry.show();
		} else {
			marketEntry.hide();
		}
		if (isRootGroup()) {
			displayedSpecialItems.clear();
			displayedSpecialItems.addAll(specialItems);
		} else {
			displayedSpecialItems.clear();
		}

		if (isLogined) {
			if (group.getList() == null) {
				// An empty list is stored on the group so both addAll here and
				// ItemCallback.getGroupCount can read it without a null check.
				group.setList(new ArrayList<Group>());
			}
			groupList.clear();
			groupList.addAll(group.getList());
			if (!groupList.isEmpty()) {
				hasDynamics = loadCachedDynamics(group);
			} else {
				dynamicList.clear();
			}
		}

		adapter.notifyDataSetChanged();
		int newPos = getScrollPosition();
		if (newPos != oldPos) {
			listView.setAdapter(adapter);
			listView.setSelection(newPos);
		}
		if (groupList.isEmpty()) {
			// The first empty display after login shows no tip. Later ones show it only when there
			// are no special rows either.
			if (!firstLoad) {
				firstLoad = true;
			} else {
				if (displayedSpecialItems.isEmpty()) {
					emptyListTipView.setVisibility(View.VISIBLE);
				}
			}
			loadMoreFooter.setLoadEnable(false);
		} else {
			emptyListTipView.setVisibility(View.GONE);
			// hasDynamics is false when loadCachedDynamics already started a load for an uncached
			// group. In that case both the footer update and the forced reload are skipped, so no
			// second request starts.
			if (hasDynamics) {
				updateLoadMoreFooter();
				if (reload) {
					forceReloadDynamics();
				}
			}
		}
	}

	/**
	 * With a cached list, it is copied into dynamicList with a type -65411 marker item placed
	 * first when non-empty. The marker lives only in dynamicList, not in the cache, and a
	 * CollectLiveIdsTask thread is started on the cached list. Without a cached list, the footer
	 * starts loading instead and false is returned.
	 */
	private boolean loadCachedDynamics(Group group) {
		boolean showLoadMore = true;
		dynamicList.clear();
		List<DynamicDataInfo> list = dynamicCache.get(GroupChatLauncher.getGroupKey(group));
		if (list != null) {
			dynamicList.addAll(list);
			if (!dynamicList.isEmpty()) {
				DynamicDataInfo noDataInfo = new DynamicDataInfo();
				noDataInfo.setType(-65411);
				dynamicList.add(0, noDataInfo);
			}
			cacheDynamics(list);
		} else {
			loadMoreFooter.setLoadEnable(true);
			loadMoreFooter.startLoad();
			showLoadMore = false;
		}
		return showLoadMore;
	}

	/**
	 * The cached list itself, not a copy, goes to the background task.
	 */
	private void cacheDynamics(List<DynamicDataInfo> list) {
		new Thread(new CollectLiveIdsTask(this, list)).start();
	}

	/**
	 * Rebuilds dynamicList for the given group and repaints. The footer is updated only when
	 * nothing new had to be requested.
	 */
	private void refreshDynamicList(Group group) {
		boolean hasDynamics = loadCachedDynamics(group);
		adapter.notifyDataSetChanged();
		if (hasDynamics) {
			updateLoadMoreFooter();
		}
	}

	/**
	 * An empty group list disables loading. Otherwise the footer stays enabled and shows either a
	 * finished page or the end of the data, depending on hasMoreDynamics.
	 */
	private void updateLoadMoreFooter() {
		if (groupList.isEmpty()) {
			loadMoreFooter.setLoadEnable(false);
		} else if (hasMoreDynamics(currentGroup)) {
			loadMoreFooter.setLoadEnable(true);
			loadMoreFooter.loadComplete();
		} else {
			loadMoreFooter.setLoadEnable(true);
			loadMoreFooter.noMoreData();
		}
	}

	/**
	 * The stored index is the next page to fetch, and more remain while it is no greater than the
	 * page count. With 3 pages, indexes 2 and 3 mean more, and 4 means none. With neither map
	 * holding the key it compares 0 with 0 and reports more, so an uncached group still asks for
	 * its first page.
	 */
	private boolean hasMoreDynamics(Group group) {
		int pageCount = pageCounts.containsKey(GroupChatLauncher.getGroupKey(group))
				? pageCounts.get(GroupChatLauncher.getGroupKey(group)) : 0;
		int pageIndex = dynamicPageIndex.containsKey(GroupChatLauncher.getGroupKey(group))
				? dynamicPageIndex.get(GroupChatLauncher.getGroupKey(group)) : 0;
		return pageIndex <= pageCount;
	}

	/**
	 * Requests the stored next page, or page 1 while reloading or when no index exists. The root
	 * (key 0L) requests the feed without a group id; other folders pass their own id. When no
	 * pages remain, only the footer is updated.
	 */
	final void loadDynamicPage(Group group) {
		if (hasMoreDynamics(group) || isReloading) {
			getLoaderManager().destroyLoader(LOADER_GROUP_DYNAMICS);
			Bundle args = new Bundle();
			int pageIndex = 1;
			if (!isReloading && dynamicPageIndex.containsKey(GroupChatLauncher.getGroupKey(group))) {
				pageIndex = dynamicPageIndex.get(GroupChatLauncher.getGroupKey(group));
			}
			String apiUrl;
			if (GroupChatLauncher.getGroupKey(group) == 0L) {
				apiUrl = ApiUrls.getTopicListUrl(hostActivity, 4, null, null, 0, pageIndex, PAGE_SIZE,
						null, null, null, 1);
			} else {
				apiUrl = ApiUrls.getTopicListUrl(hostActivity, 4, null, null, 0, pageIndex, PAGE_SIZE,
						null, null, group.getId() + "", 1);
			}
			args.putString("apiUrl", apiUrl);
			getLoaderManager().initLoader(LOADER_GROUP_DYNAMICS, args, new DataCallback(group));
		} else {
			updateLoadMoreFooter();
		}
	}

	/**
	 * A group the user has not joined and that requires approval (isCheck 1) gets the apply
	 * dialog; any other group opens directly.
	 */
	private void handleGroupItemClick(Group group) {
		if (group.getStatus_join() != 1 && group.getIsCheck() == 1) {
			showJoinDialog(group);
		} else {
			openGroup(group);
		}
	}

	/**
	 * The dialog runs under LOADER_JOIN_CHECK and is anchored to the fragment's container view;
	 * GroupApplyCallback receives its outcome.
	 */
	private void showJoinDialog(Group group) {
		new ApplyDialog(hostActivity, group, getLoaderManager(), LOADER_JOIN_CHECK).show(contentView,
				new GroupApplyCallback(this));
	}

	/**
	 * Uses reset, so the folder being left loses its saved position and reopens at the top next
	 * time, while the parent's saved row is restored.
	 */
	private void navigateToParent() {

		showGroup(currentGroup.getParent(), true, true);
	}

	/**
	 * False when there is no current group, when it has no parent, or when it is the folder the
	 * fragment was opened with.
	 */
	private boolean hasParentFolder() {
		return currentGroup != null && currentGroup.getParent() != null
				&& !(folderGroup != null && StringUtils.isEqual(folderGroup.getId(), currentGroup.getId()));
	}

	@Override
	public boolean canGoBack() {
		// Reports that back can be handled here whenever there is a folder to climb to; otherwise
		// the base class decides.
		return hasParentFolder() ? true : super.canGoBack();
	}

	@Override
	public void goBack() {
		// Climbs one folder while possible, otherwise hands back to the activity.
		if (hasParentFolder()) {
			navigateToParent();
		} else {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the registrations from onAttach and onServiceConnected. Unbinding happens under
		// the same select-mode condition as binding, and the live manager is released before the
		// base class runs.
		GroupManager.getInstance(getActivity()).removeLoadListener(this);
		GroupManager.getInstance(getActivity()).removeSyncListener(this);
		GroupManager.getInstance(getActivity()).removeDataListener(this);

		if (accountServiceBinder != null) {
			accountServiceBinder.removeLoginCallback(this);
			accountServiceBinder.removeExitCallback(this);
		}
		if (!isSelectMode()) {
			hostActivity.unbindService(this);
		}
		liveManager.release();
		super.onDestroy();
	}

	@Override
	public void onLoginStart() {
	}

	@Override
	public void onLoginSuccess(UnitInfo unit, UserInfo user) {
		// Reset first, so the empty-list tip stays hidden on the first display after the new
		// login. Then the new user is cached and a full LOAD starts, and the toolbar is updated.
		firstLoad = false;
		if (isAdded()) {
			currentUser = LoginManager.getInstance(hostActivity).getCurrentUser();
			GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.LOAD);
			updateToolbar();
		}
	}

	@Override
	public void onLoginError(LoginError error) {
	}

	@Override
	public void onExit() {
		// Clears every per-user cache this fragment keeps, drops the saved flower data, and clears
		// GroupManager's groups; the toolbar is redrawn.
		if (isAdded()) {
			dynamicCache.clear();
			pageCounts.clear();
			dynamicPageIndex.clear();
			scrollPositions.clear();
			userFlowerData = null;
			GroupManager.getInstance(hostActivity).clear();
			updateToolbar();
		}
	}

	/**
	 * 搜索
	 *
	 * @param keyword
	 */
	public void search(String keyword) {
		// The trimmed keyword is stored even when the fragment is not attached. onCreateView in
		// select mode then searches with it.
		searchKeyword = keyword.trim();
		if (isAdded()) {
			startSearch();
		}
	}

	final void startSearch() {
		// Any pending search loader is destroyed so a late reply from an older keyword is not
		// delivered. Loading and the create-group footer are off while the new search starts.
		if (isSearching) {
			return;
		}
		isSearching = true;
		getLoaderManager().destroyLoader(LOADER_SEARCH);
		loadMoreFooter.setLoadEnable(false);
		createGroupFooter.hide();
		String keyword = searchKeyword;
		if (StringUtils.isEmpty(keyword)) {
			groupList.clear();
			adapter.notifyDataSetChanged();
			isSearching = false;
		}
		// The filtering thread gets the application context, which outlives the activity, together
		// with the keyword read at this point.
		Context context = getActivity().getApplicationContext();
		new Thread(new FilterGroupsTask(this, context, keyword)).start();
	}

	final void loadMoreSearch() {
		getLoaderManager().destroyLoader(LOADER_SEARCH);
		UserInfo user = LoginManager.getInstance(hostActivity).getCurrentUser();
		// Search type 2, the same type saveSearchHistory uses. The page follows from the results
		// already stored: 20 stored means page 2. The callback carries no group because
		// handleSearchResult needs none.
		String apiUrl = ApiUrls.getSearchGroupUrl(
				user.getId(),
				user.getUnitId(),
				searchKeyword,
				2,
				(searchResults.size() / PAGE_SIZE) + 1,
				PAGE_SIZE);
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_SEARCH, args, new DataCallback());
	}

	/**
	 * History is kept per type 2 and keyword. An existing entry has its count increased by one and
	 * its time set to now; a new one starts at count 1. Empty keywords are not recorded.
	 */
	private void saveSearchHistory() {
		String keyword = searchKeyword;
		if (!StringUtils.isEmpty(keyword)) {
			// 保存搜索记录
			SearchHistoryManager manager = SearchHistoryManager
					.getInstance(hostActivity);
			SearchHistory searchHistory = manager.find(2, keyword);
			if (searchHistory != null) {
				int count = searchHistory.getCount();
				count += 1;
				searchHistory.setCount(count);
				searchHistory.setTime(System.currentTimeMillis());
				manager.update(searchHistory);
			} else {
				searchHistory = new SearchHistory();
				searchHistory.setCount(1);
				searchHistory.setTime(System.currentTimeMillis());
				searchHistory.setKeyword(keyword);
				searchHistory.setType(2);
				manager.insert(searchHistory);
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Casting the IBinder to the service's binder class works only for a service in the same
		// process. The login and exit callbacks are registered here and removed in onDestroy.
		accountServiceBinder = (AccountService.AccountBinder) service;
		accountServiceBinder.addLoginCallback(this);
		accountServiceBinder.addExitCallback(this);
		if (resourceService != null) {
			resourceService.setAccountBinder(accountServiceBinder);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (LoginManager.getInstance(getActivity()).isLoggedIn()) {
			syncGroupsOnResume();
			liveManager.resume();
		}
	}

	/**
	 * An empty root list means no data yet, so a full LOAD is asked for, with the footer spinner
	 * shown if GroupManager is already loading. Otherwise a lighter SYNC is enough. Nothing
	 * happens while no group is set.
	 */
	private void syncGroupsOnResume() {
		if (currentGroup != null) {
			if (GroupManager.getInstance(getActivity()).getRootGroup().getList().isEmpty()) {
				if (GroupManager.getInstance(hostActivity).isLoading()) {
					footerLoadingView.setVisibility(View.VISIBLE);
				}
				GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.LOAD);
			} else {
				GroupManager.getInstance(hostActivity).loadGroups(hostActivity, GroupManager.LoadMode.SYNC);
			}
		}
	}

	/**
	 * Public entry with the same effect as a resume for a logged-in user.
	 */
	public void refreshData() {
		if (LoginManager.getInstance(getActivity()).isLoggedIn()) {
			syncGroupsOnResume();
		}
	}

	/**
	 * The flag is set before repainting so the adapter, through ItemCallback.isReloading, sees the
	 * reload state. Page 1 is then requested for the current folder.
	 */
	private void forceReloadDynamics() {
		isReloading = true;
		adapter.notifyDataSetChanged();
		loadDynamicPage(currentGroup);

	}

	/* 评论 */
	private void openTopicReply(DynamicDataInfo info) {
		// Same arguments as openTopicBody except "from" 2 and replyMode true, so the topic screen
		// opens ready to reply.
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", info.getTopic());
		bundle.putInt("topicId", info.getTopic().getId());
		bundle.putString("groupId", info.getTopic().getCircleId() + "");
		bundle.putString("groupName", info.getTopic().getCircleName());
		bundle.putInt("from", 2);
		bundle.putBoolean("replyMode", true);
		if (info.getIsRecom() == 1) {
			bundle.putInt(ExtraKeys.KEY_SOURCE_TYPE, ExtraKeys.SOURCE_TYPE_RECOMMEND);
		} else {
			bundle.putInt(ExtraKeys.KEY_SOURCE_TYPE, ExtraKeys.SOURCE_TYPE_NORMAL);
		}
		Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
		intent.putExtra("args", bundle);
		hostActivity.startActivity(intent);
	}

	/**
	 * Chooses praise or cancel from the topic's current flag. Nothing local changes here;
	 * handlePraiseResult and the praise callbacks update the counts after the server answers.
	 */
	private void requestPraise(DynamicDataInfo info) {
		getLoaderManager().destroyLoader(LOADER_PRAISE_TOPIC);
		String apiUrl = null;
		Topic4Newest topic = info.getTopic();
		if (topic.getIsPraise() == 0) {
			apiUrl = ApiUrls.getPraiseUrl(topic.getId(), ApiUrls.getUid(hostActivity));
		} else {
			apiUrl = ApiUrls.getCancelPraiseUrl(topic.getId(), ApiUrls.getUid(hostActivity));
		}
		Bundle args = new Bundle();
		args.putString("apiUrl", apiUrl);
		getLoaderManager().initLoader(LOADER_PRAISE_TOPIC, args, new DataCallback(info));
	}

	/**
	 * Does nothing for a dynamic without a topic; otherwise it passes the topic id as text and its
	 * read count.
	 */
	void openTopicDetail(DynamicDataInfo info) {
		if (info.getTopic() != null) {
			Intent intent = new Intent(hostActivity, TopicMemberListFragment.class);
			intent.putExtra("topicId", info.getTopic().getId() + "");
			intent.putExtra("readCount", info.getTopic().getReadPersonCount());
			startFragment(intent);
		}
	}

	/**
	 * Prefers the circle's own id, bbs id and name. Only when both ids are empty does it fall back
	 * to the topic's circle id.
	 */
	private void openCircle(DynamicDataInfo info) {
		String groupId = null;
		String bbsid = null;
		String groupName = null;
		Group4Newest circle = info.getCircle();
		if (circle != null) {
			groupId = circle.getId();
			bbsid = circle.getBbsid();
			groupName = circle.getName();
		}
		if (StringUtils.isEmpty(groupId) && StringUtils.isEmpty(bbsid)) {
			groupId = info.getTopic().getCircleId() + "";
			if (StringUtils.isEmpty(groupId)) {
				return;
			}
		}
		GroupChatLauncher.openGroupById(getActivity(), groupId, bbsid, groupName);
	}

	/**
	 * The follow row starts hidden, and which listener it gets depends on the circle's attention
	 * flag (0 or 1). A background drawable is set so outside touches dismiss the popup on older
	 * platforms. PopupManager tracks the window after it is shown.
	 */
	@SuppressWarnings("deprecation")
	private void showDynamicPopup(DynamicDataInfo info, View v) {
		View view = LayoutInflater.from(hostActivity).inflate(
				R.layout.dynamic_popwindow_view, null);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		TextView tvAddAttention = (TextView) view.findViewById(R.id.tvAddAttention);
		tvAddAttention.setVisibility(View.GONE);
		TextView tvBlock = (TextView) view.findViewById(R.id.tvShield);
		TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		View rlpop = view.findViewById(R.id.rlpop);
		View llShield = view.findViewById(R.id.llShield);

		tvBlock.setText(R.string.something_xuexitong_group_Block);
		info.getTopic();
		Group4Newest circle = info.getCircle();
		if (circle != null) {
			if (circle.getAttention() == 0) {
				tvAddAttention.setText(getString(R.string.Timeline_group_Focus));
				tvAddAttention.setOnClickListener(null);
				tvAddAttention.setOnClickListener(new PopupDynamicItemListener(this, info, popupWindow));
			} else if (circle.getAttention() == 1) {
				tvAddAttention.setText(getString(R.string.Timeline_group_notFocus));
				tvAddAttention.setOnClickListener(null);
				tvAddAttention.setOnClickListener(new PopupDynamicActionListener(this, info, popupWindow));
			} else {
				tvAddAttention.setVisibility(View.GONE);
			}
		}

		llShield.setOnClickListener(new PopupDynamicOptionClickListener(this, info, popupWindow));
		tvCancel.setOnClickListener(new PopupCloseListener(this, popupWindow));
		rlpop.setOnClickListener(new PopupDismissListener(this, popupWindow));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//必须设置背景
		popupWindow.setFocusable(true);// 设置window能获取到焦点
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		PopupManager.getInstance().add(popupWindow);
	}

	/**
	 * The negative button gets no listener. The positive one passes the dynamic to
	 * DynamicConfirmListener.
	 */
	void confirmHideDynamic(DynamicDataInfo info) {
		ConfirmDialog dialog = new ConfirmDialog(hostActivity);
		dialog.setMessage(getString(R.string.Timeline_Donotshow));
		dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
		dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new DynamicConfirmListener(this, info));
		dialog.show();
	}

	/**
	 * The new status is 0 when the circle is followed (attention 1) and 1 otherwise.
	 * handleAttentionResult applies the change locally on success.
	 */
	private void requestFollowCircle(DynamicDataInfo info) {
		if (info.getCircle() != null && info.getCircle().getId() != null) {
			int status = (info.getCircle().getAttention() == 1) ? 0 : 1;
			getLoaderManager().destroyLoader(LOADER_FOLLOW_CIRCLE);
			UserInfo userInfo = LoginManager.getInstance(hostActivity).getCurrentUser();
			String apiUrl = ApiUrls.getAttentionUrl(info.getCircle().getId(),
					userInfo.getId(), status);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			getLoaderManager().initLoader(LOADER_FOLLOW_CIRCLE, args, new DataCallback(info));
		}
	}

	/**
	 * Guarded on the circle and its id, but the request is built from the topic's circle id and
	 * the login puid. handleCircleDeleted removes that circle's entries on success.
	 */
	void requestBlockCircle(DynamicDataInfo info) {
		if (info.getCircle() != null && info.getCircle().getId() != null) {
			getLoaderManager().destroyLoader(LOADER_BLOCK_CIRCLE);
			String apiUrl = ApiUrls.getBlockCircleUrl(info.getTopic().getCircleId(),
					LoginManager.getInstance(hostActivity).getPuid(), 0);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			getLoaderManager().initLoader(LOADER_BLOCK_CIRCLE, args, new DataCallback(info));
		}
	}


	/**
	 * Opens the login-info screen for the topic's creator id as text, and does nothing without a
	 * topic.
	 */
	private void openCreaterProfile(DynamicDataInfo info) {
		Topic4Newest topic = info.getTopic();
		if (topic != null) {
			Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
			intent.putExtra("uid", topic.getCreaterId() + "");
			hostActivity.startActivity(intent);
		}
	}

	/**
	 * GroupManager callback; drops the circle from every cached group, as a local block result
	 * does.
	 */
	@Override
	public void onCircleBlocked(String circleId) {
		removeCircleDynamics(circleId);
	}

	/**
	 * GroupManager callback; forces the current folder's dynamics back to page 1.
	 */
	@Override
	public void onDynamicsChanged() {
		forceReloadDynamics();
	}

	/**
	 * Both praise callbacks run the same toggle, which flips each cached copy from its stored
	 * state.
	 */
	@Override
	public void onTopicPraised(int topicId) {
		togglePraiseLocal(topicId);
	}

	@Override
	public void onTopicPraiseCanceled(int topicId) {
		togglePraiseLocal(topicId);
	}

	@Override
	public void onPause() {
		super.onPause();
		liveManager.pause();
	}

	/**
	 * Receives row actions from the adapter's dynamic items and forwards them to the fragment's
	 * private handlers.
	 */
	private class ItemCallback implements GroupListAdapter.DynamicItemListener {

		@Override
		public void onCircleClick(DynamicDataInfo info) {
			openCircle(info);
		}

		@Override
		public void onCircleNameClick(DynamicDataInfo info) {
			openCircle(info);
		}

		@Override
		public void onMoreClick(DynamicDataInfo info, View view) {
			showDynamicPopup(info, view);
		}

		@Override
		public void onCreatorClick(DynamicDataInfo info) {
			openCreaterProfile(info);
		}

		@Override
		public void onReadCountClick(DynamicDataInfo info) {
			openTopicDetail(info);
		}

		@Override
		public void onPraiseClick(DynamicDataInfo info) {
			requestPraise(info);
		}

		@Override
		public void onReplyClick(DynamicDataInfo info) {
			openTopicReply(info);
		}

		@Override
		public int getGroupCount() {
			// At the root, counts every group GroupManager holds; inside a folder, only that
			// folder's children.
			return GroupChatLauncher.getGroupKey(currentGroup) == 0L
					? GroupManager.getInstance(getActivity()).getAllGroups().size() : currentGroup.getList().size();

		}

		@Override
		public boolean isReloading() {
			return isReloading;
		}

		@Override
		public void onReload() {
			forceReloadDynamics();
		}
	}

	/**
	 * Rebuilds the dynamics list from the cache whenever LiveManager reports a status change.
	 */
	class LiveCallback implements LiveManager.LiveCallback {

		@Override
		public void onLiveStatusChanged() {
			refreshDynamicList(currentGroup);
		}
	}

	/**
	 * 请求回调
	 */
	private final class DataCallback implements LoaderManager.LoaderCallbacks {

		/**
		 * One instance per request, holding the group or dynamic the request acts on, so
		 * dispatchResult can pass it to the matching handler. A search request holds neither.
		 */
		private Group group;
		private DynamicDataInfo info;

		DataCallback() {
		}

		DataCallback(Group group) {
			this.group = group;
		}

		public DataCallback(DynamicDataInfo info) {
			this.info = info;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			// The loader reports back to the fragment's onCompleteInBackground, which parses the
			// result before onLoadFinished runs.
			DataLoader loader = new DataLoader(hostActivity, args);
			loader.setOnCompleteListener(GroupListFragment.this);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleLoadResult(loader, (Result) data);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		/**处理loader回调返回的消息*/
		public void handleLoadResult(Loader<Result> loader, Result result) {
			// Runs for every finished request: hides both spinners and re-enables the back button
			// that request methods disabled. The loader is destroyed before dispatching, so the
			// finished result is not delivered again and the next initLoader with this id sends a
			// new request.
			loadingView.setVisibility(View.GONE);
			footerLoadingView.setVisibility(View.GONE);
			leftButton.setEnabled(true);
			getLoaderManager().destroyLoader(loader.getId());
			dispatchResult(loader.getId(), result, group, info);
		}
	}
}
