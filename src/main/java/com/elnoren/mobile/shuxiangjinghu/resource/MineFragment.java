/*
 * Builds a tab that lists a search bar and a recent-use panel as headers, then rows of recent
 * resource logs, friends' shared books and recommended talents, with a footer that pages in more.
 * Each fetch runs under its own support LoaderManager id: ResultLoaderCallbacks creates a
 * DataLoader for that id and sends the finished Result to one of the on...Loaded handlers. Those
 * handlers refill the fields handed to MineAdapter in place and then call notifyDataSetChanged.
 * Actions that need an account first ask the AccountService binder, which arrives through the
 * service bound in onAttach. onCreateView must run initViews before loadData, because loading uses
 * the views.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.document.Book;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.bookmark.BookmarkListFragment;
import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupListActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.Model.BackTopEvent;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MineSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyCollectionHeaderView;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.bookstore.ui.OpdsBookDetailActivity;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.scholarship.ui.BookDetailActivity;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ActionSheet;
import com.fanzhou.widget.LoadMoreFooter;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class MineFragment extends BaseFragment implements View.OnClickListener, SkinManager.SkinChangeListener {

    /**
     * Rows requested per page for both the friend-collection and the talent URLs.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Loader ids double as the switch keys in onCreateLoader and dispatchLoadResult, so each must
     * stay distinct.
     */
    private static final int LOADER_RECENT_ID = 3841;
    private static final int LOADER_REMOVE_LOG_ID = 3842;
    private static final int LOADER_FRIEND_COLLECTION_ID = 3843;
    private static final int LOADER_RECOMMEND_ID = 3844;
    private static final int LOADER_PUBLIC_COUNT_ID = 3845;

    private static final int REQUEST_CODE_UNUSED = 0xFF04;
    private static final String LOGIN_URL_FORMAT = "http://passport2-api.example/v5/login?fid=%S&status=openid4&type=2";
    private static final int REQUEST_CODE_PICK_RESOURCE = 0x0e01;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    SwipeListView listView;
    private SearchBar searchBar;
    private MyCollectionHeaderView recentHeader;
    View loadingView;
    private View container;
    private View toolbar;

    private enum LoadType {
        LOAD,
        REFRESH
    }

    // 各loadId的数据回调
    private ResultLoaderCallbacks loaderCallbacks = new ResultLoaderCallbacks();
    public enum SeparatorId {
        RECENT, RECOMMEND
    }
    /**
     * Separator rows; recentSeparator is rebuilt with a string resource each time recent data
     * arrives, so this initial label is replaced on the first load.
     */
    private SeparatorItem recentSeparator = new SeparatorItem(SeparatorId.RECENT.ordinal(), "常用");
    private SeparatorItem recommendSeparator = new SeparatorItem(SeparatorId.RECOMMEND.ordinal(), "推荐");
    // list1：常用、list2：推荐
    List<SeparatorItem> recentItems = new ArrayList<>();
    List<SeparatorItem> recommendItems = new ArrayList<>();
    MineAdapter adapter;
    List<ResourceLog> recentLogs = new ArrayList<>();
    List<SharedData> friendCollections = new ArrayList<>();
    List<TalentData> talents = new ArrayList<>();
    Map<String, Integer> publicCounts = new HashMap<>();
    /**
     * Cleared when a friend-collection result arrives.
     */
    boolean isLoading;
    /**
     * The two handlers use this to decide who updates the footer: the friend handler only when it
     * is 0, and the talent handler only when it is 1, except that the talent handler's no-more
     * state is shown regardless.
     */
    int loadMode = 0;   // 0 - 加载新的friend collection, 1 - 加载新的talent
    /**
     * When true, the next talent result replaces the list and rebuilds the page order from the
     * server's page count; that handler sets it back to false.
     */
    boolean isRefreshing;

    private RefreshDispatcher.RefreshListener changeListener = new MineFragmentLoginCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new MineFragmentItemClickListener(this);

    /**
     * Friend-collection paging: nextPage is the page to request next, and pageCount is the total
     * reported by the last successful response.
     */
    int nextPage = 1;
    int pageCount = 0;
    /**
     * Starts at 9 as a guess for the first random pick and is overwritten by the server's page
     * count on each refreshing talent result.
     */
    int talentPageCount = 9;

    /**
     * 0 means no talent page has been chosen yet, which makes loadRecommend pick a start page.
     */
    int nextTalentPage = 0;
    /**
     * shuffledPages supplies the start page for later refreshes; talentPagePool holds the pages
     * still to fetch, in order, after the current start page.
     */
    List<Integer> shuffledPages = new ArrayList<>();
    List<Integer> talentPagePool = new ArrayList<>();

    LoadMoreFooter loadMoreView;
    private LoadMoreFooter.OnLoadMoreListener loadMoreListener = new MineFragmentLoadMoreListener(this);
    private DataLoader.OnCompleteListener completeListener = new MineFragmentDataCompleteListener(this);
    private DataLoader.OnLoadingListener loadingListener = new MineFragmentLoadingListener(this);

    // 「常用」部分的点击选项
    private MyCollectionHeaderView.HeaderItemClickListener recentItemClickListener = new MineFragmentActionListener(this);
    private MineAdapter.OnItemActionListener adapterListener = new MineAdapterCallback(this);
    // 相关服务
    private ServiceConnection serviceConnection = new MineFragmentServiceConnection(this);
    AccountService.LoginBinder loginChecker;
    LoginViewCallback loginStateListener = new MineFragmentLoginListener(this);
    ExitCallback accountListener = new MineFragmentResetListener(this);
    ResourceOpener resourceHelper;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    /**
     * Registers for refresh events, creates the resource opener with the fragment host, and binds
     * AccountService with flags 0, so the connection only comes up if the service is already
     * running.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RefreshDispatcher.getInstance().setListener(changeListener);
        resourceHelper = new ResourceOpener(activity);
        resourceHelper.setFragmentHost(fragmentHost);
        activity.bindService(new Intent(activity, AccountService.class), serviceConnection, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Header order matters: the search bar is added first and the recent-use panel second, both
     * before setAdapter. The footer stays disabled until loadData enables it. This method also
     * registers the skin listener that onDestroy removes.
     */
    private void initViews(View view) {
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.mine_title));
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.mine_title_help));
        rightButton.setTextColor(getResources().getColor(R.color.ff66c2ff));
        rightButton.setOnClickListener(this);
        listView = (SwipeListView) view.findViewById(R.id.lv_resource);
        searchBar = new SearchBar(getActivity());
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        searchBar.setMode(SkinManager.getCurrentMode());
        listView.addHeaderView(searchBar);
        recentHeader = new MyCollectionHeaderView(getActivity());
        recentHeader.setOnItemClickedListener(recentItemClickListener);
        listView.setSlideMode(SwipeListView.SLIDE_MODE);
        listView.setSlideLocked(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.addHeaderView(recentHeader);
        listView.setOnScrollListener(new MineFragmentScrollListener(this));
        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(loadMoreListener);
        loadMoreView.setLoadEnable(false);
        listView.addFooterView(loadMoreView);
        adapter = new MineAdapter(getActivity(), recentItems, recentLogs, recommendItems, friendCollections, talents);
        adapter.setOnItemActionListener(adapterListener);
        listView.setAdapter(adapter);
        loadingView = view.findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        container = view.findViewById(R.id.rlContainer);
        toolbar = view.findViewById(R.id.toolbar);
        SkinManager.addListener(this);
        applyTheme();
    }

    private void applyTheme() {
        container.setBackgroundResource(SkinManager.getNightResId(activity, R.color.background));
        loadingView.setBackgroundResource(SkinManager.getNightResId(activity, R.color.background));
        toolbar.setBackgroundResource(SkinManager.getNightResId(activity, R.drawable.top_toolbar_bg));
        titleView.setTextColor(SkinManager.getNightColor(activity, R.color.CommentTextColor));
        listView.setDivider(new ColorDrawable(SkinManager.getNightColor(activity, R.color.DividerColor)));
        listView.setDividerHeight(1);
        searchBar.updateTheme(SkinManager.getCurrentMode());
        listView.setThemeMode(SkinManager.getCurrentMode());
        listView.setSelector(SkinManager.getNightResId(activity, R.drawable.selector_list_item));
    }

    /**
     * Reapplies the skin to the fragment's own views, then the header, then redraws the rows so
     * the adapter can pick up the new mode.
     */
    @Override
    public void onSkinChanged() {
        applyTheme();
        if (recentHeader != null) {
            recentHeader.applyTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The search bar is built in code and is matched by identity, while the help button is matched
     * by its layout id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 搜索框
        if (v.equals(searchBar)) {
            // A null binder means the account service is not connected yet, so the screen opens
            // without a check; a true return from loginIfNeeded means a login flow was started
            // instead, so nothing is opened.
            if (loginChecker == null || !loginChecker.loginIfNeeded(activity, 992, 0)) {
                Intent intent = new Intent(getActivity(), MineSearchActivity.class);
                getActivity().startActivity(intent);
            }
        }
        // 帮助按钮
        else if (id == R.id.btnRight) {
            showHelpMenu();
        }
    }

    /**
     * The two labels are shown in this order; the selected index is handled by
     * MineFragmentHelpDialogListener.
     */
    private void showHelpMenu() {
        List<String> optionsStringList = new ArrayList<>();
        optionsStringList.add("使用帮助");
        optionsStringList.add("在线客服");
        ActionSheet actionSheet = new ActionSheet();
        actionSheet.init(getActivity(), optionsStringList);
        actionSheet.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        actionSheet.setOnItemSelectedListener(new MineFragmentHelpDialogListener(this, actionSheet));
    }

    // 打开WebView
    void openWebPage(String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(url);
        params.setTitle(title);
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Only a successful pick carrying a "data" bundle with a "resource" parcelable is opened; any
     * missing piece is ignored silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_RESOURCE && resultCode == Activity.RESULT_OK && data != null) {
            Bundle args = data.getBundleExtra("data");
            if (args != null) {
                Resource resource = args.getParcelable("resource");
                if (resource != null) {
                    resourceHelper.open(resource);
                }
            }
        }
    }

    // 加载「常用」信息
    final void loadData() {
        if (LoginManager.getInstance(getActivity()).isLoggedIn() && loadingView != null) {
            refreshRecent();
            if (recommendItems.isEmpty()) {
                recommendItems.add(recommendSeparator);
            }
            loadMoreView.setLoadEnable(true);
            loadMoreView.startLoading();
        }
    }

    /** Whether the recent list is being loaded. */
    boolean isRecentLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    private void refreshRecent() {
        loadRecent(0);
    }

    /**
     * errType 1 reloads without showing the overlay, as after a delete-all. Destroying first
     * matters: initLoader with an id that already exists reuses that loader instead of starting a
     * new fetch.
     */
    void loadRecent(int errType) {
        if (loadingView != null) {
            if (errType != 1) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // 销毁Loader
            getLoaderManager().destroyLoader(LOADER_RECENT_ID);
            // 初始化Loader
            getLoaderManager().initLoader(LOADER_RECENT_ID, null, loaderCallbacks);
        }
    }

    /**
     * A refresh forces page 1, which makes the handler clear the old list. The page number travels
     * in the callbacks object, so the handler knows which page came back.
     */
    void loadFriendCollections(boolean isRefresh) {
        Bundle args = new Bundle();
        int page = nextPage;
        if (isRefresh) {
            page = 1;
        }
        args.putString("apiUrl", ApiUrls.getFriendCollectionsUrl(LoginManager.getInstance(getActivity()).getUserInfo().getId(), page, PAGE_SIZE));
        getLoaderManager().destroyLoader(LOADER_FRIEND_COLLECTION_ID);
        getLoaderManager().initLoader(LOADER_FRIEND_COLLECTION_ID, args, new ResultLoaderCallbacks(page));
    }

    /**
     * 加载人才信息
     */
    void loadRecommend(boolean isRefresh) {
        int page = nextTalentPage;
        if (page == 0 || isRefresh) {
            if (shuffledPages.isEmpty()) {
                Random random = new Random();
                page = random.nextInt(talentPageCount) + 1;
                for (int i = 1; i <= talentPageCount; i++) {
                    if (i != page) {
                        shuffledPages.add(i);
                    }
                }
            } else {
                page = shuffledPages.remove(0);
            }
            talentPagePool.clear();
            for (int i = 1; i <= talentPageCount; i++) {
                if (i != page) {
                    talentPagePool.add(i);
                }
            }
        }
        getLoaderManager().destroyLoader(LOADER_RECOMMEND_ID);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getTalentsUrl(page, PAGE_SIZE, 1));
        getLoaderManager().initLoader(LOADER_RECOMMEND_ID, args, new ResultLoaderCallbacks(page));
    }

    /**
     * Requests subscription counts only for talents whose puid is not cached yet, sending their
     * puids as a JSON array. With nothing new, no request is made. Cached entries are never
     * removed, so each puid is fetched at most once unless its request fails.
     */
    private void loadPublicCounts() {
        List<TalentData> toLoad = new ArrayList<>();
        for (TalentData talent : talents) {
            if (!publicCounts.containsKey(talent.getPuid())) {
                toLoad.add(talent);
            }
        }
        if (!toLoad.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (TalentData talent : toLoad) {
                jsonArray.put(talent.getPuid());
            }
            getLoaderManager().destroyLoader(LOADER_PUBLIC_COUNT_ID);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.getSubscribeCountUrl(jsonArray.toString()));
            getLoaderManager().initLoader(LOADER_PUBLIC_COUNT_ID, args, new ResultLoaderCallbacks());
        }
    }

    // 更新「常用」信息
    private void onRecentLoaded(Result result) {
        recentLogs.clear();
        recentLogs.addAll((Collection<? extends ResourceLog>) result.getData());
        recentItems.clear();
        // 添加分割线
        if (!recentLogs.isEmpty()) {
            recentSeparator = new SeparatorItem(SeparatorId.RECENT.ordinal(),
                    getString(R.string.mine_header_recentuse));
            recentItems.add(recentSeparator);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With a log, removes only the first local entry matching both key and cataid, without
     * reloading, and drops the separator once the list is empty. With a null log, meaning
     * everything was deleted, reloads from storage without the overlay.
     */
    private void onLogRemoved(Result result, ResourceLog log) {
        listView.closeSlideItem();
        if (log != null) {
            Iterator<ResourceLog> iterator = recentLogs.iterator();
            while (iterator.hasNext()) {
                ResourceLog model = iterator.next();
                if (StringUtils.isEqual(model.getKey(), log.getKey()) && StringUtils.isEqual(model.getCataid(), log.getCataid())) {
                    iterator.remove();
                    break;
                }
            }
            if (recentLogs.isEmpty()) {
                recentItems.clear();
            }
            adapter.notifyDataSetChanged();
        } else {
            loadRecent(1);
        }
    }

    /**
     * 更新「好友收藏」部分数据
     * @param result 返回结果
     * @param page 页号
     */
    private void onFriendCollectionLoaded(Result result, int page) {
        isLoading = false;
        if (result.getStatus() == 1) {
            ListData<SharedData> data = (ListData<SharedData>) result.getData();
            if (page == 1) {
                friendCollections.clear();
            }
            friendCollections.addAll(data.getList());
            nextPage = page + 1;
            pageCount = data.getPageCount();

            if (loadMode == 0) {
                // The end is reached when nextPage passes pageCount. Example: with pageCount 3,
                // loading page 3 gives nextPage 4, and the footer shows no more.
                if (nextPage > pageCount) {
                    loadMoreView.showNoMore();
                    if (friendCollections.isEmpty()) {
                        loadMoreView.setLoadEnable(true);
                        loadMoreView.showMessage("暂无好友收藏");
                    }
                } else {
                    loadMoreView.showLoadMore();
                }
            }
        } else if (loadMode == 0) {
            loadMoreView.showLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * On a refresh, shuffledPages is rebuilt only if it is empty or its last entry is below the
     * new page count. Example: shuffledPages ending in 9 and a count of 12 gives 1 through 12,
     * minus this page. The next page to fetch is then popped from the pool, and an empty pool
     * means no more. Public counts are requested after every result, including failures.
     */
    private void onRecommendLoaded(Result result, int page) {
        if (result.getStatus() == 1) {
            ListData<TalentData> data = (ListData<TalentData>) result.getData();
            if (isRefreshing) {
                talents.clear();
                talentPageCount = data.getPageCount();
                if (shuffledPages.isEmpty()
                        || shuffledPages.get(shuffledPages.size() - 1) < talentPageCount) {
                    shuffledPages.clear();
                    for (int i = 1; i <= talentPageCount; i++) {
                        if (i != page) {
                            shuffledPages.add(i);
                        }
                    }
                }
                talentPagePool.clear();
                for (int i = 1; i <= talentPageCount; i++) {
                    if (i != page) {
                        talentPagePool.add(i);
                    }
                }
            }
            talents.addAll(data.getList());
            if (!talentPagePool.isEmpty()) {
                nextTalentPage = talentPagePool.remove(0);
                if (loadMode == 1) {
                    loadMoreView.showLoadMore();
                }
            } else {
                loadMoreView.showNoMore();
            }
        } else if (loadMode == 1) {
            loadMoreView.showLoadMore();
        }
        isRefreshing = false;
        adapter.notifyDataSetChanged();
        loadPublicCounts();
    }

    /**
     * Caches each count by puid, so loadPublicCounts skips those talents next time.
     */
    private void onPublicCountLoaded(Result result) {
        if (result.getStatus() == 1) {
            List<SubscribePublicCnt> data = (List<SubscribePublicCnt>) result
                    .getData();
            for (SubscribePublicCnt cnt : data) {
                publicCounts.put(cnt.getPuid(), cnt.getCnt());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips 0 to 1, and any other value to 0 (for example, 2 becomes 0). It stamps the update time
     * and saves through GroupCacheManager, but does not reorder or reload the list.
     */
    void toggleTop(ResourceLog log) {
        if (log.getTopSign() == 0) {
            log.setTopSign(1);
        } else {
            log.setTopSign(0);
        }
        log.setUpdateTime(System.currentTimeMillis());
        GroupCacheManager.getInstance().updateResourceLog(getActivity(), log);

        ToastUtils.showText(getActivity(), "设置成功");
    }

    /**
     * A null log deletes every log for the user. The overlay is shown here and hidden when the
     * loader result is dispatched.
     */
    void removeLog(ResourceLog log) {
        getLoaderManager().destroyLoader(LOADER_REMOVE_LOG_ID);
        loadingView.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(LOADER_REMOVE_LOG_ID, null, new ResultLoaderCallbacks(log));
    }

    final void openLocalFiles() {
        if (loginChecker == null || !loginChecker.loginIfNeeded(activity, 992, 0)) {
            CourseLauncher.open(getActivity());
        }
    }

    // 打开我的网盘
    final void openCloudDisk() {
        if (loginChecker == null || !loginChecker.loginIfNeeded(activity, 992, 0)) {
            Intent intent = new Intent(activity, CloudDisk1Activity.class);
            Bundle args = new Bundle();
            args.putBoolean("editMode", false);
            intent.putExtra("args", args);
            activity.startActivity(intent);
        }
    }

    // 我的下载
    final void openDownloadCenter() {
        startActivity(new Intent(activity, DownloadCenterActivity.class));
    }

    // 我的群组
    final void openGroupList() {
        if (loginChecker == null || !loginChecker.loginIfNeeded(activity, 992, 0)) {
            startActivity(new Intent(getActivity(), GroupListActivity.class));
        }
    }

    // 书签
    final void openBookmarks() {
        if (loginChecker == null || !loginChecker.loginIfNeeded(activity, 992, 0)) {
            BookmarkListFragment fragment = BookmarkListFragment.newInstance();
            fragmentHost.showFragment(fragment);
        }
    }

    // 打开收藏的书籍
    void openSharedBook(SharedData sharedData) {
        // Sources 0 and 2 need an account and open the detail page by URL. Sources for which
        // Book.isFromShuCheng holds open the OPDS detail page by book uid. Any other source does
        // nothing.
        int type = sharedData.getSource();
        if (type == 0 || type == 2) {
            if (loginChecker != null
                    && loginChecker.loginIfNeeded(getActivity(), 992, 1)) {
                return;
            }
            Bundle args = new Bundle();
            args.putInt("type", 6);
            args.putString("detailUrl", sharedData.getInterfdetailurl());
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        } else if (Book.isFromShuCheng(type)) {
            Intent intent = new Intent(activity, OpdsBookDetailActivity.class);
            intent.putExtra(OpdsBookDetailActivity.EXTRA_BOOK_ID, sharedData.getBookuid());
            activity.startActivity(intent);
        }
    }

    /**
     * Opens BookshelfFragment inside ContainerFragmentActivity, which receives the fragment class
     * name under "class" and its arguments under "data".
     */
    void openTalentDetail(TalentData talentData) {
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("name", talentData.getName());
        args.putParcelable("talentData", talentData);
        args.putString("puid", talentData.getPuid());
        args.putString("uid", talentData.getTid());
        intent.putExtra("data", args);
        startActivity(intent);
    }

    /**
     * Undoes the setup in reverse: removes the binder listeners, unbinds the service bound in
     * onAttach, unregisters from the EventBus registered in onCreate, and removes the skin
     * listener added in initViews.
     */
    @Override
    public void onDestroy() {
        if (loginChecker != null) {
            loginChecker.removeLoginListener(loginStateListener);
            loginChecker.removeLogoutListener(accountListener);
        }
        getActivity().unbindService(serviceConnection);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SkinManager.removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Scrolls to the top only for tab 2 and only while this fragment is added and visible.
     */
    @Subscribe
    public void onBackTop(BackTopEvent backTopEvent) {
        if (isAdded() && !isFragmentHidden() && backTopEvent.getTab() == 2) {
            if (listView != null && listView.getSelectedItemPosition() != 0) {
                listView.setSelection(0);
            }
        }
    }

    // 清理记录数据
    private class ResourceLogLoadingListener implements DataLoader.OnLoadingListener {

        private ResourceLog log;

        ResourceLogLoadingListener(ResourceLog log) {
            this.log = log;
        }

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            UserInfo userInfo = LoginManager.getInstance(loader.getContext()).getUserInfo();
            if (log != null) {
                ResourceLogDb.getInstance(loader.getContext()).delete(userInfo.getId(), log.getCataid(), log.getKey());
            } else {
                ResourceLogDb.getInstance(activity).deleteAll(userInfo.getId(), 0);
            }
            result.setStatus(1);
        }
    }

    // 按loader id创建加载器并分发加载结果
    private class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private int type;
        private int page;
        private ResourceLog log;
        private boolean flag;

        ResultLoaderCallbacks() {
        }

        ResultLoaderCallbacks(ResourceLog log) {
            this.log = log;
        }

        ResultLoaderCallbacks(int page) {
            this.page = page;
        }

        ResultLoaderCallbacks(boolean flag) {
            this.flag = flag;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case LOADER_RECENT_ID:  // 常用
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnLoadingListener(loadingListener);
                    break;
                case LOADER_REMOVE_LOG_ID:  // 删除记录
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnLoadingListener(new ResourceLogLoadingListener(log));
                    break;
                case LOADER_FRIEND_COLLECTION_ID:
                case LOADER_RECOMMEND_ID:
                case LOADER_PUBLIC_COUNT_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(completeListener);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            dispatchLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Destroying the finished loader lets the same id be started fresh next time. The overlay
         * is hidden after a result from any id, not only after recent and removal results.
         */
        public void dispatchLoadResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_RECENT_ID:
                    onRecentLoaded(result);
                    break;
                case LOADER_REMOVE_LOG_ID:
                    onLogRemoved(result, log);
                    break;
                case LOADER_FRIEND_COLLECTION_ID:
                    onFriendCollectionLoaded(result, page);
                    break;
                case LOADER_RECOMMEND_ID:
                    onRecommendLoaded(result, page);
                    break;
                case LOADER_PUBLIC_COUNT_ID:
                    onPublicCountLoaded(result);
                    break;
            }
        }
    }
}
