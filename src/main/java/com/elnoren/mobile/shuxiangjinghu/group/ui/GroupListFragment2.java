/*
 * Shows a pull-to-refresh, paged list of groups fetched by GroupSearchTask, twenty per page. The
 * URL is built from the keyword, or else the category, plus the sort order and page. A refresh
 * resets page to 1 and replaces the list. Reaching the last visible row loads the next page, with
 * the loading flag set so the result is appended. Joining takes one of two routes: groups with
 * isCheck 1 go through ApplyDialog, and the rest are joined directly through a LoaderManager
 * loader with a fresh id. Row state is also patched in place from three sources: GroupCache
 * updates, detail-screen results, and sort changes made through SortChangeListener, which are
 * reverted if the reload fails.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupChangeListener;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCate;
import com.elnoren.mobile.shuxiangjinghu.group.GroupSearchTask;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupOrderPopup;
import com.elnoren.video.util.DebugLog;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;
import com.fanzhou.widget.PullToRefreshListView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, scroll listener and adapter join listener.
 */
public class GroupListFragment2 extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, GroupListAdapter.OnJoinListener {

    /** Request code for a group's detail screen; GroupItemClickListener also starts it. */
    static final int REQUEST_GROUP_DETAIL = 0xFF01;

    public static final String CREATE_GROUP_SUCCESS = "createGropuSuccess";

    /**
     * Compared against the category's public flag in onViewCreated. TYPE_ALL is also the starting
     * sortType.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_PUBLIC = 1;
    private static final int TYPE_PRIVATE = 2;

    /**
     * ApplyDialog's loader id. Each direct join gets its own id above it, so a second join does
     * not drop the answer of the first.
     */
    private static final int JOIN_LOADER_ID = 3;
    /**
     * Pre-incremented by joinGroup and never reset, so the first direct join uses id 4, the next
     * id 5, and so on.
     */
    private int joinLoaderSeq = JOIN_LOADER_ID;

    private Button leftButton;
    private Button rightButton;
    protected TextView titleText;
    private View loadingView;
    private TextView loadingText;
    private ImageView loadImage;
    private View searchView;
    private View topView;

    /**
     * The same list instance backs groupAdapter. It is changed in place with clear and addAll and
     * then notified, never reassigned after setupAdapter.
     */
    private List<Group> groups;
    GroupListAdapter groupAdapter;
    private View viewContainer;

    PullToRefreshAndLoadListView listView;
    private View footerView;
    private TextView footerText;
    private RelativeLayout waitMoreLayout;

    private GroupSearchTask loadTask;
    private InputMethodManager inputMethodManager;

    /**
     * Stays null unless the fragment was opened from a category. It is only sent with the
     * non-search URL.
     */
    private String categoryId;
    /**
     * Zero until the first successful response sets it from the page count.
     */
    private int totalPages;
    /**
     * 1-based. It is reset to 1 on refresh, incremented only in onScroll and stepped back when
     * that page load fails.
     */
    private int page = 1;
    /**
     * True only while a next-page load started from onScroll is running. It tells onPostExecute to
     * append rather than replace, and to step page back on failure.
     */
    private boolean loading;
    private boolean showFooter = true;
    /**
     * Stays -1 unless arguments set it. It is forwarded to the search screen.
     */
    private int publicType = -1;
    private String keyword = "";

    private GroupOrderPopup sortMenu;
    private PopupWindow sortPopup;
    /**
     * sortType is the popup item to highlight, and sortOrder is the value sent in the URL. The
     * prev fields are saved by SortChangeListener so a failed reload can restore both.
     */
    int sortType = TYPE_ALL;
    int prevSortType = TYPE_ALL;
    int sortOrder = 4;
    int prevSortOrder = 4;
    Activity activity;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy. onViewCreated runs first, so
     * groups exists before any update arrives.
     */
    GroupChangeListener groupObserver = new GroupStatusObserver(this);
    /**
     * Set when a sort choice triggers a reload. It is cleared, and the sort button re-enabled, at
     * the end of onPostExecute.
     */
    boolean pendingSortRefresh = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.groups, null);
    }

    /**
     * initViews must run first, because the argument handling below touches searchView and
     * titleText. setupAdapter runs last, since it starts the first load, which reads categoryId,
     * keyword and publicType.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // activity was stored in onAttach, which runs before this method.
        if (activity instanceof SearchGroupActivity) {
            searchView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }

        if (getArguments() != null) {
            GroupCate groupCate = (GroupCate) getArguments().getSerializable("cate");
            if (groupCate != null) {// 分类界面查看
                publicType = groupCate.getIspublic();
                if (publicType == TYPE_PUBLIC) {
                    searchView.setVisibility(View.GONE);
                } else if (publicType == TYPE_PRIVATE) {
                }
                String name = groupCate.getCateName();
                if (!TextChecker.isEmpty(name)) {
                    titleText.setText(name);
                }

                categoryId = getArguments().getString("categoryId");
                // The search bar is hidden for every category view, whatever its public flag.
                searchView.setVisibility(View.GONE);
            } else {
                // 搜索结果
                keyword = getArguments().getString("kw");
                // Without a category, the arguments are treated as a search. A missing keyword
                // becomes an empty string.
                publicType = getArguments().getInt("isPublic", 0);

                if (keyword == null) {
                    keyword = "";
                }
            }
        }

        setupAdapter();
    }

    private void initViews(View view) {
        viewContainer = view.findViewById(R.id.viewContainer);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("小组");

        listView = (PullToRefreshAndLoadListView) view.findViewById(R.id.listView);
        listView.setLoadEnabled(false);
        listView.prepareRefresh();
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new GroupItemClickListener(this));

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_more, listView, false);
        footerText = (TextView) footerView.findViewById(R.id.tvShowNoting);
        waitMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);

        //根据showFooter的值确定是否显示底部
        if (showFooter) {
            // Added as a non-selectable footer and then hidden. It is shown later with either a
            // loading spinner or the end-of-list text.
            listView.addFooterView(footerView, null, false);
            listView.setFooterDividersEnabled(false);
        } else {
            listView.setFooterDividersEnabled(true);
        }
        footerView.setVisibility(View.GONE);

        loadingView = view.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);

        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        int color = getActivity().getResources().getColor(R.color.blue_009afe);
        rightButton.setTextColor(color);
        rightButton.setTextSize(16f);
        rightButton.setText(R.string.group_sort_btn);
        rightButton.setOnClickListener(this);
        // Styled as the sort button, but left hidden here.
        rightButton.setVisibility(View.GONE);

        loadImage = (ImageView) view.findViewById(R.id.ivLoad);
        leftButton.setOnClickListener(this);
        loadImage.setOnClickListener(this);

        searchView = view.findViewById(R.id.ll_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(this);

        topView = view.findViewById(R.id.top);
        topView.setOnClickListener(this);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        inputMethodManager = (InputMethodManager) this.activity.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GroupCache.getInstance().registerObserver(groupObserver);
    }

    /**
     * Matches by bbsid and only acts when the join status differs, copying the member count with
     * it. It stops at the first match.
     */
    void updateJoinStatus(Group group) {
        for (Group item : groups) {
            if (item.getBbsid().equals(group.getBbsid()) && item.getStatus_join() != group.getStatus_join()) {
                item.setStatus_join(group.getStatus_join());
                item.setMem_count(group.getMem_count());
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a joined status (1) is copied back. A name change is applied for any returned group
        // that has a non-blank bbsid.
        if (requestCode == REQUEST_GROUP_DETAIL && data != null) {
            Bundle bundle = data.getBundleExtra("args");
            if (bundle != null) {
                Group group = (Group) bundle.getParcelable("groupInfo");
                if (group != null && group.getStatus_join() == 1) {
                    updateJoinStatus(group);
                }

                if (group != null && !StringUtils.isBlank(group.getBbsid())) {
                    updateGroupName(group);
                }

            }
        }
    }

    private void updateGroupName(Group group) {
        for (Group item : groups) {
            if (item.getBbsid().equals(group.getBbsid()) && !item.getName().equals(group.getName())) {
                item.setName(group.getName());
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds the adapter over the shared groups list, then asks the list to refresh, which is how
     * the first page is requested.
     */
    private void setupAdapter() {
        groups = new ArrayList<>();
        groupAdapter = new GroupListAdapter(groups, getActivity());
        groupAdapter.setOnJoinListener(this);
        listView.setAdapter(groupAdapter);
        listView.refresh();
    }

    /**
     * isHead is true for a next-page request and false for a refresh. While a task is running, a
     * next-page request is dropped, and so is a refresh that arrives during another refresh. A
     * refresh that arrives during a next-page load cancels that load and clears loading, so the
     * refresh result replaces the list.
     */
    private void loadGroups(boolean isHead) {
        if (loadTask != null && !loadTask.isFinished()) {
            if (!loading || isHead) {
                return;
            }
            loading = false;
            loadTask.cancel(true);
        }
        // A new task is made for every request. Its callback reads page and loading when it
        // finishes, not when it starts.
        loadTask = new GroupSearchTask(getActivity());
        loadTask.setCallback(new GroupListTask());

        String url = buildGroupListUrl();
        Log.d("GroupList",url);
        loadTask.execute(url);
    }

    /**
     * Page size is fixed at 20. An empty keyword gives the category list URL; otherwise the search
     * URL is used with no category.
     */
    private String buildGroupListUrl() {
        if (TextChecker.isEmpty(keyword)) {
            return ApiUrls.getGroupListUrl(
                    ApiUrls.getUserId(activity),
                    ApiUrls.getUnitId(activity),
                    page, 20, sortOrder, categoryId);
        }
        return ApiUrls.getSearchGroupUrl(
                ApiUrls.getUserId(activity),
                ApiUrls.getUnitId(activity),
                page, 20, keyword, sortOrder, null);
    }

    public void onClick(View v) {
        // The top bar scrolls back to the first row and skips the other checks.
        if (v.getId() == R.id.top) {
            if (listView != null) {
                listView.setSelection(0);
            }
            return;
        }
        if (v.equals(leftButton)) {// 关闭。
            getActivity().finish();
        } else if (v.equals(loadImage)) {// 重新加载
            listView.refresh();
        } else if (v.equals(searchView)) {// 搜索
            Intent intent = new Intent(getActivity(), SearchGroupActivity.class);
            intent.putExtra("isPublic", publicType);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        } else if (v.equals(rightButton)) {// 排序
            showSortMenu(v);
        }
    }

    /**
     * The menu is built once. Clearing sortPopup when the menu is created makes the popup come
     * from that menu, and the popup is then reused. The current sortType is highlighted on every
     * show.
     */
    private void showSortMenu(View anchor) {
        if (sortMenu == null) {
            sortMenu = new GroupOrderPopup(activity);
            sortMenu.setOnOrderSelectedListener(new SortChangeListener(this));
            sortPopup = null;
        }

        if (sortPopup == null) {
            sortPopup = sortMenu.createPopup(sortType);
        }
        sortMenu.highlightItem(sortType);

        // Anchored 10dp from the right and 64dp from the top, and registered with PopupManager.
        sortPopup.showAtLocation(anchor,
                Gravity.RIGHT | Gravity.TOP,
                DensityUtil.dip2px(getActivity(), 10.0F), DensityUtil.dip2px(getActivity(), 64.0F));
        PopupManager.getInstance().add(sortPopup);
    }

    private View createAlertView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_alert, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到底部时加载下一页
        if (totalItemCount > 1) {
            // This needs more pages left, the last row visible, and no load running. With
            // totalPages 3 it loads page 2, then 3, then stops.
            if (page < totalPages && totalItemCount == (firstVisibleItem + visibleItemCount) && !loading
                    && (loadTask == null || loadTask.isFinished())) {
                DebugLog.log("totalPage：" + totalPages);
                // loading is set before page is incremented and the request is sent, so the
                // callback appends this page or rolls page back.
                loading = true;
                page++;
                // The footer switches to its spinner while the next page loads.
                footerView.setVisibility(View.VISIBLE);
                waitMoreLayout.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.GONE);
                listView.setFooterDividersEnabled(true);
                loadGroups(true);
            }
        }
    }

    private class RefreshListener implements PullToRefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Resets to the first page. loadGroups(false) then replaces the list once data
            // arrives.
            page = 1;
            loadGroups(false);
        }

    }

    /**
     * One instance per direct join, bound to the group it updates.
     */
    private class JoinLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {
        private Group group;

        private JoinLoaderCallbacks(Group group) {
            this.group = group;
        }

        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Only ids above JOIN_LOADER_ID, which are the ones made by joinGroup, get a loader
            // here. The request URL travels in args.
            if (id > JOIN_LOADER_ID) {
                return new DepDataLoader<String>(getActivity(), args, String.class, false);
            } else {
                return null;
            }
        }

        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onJoinResult(loader, data);
        }

        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void onJoinResult(Loader<TData<String>> loader, TData<String> data) {
            // Destroys the finished loader by id, so its result is not delivered again.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            // On success the group is marked joined (1), its member count goes up by one and
            // GroupManager refreshes. On failure the status is reset from the pending -1 back to
            // 0.
            if (data.getResult() == 1) {
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count() + 1);
                if (isAdded()) {
                    ToastUtils.show(getActivity(), data.getMsg());
                }
                groupAdapter.notifyDataSetChanged();
                GroupManager.getInstance(activity).load((FragmentActivity) activity, GroupManager.LoadMode.REFRESH);
            } else {
                group.setStatus_join(0);
                groupAdapter.notifyDataSetChanged();
                if (isAdded()) {
                    ToastUtils.show(getActivity(), data.getErrorMsg());
                }
            }
        }
    }

    /**
     * Handles both refresh and next-page results, using page and loading to tell them apart.
     */
    private class GroupListTask extends TaskCallback2 {

        public void onPreExecute() {
            // The reload image is hidden only for a first-page request.
            if (page == 1) {
                loadImage.setVisibility(View.GONE);
            }
        }

        public void onPostExecute(Object result) {
            if (null != result) {
                TDataList list = (TDataList) result;
                if (list.getResult() == 1) {

                    totalPages = list.getData().getPageCount();
                    // With a single page there is nothing more to load, so the footer shows the
                    // end text right away.
                    if (totalPages == 1) {
                        listView.setFooterDividersEnabled(false);
                        footerView.setVisibility(View.VISIBLE);
                        waitMoreLayout.setVisibility(View.GONE);
                        footerText.setVisibility(View.VISIBLE);
                    }

                    // A refresh (loading false) replaces the rows, while a next-page load appends
                    // to them.
                    if (!loading) {
                        groups.clear();
                    }

                    groups.addAll(list.getData().getList());
                    groupAdapter.notifyDataSetChanged();
                    if (activity instanceof SearchGroupActivity) {
                        if (page == 1 && groups.size() == 0) {
                            showToast(R.string.search_none);
                        }
                    } else {
                        if (page == 1 && groups.size() == 0) {
                            showToast("数据为空");
                        }
                    }
                } else {
                    // Falls back to getMsg when getErrorMsg is blank.
                    String errorMsg = list.getErrorMsg();
                    if (StringUtils.isBlank(errorMsg)) {
                        errorMsg = list.getMsg();
                    }
                    showToast(errorMsg);
                    if (page == 1 && groups.size() == 0) {
                        loadImage.setVisibility(View.VISIBLE);
                    }
                    // A failed reload after a sort change restores the previous order and type.
                    if (pendingSortRefresh) {
                        // revert sort order.
                        sortOrder = prevSortOrder;
                        sortType = prevSortType;
                    }
                    // Steps back a failed next page so the next scroll asks for it again. If page
                    // 2 fails, page returns to 1 and scrolling requests page 2 again.
                    if (loading) {
                        page--;
                    }
                }

                loadingView.setVisibility(View.GONE);
            } else if (loading) {
                page--;
            }

            // Once page reaches totalPages, the footer switches from spinner to end text. With
            // totalPages 3, this happens after page 3 loads.
            if (page >= totalPages) {
                waitMoreLayout.setVisibility(View.GONE);
                footerText.setVisibility(View.VISIBLE);
            }
            // Cleared on every completion, so the next scroll may start a load.
            loading = false;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }

            if (pendingSortRefresh) {
                setSortButtonEnabled(true);
                pendingSortRefresh = false;
            }

        }
    }

    @Override
    public void onJoin(Group group) {
        if (group.getIsCheck() == 1) {
            applyToJoin(group);
        } else {
            joinGroup(group);
        }
    }

    /**
     * Marks the group -1 while the request runs and shows the loading view. JoinLoaderCallbacks
     * later sets it to 1 or 0.
     */
    private void joinGroup(final Group group) {
        int loaderId = ++joinLoaderSeq;

        group.setStatus_join(-1);
        groupAdapter.notifyDataSetChanged();

        loadingText.setText(R.string.joining_group);
        loadingView.setVisibility(View.VISIBLE);

        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getJoinGroupUrl(ApiUrls.getUserId(getActivity()), group.getId()));
        // A fresh id makes initLoader create a new loader, instead of returning a finished one
        // from an earlier join.
        getLoaderManager().initLoader(loaderId, args, new JoinLoaderCallbacks(group));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        GroupCache.getInstance().unregisterObserver(groupObserver);
    }

    /**
     * While a sort reload runs, the button is made unclickable and grey. It is restored after
     * GroupListTask completes.
     */
    void setSortButtonEnabled(boolean enable) {
        if (enable) {
            rightButton.setClickable(true);
            rightButton.setTextColor(activity.getResources().getColor(R.color.blue_009afe));
        } else {
            rightButton.setClickable(false);
            rightButton.setTextColor(activity.getResources().getColor(R.color.gray_999999));
        }
    }

    /**
     * The isAdded check guards callbacks that arrive after the fragment has detached, when
     * getResources would throw.
     */
    private void showToast(int msg) {
        if (isAdded()) {
            ToastUtils.show(getActivity(), getResources().getString(msg));
        }
    }

    private void showToast(String msg) {
        if (isAdded()) {
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * ApplyDialog is shown inside viewContainer, and its outcome goes to JoinApplyCallback.
     */
    final void applyToJoin(final Group group) {
        // The dialog gets JOIN_LOADER_ID, below the ids of the direct joins.
        ApplyDialog dialog = new ApplyDialog(activity, group, getLoaderManager(), JOIN_LOADER_ID);
        dialog.show(viewContainer,
                new JoinApplyCallback(this));
    }
}
