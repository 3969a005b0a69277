/*
 * Shows the user's group folders and groups on one tab and a paged group market on the other, both
 * in one swipe list whose rows NoteGroupAdapter builds from the shared lists folders, rootGroups,
 * allGroups and marketGroups. loadMyGroups fetches folders, my groups and, if asked, the first
 * market page on a background thread, then posts them to the main thread and feeds them to a
 * NoteListRefreshTask. loadMoreMarketGroups fetches further market pages through GroupSearchTask.
 * Join, quit and dismiss requests run as LoaderManager loaders; quit and dismiss remove the row
 * first, and GroupActionCallbacks puts it back if the server refuses. Whenever the shared lists or
 * isMyTab change, rebuildItems and then notifyDataSetChanged must run before the list shows the
 * change.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupSearchTask;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ApplyDialog;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupHomeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.MyTopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupListParser;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupMenuPopup;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteGroupMenu;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;
import com.fanzhou.widget.SwipeListView;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 笔记中的小组页：左页签是"我的小组"（文件夹在前，其后是不在文件夹里的小组），右页签是小组市场
 * （分页加载，可加入或申请加入）。小组可退出/解散、移入文件夹、添加到云盘或取消订阅。
 */
public class GroupListFragment2 extends BaseFragment implements ServiceConnection, View.OnClickListener {

    /**
     * Number of market groups asked for per request; together with totalCount it decides whether
     * the market has another page.
     */
    private static final int PAGE_SIZE = 20;
    /** Market order, the same default as the group list of the group area. */
    private static final int MARKET_SORT = 4;
    /**
     * These three values tag the kind of request for GroupActionCallbacks, not the loader id
     * actually used. actionLoaderSeq starts at LOADER_JOIN_GROUP, so the first generated request
     * id is 4 and never clashes with the fixed id 3 that ApplyDialog is given.
     */
    private static final int LOADER_DELETE_GROUP = 1;
    private static final int LOADER_DISMISS_GROUP = 2;
    private static final int LOADER_JOIN_GROUP = 3;
    /**
     * Each of the three request codes ends in a reload of my groups when the screen returns
     * RESULT_OK.
     */
    private static final int REQUEST_FOLDER_EDIT = 65283;
    /** NoteFolderLongClickListener opens the folder sort screen with this code. */
    private static final int REQUEST_FOLDER_SORT = 65284;
    private static final int REQUEST_MOVE_TO_FOLDER = 65286;

    /** Opens the attention page; the host that stacks this page unless set otherwise. */
    BaseFragment.Host attentionCallback;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected.
     */
    ResourceCloudService.LocalBinder cloudService;
    SwipeListView listView;
    NoteGroupAdapter adapter;
    /**
     * Folder rows, shown before the root groups on my tab; the same list is handed to the move
     * screen and to the folder page.
     */
    final ArrayList<GroupFolder> folders = new ArrayList<GroupFolder>();
    /** My groups outside any folder. */
    final ArrayList<Group> rootGroups = new ArrayList<Group>();
    /** All my groups. */
    final ArrayList<Group> allGroups = new ArrayList<Group>();
    /**
     * Market pages in load order; a full refresh with the market starts again from page 1, and
     * each next page is appended through appendMarketGroups.
     */
    final ArrayList<Group> marketGroups = new ArrayList<Group>();
    /** Number of market groups on the server. */
    int totalCount;
    /**
     * Retry image: tapping it hides it and loads everything again, the market included.
     */
    View loadImage;
    /**
     * Spinner shown only when a load starts while the list has no rows.
     */
    View waitProgress;
    /**
     * Set by loadMyGroups so a second load, a next-page request or a pull refresh does not overlap
     * it; the posted callback clears it when the fragment is no longer added.
     */
    boolean isLoading;
    /** Set when the page was left; the next onResume reloads my groups. */
    boolean resumed;
    /**
     * Decides which rows rebuildItems builds, which long-click listener is installed and whether
     * paging is on.
     */
    boolean isMyTab = true;
    RadioButton leftTab;
    RadioButton rightTab;

    /**
     * Page number of the last market request, starting at 1. It is reset to 1 on a full refresh,
     * raised before each next-page request and lowered again when that request fails.
     */
    private int marketPage = 1;
    /**
     * Keeps next-page requests from overlapping.
     */
    private boolean loadingMore;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a real binding.
     */
    private boolean serviceBound;
    /**
     * Bound to the looper of the thread that builds the fragment; background results are posted
     * through it so views are touched on that thread.
     */
    private final Handler handler = new Handler();
    /** Last loader id given to a join, quit or dismiss request; each request gets its own. */
    private int actionLoaderSeq = LOADER_JOIN_GROUP;

    public static GroupListFragment2 newInstance() {
        return new GroupListFragment2();
    }

    /**
     * Call before the fragment is attached; onAttach keeps a callback that was set and only falls
     * back when none was.
     */
    public void setAttentionCallback(BaseFragment.Host attentionCallback) {
        this.attentionCallback = attentionCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (attentionCallback == null) {
            attentionCallback = fragmentHost;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_group_list, container, false);
        listView = (SwipeListView) view.findViewById(R.id.listView);
        waitProgress = view.findViewById(R.id.pbWait);
        loadImage = view.findViewById(R.id.ivLoad);
        leftTab = (RadioButton) view.findViewById(R.id.rbtnLeft);
        rightTab = (RadioButton) view.findViewById(R.id.rbtnRight);
        ((RadioGroup) view.findViewById(R.id.rgTabs)).setOnCheckedChangeListener(new NoteViewModeChangeListener(this));
        view.findViewById(R.id.btnMenu).setOnClickListener(this);
        view.findViewById(R.id.btnAttention).setOnClickListener(this);
        loadImage.setOnClickListener(this);

        adapter = new NoteGroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new NoteListRefreshListener(this));
        listView.setLoadNextPageListener(new PullToRefreshAndLoadListView.LoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                loadMoreMarketGroups();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions count the list's header rows, so they are shifted to adapter indexes.
                // With one header, position 1 is index 0; the header itself gives -1 and is
                // ignored, as are footer rows past getCount.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                Object item = adapter.getItem(index);
                // Folders open their own page; a group goes to joinGroupAt, which opens it if it
                // is already joined.
                if (item instanceof GroupFolder) {
                    openFolder((GroupFolder) item);
                } else if (item instanceof Group) {
                    joinGroupAt(index, (Group) item);
                }
            }
        });
        // Starts on my tab: colors are set and switchTab(false) installs the folder long-click
        // listener and builds the, still empty, rows.
        updateTabColors(leftTab, rightTab);
        switchTab(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unbindService in onDestroy; cloudService stays null until connected.
        serviceBound = activity.bindService(new Intent(activity, ResourceCloudService.class), this,
                Context.BIND_AUTO_CREATE);
        // The first load also fetches market page 1, so switching to the market tab later needs no
        // request.
        loadMyGroups(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set only in onStop, so the first resume after creation does not repeat the
        // load from onActivityCreated; later returns reload my groups but keep the market pages.
        if (resumed && !isLoading) {
            loadMyGroups(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = true;
    }

    @Override
    public void onDestroy() {
        // Unbinds only after a successful bind, and clears the flag so it is not done twice.
        if (serviceBound) {
            activity.unbindService(this);
            serviceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        cloudService = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnMenu) {
            NoteGroupMenu menu = new NoteGroupMenu();
            menu.setNoteSortMenuListener(new NoteSortMenuCallback(this));
            PopupWindow popup = menu.createPopup(activity);
            // The sort menu reports its choice to NoteSortMenuCallback.
            popup.showAsDropDown(v);
        } else if (id == R.id.btnAttention) {
            GroupMenuPopup popup = new GroupMenuPopup(activity);
            popup.setListener(new AttentionDialogListener(this));
            popup.show(v);
        } else if (v == loadImage) {
            loadImage.setVisibility(View.GONE);
            loadMyGroups(true);
        }
    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Uses the id of the logged-in user, or LoginManager's stored user id when no UserInfo is
     * available.
     */
    private String getUid() {
        UserInfo user = getCurrentUser();
        return user != null ? user.getId() : LoginManager.getInstance(activity).getUserId();
    }

    // ---- loading ----

    /**
     * Loads the folders and my groups (handed to NoteListRefreshTask as progress) and, with
     * refreshMarket, the first market page (its result); otherwise the result is null.
     */
    void loadMyGroups(final boolean refreshMarket) {
        // Returns at once while a load runs; the caller's request is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A market refresh starts the paging again from page 1.
        if (refreshMarket) {
            marketPage = 1;
        }
        final NoteListRefreshTask task = new NoteListRefreshTask(this, refreshMarket);
        // The task is not executed as a background task: its steps are called here by hand on the
        // main thread, onPreExecute now, then onUpdateProgress and onPostExecute once the data
        // arrives.
        task.onPreExecute();
        // The spinner appears only on an empty list, so a reload with rows on screen keeps them
        // visible.
        if (adapter.getCount() == 0) {
            waitProgress.setVisibility(View.VISIBLE);
        }
        UserInfo user = getCurrentUser();
        String uid = getUid();
        final String folderUrl = ApiUrls.getFolderListUrl(activity);
        // My groups come in a single request with fixed arguments; they are never paged.
        final String groupUrl = ApiUrls.getGroupListUrl(uid, 100, 1, 25);
        // Market page 1 is requested with MARKET_SORT and the user's unit id, or null unit when no
        // user is known; without a market refresh no market URL is built and the result handed on
        // is null.
        final String marketUrl = refreshMarket
                ? ApiUrls.getGroupListUrl(uid, user != null ? user.getUnitId() : null, 1, PAGE_SIZE, MARKET_SORT, null)
                : null;
        // The three requests run one after another on a new thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GroupFolder> loadedFolders = GroupListParser.parseFolders(HttpUtils.getContent(folderUrl));
                TDataList<Group> mine = GroupListParser.parseGroups(HttpUtils.getContent(groupUrl));
                // A null reply, a result other than 1, or missing data or list all become an empty
                // list, so the progress step always gets a non-null list.
                final List<Group> myGroups = mine != null && mine.getResult() == 1 && mine.getData() != null
                        && mine.getData().getList() != null ? mine.getData().getList() : new ArrayList<Group>();
                final TDataList<Group> market = marketUrl != null ? GroupListParser.parseGroups(HttpUtils.getContent(marketUrl)) : null;
                // Parsed results go back to the handler's thread, where the adapter and views may
                // be changed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has left its activity, the results are dropped and
                        // isLoading is cleared so a later load can run.
                        if (!isAdded()) {
                            isLoading = false;
                            return;
                        }
                        task.onUpdateProgress(loadedFolders, myGroups);
                        task.onPostExecute(market);
                        // Paging is set again from the new market size and totalCount.
                        updateLoadMoreState();
                        // Only a pull refresh needs its header closed; a load started another way
                        // skips this.
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                    }
                });
            }
        }).start();
    }

    /** Pull to refresh: everything again, the market from its first page. */
    void refreshMarketGroups() {
        // While a load runs, the pull header is closed at once instead of waiting; the running
        // load still updates the list.
        if (isLoading) {
            listView.onRefreshComplete();
            return;
        }
        loadMyGroups(true);
    }

    private void loadMoreMarketGroups() {
        // No next page on my tab, during another load, or once everything is shown. For example,
        // with 40 market groups shown and totalCount 40 the footer is reset and nothing is
        // requested.
        if (isMyTab || loadingMore || isLoading || marketGroups.size() >= totalCount) {
            listView.onLoadComplete();
            return;
        }
        loadingMore = true;
        UserInfo user = getCurrentUser();
        GroupSearchTask task = new GroupSearchTask(activity);
        // The shared more-task handling is extended here so the paging flags are fixed before it
        // runs.
        task.setCallback(new NoteListMoreTask(this) {
            @Override
            public void onPostExecute(Object result) {
                loadingMore = false;
                TDataList<?> list = (TDataList<?>) result;
                // For example, marketPage goes from 2 to 3 for the request; if it fails, it falls
                // back to 2, so the next request asks for page 3 again.
                if (list == null || list.getResult() != 1) {
                    // The page is asked again next time.
                    marketPage--;
                }
                super.onPostExecute(result);
                // A null result puts the footer in its not-finished state with no text.
                if (result == null) {
                    listView.setLoadState(false, null);
                }
            }
        });
        // Raised before the URL is built, so the request carries the next page: after page 1 this
        // asks for page 2.
        marketPage++;
        task.execute(ApiUrls.getGroupListUrl(getUid(), user != null ? user.getUnitId() : null, marketPage,
                PAGE_SIZE, MARKET_SORT, null));
    }

    /** My groups: all of them, and those outside folders as the root rows. */
    void setGroupList(List<Group> groups, boolean clear) {
        // With clear, both lists are emptied first; a null list then leaves them empty.
        if (clear) {
            allGroups.clear();
            rootGroups.clear();
        }
        if (groups == null) {
            return;
        }
        allGroups.addAll(groups);
        for (Group group : groups) {
            // A folder id of 0 makes the group a root row; every group, in a folder or not, still
            // goes into allGroups.
            if (group.getFolderId() == 0) {
                rootGroups.add(group);
            }
        }
    }

    /**
     * Rebuilds the rows from the lists; this method does not notify the list itself.
     */
    void appendMarketGroups(List<Group> groups) {
        if (groups != null) {
            marketGroups.addAll(groups);
        }
        adapter.rebuildItems();
    }

    /** The market pages on while it has more groups than shown; my groups come in one piece. */
    void updateLoadMoreState() {
        // For example, on the market tab with 20 shown and totalCount 45, more pages stay on; at
        // 45 of 45 paging stops and the end text is shown. On my tab, loading is switched off and
        // no end text is set.
        boolean more = !isMyTab && marketGroups.size() < totalCount;
        listView.setHasMoreData(more);
        listView.setLoadEnabled(!isMyTab);
        if (!more && !isMyTab) {
            listView.setLoadState(true, getString(R.string.list_end));
        }
    }

    // ---- tabs ----

    void updateTabColors(RadioButton checked, RadioButton unchecked) {
        checked.setTextColor(getResources().getColor(R.color.blue_009afe));
        unchecked.setTextColor(getResources().getColor(R.color.gray_999999));
    }

    /** market true shows the group market, false my folders and groups. */
    void switchTab(boolean market) {
        // Swiped rows are closed before the rows change, so no open row ends up on another item.
        listView.closeOpenedItems();
        if (market) {
            // Each tab gets its own long-click listener: sorting for the market, folder actions
            // for my groups.
            listView.setOnItemLongClickListener(new NoteSortLongClickListener(this));
        } else {
            listView.setOnItemLongClickListener(new NoteFolderLongClickListener(this));
        }
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
        updateLoadMoreState();
        // The first visit to an empty market starts a full load, since market pages only come with
        // loadMyGroups(true).
        if (market && marketGroups.isEmpty() && !isLoading) {
            loadMyGroups(true);
        }
    }

    // ---- menu actions ----

    void openMyTopic() {
        startActivity(new Intent(activity, MyTopicListActivity.class));
    }

    void openGroupHome() {
        startActivity(new Intent(activity, GroupHomeActivity.class));
    }

    private void openFolder(GroupFolder folder) {
        // The folder's groups are copied into a new list, while allGroups and folders are passed
        // as they are, so the folder page sees the same list objects as this page.
        ArrayList<Group> dirGroups = new ArrayList<Group>();
        if (folder.getList() != null) {
            dirGroups.addAll(folder.getList());
        }
        startFragment(NoteGroupListFragment.newInstance(folder, allGroups, dirGroups, folders));
    }

    /** folder null creates a folder, otherwise it renames the folder. */
    void openFolderEditor(GroupFolder folder) {
        Intent intent = new Intent(activity, CreateFolderActivity.class);
        // The editor's OK result comes back as REQUEST_FOLDER_EDIT and reloads my groups.
        intent.putExtra("isCreate", folder == null);
        intent.putExtra("isFromGroup", true);
        if (folder != null) {
            intent.putExtra("groupFolder", folder);
        }
        startActivityForResult(intent, REQUEST_FOLDER_EDIT);
    }

    /** The folder leaves the list at once; FolderCreateTask puts it back if the server refuses. */
    void deleteFolder(int position, GroupFolder folder) {
        // The removal is shown before the request; FolderCreateTask receives the folder to handle
        // the reply.
        listView.closeOpenedItems();
        folders.remove(folder);
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
        ResultStatusTask task = new ResultStatusTask();
        task.setTaskListener(new FolderCreateTask(this, folder));
        // The folder is deleted on the server by its id under the current user.
        task.executeTask(new String[]{ApiUrls.getDeleteFolderUrl(getUid(), folder.getId())});
    }

    // ---- group actions ----

    /** Opens a joined group; others are joined, or applied to when the group checks members. */
    void joinGroupAt(int position, Group group) {
        // Status 1, or a group already among my groups by Group.equals, opens the group chat
        // instead of joining.
        if (group.getStatus_join() == 1 || allGroups.contains(group)) {
            GroupChatLauncher.openGroup(activity, group);
            return;
        }
        // Status -1 means a join is still waiting for its answer, so further taps do nothing.
        if (group.getStatus_join() == -1) {
            return;
        }
        // Groups that check members get the apply dialog, which runs its own loader under the
        // fixed id LOADER_JOIN_GROUP.
        if (group.getIsCheck() == 1) {
            ApplyDialog dialog = new ApplyDialog(activity, group, getLoaderManager(), LOADER_JOIN_GROUP);
            dialog.show(listView, new GroupRequestCallback(this));
            return;
        }
        // -1 marks a join in progress until the answer comes.
        group.setStatus_join(-1);
        adapter.notifyDataSetChanged();
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getJoinGroupUrl(getUid(), group.getId()));
        // Each request gets a new id, and any loader under that id is destroyed first, because
        // initLoader reuses an existing loader with the same id and ignores the new args.
        int joinLoaderId = ++actionLoaderSeq;
        getLoaderManager().destroyLoader(joinLoaderId);
        // Index -1 tells the callbacks there is no row to put back, since a join removes nothing.
        getLoaderManager().initLoader(joinLoaderId, args, new GroupActionCallbacks(LOADER_JOIN_GROUP, group, -1, -1, "加入失败"));
    }

    void showQuitGroupDialog(int position, Group group) {
        // Only a groupAuth dismiss value of 1 allows dismissing; otherwise the dialog offers to
        // quit.
        boolean canDismiss = group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1;
        boolean quit = !canDismiss;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The message uses the quit or dismiss verb chosen above, matching the label of the row's
        // button.
        dialog.setMessage(String.format("真的要%s小组吗(>﹏<)", quit ? "退出" : "解散"));
        dialog.setNegativeButton("取消", new CloseDialogListener(this, dialog));
        // The confirm listener gets the quit flag to pick between quitting and dismissing.
        dialog.setPositiveButton("确定", new GroupActionDialogListener(this, quit, position, group));
        dialog.show();
    }

    /** Quits the group; the row leaves at once and comes back if the server refuses. */
    final void deleteGroup(int position, Group group) {
        // Tagged LOADER_DELETE_GROUP so a refusal puts the group back.
        runRemoval(LOADER_DELETE_GROUP, ApiUrls.getDeleteGroupUrl(getUid(), group.getId()), group, "删除失败");
    }

    final void dismissGroup(int position, Group group) {
        // The same dismiss flag as the dialog and row label is checked again; without it a toast
        // is shown and no request is sent.
        boolean canDismiss = group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1;
        if (!canDismiss) {
            ToastUtils.showText(activity, "该小组不能解散");
            return;
        }
        runRemoval(LOADER_DISMISS_GROUP, ApiUrls.getDismissGroupUrl(getUid(), group.getId()), group, "解散失败");
    }

    private void runRemoval(int loaderId, String url, Group group, String failText) {
        // Indexes are taken before removal so a refusal can reinsert the group where it was. A
        // group that is in a folder is not in rootGroups, gets -1 there and is not put back as a
        // root row.
        int rootIndex = rootGroups.indexOf(group);
        int allIndex = allGroups.indexOf(group);
        rootGroups.remove(group);
        allGroups.remove(group);
        adapter.rebuildItems();
        adapter.notifyDataSetChanged();
        listView.closeOpenedItems();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The request gets a new id the same way as a join, so a quit and a dismiss in flight
        // together do not share a loader.
        int requestLoaderId = ++actionLoaderSeq;
        getLoaderManager().destroyLoader(requestLoaderId);
        getLoaderManager().initLoader(requestLoaderId, args, new GroupActionCallbacks(loaderId, group, rootIndex, allIndex, failText));
    }

    /** Moves the group into a folder picked on the move screen. */
    void selectGroup(int position, Group group) {
        // The move screen gets the folder list and the group; its OK result reloads my groups.
        listView.closeOpenedItems();
        Intent intent = new Intent(activity, MoveGroupToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", folders);
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MOVE_TO_FOLDER);
    }

    /** 添加到云盘：先选文件夹，FolderSelectCallback 存下并同步。 */
    void addGroupToResource(Group group) {
        // The resource is built from the group with the current owner and, when a user is known,
        // its unit id; cfid is set to -1 before the folder is picked, and FolderSelectCallback
        // receives this resource.
        Resource resource = ResourceUtils.fromGroup(group);
        resource.setOwner(getUid());
        UserInfo user = getCurrentUser();
        if (user != null) {
            resource.setUnitId(user.getUnitId());
        }
        resource.setCfid(-1);
        FolderMoveDialog dialog = new FolderMoveDialog(activity, true);
        dialog.setOnFolderSelectedListener(new FolderSelectCallback(this, resource));
        dialog.show();
    }

    /** 取消订阅 */
    void onGroupRemoved(Group group) {
        // Nothing changes until the user confirms; GroupUnsubscribeListener then handles the
        // group.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("真的要取消订阅吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupUnsubscribeListener(this, group));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads, and without the market; a cancelled screen changes nothing
        // here.
        if ((requestCode == REQUEST_FOLDER_EDIT || requestCode == REQUEST_FOLDER_SORT
                || requestCode == REQUEST_MOVE_TO_FOLDER) && resultCode == Activity.RESULT_OK) {
            loadMyGroups(false);
        }
    }

    /**
     * Answer of a join, quit or dismiss request. A refused quit or dismiss puts the group back at
     * its indexes; a refused join clears the pending mark.
     */
    private class GroupActionCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {
        /**
         * The request kind from the LOADER_ constants, not the id the loader runs under; that id
         * comes from loader.getId().
         */
        private final int loaderId;
        private final Group group;
        private final int rootIndex;
        private final int allIndex;
        private final String failText;

        GroupActionCallbacks(int loaderId, Group group, int rootIndex, int allIndex, String failText) {
            this.loaderId = loaderId;
            this.group = group;
            this.rootIndex = rootIndex;
            this.allIndex = allIndex;
            this.failText = failText;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Each request builds a DepDataLoader from the args bundle that holds its url.
            return new DepDataLoader<String>(activity, args, String.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            // The loader is destroyed as soon as it answers, so its result is not kept and
            // delivered again later under the same id.
            getLoaderManager().destroyLoader(loader.getId());
            boolean success = data != null && data.getResult() == 1;
            if (loaderId == LOADER_JOIN_GROUP) {
                if (success) {
                    // A joined group is marked joined and its member count raised by one locally,
                    // then my groups are reloaded so it appears among them.
                    group.setStatus_join(1);
                    group.setMem_count(group.getMem_count() + 1);
                    showMessage(data.getMsg(), "已加入小组");
                    loadMyGroups(false);
                } else {
                    // A refused join clears the pending -1 back to 0, which enables the join
                    // button again.
                    group.setStatus_join(0);
                    showMessage(data != null ? data.getErrorMsg() : null, failText);
                }
            } else if (success) {
                // After a successful quit or dismiss the group's stored record is deleted by its
                // bbsid for this user.
                GroupDao2.getInstance(activity, getUid()).deleteByGroupId(group.getBbsid());
            } else {
                showMessage(data != null ? data.getErrorMsg() : null, failText);
                if (rootIndex >= 0) {
                    // Math.min keeps the index in range if the list shrank meanwhile: a group
                    // taken from index 5 of a list now 3 long goes back at index 3, the end.
                    rootGroups.add(Math.min(rootIndex, rootGroups.size()), group);
                }
                if (allIndex >= 0) {
                    allGroups.add(Math.min(allIndex, allGroups.size()), group);
                }
            }
            // Rows are rebuilt on every answer, so status, count and restored rows all show.
            adapter.rebuildItems();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        private void showMessage(String msg, String fallback) {
            // The toast is skipped once the fragment is detached.
            if (isAdded()) {
                ToastUtils.showText(activity, StringUtils.isEmpty(msg) ? fallback : msg);
            }
        }
    }

    /**
     * Rows of the shown tab: folders then my groups outside folders, or the market groups. Row
     * actions go to NoteGroupItemCallback; rebuildItems also reads again which groups are in the
     * cloud disk.
     */
    class NoteGroupAdapter extends BaseAdapter {
        private final List<Object> items = new ArrayList<Object>();
        /**
         * Ids of root groups that already exist as cloud-disk resources for the current user and
         * unit; it drives the add button's state and stays empty when no user is logged in.
         */
        private final Set<String> subscribed = new HashSet<String>();
        /**
         * Row buttons report through this listener with the row position captured when the row was
         * bound.
         */
        private final GroupListAdapter.GroupItemListener itemListener = new NoteGroupItemCallback(GroupListFragment2.this);

        void rebuildItems() {
            items.clear();
            subscribed.clear();
            // On my tab folders come first, so indexes below folders.size() are folders and the
            // rest are root groups.
            if (isMyTab) {
                items.addAll(folders);
                items.addAll(rootGroups);
                UserInfo user = getCurrentUser();
                if (user != null) {
                    ResourceDao2 dao = ResourceDao2.getInstance(activity);
                    for (Group group : rootGroups) {
                        Resource resource = ResourceUtils.fromGroup(group);
                        // One store lookup per root group on each rebuild, keyed by the resource's
                        // key and cataid.
                        if (dao.exists(user.getId(), user.getUnitId(), resource.getKey(), resource.getCataid())) {
                            subscribed.add(group.getId());
                        }
                    }
                }
            } else {
                items.addAll(marketGroups);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change whenever rows are rebuilt.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupSortAdapter.GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_in_note, parent, false);
                holder = new GroupSortAdapter.GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupSortAdapter.GroupViewHolder) convertView.getTag();
            }
            // Recycled rows may carry views from another row type, so the optional views are
            // hidden on every bind.
            holder.timeView.setVisibility(View.GONE);
            holder.categoryView.setVisibility(View.GONE);
            holder.stickView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            Object item = items.get(position);
            // Folders only occur on my tab; groups are bound by the tab currently shown.
            if (item instanceof GroupFolder) {
                bindFolder(position, (GroupFolder) item, holder);
            } else if (isMyTab) {
                bindMyGroup(position, (Group) item, holder);
            } else {
                bindMarketGroup(position, (Group) item, holder);
            }
            return convertView;
        }

        private void bindFolder(final int position, final GroupFolder folder, GroupSortAdapter.GroupViewHolder holder) {
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.folderLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.folderNameView.setText(folder.getName());
            // The unread badge shows only for a positive count.
            if (folder.getUnReadMsgCount() > 0) {
                holder.countButton.setVisibility(View.VISIBLE);
                holder.countButton.setText(String.valueOf(folder.getUnReadMsgCount()));
            } else {
                holder.countButton.setVisibility(View.GONE);
            }
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setText("删除");
            // The delete action of a folder row is reported through onItemClick and the rename
            // action through onItemLongClick.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position, folder);
                }
            });
            holder.moveView.setVisibility(View.VISIBLE);
            holder.moveView.setText("重命名");
            holder.moveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemLongClick(position, folder);
                }
            });
        }

        private void bindMyGroup(final int position, final Group group, GroupSortAdapter.GroupViewHolder holder) {
            holder.folderLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.myGroupLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(group.getName());
            holder.contentView.setText(group.getMem_count() + "人");
            // Without a logo image the avatar is drawn from the group's photo list.
            if (group.getLogo_img() == null) {
                holder.avatarView.setImage(group.getPhotoList());
            } else {
                holder.avatarView.setImage(group.getLogo_img().getLitimg());
            }
            // The label follows the same dismiss rule as the confirm dialog, so the button and the
            // dialog agree.
            boolean canDismiss = group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1;
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setText(canDismiss ? "解散" : "退出");
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemLongClick(position, group);
                }
            });
            holder.moveView.setVisibility(View.VISIBLE);
            holder.moveView.setText("移动");
            holder.moveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onGroupItemClick(position, group);
                }
            });
            // The add button adds the group to the cloud disk, or unsubscribes it once added.
            final boolean added = subscribed.contains(group.getId());
            holder.addButton.setVisibility(View.VISIBLE);
            // The selected state marks a group already added to the cloud disk.
            holder.addButton.setSelected(added);
            holder.addButton.setContentDescription(added ? "取消订阅" : "添加到云盘");
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true asks to add the group, false to unsubscribe it.
                    itemListener.onGroupActionChosen(group, !added);
                }
            });
        }

        private void bindMarketGroup(final int position, final Group group, GroupSortAdapter.GroupViewHolder holder) {
            holder.folderLayout.setVisibility(View.GONE);
            holder.myGroupLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.groupNameView.setText(group.getName());
            holder.overviewView.setText(group.getMem_count() + "人"
                    + (TextUtils.isEmpty(group.getCreateRealName()) ? "" : "  创建者：" + group.getCreateRealName()));
            if (!TextUtils.isEmpty(group.getLogo())) {
                holder.recommendAvatar.setUrl(group.getLogo());
            } else {
                holder.recommendAvatar.setPhotoList(group.getPhotoList());
            }
            int join = group.getStatus_join();
            // Only status 0 leaves the button enabled; 1 (joined) and -1 (join pending) disable
            // it.
            holder.joinButton.setEnabled(join == 0);
            // For example, status 0 on a group that checks members reads as an apply button, while
            // status 0 without checking reads as a plain join.
            holder.joinButton.setText(join == 1 ? "已加入" : join == -1 ? "加入中" : group.getIsCheck() == 1 ? "申请加入" : "加入");
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position, group);
                }
            });
        }
    }
}
