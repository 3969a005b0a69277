/*
 * Lists the users who praised a topic, loaded page by page from the praise-list API. onCreate
 * reads topicId and praiseCount from the intent, builds the views and calls loadPage. Each page is
 * fetched and parsed on a PraiseUserLoadTask, then appended to praiseUsers in showResult, after
 * which flower status is queried for just those users. The list's load-next-page listener calls
 * loadPage again, and the page number comes from how many users are already held.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.task.BaseAsyncTask;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageScrollListener;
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

/**
 * 赞过的人列表
 *
 */
public class PraiseUserActivity extends SwipeModeActivity {

	/**
	 * Users requested per page, and also the divisor loadPage uses to work out the next page
	 * number.
	 */
	private final static int PAGE_SIZE = 40;
	private ArrayList<PraiseUser> praiseUsers;
	private int pageCount = 1;
	/**
	 * The server's total, compared with praiseUsers.size() to decide whether more pages remain.
	 */
	private int allCount;
	private int pageOffset = 0;
	/**
	 * The task for the load in progress; showResult sets it back to null when a load ends.
	 */
	private PraiseUserLoadTask loadTask;
	private PullToRefreshAndLoadListView listView;
	PraiseUserAdapter2 adapter;
	private View loadingView;
	private TextView noDataView;
	private TextView titleView;
	private int topicId;
	private int praiseCount;
	private Button leftButton;
	private Button rightButton;
	private Context context;
	private ContactManager contactsManager;
	private FlowerManager flowerManager;
	private static final int validateFriendRequestCode = 65303;
	private LoaderManager loaderManager;
	View reloadView;
	public int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_praise_user);
		loaderManager = getSupportLoaderManager();
		context = this;
		Intent intent = getIntent();
		topicId = intent.getIntExtra("topicId", -1);
		praiseCount = intent.getIntExtra("praiseCount", -1);
		initViews();
		loadPage();
	}

	private void initViews() {
		contactsManager = new ContactManager(this);
		flowerManager = FlowerManager.getInstance();
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(new PraiseBackClickListener(this));

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(praiseCount + "人觉得这个话题很赞");

		rightButton = (Button) findViewById(R.id.btnRight);

		listView = (PullToRefreshAndLoadListView) findViewById(R.id.lvPraiseUser);
		listView.setOnScrollListener(new ImageScrollListener(ImageLoader2.getInstance(), false, true));
		loadingView = findViewById(R.id.viewLoading);

		reloadView = findViewById(R.id.viewReload);
		noDataView = (TextView) findViewById(R.id.tvNoData);
		listView.setLoadNextPageListener(new PraiseRefreshListener(this));
		praiseUsers = new ArrayList<PraiseUser>();
		flowers = new ArrayList<UserFlower>();
		adapter = new PraiseUserAdapter2(context, praiseUsers,
				flowers, contactsManager);
		adapter.setListener(new PraiseUserActionListener(this));
		listView.setAdapter(adapter);
		reloadView.setOnClickListener(new PraiseRetryClickListener(this));
	}

	final void loadPage() {
		// Rounds the held count up to whole pages and asks for the next one: 0 users gives page 1,
		// 40 gives page 2, and 41 gives (41+39)/40+1 = 3.
		int pageNum = (praiseUsers.size() + PAGE_SIZE - 1) / PAGE_SIZE + 1;

		// The full-screen loading view is shown only for the first page; later pages leave it
		// hidden.
		if (pageNum == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		String url = ApiUrls.praiseListUrl(topicId, pageNum, PAGE_SIZE,
				pageOffset);
		loadTask = new PraiseUserLoadTask();
		loadTask.execute(new String[]{url});
	}

	List<UserFlower> flowers;
	private void loadFlowerStatus(List<PraiseUser> users) {
		UserInfo useInfo = LoginManager.getInstance(this).getCurrentUser();
		// Nothing is queried when no user is logged in.
		if (useInfo != null) {
			String uids = buildUidList(users);
			flowerManager.queryFlowers(this, loaderManager, useInfo.getId(), uids, "",
					new PraiseUserLoadCallback(this));
		}

	}

	/**
	 * Joins the uids with commas and no trailing comma, so uids 5, 9 and 12 give "5,9,12".
	 */
	private String buildUidList(List<PraiseUser> users) {
		int size = users.size();
		String uids = "";
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				uids += users.get(i).getUid();
			} else {
				uids += users.get(i).getUid() + ",";
			}
		}
		return uids;
	}

	/**
	 * The result of friend validation returns under validateFriendRequestCode, which
	 * onActivityResult uses to refresh the rows.
	 */
	final void openFriendValidation(String uid, boolean removeFriend) {
		Intent intent = new Intent(this, ValidateFriendActivity.class);
		intent.putExtra("friendid", uid);
		intent.putExtra("removeFriend", removeFriend);
		startActivityForResult(intent, validateFriendRequestCode);
	}

	private class PraiseUserLoadTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return parseResponse((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((TDataList) result);
		}

		/**
		 * Fetches the URL on the background thread and maps the JSON. An empty body gives result 0
		 * with a failure message; result 1 fills a TList from data.allCount, data.pageCount and
		 * data.list; any other result keeps the server's errorMsg.
		 */
		protected TDataList<PraiseUser> parseResponse(String... params) {
			String url = params[0];
			TDataList<PraiseUser> result = null;
			try {
				String jsonValue = HttpUtils.getString(url);
				result = new TDataList<PraiseUser>();
				if (StringUtils.isEmpty(jsonValue)) {
					result.setResult(0);
					result.setErrorMsg("数据加载失败了");
				} else {
					JSONObject jsonResult = new JSONObject(jsonValue);
					int resultValue = jsonResult.optInt("result");
					result.setResult(resultValue);
					if (resultValue == 1) {
						TList<PraiseUser> users = new TList<PraiseUser>();
						List<PraiseUser> dataList = new ArrayList<PraiseUser>();
						JSONObject jdata = jsonResult.optJSONObject("data");
						// If the "data" object is absent, jdata is null and this throws, so the
						// catch below turns it into a null result.
						users.setAllCount(jdata.optInt("allCount"));
						users.setPageCount(jdata.optInt("pageCount"));
						JSONArray jsonUsers = jdata.getJSONArray("list");
						for (int i = 0; i < jsonUsers.length(); i++) {
							PraiseUser praiseUser = new PraiseUser();
							JSONObject jsonUser = jsonUsers.getJSONObject(i);
							praiseUser.setUid(jsonUser.optInt("createrUserId"));
							praiseUser.setUname(jsonUser
									.optString("createUserName"));
							praiseUser.setUphoto(jsonUser.optString("uphoto"));
							praiseUser.setInsertTime(jsonUser
									.optLong("insertTime"));
							praiseUser.setSchoolName(jsonUser
									.optString("schoolName"));
							dataList.add(praiseUser);
						}
						users.setList(dataList);
						result.setData(users);
					} else {
						result.setErrorMsg(jsonResult.optString("errorMsg"));
					}
				}
			} catch (Exception e) {
				LogUtils.logException(e.toString(), e);
				// Any exception, whether from the network or the JSON, yields null, which
				// showResult treats as a load failure.
				result = null;
			}
			return result;
		}

		@Override
		protected boolean canExecute() {
			// Refuses to run while the activity is finishing or this task is already running. With
			// no network it also reports a failure through showResult before refusing.
			if (isFinishing()) {
				LogUtils.log("isFinishing()");
				return false;
			} else if (isRunning()) {
				LogUtils.log("isRunning");
				return false;
			} else {
				if (!NetworkUtils.isNetworkAvailable(context)) {
					LogUtils.log("无网络");
					showResult(null);
					return false;
				}
			}
			return true;
		}

		protected void showResult(TDataList<PraiseUser> result) {
			// A null result shows a toast and ends loading. The reload view appears when no users
			// are loaded yet.
			loadTask = null;
			// These two run on every path, so both loading indicators end whatever the outcome.
			loadingView.setVisibility(View.GONE);
			listView.onLoadComplete();
			if (result == null) {
				ToastUtils.show(context, "数据加载失败了");
				if (praiseUsers.isEmpty()) {
					reloadView.setVisibility(View.VISIBLE);
				}
			} else {
				if (result.getResult() == 1) {
					// New users are appended to the shared list, and flower status is then queried
					// for this batch only.
					praiseUsers.addAll(result.getData().getList());
					adapter.notifyDataSetChanged();
					loadFlowerStatus(result.getData().getList());
					allCount = result.getData().getAllCount();
					pageCount = result.getData().getPageCount();
					// An empty list after a successful load means nobody has praised the topic, so
					// paging is switched off and the no-data text is shown.
					if (praiseUsers.isEmpty()) {
						listView.setLoadEnabled(false);
						listView.setHasMoreData(false);
						noDataView.setVisibility(View.VISIBLE);
					} else {
						// Paging stops once the held count reaches allCount. For example, 80 held
						// with allCount 80 turns loading off, while 40 held with allCount 95 keeps
						// it on.
						if (praiseUsers.size() >= allCount) {
							listView.setLoadEnabled(false);
							listView.setHasMoreData(false);
						} else {
							listView.setHasMoreData(true);
						}
					}
				} else {
					// A server-side failure with nothing loaded shows the reload view without a
					// toast. With rows already on screen, it toasts the server's message or a
					// fallback text instead.
					if (praiseUsers == null || praiseUsers.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
					} else {
						if (!StringUtils.isEmpty(result.getErrorMsg())) {
							ToastUtils.show(context, result.getErrorMsg());
						} else {
							ToastUtils.show(context, "获取信息失败");
						}
					}
				}
			}
		}
	}

	protected void openUserProfile(int userId) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid", "" + userId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful validation refreshes the rows; any other result is ignored.
		if (requestCode == validateFriendRequestCode
				&& resultCode == RESULT_OK) {
			adapter.notifyDataSetChanged();
		}
	}
}
