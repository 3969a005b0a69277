/*
 * Lists the users who rewarded a piece of content, fetching them from the reward-list API 20 at a
 * time. onCreate reads the category, content id, initial reward count and creator id from the
 * intent, builds the list and adapter, and loads the first page. loadRewardUsers works out the
 * next page number from how many users are already held, then runs RewardListLoadTask. That task
 * fetches and parses the JSON in the background. On the UI thread it appends the users to
 * rewardUsers, updates the title count and paging state, and queries flower status for the new
 * users. Results from the friend-validation screen refresh the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.BaseActivity;
import com.android.common.task.BaseAsyncTask;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.PauseOnScrollListener;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardUserListActivity extends BaseActivity {
	/**
	 * Request code for ValidateFriendActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_VALIDATE_FRIEND = 0xff17;

	/**
	 * Sent to the API as the page size and also used to work out the next page number from the
	 * rows already held.
	 */
	private static final int PAGE_SIZE = 20;

	private Context context;
	private Button backButton;
	private TextView titleView;
	private Button rightButton;
	private PullToRefreshAndLoadListView listView;
	private View loadingView;
	View reloadView;
	private TextView noDataView;
	private RewardListLoadTask loadTask;

	private String contentId;
	private int rewardCount;
	private int allCount;
	private ArrayList<RewardListUserBean> rewardUsers;
	RewardUserAdapter userAdapter;
	private ContactManager friendManager;
	private FlowerManager flowerManager;
	private LoaderManager loaderManager;
	List<UserFlower> flowerList;

	private int currentPage = 0;// 当前页号
	private int pageCount = 1;// 总页数
	public int listIndex = 0;
	private String category;
	private String creatorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewarduserlist);
		loaderManager = getSupportLoaderManager();
		this.context = this;
		Intent i = getIntent();
		category = i.getStringExtra("category");
		contentId = i.getStringExtra("id");
		// Defaults to -1 when absent, and that value shows in the title until a successful
		// response replaces it with the server's allCount.
		rewardCount = i.getIntExtra("rewardCount", -1);
		creatorId = i.getStringExtra("createid");

		initViews();
		loadRewardUsers();
	}

	private void initViews() {
		friendManager = new ContactManager(this);
		flowerManager = FlowerManager.getInstance();
		backButton = (Button) this.findViewById(R.id.btnLeft);
		backButton.setOnClickListener(new BackClickListener4(this));
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		String reward = getString(R.string.user_reward);
		titleView.setText(rewardCount + reward);
		rightButton = (Button) this.findViewById(R.id.btnRight);
		listView = (PullToRefreshAndLoadListView) findViewById(R.id.lvPraiseUser);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader2.getInstance(), false, true));
		loadingView = this.findViewById(R.id.viewLoading);
		reloadView = this.findViewById(R.id.viewReload);
		noDataView = (TextView) this.findViewById(R.id.tvNoData);
		listView.setLoadNextPageListener(new PullRefreshListener(this));
		rewardUsers = new ArrayList<RewardListUserBean>();
		flowerList = new ArrayList<UserFlower>();
		// The adapter holds the same rewardUsers and flowerList instances, so appending to them
		// and calling notifyDataSetChanged updates the list.
		userAdapter = new RewardUserAdapter(context, rewardUsers, flowerList, friendManager, creatorId);
		userAdapter.setListener(new RewardUserActionHandler(this));

		listView.setAdapter(userAdapter);
		reloadView.setOnClickListener(new ReloadClickListener2(this));
	}

	final void loadRewardUsers() {
		// Rounds the held count up to whole pages and adds one. For example, 0 users gives
		// (0+19)/20+1 = 1, 20 gives 39/20+1 = 2, and 25 gives 44/20+1 = 3.
		int nextPage = (rewardUsers.size() + PAGE_SIZE - 1) / PAGE_SIZE + 1;
		// Only the first page shows the full-screen loading view; later pages rely on the list's
		// own load indicator.
		if (nextPage == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		String loginId = LoginManager.getInstance(this).getCurrentUser().getId();
		String requestUrl = ApiUrls.rewardListUrl(loginId, category, contentId, nextPage, PAGE_SIZE);
		loadTask = new RewardListLoadTask();
		loadTask.execute(new String[]{requestUrl});
	}

	private class RewardListLoadTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchRewardPage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showRewardPage((TDataList<RewardListUserBean>) result);
		}

		/**
		 * Refuses to run while the activity is finishing or while a task is already running. With
		 * no network it calls showRewardPage(null) directly, so the failure toast and reload view
		 * still appear.
		 */
		@Override
		protected boolean canExecute() {
			if (isFinishing()) {
				LogUtils.debug("isFinishing()");
				return false;
			}
			if (isRunning()) {
				LogUtils.debug("isRunning");
				return false;
			}
			if (!NetworkUtils.isConnected(context)) {
				LogUtils.debug("无网络");
				showRewardPage(null);
				return false;
			}
			return true;
		}


		/**
		 * An empty body gives result 0 with a failure message. Any exception, including a result
		 * of 1 without a data object or list, gives null, which showRewardPage treats as a load
		 * failure.
		 */
		protected TDataList<RewardListUserBean> fetchRewardPage(String... params) {
			TDataList<RewardListUserBean> tempList = null;
			try {
				String requestUrl = params[0];
				String rspData = HttpUtils.get(requestUrl);

				tempList = new TDataList<RewardListUserBean>();
				if (StringUtils.isEmpty(rspData)) {
					tempList.setResult(0);
					tempList.setErrorMsg("数据加载失败了");
				} else {
					JSONObject root = new JSONObject(rspData);
					// optInt yields 0 when "result" is missing, so a reply without it is handled
					// as a failure.
					int result = root.optInt("result");
					tempList.setResult(result);
					if (1 == result) {
						TList<RewardListUserBean> data = new TList<RewardListUserBean>();
						List<RewardListUserBean> list = new ArrayList<RewardListUserBean>();
						JSONObject dataObj = root.optJSONObject("data");
						data.setAllCount(dataObj.optInt("allCount"));
						data.setPageCount(dataObj.optInt("pageCount"));
						JSONArray array = dataObj.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							RewardListUserBean bean = new RewardListUserBean();
							JSONObject item = array.getJSONObject(i);
							// Missing item fields become 0 or an empty string instead of failing
							// the whole page.
							bean.setUid(item.optInt("uid"));
							bean.setName(item.optString("name"));
							bean.setFid(item.optString("fid"));
							bean.setPhoto(item.optString("photo"));
							bean.setPuid(item.optString("puid"));
							bean.setSchoolName(item.optString("schoolName"));
							bean.setSex(item.optInt("sex"));
							bean.setFee(item.optString("fee"));
							bean.setDstime(item.optString("dstime"));
							list.add(bean);
						}
						data.setList(list);
						tempList.setData(data);
					} else {
						tempList.setErrorMsg(root.optString("errorMsg"));
					}
				}
			} catch (Exception e) {
				LogUtils.error(e.toString(), e);
				tempList = null;
			}
			return tempList;
		}

		protected void showRewardPage(TDataList<RewardListUserBean> result) {
			// Null means a network or parse failure. A toast is shown, and the reload view appears
			// when no users are held yet.
			loadTask = null;
			loadingView.setVisibility(View.GONE);
			// Ends the list's load animation whatever the outcome.
			listView.onLoadComplete();
			if (null == result) {
				ToastUtils.showToast(context, "数据加载失败了");
				if (rewardUsers.isEmpty()) {
					reloadView.setVisibility(View.VISIBLE);
				}
			} else {
				if (result.getResult() == 1) {
					String reward = getString(R.string.user_reward);
					titleView.setText(result.getData().getAllCount() + reward);
					rewardUsers.addAll(result.getData().getList());
					userAdapter.notifyDataSetChanged();
					// Flower status is queried only for the users on this page.
					loadFlowerStatus(result.getData().getList());

					allCount = result.getData().getAllCount();
					pageCount = result.getData().getPageCount();
					// There are three paging states: nothing held shows the no-data view; holding
					// at least allCount stops further loading; otherwise more can load. For
					// example, with allCount 45, holding 40 leaves more to load, while 45 stops
					// it.
					if (rewardUsers.isEmpty()) {
						listView.setLoadMoreEnabled(false);
						listView.setHasMoreData(false);
						noDataView.setVisibility(View.VISIBLE);
					} else if (rewardUsers.size() >= allCount) {
						listView.setLoadMoreEnabled(false);
						listView.setHasMoreData(false);
					} else {
						listView.setHasMoreData(true);
					}
				} else if (rewardUsers != null && !rewardUsers.isEmpty()) {
					if (!StringUtils.isEmpty(result.getErrorMsg())) {
						ToastUtils.showToast(context, result.getErrorMsg());
					} else {
						ToastUtils.showToast(context, "获取信息失败");
					}
				} else {
					// A server-reported failure with nothing loaded shows the reload view, without
					// a toast.
					reloadView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Skipped when no user is logged in or the page is empty.
	 */
	private void loadFlowerStatus(List<RewardListUserBean> userlist) {
		UserInfo loginuser = LoginManager.getInstance(this).getCurrentUser();
		if (loginuser == null)
			return;
		if (userlist.size() == 0)
			return;
		String ids = joinUserIds(userlist);
		flowerManager.queryFlowers(this, loaderManager, loginuser.getId(), ids, "", new UserFlowerLoadCallback2(this));
	}

	/**
	 * Joins the uids with commas and no trailing comma. For example, uids 7, 9 and 12 give
	 * "7,9,12"; an empty list gives "".
	 */
	private String joinUserIds(List<RewardListUserBean> list) {
		int s = list.size();
		String ids = "";
		for (int i = 0; i < s; i++) {
			if (i == s - 1) {
				ids += list.get(i).getUid();
			} else {
				ids += list.get(i).getUid() + ",";
			}
		}
		return ids;
	}

	/**
	 * The inContact flag is passed to the validation screen as "removeFriend".
	 */
	final void openValidateFriend(String userUid, boolean inContact) {
		Intent intent = new Intent(this, ValidateFriendActivity.class);
		intent.putExtra("friendid", userUid);
		intent.putExtra("removeFriend", inContact);
		startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
	}

	/**
	 * The user id is passed as a string extra "uid".
	 */
	protected void openUserInfo(int userId) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid", "" + userId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws the rows after a successful friend action so contact state changes show.
		if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == RESULT_OK) {
			userAdapter.notifyDataSetChanged();
		}
	}

}
