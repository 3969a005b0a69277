/*
 * Shows the paged list of users who praised a note. onCreate reads noteId and praiseCount, builds
 * the list, footer and adapter, then starts the first page load. A PraiseUserLoadTask fetches one
 * page in the background and appends parsed PraiseUsers to praiseUsers. On the UI thread, onResult
 * rebuilds contacts from all loaded users, refreshes the adapter and asks the contact manager for
 * flower data for contacts lacking it; applyFlowerData merges such data into the shown contacts.
 * Registration between onStart and onStop lets EmptyContactHolderD events redraw the list, and
 * tapping a user row opens LoginInfoActivity with that uid.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.task.AsyncLoadTask;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.holder.EmptyContactHolderD;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupDialogHelper;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageScrollListener;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotePraiseUserActivity extends com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeBackBaseActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_user);
        context = this;
        contactManager = new FriendFlowerManager(this);
        Intent intent = getIntent();
        noteId = intent.getStringExtra("noteId");
        // A missing extra leaves -1, which the title below shows verbatim.
        praiseCount = intent.getIntExtra("praiseCount", -1);
        leftButton = findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new BackClickListener2(this));
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(praiseCount + "人觉得这个笔记很赞");
        rightButton = findViewById(R.id.btnRight);
        praiseListView = findViewById(R.id.lvPraiseUser);
        praiseListView.setOnScrollListener(new ImageScrollListener(ImageLoader2.getInstance(), false, true));
        praiseListView.setOnItemClickListener(this);
        contacts = new ArrayList<>();
        userAdapter = new PraiseUserAdapter(context, contacts);
        loadingView = findViewById(R.id.viewLoading);
        loadingIndicator = findViewById(R.id.viewLoading1);
        reloadView = findViewById(R.id.viewReload);

        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        footerView = createFooterView();
        praiseListView.addFooterView(footerView);

        praiseListView.setAdapter(userAdapter);
        reloadView.setOnClickListener(new DismissClickListener(this));

        // Must exist before loadPraiseUsers, whose page arithmetic reads its size.
        praiseUsers = new ArrayList<>();
        loadPraiseUsers();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateFriendInfo(EmptyContactHolderD h) {
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    private GroupDialogHelper createFooterView() {
        GroupDialogHelper dialogHelper = new GroupDialogHelper(context);
        dialogHelper.setGroupInfoFooterListener(new NotePraiseUserActivityListener(this));
        return dialogHelper;
    }

    final void loadPraiseUsers() {
        // Next page = ceil(loaded / PAGE_SIZE) + 1. For example, 0 users gives page 1, 40 gives
        // page 2, and 45 gives ceil(45/40) + 1 = 3.
        requestPage = (praiseUsers.size() + PAGE_SIZE - 1) / PAGE_SIZE + 1;
        // Only the first page shows the full-screen loading view; later pages rely on the footer.
        if (requestPage == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // pageCount starts at 1, so the first request proceeds; afterwards it holds the server's
        // pageCount from the last successful response.
        if (requestPage > pageCount) {
            // 已加载全部成员
            footerView.setLoadMoreEnabled(false);
        } else {
            String url = ApiUrls.getPraiseUserUrl(noteId + "", requestPage, PAGE_SIZE);
            loadTask = new PraiseUserLoadTask();
            loadTask.execute(new String[]{url});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Footer rows and anything else that is not a ContactPersonInfo are ignored.
        if (!(item instanceof ContactPersonInfo)) {
            return;
        }
        Intent intent = new Intent(this, LoginInfoActivity.class);
        intent.putExtra("uid", ((ContactPersonInfo) item).getUid());
        startActivity(intent);
    }

    private class PraiseUserLoadTask extends AsyncLoadTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return parseResponse((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((String) result);
        }

        /**
         * Runs on the background thread. Returns "success" after storing allCount and pageCount
         * and appending every list entry, "error" with errorMessage taken from errorMsg, or null
         * when any exception occurs.
         */
        protected String parseResponse(String... params) {
            String state = null;
            try {
                String json = HttpUtils.get(params[0]);
                JSONObject result = new JSONObject(json);
                // optInt yields 0 for a missing result field, which leads to the error branch.
                if (1 == result.optInt("result")) {
                    JSONObject data = result.optJSONObject("data");
                    // A missing data object throws here, and the catch leaves state null, ending
                    // in the generic failure toast.
                    allCount = data.optInt("allCount");
                    pageCount = data.optInt("pageCount");
                    JSONArray users = data.getJSONArray("list");
                    for (int i = 0; i < users.length(); i++) {
                        PraiseUser user = new PraiseUser();
                        JSONObject object = users.getJSONObject(i);
                        user.setUid(object.optInt("createrUserId"));
                        user.setUname(object.optString("createUserName"));
                        user.setUphoto(object.optString("uphoto"));
                        user.setInsertTime(object.optLong("insertTime"));
                        praiseUsers.add(user);
                    }
                    state = "success";
                } else {
                    errorMessage = result.optString("errorMsg");
                    state = "error";
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
            return state;
        }

        @Override
        protected boolean checkCanLoad() {
            // Returns false while finishing or already running. With no network it also reports
            // failure at once through onResult(null), which shows the generic toast.
            boolean result = false;
            if (isFinishing()) {
                LogUtils.debug("isFinishing()");
            } else if (isRunning()) {
                LogUtils.debug("isRunning");
            } else if (!NetworkUtils.isConnected(context)) {
                LogUtils.debug("无网络");
                onResult(null);
            } else {
                result = true;
            }
            return result;
        }

        protected void onResult(String result) {
            // The task reference is cleared for every outcome, including failures.
            loadTask = null;
            loadingView.setVisibility(View.GONE);
            if ("success".equals(result)) {
                // Contacts are rebuilt from all loaded users, not just the new page.
                buildContacts();
                userAdapter.notifyDataSetChanged();
                fetchFlowerData();
                // Footer state follows the totals. For example, with allCount 45, after page 1 (40
                // users) loading stays enabled, and after page 2 (45 users) it is disabled.
                if (praiseUsers.isEmpty()) {
                    // empty hint
                    footerView.setLoadMoreEnabled(false);
                    footerView.showEmptyView();
                } else if (praiseUsers.size() >= allCount) {
                    // loaded all
                    footerView.setLoadMoreEnabled(false);
                } else {
                    footerView.setLoadMoreEnabled(true);
                }
            } else if ("error".equals(result)) {
                ToastUtils.show(context, errorMessage);
            } else {
                ToastUtils.show(context, "获取信息失败");
            }
        }
    }

    private void buildContacts() {
        // The full list is built first and then swapped into contacts, the list the adapter was
        // created with.
        final ArrayList<ContactPersonInfo> personInfos = new ArrayList<>();
        for (PraiseUser user : praiseUsers) {
            personInfos.add(ContactPersonInfo.fromPraiseUser(user));
        }
        contacts.clear();
        contacts.addAll(personInfos);
    }

    protected void fetchFlowerData() {
        // Only contacts whose flower data is still null are sent for fetching.
        final List<ContactPersonInfo> users = collectUsersWithoutFlower();
        contactManager.collectUids(users);
        contactManager.fetchFlowers(new FlowerDataCallback(this));
    }

    private List<ContactPersonInfo> collectUsersWithoutFlower() {
        final List<ContactPersonInfo> userList = new ArrayList<>();
        // Iterates a snapshot so later changes to contacts do not disturb the scan.
        final List<ContactPersonInfo> copyContacts = new ArrayList<>(contacts);
        for (ContactPersonInfo info : copyContacts) {
            if (info.getUserFlowerData() == null) {
                userList.add(info);
            }
        }
        return userList;
    }

    /**
     * For each flower entry, finds the first contact with an equal uid, fills puid only when it is
     * empty, and sets the flower count. Entries with no matching contact are dropped. The adapter
     * is not notified here.
     */
    void applyFlowerData(List<FriendFlowerData> dataList) {
        final List<ContactPersonInfo> copyPersons = new ArrayList<>(contacts);
        for (FriendFlowerData data : dataList) {
            for (ContactPersonInfo info : copyPersons) {
                if (info.getUid().equals(data.getUid())) {
                    if (StringUtils.isEmpty(info.getPuid())) {
                        info.setPuid(data.getPuid());
                    }
                    info.setUserFlowerData(data.getCount());
                    break;
                }
            }
        }
    }

    View reloadView;
    private Context context;
    PraiseUserAdapter userAdapter;
    private String noteId;
    private int praiseCount;
    private ListView praiseListView;
    private View loadingView;
    private View loadingIndicator;
    private GroupDialogHelper footerView;
    private PraiseUserLoadTask loadTask;
    private int requestPage;
    private ArrayList<PraiseUser> praiseUsers;
    private int allCount;
    /**
     * Starting at 1 lets the first page request pass the bound check in loadPraiseUsers.
     */
    private int pageCount = 1;
    private String errorMessage;
    private ArrayList<ContactPersonInfo> contacts;
    private FriendFlowerManager contactManager;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    /**
     * Used both as the request page size and in the page arithmetic of loadPraiseUsers.
     */
    private static final int PAGE_SIZE = 40;
}
