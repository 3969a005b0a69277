/*
 * Shows a list of rows about another user's profile. Each row opens one of that user's lists in
 * ContainerFragmentActivity, naming the fragment class in the "class" extra. onCreate reads the
 * UserProfile and optional UserFlower from the intent, then builds the row maps in items, which
 * the adapter and applyFlowerCounts share. Counts come from the passed flower or from
 * FlowerManager. applyFlowerCounts writes them into the same maps and then refreshes the adapter.
 * Taps are routed by each row's "tag". The shared-files and activity rows first run a server check
 * through a DataLoader on LOADER_ID when the viewed user is not the current user.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.feed.ActionListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddedGroupFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.elnoren.mobile.shuxiangjinghu.note.ui.DynamicListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.SubjectListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HisActivesActivity extends FragmentHost implements View.OnClickListener {
	/**
	 * Alias of this, used by the inner adapter and loader callbacks as the Context for inflating,
	 * toasts and starting activities.
	 */
	Activity activity;
	private ListView listView;
	private Button backButton;
	private TextView titleView;
	/**
	 * The only loader id passed to destroyLoader and initLoader here, shared by the shared-file
	 * check and the privacy check.
	 */
	private static final int LOADER_ID = 0x0F007;

	private FlowerManager flowerManager;
	private LoaderManager loaderManager;

	private static final int LOADER_ID_SHARE = 0xF007;
	View loadingView;
	private TextView loadingText;
	UserFlower flower;
	UserProfile profile;

	private static final String TAG_ADDED_GROUP = "addedGroup";
	private static final String TAG_HIS_SUBJECT = "hisSubject";
	private static final String TAG_HIS_NOTE = "hisNote";
	private static final String TAG_HIS_SUBSCRIP = "hisSubscrip";
	private static final String TAG_HIS_ACTION = "hisAction";
	private static final String TAG_HIS_FRIEND = "hisFriend";
	private static final String TAG_READ_TIME = "readTime";
	private static final String TAG_HIS_TOPIC = "hisTopic";

	/**
	 * Row models keyed by "tag", "name", "count" and "isShowArrow". The adapter holds this same
	 * list object, so edits made by applyFlowerCounts show after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> items;

	private HisActiveAdapter adapter;
	private ContactManager friendChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs before the profile check so the title and list exist either way. With a
		// null profile only a toast is shown: items stays null and the list gets no adapter.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_his_actives);
		activity = this;
		loaderManager = getSupportLoaderManager();
		flowerManager = FlowerManager.getInstance();
		friendChecker = new ContactManager(activity);

		profile = (UserProfile) getIntent().getSerializableExtra("user");
		flower = getIntent().getParcelableExtra("userFlowerData");

		initViews();
		if (profile == null) {
			ToastUtils.show(activity, "用户数据为空");
		} else {
			// buildItems and setupViews must come before applyFlowerCounts, which walks items and
			// notifies adapter and would fail on either being null.
			buildItems();
			setupViews();

			if (flower == null) {
				loadFlowerData();
			} else {
				applyFlowerCounts(flower.getCount());
			}
		}

	}

	private void setupViews() {
		// The "TA" default is replaced in every branch of the switch: sex 0 picks the "her" title,
		// 1 the "his" title, and any other value the "him" title.
		String title = "TA";
		switch (profile.getSex()) {
		case 0:
			title = getString(R.string.something_xuexitong_abouther);
			break;
		case 1:
			title = getString(R.string.something_xuexitong_abouthis);
			break;
		default:
			title = getString(R.string.something_xuexitong_abouthim);
			break;
		}
		titleView.setText(title);
		adapter = new HisActiveAdapter(items);
		listView.setAdapter(adapter);
	}

	private void buildItems() {
		// Index 7 starts empty, but every sex branch below fills all eight slots, so no row name
		// is left as a default.
		String[] rowNames = { "TA", "TA", "TA", "TA", "TA", "TA", "TA", "" };
		if (profile.getSex() == 0) {
			rowNames[0] = getString(R.string.something_xuexitong_herownsubjects);
			rowNames[1] = getString(R.string.something_xuexitong_hernote);
			rowNames[2] = getString(R.string.something_xuexitong_herjoingroups);
			rowNames[3] = getString(R.string.something_xuexitong_hercollection);
			rowNames[4] = getString(R.string.something_xuexitong_herFriend);
			rowNames[5] = getString(R.string.something_xuexitong_herAction);
			rowNames[6] = getString(R.string.something_xuexitong_herReadTime);
			rowNames[7] = getString(R.string.something_xuexitong_herTopic);
		} else if (profile.getSex() == 1) {
			rowNames[0] = getString(R.string.something_xuexitong_hisownsubjects);
			rowNames[1] = getString(R.string.something_xuexitong_hisnote);
			rowNames[2] = getString(R.string.something_xuexitong_hisjoingroups);
			rowNames[3] = getString(R.string.something_xuexitong_hiscollection);
			rowNames[5] = getString(R.string.something_xuexitong_hisAction);
			rowNames[4] = getString(R.string.something_xuexitong_hisFriend);
			rowNames[6] = getString(R.string.something_xuexitong_hisReadTime);
			rowNames[7] = getString(R.string.something_xuexitong_hisTopic);
		} else {
			rowNames[0] = getString(R.string.something_xuexitong_himownsubjects);
			rowNames[1] = getString(R.string.something_xuexitong_himnote);
			rowNames[2] = getString(R.string.something_xuexitong_himjoingroups);
			rowNames[3] = getString(R.string.something_xuexitong_himcollection);
			rowNames[5] = getString(R.string.something_xuexitong_taAction);
			rowNames[4] = getString(R.string.something_xuexitong_taFriend);
			rowNames[6] = getString(R.string.something_xuexitong_taReadTime);
			rowNames[7] = getString(R.string.something_xuexitong_taTopic);
		}

		// Friendship decides how many rows appear: a non-friend sees only the subject and
		// joined-group rows (2), a friend sees all eight.
		UserInfo user = buildUserInfo();
		boolean isFriend = isFriend(user);

		// Row order on screen follows the order of the add calls, not the indices of rowNames. Every
		// row must carry "tag", "name", "count" and "isShowArrow" because the adapter and click
		// handling read them unchecked.
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		map = new HashMap<String, Object>();
		map.put("tag", TAG_HIS_SUBJECT);
		map.put("name", rowNames[0]);
		map.put("count", "");
		map.put("isShowArrow", true);
		items.add(map);

		if(isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_HIS_ACTION);
			map.put("name", rowNames[5]);
			map.put("count", "");
			map.put("isShowArrow", true);
			items.add(map);
		}
		
		if (isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_HIS_NOTE);
			map.put("name", rowNames[1]);
			map.put("count", "");
			map.put("isShowArrow", true);
			items.add(map);
		}
		
		if(isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_HIS_TOPIC);
			map.put("name", rowNames[7]);
			map.put("count", "");
			map.put("isShowArrow", true);
			items.add(map);
		}

		map = new HashMap<String, Object>();
		map.put("tag", TAG_ADDED_GROUP);
		map.put("name", rowNames[2]);
		map.put("count", "");
		map.put("isShowArrow", true);
		items.add(map);
		
		if(isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_HIS_FRIEND);
			map.put("name", rowNames[4]);
			map.put("count", "");
			// This row and the read-time row show no arrow, and onItemClicked has no branch for
			// their tags, so tapping them does nothing.
			map.put("isShowArrow", false);
			items.add(map);
		}

		if (isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_HIS_SUBSCRIP);
			map.put("name", rowNames[3]);
			map.put("count", "");
			map.put("isShowArrow", true);
			items.add(map);
		}
		if (isFriend) {
			map = new HashMap<String, Object>();
			map.put("tag", TAG_READ_TIME);
			map.put("name", rowNames[6]);
			map.put("count", "");
			map.put("isShowArrow", false);
			items.add(map);
		}

	}

	private void initViews() {

		titleView = (TextView) this.findViewById(R.id.tvTitle);
		backButton = (Button) this.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		this.findViewById(R.id.btnDone).setVisibility(View.GONE);
		listView = (ListView) this.findViewById(R.id.lvItem);
		listView.setOnItemClickListener(new ActivesItemClickListener(this));
		loadingView = findViewById(R.id.pbWait);
		loadingText = (TextView) findViewById(R.id.tvLoading);
	}

	/**
	 * Binds each row map to a recycled item view through a ViewHolder kept in the view's tag.
	 */
	private class HisActiveAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> items;

		public HisActiveAdapter(ArrayList<HashMap<String, Object>> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				// Inflated with a null parent, so the item layout's root layout params are not
				// applied against the ListView.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_his_actives_view, null);
				vh.nameView = (TextView) convertView.findViewById(R.id.tvLabelName);
				vh.countView = (TextView) convertView.findViewById(R.id.tvRightNum);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> item = items.get(position);
			if (item != null) {
				vh.nameView.setText((String) item.get("name"));
				vh.countView.setText((String) item.get("count"));
				// The right-hand drawable is set on both branches because recycled views would
				// otherwise keep the arrow from an earlier row.
				if ((Boolean) item.get("isShowArrow")) {
					vh.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.ic_group_info_right_arrow, 0);
				} else {
					vh.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			TextView nameView;
			TextView countView;
		}
	}
	
	/**
	 * Checks the uid first and falls back to the puid only when the uid is empty. With both empty
	 * the user counts as not a friend.
	 */
	private boolean isFriend(UserInfo user) {
		boolean isFriend = false;
		if (!StringUtils.isEmpty(user.getId())) {
			isFriend = friendChecker.isFriendByUid(user.getId());
		} else if (!StringUtils.isEmpty(user.getPuid())) {
			isFriend = friendChecker.isFriendByPuid(user.getPuid());
		}
		return isFriend;
	}

	/**
	 * Dispatches a tapped row by its "tag". The subject and group rows pass their current "count"
	 * text, which is empty until counts are applied.
	 */
	void onItemClicked(HashMap<String, Object> item) {
		String tag = (String) item.get("tag");
		if (StringUtils.isEqual(TAG_HIS_SUBJECT, tag)) {
			openSubjects((String) item.get("count"));
		} else if (StringUtils.isEqual(TAG_HIS_NOTE, tag)) {
			openNotes();
		} else if (StringUtils.isEqual(TAG_ADDED_GROUP, tag)) {
			openAddedGroups((String) item.get("count"));
		} else if (StringUtils.isEqual(TAG_HIS_SUBSCRIP, tag)) {
			// For another user the shared-file check runs first and opens the bookshelf only on
			// success. The user's own bookshelf opens directly.
			if (!isSelf(profile)) {
				loadSharedFiles();
			} else {
				openBookshelf();
			}
		}else if (StringUtils.isEqual(TAG_HIS_ACTION, tag)) {
			boolean isSelf = isSelf(profile);
			// Another user's activity list is gated by a privacy-settings request. The current
			// user's own list opens without it.
			if(!isSelf){
				loadActions();
			}else{
				openActivities(isSelf);
			}
		} else if (StringUtils.isEqual(TAG_HIS_TOPIC, tag)) {
			openTopics();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the back button is handled here; other views routed to this listener are ignored.
		if (id == R.id.btnBack) {
			onBackPressed();
			return;
		}
		
	}
	
	
	/**
	 * Handles the shared-file existence check started by loadSharedFiles and opens the bookshelf
	 * when the server reports files exist.
	 */
	private class ShareCheckLoaderCallbacks implements
	LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			return new DataLoader(activity, args);
		}

		@Override
		public void onLoadFinished(Loader<Result> loader,
				Result data) {
			onLoadResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void onLoadResult(Loader<Result> loader,
				Result result) {
			// The loader is destroyed so the next tap's initLoader builds a new loader with fresh
			// args instead of reusing this finished one.
			loaderManager.destroyLoader(LOADER_ID);
			loadingView.setVisibility(View.GONE);
			String json = result.getRawData();
			if (StringUtils.isEmpty(json)) {
				ToastUtils.show(activity, activity.getString(R.string.exception_data_get_error));
				return;
			}
			try {
				JSONObject res = new JSONObject(json);
				// Only result 1 is success. In that case a missing "data" object throws inside the
				// try and ends in the catch's toast. Any other result shows errorMsg or the
				// generic error string.
				if (res.optInt("result") == 1) {
					JSONObject data = res.optJSONObject("data");
					if (data.optInt("isExists") == 1) {
						openBookshelf();
					} else {
						ToastUtils.show(activity, "该好友没有可分享的文件噢");
					}
				}else {
					String message = res.optString("errorMsg");
					if (StringUtils.isEmpty(message)) {
						message = activity.getString(R.string.exception_data_get_error);
					}
					ToastUtils.show(activity, message);
				}
			}catch (Exception e) {
				ToastUtils.show(activity, ErrorUtils.getErrorMessage(activity, e));
			}
		}
	}
	private void loadSharedFiles() {
		// Destroying first forces initLoader to create a new DataLoader for this URL rather than
		// hand back a loader left under the same id.
		loaderManager.destroyLoader(LOADER_ID);
		String url = ApiUrls.getSharedFileCheckUrl(profile.getUid(), profile.getPuid());
		Bundle params = new Bundle();
		params.putString("apiUrl", url);
		((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在打开，请稍候…");
		// The loading text view is looked up inside loadingView, so tvLoading must sit within the
		// pbWait layout.
		loadingView.setVisibility(View.VISIBLE);
		loaderManager.initLoader(LOADER_ID, params,
				new ShareCheckLoaderCallbacks());
	}
	
	private void openBookshelf() {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", BookshelfFragment.class.getName());

		Bundle data = new Bundle();
		data.putString("name", profile.getName());
		data.putString("commonTitle", "书房");
		// Exactly one id is passed: the uid when present, otherwise the puid.
		if (StringUtils.isEmpty(profile.getUid())) {
			data.putString("puid", profile.getPuid());
		} else {
			data.putString("uid", profile.getUid());
		}
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	private void openAddedGroups(String countText) {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", AddedGroupFragment.class.getName());
		
		Bundle data = new Bundle();
		UserInfo user = buildUserInfo();
		data.putSerializable("userInfo", user);
		
		// Empty count text becomes 0. Otherwise the text is parsed, which works because
		// applyFlowerCounts writes this row's count as a plain decimal number.
		int count = 0;
		if (!StringUtils.isEmpty(countText)) {
			count = Integer.parseInt(countText);
		}
		data.putInt("addedGroupCount", count);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/**
	 * Opens the notes feed with tag "note". With an empty puid nothing starts, and the tap has no
	 * effect. fuid is added only when the uid is non-empty.
	 */
	private void openNotes() {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", DynamicListFragment.class.getName());
		Bundle data = new Bundle();
		
		UserInfo user = buildUserInfo();
		if(!StringUtils.isEmpty(user.getId())){
			data.putString("fuid", user.getId());
		}
		String personId = user.getPuid();
		if(!TextUtils.isEmpty(personId)){
			data.putString("puid", personId);
			data.putString("aboutUserName", user.getRealName());
			data.putString("tag", "note");
			intent.putExtra("data", data);
			activity.startActivity(intent);
		}
		
	}
	/**
	 * Same flow as openNotes but tagged "topic", so the same fragment lists topics instead of
	 * notes.
	 */
	private void openTopics(){
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", DynamicListFragment.class.getName());
		Bundle data = new Bundle();
		
		UserInfo user = buildUserInfo();
		if(!StringUtils.isEmpty(user.getId())){
			data.putString("fuid", user.getId());
		}
		
		String personId = user.getPuid();
		if(!TextUtils.isEmpty(personId)){
			data.putString("puid", personId);
			data.putString("aboutUserName", user.getRealName());
			data.putString("tag", "topic");
			intent.putExtra("data", data);
			activity.startActivity(intent);
		}
		
	}
	
	private void openSubjects(String countText) {
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		intent.putExtra("class", SubjectListFragment.class.getName());
		Bundle data = new Bundle();
		data.putString("userPuid", profile.getPuid());
		data.putString("hisUid", profile.getUid());
		// For the current user titleNamed stays empty and no subjectCount is sent. For others
		// titleNamed is a pronoun chosen by sex, with the count parsed from the row text or 0 when
		// empty.
		boolean isSelf = isSelf(profile);
		String titleNamed = "";
		if(!isSelf){
			titleNamed = profile.getSex() == 0 ? "她" : profile.getSex() == 1 ? "他": "ta";
			data.putInt("subjectCount", !StringUtils.isEmpty(countText) ? Integer.parseInt(countText):0);
		}
		data.putString("titleNamed", titleNamed);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	/**
	 * Copies the profile's fields into a UserInfo, turning rights into a String by concatenation.
	 * Returns null only when profile is null, which onCreate's check rules out for the paths here.
	 */
	private UserInfo buildUserInfo() {
		UserInfo user = null;
		if (profile != null) {
			user = new UserInfo();
			user.setId(profile.getUid());
			user.setRealName(profile.getName());
			user.setSex(profile.getSex());
			user.setAvatarUrl(profile.getPic());
			user.setUnitId(profile.getFid());

			user.setDepartment(profile.getDept());

			user.setRights("" + profile.getRights());
			user.setEmail(profile.getEmail());
			user.setPhone(profile.getPhone());
			user.setPuid(profile.getPuid());
		}
		return user;
	}

	private void loadFlowerData() {
		// The spinner is shown before the guest check and hidden again on that early return.
		// Without a logged-in, non-guest user no request is made and counts stay empty.
		loadingView.setVisibility(View.VISIBLE);
		UserInfo user = getCurrentUser();
		if (user == null || LoginManager.getInstance(activity).isGuest()) {
			loadingView.setVisibility(View.GONE);
			return;
		}
		flowerManager.loadUserFlower(activity, loaderManager, user.getId(), profile.getUid(),
				profile.getPuid(), new FlowerCallback(this));
	}

	/**
	 * Fills each row's "count" text from the flower data by tag, then refreshes the list once.
	 * Null data leaves every row unchanged.
	 */
	void applyFlowerCounts(UserFlowerData data) {
		if (data != null) {
			for (HashMap<String, Object> item : items) {
				// -1 marks "no count for this tag". It and any negative value from the data are
				// written as "0".
				int count = -1;
				String tag = (String) item.get("tag");
				if (StringUtils.isEqual(TAG_HIS_SUBJECT, tag)) {
					count = data.getMySpecialCount();
				} else if (StringUtils.isEqual(TAG_HIS_NOTE, tag)) {
					count = data.getNoteCount();
				} else if (StringUtils.isEqual(TAG_ADDED_GROUP, tag)) {
					count = data.getCircleCount();
				} else if (StringUtils.isEqual(TAG_HIS_SUBSCRIP, tag)) {
					count = data.getSubCount();
				} else if (StringUtils.isEqual(TAG_HIS_ACTION, tag)) {
					count = data.getPv();
				} else if (StringUtils.isEqual(TAG_HIS_FRIEND, tag)) {
					count = data.getFriendsCount();
				}else if(StringUtils.isEqual(TAG_READ_TIME, tag))
				{
					// read duration is given in minutes
					int hour = data.getReadDuration() / 60;
					// Worked example: 135 minutes gives hour 2 and min 15, so the text is "2
					// <hour> 15 <min>". 45 gives "45 <min>". 120 gives "2 <hour> " with no minutes
					// part.
					int min = data.getReadDuration() % 60;
					String countString = "";
					// Zero or negative durations show "0" with no unit, before the hour and minute
					// checks.
					if (data.getReadDuration() <= 0) {
						countString = "0";
					} else if (hour < 1) {
						countString = min
								+ " "
								+ activity
										.getString(R.string.persioninfo_userflower_min);
					} else {
						countString = hour + " "
								+ activity.getString(R.string.persioninfo_userflower_hour) + " ";
						if (min > 0) {
							countString += min
									+ " "
									+ activity
											.getString(R.string.persioninfo_userflower_min);
						}
					}
					item.put("count", countString);
					// Skips the numeric write below, which would overwrite the formatted duration.
					continue;
				}else if (StringUtils.isEqual(TAG_HIS_TOPIC, tag)) {
					count = data.getTopicCount();
				}
				if (count < 0) {
					item.put("count", 0+"");
				} else {
					item.put("count", count + "");
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private UserInfo getCurrentUser() {
		return LoginManager.getInstance(activity).getCurrentUser();
	}

	/**
	 * Whether the viewed user keeps his data to himself (isShield 1): then another user does not
	 * see his counts.
	 */
	boolean openSlience(UserProfile profile) {
		return profile != null && profile.getIsShield() == 1 && !isSelf(profile);
	}

	private boolean isSelf(UserProfile profile) {
		UserInfo user = getCurrentUser();

		// A match on either the uid or the puid is enough. With no current user the profile is
		// never treated as the viewer's own.
		return user != null && (StringUtils.isEqual(user.getId(), profile.getUid()) || StringUtils.isEqual(user.getPuid(), profile.getPuid()));

	}

	/**
	 * Requests the viewed user's privacy settings. The result is parsed into PersonalPrivacy items
	 * and checked in handlePrivacy before the activity list opens.
	 */
	private void loadActions() {
		loaderManager.destroyLoader(LOADER_ID);
		String url = ApiUrls.getPrivacySettingsUrl(profile.getUid(), profile.getPuid(), "32");
		Bundle params = new Bundle();
		params.putString("apiUrl", url);
		((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在打开，请稍候…");
		loadingView.setVisibility(View.VISIBLE);
		loaderManager.initLoader(LOADER_ID, params,
				new ActiveListLoaderCallbacks());
	}
	
	class ActiveListLoaderCallbacks implements
	LoaderManager.LoaderCallbacks<Result> {
		final HisActivesActivity outer = HisActivesActivity.this;

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(activity, args);
			// The completion listener set on the loader supplies the parsed list that onLoadResult
			// casts from result.getData().
			loader.setOnCompleteListener(new ParseListListener(this));
			return loader;
		}
		
		@Override
		public void onLoadFinished(Loader<Result> loader,
				Result data) {
			onLoadResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void onLoadResult(Loader<Result> loader,
				Result result) {
			loaderManager.destroyLoader(LOADER_ID);
			loadingView.setVisibility(View.GONE);
			// Status 1 means the list was parsed. Otherwise the loader's message is shown, or a
			// fallback text when that is empty.
			if (result.getStatus() == 1) {
				@SuppressWarnings("unchecked")
				List<PersonalPrivacy> data = (List<PersonalPrivacy>) result
						.getData();
				handlePrivacy(data);
			} else {
				String message = result.getMessage();
				if (StringUtils.isEmpty(message)) {
					message = "访问失败了，稍候再试吧";
				}

				ToastUtils.show(activity, message);
			}
		}

	}
	private void handlePrivacy(List<PersonalPrivacy> privacys) {

		// Only entries with code 0x10 matter: status 1 opens the activity list and any other
		// status shows a toast. With no such entry nothing happens, and the spinner is already
		// hidden.
		for (PersonalPrivacy privacy : privacys) {
			if (privacy.getCode() == 0x10) {
				if (privacy.getStatus() == 1) {
					boolean forMy = isSelf(profile);
					openActivities(forMy);
				} else {
					ToastUtils.show(activity, "对方暂未开放哦");
				}
			}
		}

	}
	private void openActivities(boolean isSelf) {
		String title = "";
		// The current user gets the "my activity" title. Others get a her/his/ta title chosen by
		// sex, the same way as in openSubjects.
		if (isSelf) {
			title = "我的动态";
		}else{
			 title = profile.getSex() == 0 ? "她的动态" : profile.getSex() == 1 ? "他的动态": "ta的动态";
		}
	                  
		 Intent intent = new Intent(activity, ContainerFragmentActivity.class);
	     intent.putExtra("class", ActionListFragment.class.getName());
	     Bundle args = new Bundle();
	     args.putBoolean("isShowTitle", true);
	     // As in openBookshelf, the uid is preferred and the puid is sent only when the uid is
	     // empty.
	     if(!StringUtils.isEmpty(profile.getUid())){
	    	 args.putString("uid", profile.getUid());
	     }else{
	    	 args.putString("puid", profile.getPuid());
	     }
	     args.putString("title", title);
	     intent.putExtra("data", args);
	     activity.startActivity(intent);

	}
	
}
