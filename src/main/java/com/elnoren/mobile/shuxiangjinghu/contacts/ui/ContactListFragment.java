/*
 * Shows the current user's followed people or followers in a pull-to-refresh list, and doubles as
 * a picker that returns chosen people or departments to the host activity. onAttach reads the
 * arguments into mode fields. onCreateView and bindViews find the views. onActivityCreated
 * configures the adapter, then fills the list from the contact cache and asks ContactManager2 for
 * fresh data. selectedPersons is one list shared with the adapter and the arguments; results hand
 * back copies of it. Between onResume and onPause the fragment is registered on EventBus, so a
 * ContactsUpdatedEvent reruns refreshList.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseListFragment;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.DisplayModeMenu;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactIconIds;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendId;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.event.ContactsUpdatedEvent;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.LetterBar;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.search.base.SearchBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.RefreshMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is itself the click target for the header and title buttons, the child-click
 * listener of the expandable list, and the action listener the adapter reports row actions to.
 */
public class ContactListFragment extends BaseListFragment implements
		OnClickListener, OnChildClickListener, ContactListAdapter.OnContactActionListener {

	public static final int REQUEST_PICK_DEPT = 65042;
	/**
	 * Started by startValidateFriendActivity and validateFriend; a RESULT_OK reply repopulates the
	 * list from the contact cache without a network fetch.
	 */
	private static final int REQUEST_VALIDATE_FRIEND = 65043;
	/**
	 * Reply code for the member search screen: result 11 replaces the current selection, while
	 * RESULT_OK finishes the host with the search's own data.
	 */
	private static final int REQUEST_SEARCH_MEMBER = 65045;
	/** the person list view to display. */
	protected ContactsPersonList personList;
	/** display persons. */
	protected List<ContactPersonInfo> persons;
	/** custom list adapter. */
	protected FriendListAdapter adapter;
	/** in loading state. */
	protected View progressBar;
	/** text used for prompting no more contacts. */
	protected NoDataTipView noDataTip;
	/** text used along with progressBar. */
	protected TextView loadingText;
	/**
	 * Read from ExtraKeys.EXTRA_FROM; decides what a person click does in onPersonClicked and what
	 * the confirm button returns in onConfirmClicked.
	 */
	protected int listMode;
	/** search bar shown as list header */
	protected View searchHeader;
	/**
	 * populateFromCache falls back to a server load only while this is false and the cache is
	 * empty.
	 */
	protected boolean hasFetched = false;
	/**
	 * Set from "isAddMember"; together with friendGroup it locks rows of people already in that
	 * group so they cannot be toggled.
	 */
	private boolean addMemberMode = false;
	private FriendGroup friendGroup = null;
	/**
	 * 1 selects the people the user follows (loadAttentions); any other value selects followers
	 * (loadFollowers) and changes titles, tips and paging.
	 */
	private int followType = 1;
	/**
	 * The value 11 hides the title bar and shows the count row instead; other values keep the
	 * title bar.
	 */
	private int uiFlag = 0;
	/**
	 * Request code used when opening a person's info page from openPersonInfo.
	 */
	private static int REQUEST_LOGIN_INFO = 0x42;
	public Button leftButton;
	public Button rightButton;
	public TextView titleText;
	/** 全选 */
	public CheckBox selectAllBox;
	/**
	 * Replaced by the "selectedItems" argument when one is given; the same object is handed to the
	 * adapter, so it is changed in place (clear/addAll) rather than reassigned after setup.
	 */
	ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
	/**
	 * Given to the adapter as its attention list; select-all skips any person whose uid matches an
	 * entry here.
	 */
	private ArrayList<ContactPersonInfo> excludedPersons = new ArrayList<ContactPersonInfo>();
	protected LoaderManager loaderManager;
	public static final int REQUEST_SELECT_PERSON = 996;
	public static final int REQUEST_SHARE_TARGET = 998;
	public static final int REQUEST_BUILD_GROUP = 999;
	public static final int REQUEST_EDIT_MEMBER = 1000;
	private ContactManager2 contactManager;
	public static final int REQUEST_SELECT_DEPT = 1001;
	public static final int REQUEST_CREATE_CHAT = 5;
	protected static final int REQUEST_ADD_FRIEND = 3;
	protected static final int REQUEST_FRIEND_INFO = 4;
	protected static final int REQUEST_MOVE_GROUP = 6;
	protected static final int REQUEST_SELECT_GROUP = 8;

	/** 添加到分组 */
	protected static final int REQUEST_ADD_TO_GROUP = 1003;
	/** 刷新列表 */
	public static final int REQUEST_REFRESH_LIST = 1004;

	/**
	 * Flower counts per friend; attachFlowerData reads a snapshot of it, and loadFlowerData clears
	 * it before starting a new fetch.
	 */
	List<FriendFlowerData> flowerDataList = new ArrayList<FriendFlowerData>();

	/**
	 * Marks the fragment as opened from friend subscriptions, so a person click opens that
	 * friend's subscriptions and onModeListReady runs after each cache fill.
	 */
	public static ContactListFragment newInstance(boolean isFromShare) {
		ContactListFragment f = new ContactListFragment();

		Bundle args = new Bundle();
		args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.FROM_FRIEND_SUBSCRIPTION);

		f.setArguments(args);

		return f;
	}

	/**
	 * Stores the keyword in the arguments under "kw"; no mode key is set, so listMode reads as 0
	 * in onAttach.
	 */
	public static ContactListFragment newInstanceWithKeyword(String keyword) {
		ContactListFragment f = new ContactListFragment();

		Bundle args = new Bundle();
		args.putString("kw", keyword);
		f.setArguments(args);

		return f;
	}

	/**
	 * Creates the loader manager, contact manager, image loader and empty persons list before any
	 * view exists, because later lifecycle steps clear and fill persons and call the manager.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		loaderManager = getLoaderManager();
		contactManager = new ContactManager2(activity);
		persons = new ArrayList<ContactPersonInfo>();
		imageLoader = ImageLoader2.getInstance();

		Bundle bundle = getArguments();
		if (bundle != null) {
			isShowBottom = bundle.getBoolean("isShowBottom", false);
			ArrayList<ContactPersonInfo> selectedItems = bundle
					.getParcelableArrayList("selectedItems");
			if (selectedItems != null) {
				selectedPersons = selectedItems;
			}
			listMode = bundle.getInt(ExtraKeys.EXTRA_FROM);
			// In select mode with no incoming selection, the fragment's own list is put into the
			// arguments, so later readers of the bundle find a selection list.
			if (isSelectMode && selectedItems == null) {
				bundle.putParcelableArrayList("selectedItems", selectedPersons);
			}

			// A missing "isfollower" keeps the field's default of attentions (1).
			followType = bundle.getInt("isfollower", followType);
			addMemberMode = bundle.getBoolean("isAddMember", false);
			// Null when no "friendGroup" was passed; onPersonClicked checks for that before
			// reading its users.
			friendGroup = (FriendGroup) bundle.getSerializable("friendGroup");
			uiFlag = bundle.getInt("ui_flag");
		}
	}

	/**
	 * The search header and the special-focus row are inflated on their own, not attached;
	 * deptItemView must exist before bindViews, which configures it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchHeader = inflater.inflate(R.layout.search_bar_normal, null);
		deptItemView = (DeptItemView) inflater.inflate(
				R.layout.item_contacts_dept, null);
		View view = inflater.inflate(R.layout.activity_myfriends, null);
		bindViews(view);
		return view;
	}

	/**
	 * All adapter options and list listeners are set before refreshList and loadRemoteContacts, so
	 * the first data lands in a fully configured list.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new FriendListAdapter(getActivity());
		adapter.setActionListener(this);
		/* 需要显示选择框 */
		adapter.setSelectable(isSelectMode);
		adapter.setAttentionPersons(excludedPersons);
		adapter.setSelectedPersons(selectedPersons);
		adapter.setViewMode(listMode);
		adapter.setShowDelete(false);
		adapter.setAttentionMode(true);
		adapter.setShowAvatar(true);
		// Department-picking mode turns off person checkboxes and shares selectedDepartments with
		// the adapter, so ticks made in rows and by select-all are the same list.
		if (listMode == ExtraKeys.FROM_SELECT_DEPT) {
			adapter.setPersonSelectable(false);
			adapter.setSelectedDepartments(selectedDepartments);
		} else {
			adapter.setPersonSelectable(true);
		}
		personList.setGroupByLetter(false);

		noDataTip.hideArrow();
		// Outside search the list gets pull-to-refresh and starts its refreshing indicator; in
		// search mode only a no-results tip is set and the title bar is hidden.
		if (!isSearchMode) {
			personList.setOnRefreshListener(new RetryCallback(this));
			personList.startRefreshing();
			updateEmptyTip();
		} else {
			noDataTip.setTipText("抱歉，没有找到相应结果");
			titleBar.setVisibility(View.GONE);
		}
		searchHeader.setOnClickListener(this);
		// Outside select mode the right button becomes a menu icon, and it is hidden for followers
		// and for the hide-menu and forward modes.
		if (!isSelectMode) {
			rightButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_menu_left, 0, 0, 0);
			if (followType == 0 || listMode == ExtraKeys.FROM_HIDE_MENU
					|| listMode == ExtraKeys.FROM_FORWARD) {
				rightButton.setVisibility(View.GONE);
			}
		}
		// The search header is only added as a list header for the followed-people list outside
		// search mode, and never when uiFlag is 11.
		if (uiFlag == 11) {
			titleBar.setVisibility(View.GONE);
			countLayout.setVisibility(View.VISIBLE);
		} else {
			countLayout.setVisibility(View.GONE);
			if (!isSearchMode) {
				if (followType == 1) {
					personList.addHeaderView(searchHeader);
				}

			}
		}
		personList.setRefreshMode(RefreshMode.PULL_FROM_START);

		personList.setGroupByLetter(false);
		personList.setAdapter(adapter);
		personList.setOnChildClickListener(this);
		personList.setLoadNextPageListener(new ItemRefreshCallback(this));

		// The confirm label is set first; the cache fill gives an immediate list, then
		// loadRemoteContacts asks the server for fresh data.
		updateConfirmButton();
		refreshList();

		loadRemoteContacts();
	}

	/**
	 * Chooses an empty-list tip suited to the followed-people list or to the followers list.
	 */
	protected void updateEmptyTip() {
		if (followType == 1) {
			noDataTip.setTipText("快去关注别人吧");
		} else {
			noDataTip.setTipText("快去发挥人格魅力让别人关注你吧");
		}
	}

	/**
	 * Looks up the layout views and sets their first visibility; runs from onCreateView after
	 * deptItemView is inflated, and reads mode fields that onAttach has already set.
	 */
	public void bindViews(View rootView) {
		leftButton = (Button) rootView.findViewById(R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		selectAllBox = (CheckBox) rootView.findViewById(R.id.btnAllSel);
		// When picking inside a SearchBaseActivity, the confirm button is the host activity's
		// right button instead of the one in this layout.
		if (isSelectMode && getActivity() instanceof SearchBaseActivity) {
			rightButton = ((SearchBaseActivity) getActivity())
					.getRightButton();
		} else {
			rightButton = (Button) rootView.findViewById(R.id.btnRight);
		}
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		rightButton2 = (Button) rootView.findViewById(R.id.btnRight2);
		rightButton2.setVisibility(View.GONE);
		rightButton2.setOnClickListener(this);

		titleText = (TextView) rootView.findViewById(R.id.tvTitle);

		this.personList = (ContactsPersonList) rootView
				.findViewById(R.id.lv_myfriends);
		LetterBar letterBar = (LetterBar) rootView
				.findViewById(R.id.vg_letter_bar);
		personList.setLetterBar(letterBar);
		progressBar = rootView.findViewById(R.id.pbWait);
		this.noDataTip = (NoDataTipView) rootView
				.findViewById(R.id.vg_no_list_tip);
		this.loadingText = (TextView) rootView.findViewById(R.id.tvLoading);

		titleText.setText(getTitleText());
		progressBar.setVisibility(View.GONE);
		titleBar = rootView.findViewById(R.id.viewTitleBar);
		countLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_layout_count);
		countLayout.setVisibility(View.GONE);
		countText = (TextView) rootView.findViewById(R.id.tv_count_flag);
		bottomBar = rootView.findViewById(R.id.llbottom);
		bottomBar.setVisibility(View.GONE);
		viewline = rootView.findViewById(R.id.viewline);
		moveText = (TextView) rootView.findViewById(R.id.tvMove);
		if (addMemberMode) {
			moveText.setText("添加");
		}
		bottomBar.setOnClickListener(this);
		deleteText = (TextView) rootView.findViewById(R.id.tvDel);

		// The bottom bar only appears when isShowBottom is set and listMode is 0, and then it
		// takes the place of the right button.
		if (isShowBottom && listMode == 0) {
			bottomBar.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		if (isSelectMode) {
			rightButton2.setVisibility(View.GONE);
			rightButton2.setText("完成");
		}
		if (addMemberMode) {
			rightButton.setVisibility(View.VISIBLE);
		}

		deptItemView.setActionButtonsVisible(false, false, false);
		deptItemView.setOnClickListener(this);
		// Select-all only appears for picking from the followed-people list; it starts checked,
		// which here means its label offers "select all".
		if (isSelectMode && followType == 1) {
			selectAllBox.setVisibility(View.VISIBLE);
			selectAllBox.setOnClickListener(this);
			setSelectAllState(true);
		}
		titleText.setOnClickListener(new SortButtonClickListener(this));

		// The bottom bar's colours start active only if some people were already selected by the
		// arguments.
		if (selectedPersons == null || selectedPersons.size() == 0) {
			setBottomBarStyle(false);
		} else {
			setBottomBarStyle(true);
		}

	}

	/**
	 * Active style: blue bar with white text and divider. Inactive: grey bar with blue text and
	 * the regular line colour.
	 */
	private void setBottomBarStyle(boolean activated) {
		if (activated) {
			bottomBar.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			moveText.setTextColor(getResources().getColor(R.color.white));
			deleteText.setTextColor(getResources().getColor(R.color.white));
			viewline.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			bottomBar.setBackgroundColor(getResources().getColor(R.color.gray_style));
			moveText.setTextColor(getResources().getColor(R.color.bg_blue));
			deleteText.setTextColor(getResources().getColor(R.color.bg_blue));
			viewline.setBackgroundColor(getResources().getColor(R.color.user_line));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here, paired with the unregister in onPause, means updateList only receives
		// events while the fragment is resumed.
		EventBus.getDefault().register(this);
		LoginManager loginManager = LoginManager.getInstance(hostActivity);
		// A logged-out user sees the no-data tip, whatever the list holds.
		if (!loginManager.isLoggedIn()) {
			noDataTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/** display special focus count */
	private void setSpecialFocusCount(int i) {
		// Builds a fresh department record just to carry the label and count that the
		// special-focus row shows, and makes the row visible.
		ContactsDepartmentInfo dptInfo = new ContactsDepartmentInfo();
		dptInfo.setName(getString(R.string.pcenter_contents_SpecialFocus));
		dptInfo.setUsercount(i);
		deptItemView.setDepartmentInfo(dptInfo);
		deptItemView.setVisibility(View.VISIBLE);
	}

	/** 特别关注 */
	private int getSpecialFocusCount() {
		// Returns 0 when the row has no department record yet.
		int cnt = 0;
		ContactsDepartmentInfo dptInfo = deptItemView.getDepartmentInfo();
		if (dptInfo != null) {
			cnt = dptInfo.getUsercount();
		}
		return cnt;

	}

	/**
	 * Only entries of type 0 are counted. Example: three type-0 people plus one other entry gives
	 * "确定(3)" with the button enabled in blue; no type-0 people gives a plain grey "确定" that
	 * cannot be clicked. In search mode the count goes to onSelectedCountChanged instead.
	 */
	private void updateConfirmButton() {
		if (selectedPersons != null && isSelectMode) {
			int personNum = 0;
			for (int i = 0; i < selectedPersons.size(); i++) {

				ContactPersonInfo person = selectedPersons.get(i);
				if (person.getType() == 0) {
					personNum++;
				}
			}
			if (isSearchMode) {
				onSelectedCountChanged(personNum);
			} else {
				if (personNum == 0) {
					rightButton.setText("确定");
					rightButton.setClickable(false);
					rightButton.setTextColor(getResources().getColor(
							R.color.normal_gray));
				} else {
					String numstr = "确定(" + personNum + ")";
					rightButton.setText(numstr);
					rightButton.setClickable(true);
					rightButton.setTextColor(getResources().getColor(
							R.color.normal_blue));
				}
			}
		}
	}

	protected void searchLocally() {
		// An empty keyword leaves the list and tip as they are.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		persons.clear();
		// Filters the cached people for the current followType only; no network request is made.
		for (ContactPersonInfo p : contactManager.getPersons(followType)) {
			if (matchesKeyword(p, keyword)) {
				persons.add(p);
			}
		}
		personList.setListPerson(persons);
		personList.notifyDataChanged();
		if (persons.isEmpty()) {
			noDataTip.setVisibility(View.VISIBLE);
		} else {
			noDataTip.setVisibility(View.GONE);
		}
	}

	/**
	 * A person matches if the keyword occurs in the name, full pinyin, short pinyin, phone or
	 * email.
	 */
	protected boolean matchesKeyword(ContactPersonInfo p, String keyword) {
		return containsKeyword(p.getName(), keyword)
				|| containsKeyword(p.getFullpinyin(), keyword)
				|| containsKeyword(p.getSimplepinyin(), keyword)
				|| containsKeyword(p.getPhone(), keyword)
				|| containsKeyword(p.getEmail(), keyword);
	}

	/**
	 * Spaces are removed from the value only, and matching is case-sensitive. Example: value
	 * "Zhang San" becomes "ZhangSan", which contains "gS", so "gS" matches.
	 */
	private boolean containsKeyword(String value, String keyword) {
		return !TextUtils.isEmpty(value)
				&& value.replaceAll(" ", "").contains(keyword);
	}

	/**
	 * load contactss from server.
	 */
	protected void loadRemoteContacts() {
		// In search mode a server load turns into a local filter of the cache.
		if (isSearchMode) {
			searchLocally();
			return;
		}
		// Without a network the refresh indicator is stopped and a toast is shown, leaving the
		// list as it was.
		if (!HttpUtils.isNetworkAvailable(getActivity())) {
			personList.stopRefreshing();
			ToastUtils.showText(hostActivity, "亲，请检查你的网络连接…");
			return;
		}
		LoadingStartTask loadingTask = new LoadingStartTask(this);
		// LoadingStartTask gets the result of whichever load is chosen here.
		if (followType == 1) {
			// 我关注的人
			contactManager.loadAttentions(loadingTask);
		} else {
			contactManager.loadFollowers(loadingTask, true);
		}
	}

	/**
	 * Same search and network guards as loadRemoteContacts, but it fills the list from the contact
	 * cache.
	 */
	protected void refreshList() {
		if (isSearchMode) {
			searchLocally();
			return;
		}
		if (!HttpUtils.isNetworkAvailable(getActivity())) {
			personList.stopRefreshing();
			ToastUtils.showText(hostActivity, "亲，请检查你的网络连接…");
			return;
		}
		populateFromCache();
	}

	/**
	 * used for post action from server.
	 */
	protected void reloadFromServer() {
		// Loads followers with PostLoadRefreshTask as the callback, passing false where
		// loadRemoteContacts passes true.
		contactManager.loadFollowers(new PostLoadRefreshTask(this), false);
	}

	/**
	 * populate contacts list from cache.
	 */
	protected void populateFromCache() {
		// persons is refilled from the cache for the current followType, not from the view's list.
		persons.clear();
		persons.addAll(contactManager.getPersons(followType));
		// An empty cache leads to one server load while hasFetched is false; once it is true, an
		// empty result is shown with the no-data tip.
		if (persons.isEmpty() && !hasFetched) {
			loadRemoteContacts();
		} else {
			personList.setListPerson(persons);
			// Sorts and shows the list for the current tab and updates the paging state.
			refreshListView();
			if (listMode == ExtraKeys.FROM_FRIEND_SUBSCRIPTION
					|| listMode == ExtraKeys.FROM_FRIEND_NOTE) {
				onModeListReady();
			}

			// Starts a flower fetch for anyone still missing flower data.
			loadFlowerData(persons);

			// The tip also considers departments, so it stays hidden while either list has
			// entries.
			if (persons.isEmpty() && departments.isEmpty()) {
				noDataTip.setVisibility(View.VISIBLE);
			} else {
				noDataTip.setVisibility(View.GONE);
			}
			progressBar.setVisibility(View.GONE);
			updateTitle(false);
		}
	}

	/**
	 * Works on a copy so the caller's list is not changed; people that already carry flower data
	 * are dropped from the copy.
	 */
	protected void loadFlowerData(List<ContactPersonInfo> personList) {
		List<ContactPersonInfo> cacheList = new ArrayList<ContactPersonInfo>(
				personList);
		for (int i = 0; i < cacheList.size(); i++) {
			if (cacheList.get(i).getUserFlowerData() != null) {
				cacheList.remove(i);
				// Stepping back after a removal keeps the next entry, which has shifted into index
				// i, from being skipped. Example: [A(has data), B(has data), C] removes A, steps
				// back to 0, removes B, and keeps C.
				i--;
			}
		}

		// Nothing is fetched, and flowerDataList is kept, when everyone already has data;
		// otherwise PersonDataTask receives the fetched flowers.
		if (!cacheList.isEmpty()) {
			flowerDataList.clear();
			FriendFlowerManager friendFlowerManager = new FriendFlowerManager(
					hostActivity);
			friendFlowerManager.collectUids(cacheList);
			friendFlowerManager.fetchFlowers(new PersonDataTask(this));
		}
	}

	/**
	 * Hook run after a cache fill in the subscription and note modes; it does nothing here.
	 */
	protected void onModeListReady() {
	}

	/**
	 * Chooses the action by comparing the clicked view with the stored view references.
	 */
	@Override
	public void onClick(View view) {
		if (view == searchHeader) {
			// Opens the member search with this fragment's own argument bundle, changed in place
			// when it exists: the department info key is removed and the current selection count
			// is added.
			Intent intent = new Intent(hostActivity, AttentionMemberSearchActivity.class);
			Bundle args = getArguments();
			if (args == null) {
				args = new Bundle();
			}
			if (args.containsKey("ContactsDepartmentInfo")) {
				args.remove("ContactsDepartmentInfo");
			}
			args.putInt("selCount", selectedPersons == null ? 0
					: selectedPersons.size());
			intent.putExtras(args);
			hostActivity.startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
		} else if (view == rightButton) {
			// The right button confirms while picking and opens the more menu otherwise.
			if (isSelectMode) {
				onConfirmClicked();
			} else {
				showMoreMenu(rightButton);
			}
		} else if (view == leftButton) {
			finishWithResult();
		} else if (view == deptItemView) {
		} else if (view == selectAllBox) {
			onSelectAllToggled();

		} else if (view == rightButton2) {
			finishWithResult();
		} else if (view == bottomBar) {
		}
	}

	public void onSearchTextChanged(String editText) {
	}

	/**
	 * When the box is clicked it is already toggled, so an unchecked box means "select
	 * everything". The code then selects all and stores unchecked with the cancel-all label. The
	 * next click checks it again, and the selection is cleared.
	 */
	private void onSelectAllToggled() {
		if (listMode == ExtraKeys.FROM_SELECT_DEPT) {
			if (!selectAllBox.isChecked()) {
				selectedDepartments.clear();
				selectedDepartments.addAll(departments);
				setSelectAllState(false);
			} else {
				selectedDepartments.clear();
				setSelectAllState(true);
			}
			updateConfirmButtonForDepts();
			adapter.notifyDataSetChanged();
		} else {
			if (!selectAllBox.isChecked()) {
				selectedPersons.clear();
				// People whose uid matches an excluded person are skipped; each person is compared
				// with each excluded entry in turn.
				if (excludedPersons != null) {
					for (int i = 0; i < persons.size(); i++) {
						ContactPersonInfo p = persons.get(i);
						boolean isExcluded = false;
						for (ContactPersonInfo ex : excludedPersons) {
							if (p.getUid().equals(ex.getUid())) {
								isExcluded = true;
								break;
							}
						}
						if (!isExcluded) {
							selectedPersons.add(p);
						}
					}
				} else {
					selectedPersons.addAll(persons);
				}
				setSelectAllState(false);
				// Selecting everything activates the bottom bar style; clearing turns it back off.
				setBottomBarStyle(true);
			} else {
				selectedPersons.clear();
				setBottomBarStyle(false);
				setSelectAllState(true);
			}
			updateConfirmButton();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Row that shows the special-focus count; refreshListView and sortAndShow hide it whenever the
	 * list is empty.
	 */
	private DeptItemView deptItemView;
	private View bottomBar;
	private View viewline;
	private boolean isShowBottom = false;
	private TextView moveText;
	private TextView deleteText;
	public TextView countText;
	private LinearLayout countLayout;
	private String searchKeyword;
	private View titleBar;
	private ImageLoader2 imageLoader;
	public Button rightButton2;

	public static int MAX_PAGE_SIZE = 2046;

	/**
	 * The popup is registered with PopupManager after showing; its item clicks go to
	 * MoreMenuItemClickListener.
	 */
	private void showMoreMenu(View view) {
		ContactsMenuPopup menuPopup = new ContactsMenuPopup();
		PopupWindow pw = menuPopup.createPopupWindow(hostActivity);
		menuPopup.setOnItemClickListener(new MoreMenuItemClickListener(this));
		pw.showAsDropDown(view);
		PopupManager.getInstance().addPopup(pw);
	}

	/**
	 * The sort menu opens on the current tabIndex. From Android N it is placed by absolute window
	 * position one dp below the anchor; older versions drop it down with the same one-dp offset.
	 * The title arrow is then switched to "up".
	 */
	final void showSortPopup(View view) {
		DisplayModeMenu dmm = new DisplayModeMenu(tabIndex);

		dmm.setOnItemClickListener(new ChatItemClickListener(this));
		PopupWindow pw = dmm.createPopupWindow(hostActivity);
		pw.setOnDismissListener(new DropdownDismissListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			pw.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
					location[1] + view.getHeight() + DensityUtil.dp2px(hostActivity, 1));
		} else {
			pw.showAsDropDown(view, 0, DensityUtil.dp2px(hostActivity, 1));
		}
		updateTitle(true);
		PopupManager.getInstance().addPopup(pw);
	}

	/**
	 * Changing the tab re-sorts and redraws the list already shown, without reloading.
	 */
	final void setTabIndex(int idx) {
		tabIndex = idx;
		refreshListView();
	}

	/**
	 * Re-sorts the list the view holds, not persons. Paging is turned off on every tab except 0.
	 * On tab 0 the followed-people list never pages, and the followers list asks the manager
	 * whether more exists.
	 */
	public void refreshListView() {
		List<ContactPersonInfo> items = personList.getList_person();
		if (items != null) {
			sortAndShow(items);
		}
		if (items == null || items.isEmpty()) {
			deptItemView.setVisibility(View.GONE);
		} else {
			deptItemView.setVisibility(View.VISIBLE);
		}
		if (tabIndex != 0) {
			personList.setHasMoreData(false);
			personList.hideLoadMore();
		} else {
			if (followType == 1) {
				personList.setHasMoreData(false);
			} else {
				personList.setHasMoreData(contactManager.hasMoreData());
			}
			personList.loadNextPageComplete(true, null);
		}
	}

	private String getTitleText() {
		// Returns an empty string once the host is gone, so getString is not called without a live
		// activity.
		if (ErrorUtils.isActivityDestroyed(hostActivity) == true
				|| getActivity() == null) {
			return "";
		}
		return followType == 1 ? getString(R.string.pcenter_message_my_attention)
				: getString(R.string.pcenter_message_attention_my);
	}

	/**
	 * change title with current tab.
	 */
	public void updateTitle(boolean isDropDown) {
		if (tabIndex == 0) {
			int totalCount = persons.size();
			if (followType == 0) {
				totalCount = contactManager.getFollowerCount();
			}
			if (totalCount <= 0) {
				titleText.setText(getTitleText());
			} else {

				titleText.setText(getTitleText() + "(" + totalCount
						+ hostActivity.getString(R.string.pcenter_contents_people)
						+ ")");
			}
			// With uiFlag 11 the count row shows "人员数量(n)", or is hidden when the count is 0.
			if (uiFlag == 11) {
				if (totalCount == 0) {
					countText.setVisibility(View.GONE);
				} else {
					countText.setText("人员数量(" + totalCount + ")");
					countText.setVisibility(View.VISIBLE);
				}
			}
			// Drawables are reset 50 ms later through the handler, while the padding is cleared at
			// once.
			handler.postDelayed(new ResetDrawablesRunnable(this), 50);
			titleText.setCompoundDrawablePadding(DensityUtil.dp2px(hostActivity, 0));
		} else {
			// Other tabs take their title from ContactIconIds.iconResIdsCompact by tab index, with
			// an up arrow while the sort popup is open and a down arrow otherwise.
			titleText.setText(ContactIconIds.iconResIdsCompact[tabIndex]);
			titleText.setCompoundDrawablePadding(DensityUtil.dp2px(hostActivity, 2));
			if (isDropDown) {
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_up, 0);
			} else {
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_down, 0);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; used only for the delayed
	 * drawable reset in updateTitle.
	 */
	private Handler handler = new Handler();

	/**
	 * Department mode returns selectedDeptItems and person modes return copies under
	 * selectedItems. Either finishes the activity with RESULT_OK only when the selection is
	 * non-empty. View-only mode does nothing.
	 */
	private void onConfirmClicked() {
		if (listMode == ExtraKeys.FROM_CREATE_CHAT) {
			createChatWithSelected();
		} else if (listMode == ExtraKeys.FROM_VIEW_ONLY) {

		} else if (listMode == ExtraKeys.FROM_SELECT_DEPT) {
			if (!selectedDepartments.isEmpty()) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("selectedDeptItems",
						selectedDepartments);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		} else {
			if (!selectedPersons.isEmpty()) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra("selectedItems",
						copySelectedPersons());
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		// In search mode back presses are reported as handled and not passed to the base class.
		if (isSearchMode) {
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void finishWithResult() {
		// Finishes with result code 11 and copies of the selection; the REQUEST_SEARCH_MEMBER
		// branch of onActivityResult reads this same code and key.
		Intent data = new Intent();
		data.putParcelableArrayListExtra("selectedItems",
				copySelectedPersons());
		hostActivity.setResult(11, data);
		if (!ErrorUtils.isActivityDestroyed(hostActivity)) {
			hostActivity.finish();
		}
	}

	/**
	 * Closes any open swipe menu, then opens validation with removeFriend set to true.
	 */
	public void removeFriend(ContactPersonInfo p) {
		personList.closeSwipeMenu();
		startValidateFriendActivity(p.getUid(), false);
	}

	private void startValidateFriendActivity(String friendId, boolean isBlock) {
		Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
		intent.putExtra("friendid", friendId);
		intent.putExtra("removeFriend", !isBlock);
		hostActivity.startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
	}

	/**
	 * Each request code is handled before the base class gets the result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REFRESH_LIST) {
			if (resultCode == Activity.RESULT_OK) {
				loadRemoteContacts();
			}
		} else if (requestCode == REQUEST_VALIDATE_FRIEND) {
			if (resultCode == Activity.RESULT_OK) {
				populateFromCache();
			}
		} else if (requestCode == REQUEST_CREATE_CHAT) {
			if (resultCode == Activity.RESULT_OK) {
				hostActivity.setResult(Activity.RESULT_OK, new Intent());
				hostActivity.finish();
			}
		} else if (requestCode == REQUEST_SEARCH_MEMBER) {
			// The incoming list replaces the selection in place, because the adapter holds the
			// same list object.
			if (resultCode == 11 && data != null) {
				ArrayList<ContactPersonInfo> temp = data
						.getParcelableArrayListExtra("selectedItems");
				if (temp != null) {
					selectedPersons.clear();
					selectedPersons.addAll(temp);
					personList.notifyDataChanged();
					updateConfirmButton();
				}
			} else if (resultCode == Activity.RESULT_OK) {
				hostActivity.setResult(Activity.RESULT_OK, data);
				hostActivity.finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Children can be people or departments; department children are ignored here.
		Object item = personList.getExpandableListAdapter().getChild(
				groupPosition, childPosition);

		personList.closeSwipeMenu();
		/* 判断是人员列表还是单位组织列表 */
		if (!(item instanceof ContactsDepartmentInfo)) {
			onPersonClicked((ContactPersonInfo) item, (FriendItemView) v);

			/*
			 * 选择人操作后，判断选择框下面菜单栏的颜色，即，没有选中时一种颜色，选择人后一种颜色
			 */

			if (selectedPersons != null && selectedPersons.size() != 0) {
				// After a person toggle, the bottom bar colour follows whether any person is now
				// selected.
				setBottomBarStyle(true);
			} else {
				setBottomBarStyle(false);
			}

		}

		// Always reports the click as handled.
		return true;
	}

	private List<ContactsDepartmentInfo> departments = new ArrayList<ContactsDepartmentInfo>();
	private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<ContactsDepartmentInfo>();

	/**
	 * The row's checkbox is the source of truth. Unchecking removes the first selected department
	 * with the same id; checking appends the department even if an equal one is already in the
	 * list.
	 */
	private void toggleDepartment(ContactsDepartmentInfo dpt, DeptItemView view) {
		if (view.checkBox.isChecked()) { // already checked now uncheck
			view.checkBox.setChecked(false);
			for (int i = 0; i < selectedDepartments.size(); i++) {
				ContactsDepartmentInfo base = selectedDepartments.get(i);
				if (dpt.getId().equals(base.getId())) {
					selectedDepartments.remove(i);
					break;
				}
			}
		} else {
			view.checkBox.setChecked(true);
			selectedDepartments.add(dpt);
		}
		updateConfirmButtonForDepts();
	}

	/**
	 * Counts every selected department. Example: two departments gives "确定(2)" in blue; zero gives
	 * a grey, unclickable "确定".
	 */
	private void updateConfirmButtonForDepts() {
		int cnt = selectedDepartments.size();
		if (cnt == 0) {
			rightButton.setText("确定");
			rightButton.setClickable(false);
			rightButton.setTextColor(getResources().getColor(
					R.color.normal_gray));
		} else {
			String numstr = "确定(" + cnt + ")";
			rightButton.setText(numstr);
			rightButton.setClickable(true);
			rightButton.setTextColor(getResources().getColor(
					R.color.normal_blue));
		}
	}

	/**
	 * In select mode the click toggles the person. Otherwise listMode chooses between opening
	 * subscriptions, notes, a chat, forwarding, or the person's info page.
	 */
	private void onPersonClicked(ContactPersonInfo p, FriendItemView view) {
		if (isSelectMode) {
			// members already in the group cannot be toggled
			if (addMemberMode && friendGroup != null
					&& friendGroup.getUsers() != null) {
				for (FriendId friendId : friendGroup.getUsers()) {
					if (p.getUid().equals(friendId.getUid())) {
						return;
					}
				}
			}
			if (view.checkBox.isChecked()) {
				view.checkBox.setChecked(false);
				// Removal matches by uid because the selection may hold different objects for the
				// same person, for example ones returned by the member search.
				for (int i = 0; i < selectedPersons.size(); i++) {
					ContactPersonInfo selected = selectedPersons.get(i);
					if (p.getUid().equals(selected.getUid())) {
						selectedPersons.remove(i);
						break;
					}
				}
			} else {
				view.checkBox.setChecked(true);
				selectedPersons.add(p);
			}
			updateConfirmButton();
		} else if (listMode == ExtraKeys.FROM_FRIEND_SUBSCRIPTION) {
			// An empty rights string counts as 0. Bit 8 set blocks the subscription view with a
			// toast. Example: "12" gives 12 & 8 = 8 and shows the toast; "5" gives 0 and opens.
			int rights = !TextUtils.isEmpty(p.getRights()) ? Integer
					.parseInt(p.getRights()) : 0;
			if ((rights & 8) == 0) {
				Intent intent = new Intent(getActivity(), BookshelfFragment.class);
				intent.putExtra("uid", p.getUid());
				intent.putExtra("name", p.getName());
				startFragment(intent);
			} else {
				ToastUtils.showText(getActivity(), "该好友订阅不公开哦，请查看其他好友的订阅吧");
			}
		} else if (listMode == ExtraKeys.FROM_FRIEND_NOTE) {
			Intent intent = new Intent(getActivity(), ShareNoteListActivity.class);
			intent.putExtra("title", p.getShowName() + "的笔记");
			intent.putExtra("fuid", p.getUid());
			startActivity(intent);
		} else if (listMode == ExtraKeys.FROM_CHAT) {
			// The chat screen gets this fragment's arguments with the person added under
			// "personInfo"; the picker then finishes with RESULT_OK.
			Intent intent = new Intent(getActivity(), ChattingActivity.class);
			Bundle args = getArguments();
			if (args == null) {
				args = new Bundle();
			}
			args.putParcelable("personInfo", p);
			intent.putExtras(args);
			startActivity(intent);
			getActivity().setResult(Activity.RESULT_OK, new Intent());
			getActivity().finish();
		} else if (listMode == ExtraKeys.FROM_FORWARD) {
			shareAttachmentTo(p);
		} else {
			openPersonInfo(p);
		}
	}

	@Override
	public void onDeptSelected(ContactsDepartmentInfo item) {
		openBuildGroup(item);
	}

	/**
	 * Turns a department row into a FriendGroup, with the creator id made into a string, and opens
	 * the group editor under REQUEST_BUILD_GROUP.
	 */
	private void openBuildGroup(ContactsDepartmentInfo item) {
		personList.closeSwipeMenu();
		Intent i = new Intent(hostActivity, BuildFriendsGroupActivity.class);
		FriendGroup group = new FriendGroup();
		group.setUid(item.getCreatorid() + "");
		group.setId(item.getId());
		group.setName(item.getName());
		group.setCnt(item.getUsercount());
		i.putExtra("friendGroup", group);
		hostActivity.startActivityForResult(i,
				ContactListFragment.REQUEST_BUILD_GROUP);
	}

	@Override
	public void onDeptEdit(ContactsDepartmentInfo item) {
	}

	@Override
	public void onPersonSelected(ContactPersonInfo activeItem) {
	}

	@Override
	public void onPersonChecked(ContactPersonInfo item) {
		// A checkbox action in subscription or note mode opens the person's info page instead of
		// selecting.
		if (listMode == ExtraKeys.FROM_FRIEND_SUBSCRIPTION
				|| listMode == ExtraKeys.FROM_FRIEND_NOTE) {
			openPersonInfo(item);
		}
	}

	private void openPersonInfo(ContactPersonInfo p) {
		// Started from the activity, not the fragment, so the reply goes to the host activity
		// under REQUEST_LOGIN_INFO.
		Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
		intent.putExtra("uid", p.getUid());
		getActivity().startActivityForResult(intent, REQUEST_LOGIN_INFO);
	}

	@Override
	public void onAttentionChanged(ContactPersonInfo item, boolean isAttentioned) {

		// Cancels the attention whatever isAttentioned says.
		deleteFriend(item);
	}

	private void deleteFriend(ContactPersonInfo item) {
		// Sends uid and puid to the manager; CancelAttentionCallback handles the reply.
		personList.closeSwipeMenu();

		contactManager.cancelAttention(item.getUid(), item.getPuid(),
				new CancelAttentionCallback(this));
	}

	/**
	 * EventBus calls this on each ContactsUpdatedEvent while registered; the list is rebuilt from
	 * the cache.
	 */
	@Subscribe
	public void updateList(ContactsUpdatedEvent contactsUpdatedEvent) {
		refreshList();
	}

	@Override
	public void onDeptItemClicked(DeptItemView item) {
	}

	@Override
	public void onDeptChecked(ContactsDepartmentInfo item) {
	}

	@Override
	public void onDeptDelete(ContactsDepartmentInfo item) {
	}

	@Override
	public void onFocusChanged(ContactPersonInfo item, boolean isFocus) {
		validateFriend(item, isFocus);
	}

	@Override
	public void onPersonDelete(ContactPersonInfo item) {
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/* 复制一份选择联系人 */
	private ArrayList<ContactPersonInfo> copySelectedPersons() {
		// Results carry new objects with only uid, puid, name and picture, so the caller never
		// gets the objects held in the list and adapter.
		ArrayList<ContactPersonInfo> copiedPersons = new ArrayList<ContactPersonInfo>();
		for (ContactPersonInfo person : selectedPersons) {
			ContactPersonInfo copiedPerson = new ContactPersonInfo();
			copiedPerson.setUid(person.getUid());
			copiedPerson.setPuid(person.getPuid());
			copiedPerson.setName(person.getName());
			copiedPerson.setPic(person.getPic());
			copiedPersons.add(copiedPerson);
		}
		return copiedPersons;
	}

	/* 全选 */
	private void setSelectAllState(boolean isSelectAll) {
		// True means checked with the select-all label; false means unchecked with the cancel-all
		// label, which is the reverse of what onSelectAllToggled relies on.
		if (isSelectAll) {
			selectAllBox.setChecked(true);
			selectAllBox.setText(getString(R.string.grouplist_SelectAll));
		} else {
			selectAllBox.setChecked(false);
			selectAllBox.setText(getString(R.string.grouplist_CancelAll));
		}
	}

	/**
	 * Holds the dialog used when forwarding exactly one attachment.
	 */
	AttachmentDialog attachmentDialog;

	/**
	 * 向聊天中添加分享内容（附件）
	 */
	private void shareAttachmentTo(final ContactPersonInfo p) {
		// Nothing happens without arguments. No attachments or several attachments get a plain
		// confirm dialog naming the person; exactly one attachment gets a preview dialog for it.
		Bundle bundle = getArguments();
		if (bundle != null) {
			List<Attachment> attachmentList = bundle
					.getParcelableArrayList("attachmentList");

			String displayName = p.getName();
			if (attachmentList == null || attachmentList.isEmpty()
					|| attachmentList.size() > 1) {
				final ConfirmDialog dialog = new ConfirmDialog(hostActivity);
				dialog.setMessageText("确定转发给：\n\n" + displayName);
				dialog.setNegativeButton("取消", new DialogCloseListener(this, dialog));
				dialog.setPositiveButton("确定",
						new ConfirmSelectPersonListener(this, dialog, p));
				dialog.show();
			} else {
				attachmentDialog = new AttachmentDialog(hostActivity);
				attachmentDialog.setTitleText("发送给 " + displayName);
				Attachment att = attachmentList.get(0);
				attachmentDialog.setAttachment(att, false);
				attachmentDialog.setNegativeButton("取消", new DialogDismissListener2(
						this));
				attachmentDialog.setPositiveButton("确定", new ConfirmReplacePersonListener(this, p));
				attachmentDialog.show();
			}
		}
	}

	final void createChatWithSelected() {
		// Shortcut with no text and no images, so no message bodies are attached.
		createChatOrAddMember("", null);
	}

	/**
	 * An empty selection only shows a toast. Otherwise the arguments bundle, changed in place,
	 * drops "selectedItems" and carries the selection wrapped in SelPersonInfo.
	 */
	void createChatOrAddMember(String text, List<ImageItem> imgList) {
		if (selectedPersons.isEmpty()) {
			ToastUtils.showText(getActivity(), "请选择联系人");
			return;
		}
		Intent intent = new Intent(hostActivity,
				CreateChatOrAddMemberActivity.class);
		Bundle bundle = getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.remove("selectedItems");
		SelPersonInfo selPersonInfo = new SelPersonInfo();
		selPersonInfo.setStaticPersonData(selectedPersons);
		bundle.putParcelable("selPersonInfo", selPersonInfo);
		// In forward mode the text body goes first, then one image body per readable file. The
		// list is attached only if it has at least one body.
		if (listMode == ExtraKeys.FROM_FORWARD) {
			ArrayList<ChatMessageBody> list = new ArrayList<ChatMessageBody>();
			if (!TextUtils.isEmpty(text)) {
				// 文本
				ChatMessageBody bodyTxt = buildTextBody(text);
				list.add(bodyTxt);
			}

			if (imgList != null && !imgList.isEmpty()) {
				for (ImageItem imageItem : imgList) {
					ChatMessageBody imgBody = buildImageBody(imageItem
							.getImagePath());
					if (imgBody != null) {
						list.add(imgBody);
					}
				}
			}
			if (!list.isEmpty()) {
				bundle.putParcelableArrayList("chatMessageBodyList", list);
			}
		}

		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
	}

	private ChatMessageBody buildTextBody(String str) {
		ChatMessageBody msgBody = new ChatMessageBody();
		msgBody.setType(EMMessage.Type.TXT);
		msgBody.setMessageBody(new TextMessageBody(str));
		return msgBody;
	}

	/**
	 * Returns null for an empty path or a path that is not an existing file, and the caller skips
	 * nulls.
	 */
	private ChatMessageBody buildImageBody(String imgPath) {
		ChatMessageBody msgBody = null;
		if (!TextUtils.isEmpty(imgPath)) {
			File imgFile = new File(imgPath);
			if (imgFile.isFile()) {
				msgBody = new ChatMessageBody();
				msgBody.setType(EMMessage.Type.IMAGE);
				msgBody.setMessageBody(new ImageMessageBody(imgFile));
			}
		}
		return msgBody;
	}

	final void runBackgroundTask() {
		// The task gets a snapshot copy, so later changes to persons do not reach it.
		if (persons != null) {
			ArrayList<ContactPersonInfo> itemList = new ArrayList<ContactPersonInfo>(
					persons);
			FlowerDataLoadTask3 dataTask = new FlowerDataLoadTask3(this, itemList);
			dataTask.execute();
		}
	}

	final void attachFlowerData(ContactPersonInfo item) {
		// Iterates over a snapshot of flowerDataList. The first entry with a matching uid sets the
		// count; with no match the person is left unchanged.
		List<FriendFlowerData> caches = new ArrayList<FriendFlowerData>(
				flowerDataList);
		for (FriendFlowerData fd : caches) {
			if (fd != null && fd.getUid().equals(item.getUid())) {
				item.setUserFlowerData(fd.getCount());
				return;
			}
		}
	}

	/**
	 * The validation screen is told to remove the friend when isFocus is false.
	 */
	protected void validateFriend(ContactPersonInfo item, boolean isFocus) {
		personList.closeSwipeMenu();
		Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);

		intent.putExtra("friendid", item.getUid());
		intent.putExtra("removeFriend", !isFocus);

		hostActivity.startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
	}

	protected void toggleTopSign(ContactPersonInfo item) {
		// Flips the top sign and moves the special-focus count by one to match. Example: count 3
		// with sign 0 becomes count 4 with sign 1.
		if (item.getTopsign() == 0) {
			setSpecialFocusCount(getSpecialFocusCount() + 1);
			item.setTopsign(1);
		} else {
			setSpecialFocusCount(getSpecialFocusCount() - 1);
			item.setTopsign(0);
		}
		personList.notifyDataChanged();
	}

	/**
	 * Loader callbacks for group requests. onCreateLoader records the id so the result handler can
	 * destroy that loader and choose the error text.
	 */
	private class AddToGroupLoaderCallback implements LoaderManager.LoaderCallbacks {
		private int loaderId;

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			handleLoadResult(loader, (TMsg) data);
		}

		@Override
		public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
			loaderId = id;
			if (id == REQUEST_ADD_TO_GROUP) {
				loadingText.setText("正在添加到分组，请稍等...");
			}
			return new MsgLoader<String>(hostActivity, args, String.class,
					false);
		}

		public void handleLoadResult(Loader<TMsg<String>> loader, TMsg<String> data) {
			// The loader is destroyed before handling, so a finished request is not delivered
			// again.
			loaderManager.destroyLoader(loaderId);
			progressBar.setVisibility(View.GONE);
			// A result of 1 is success: a toast, with a default text if the server sent none, then
			// the host finishes with RESULT_OK. Any other value shows the error text, with a
			// default only for the add-to-group request.
			if (data.getResult() == 1) {
				String msg = data.getMsg();
				if (TextUtils.isEmpty(msg)) {
					msg = "添加成功";
				}
				ToastUtils.showText(hostActivity, msg);
				hostActivity.setResult(Activity.RESULT_OK);
				hostActivity.finish();
			} else {
				String msg = data.getErrorMsg();
				if (StringUtils.isEmpty(msg) && loaderId == REQUEST_ADD_TO_GROUP) {
					msg = "抱歉，添加到分组失败~~(>_<)~~，请稍后再试";
				}
				ToastUtils.showText(hostActivity, msg);
			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

	}

	/**
	 * Tab 1 groups by letter and keeps the given order. Every other tab sorts with
	 * FlowerSortComparator before rank texts are assigned.
	 */
	protected void sortAndShow(List<ContactPersonInfo> items) {
		if (tabIndex == 1) {
			this.personList.setGroupByLetter(true);
			if (items != null) {
				assignShowDesc(items);
				this.personList.setListPerson(items);
			}
		} else {
			if (items != null) {
				this.personList.setGroupByLetter(false);
				FlowerSortComparator comparator = new FlowerSortComparator(this);
				// Sets the JDK property java.util.Arrays.useLegacyMergeSort, the switch that asks
				// for the legacy merge sort instead of TimSort, for the whole process.
				System.setProperty("java.util.Arrays.useLegacyMergeSort",
						"true");
				Collections.sort(items, comparator);
				assignShowDesc(items);
				this.personList.setListPerson(items);
				if (persons.isEmpty()) {
					deptItemView.setVisibility(View.GONE);
				} else {
					deptItemView.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Ranks start at 1 in list order, so this must run after sorting.
	 */
	private void assignShowDesc(List<ContactPersonInfo> items) {
		for (int i = 0; i < items.size(); i++) {
			buildShowDesc(i + 1, items.get(i));
		}
	}

	/**
	 * Tabs 0 and 1 clear the text. Tab 2 gives, for rank 3, "第3名，使用量：" and the pv value. Tab 3
	 * gives the formatted reading time. A person with no flower data shows 0.
	 */
	private void buildShowDesc(int seq, ContactPersonInfo item) {
		if (tabIndex == 0 || tabIndex == 1) {
			item.setShowDesc(null);
		} else {
			String message = String.format("第%d名，", seq);
			UserFlowerData flowerData = item.getUserFlowerData();
			if (tabIndex == 2) {
				message += "使用量：" + (flowerData == null ? 0 : flowerData.getPv());
			} else if (tabIndex == 3) {
				message += "阅读时长："
						+ (flowerData == null ? 0 : formatReadDuration(flowerData
						.getReadDuration()));
			}
			item.setShowDesc(message);
		}
	}

	/**
	 * Splits minutes into hours and minutes. Example: 135 becomes "2小时15分钟", 120 becomes "2小时", 45
	 * becomes "45分钟", and 0 becomes "0分钟".
	 */
	private String formatReadDuration(int duration) {
		int hour = duration / 60;
		int min = duration % 60;
		String text = "";
		if (hour > 0) {
			text += hour + "小时";
			if (min > 0) {
				text += min + "分钟";
			}
		} else {
			text += min + "分钟";
		}
		return text;
	}

	/**
	 * 0 is the default order, 1 groups by letter, and 2 and 3 show ranked descriptions.
	 */
	protected int tabIndex = 0;

	@Override
	public void onSearch(String text) {
		// The base class handles the text first, then the cache is filtered with the keyword
		// field.
		super.onSearch(text);
		searchLocally();
	}

	@Override
	public void onConfirm() {
		// The base class runs first, then the same confirm logic as the right button.
		super.onConfirm();
		onConfirmClicked();
	}

}
