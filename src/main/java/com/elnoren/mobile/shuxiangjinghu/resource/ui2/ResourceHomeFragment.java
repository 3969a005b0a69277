/*
 * Shows a home list that merges folders, pinned items, other items and subscriptions into one
 * swipe list, with a search bar header, a scan and add menu, a manual ISBN entry panel and a
 * second tab that hosts a friend feed fragment. Folder and paged resource loads run as async tasks
 * whose callback objects receive this fragment and fill the lists, after which updateList rebuilds
 * the one list the adapter shows. Scan results, whether in the host activity's starting intent or
 * in a 991 result, go through handleScanResult, which routes the text by its prefix or form. The
 * lifecycle order matters: onAttach stores the activity, onCreate reads ids and prefs,
 * onCreateView builds the views and then the data, and onActivityCreated binds two services that
 * onDestroyView later unbinds.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionFragment;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.AddImGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.ui.PersonalCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.main.ui.PopupMenuHelper;
import com.elnoren.mobile.shuxiangjinghu.main.ui.SearchFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.GroupLoadTask;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceDownloadTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceListTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.market.MarketFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.util.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.scan.CaptureISBNLoading;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.elnoren.util.StoragePaths;
import com.fanzhou.bookstore.util.BookstoreUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.UrlUtils;
import com.fanzhou.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;

/**
 * Acts as its own click listener, list item listener and cloud service connection, so one instance
 * receives button clicks, row taps and the cloud binder.
 */
public class ResourceHomeFragment extends BaseFragment implements ServiceConnection,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Folder rows; updateList puts these first, and showRemoveDialog uses membership here to
     * decide that a row is a folder.
     */
    ArrayList<Resource> folders;
    /**
     * Pinned rows (top sign 1); toggleTop moves items between this list and normalList.
     */
    List<Resource> topList;
    List<Resource> normalList;
    /**
     * Subscribed rows, shown after headerResource; onRefresh clears this list before asking for
     * page 1 again.
     */
    List<Resource> subscribedList;
    /**
     * Filled by computeMissingList with subscribed items that have no matching local database row.
     */
    private List<Resource> missingList;
    Resource headerResource;
    /**
     * The row that a move acts on; selectForMove sets it, and the folder result branch of
     * onActivityResult and removeSelected read it.
     */
    Resource selectedResource;
    private ResourceLoadTask3 folderLoadTask;
    SwipeListView listView;
    ResourceListAdapter resourceAdapter;
    ImageView toTopButton;
    private SharedPreferences recommendPrefs;
    private List<SubFlowerData> combinedFlowers;
    private List<SubFlowerData> savedFlowers;
    private List<SubFlowerData> subFlowers;
    ArrayList<Group> groups;
    ResourceCloudService.LocalBinder cloudBinder;
    protected AccountService.LoginBinder loginChecker;
    private FlowerPetalManager flowerLoader;
    private static final int BIND_AUTO_CREATE = 1;
    boolean recommendLoaded;
    Activity activity;
    private String userId;
    private String ownerId;
    /**
     * Static, so every instance of this fragment shares the folder id that goes into each resource
     * page URL.
     */
    static long lastFolderId = -1l;
    private static final int STATE_ALTERNATE = 2;
    /**
     * Last update time seen from RssPrefs; checkUpdateTime reloads only when the stored value
     * differs from this one.
     */
    private long lastUpdateTime = 0;
    /**
     * True while the own-items tab is showing; the scan button menu and onBackPressed check it.
     */
    boolean myTabVisible = true;
    private int pageSize = 25;
    private List<Resource> displayList;
    int queryType = -1;
    /**
     * Page counter that loadResourcePage increments before building its URL, so a value of 0 here
     * makes the next request ask for page 1.
     */
    int pageIndex = 0;
    int defaultMode = 1;
    int maxItems = 5;
    private TextView titleView;
    View loadingView;
    private Button myButton;
    private Button scanButton;
    private View isbnInputView;
    EditText isbnEditText;
    private Button cancelButton;
    private Button searchButton;
    private SearchBar searchBar;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    ResourceOpener resourcePresenter;

    /**
     * Attaches an empty argument bundle, so getArguments never returns null for fragments made
     * here.
     */
    public static ResourceHomeFragment newInstance() {
        ResourceHomeFragment fragment = new ResourceHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreate, which reads the activity stored here to get ids and shared
        // preferences.
        super.onAttach(activity);
        this.activity = activity;
        flowerLoader = new FlowerPetalManager(this.activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ownerId holds the unit info id from getLoginUid, not a user id; onResume compares both
        // values to detect an account or unit change.
        userId = getUserId();
        ownerId = getLoginUid();
        lastUpdateTime = RssPrefs.getUpdateTime(activity);

        recommendPrefs = activity.getSharedPreferences("recommend", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view kept from earlier is reused. Each fresh inflation fills the view and loads again
        // from page 1.
        View root = getView();
        // initViews must run before initData, because initData sets the adapter on listView and
        // the title on titleView.
        if (null == root) {
            root = inflater.inflate(R.layout.subsription_data, container, false);
            initViews(inflater, root);
            initData();
            reloadFolders();
            // Reset so the loadResourcePage call below, which increments first, requests page 1.
            pageIndex = 0;
            loadResourcePage(0);
        }
        ViewGroup parent = (ViewGroup) root.getParent();
        // A view can have only one parent, so a reused root is detached from its old container
        // before the framework adds it again.
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after the view exists, and pairs with the unbind calls in onDestroyView.
        bindCloudService();
        bindAccountService();
        // The host activity's starting intent may already carry a scan result extra, which is
        // processed once the fragment is set up.
        handleScanResult(getActivity().getIntent());
    }

    /**
     * Starts a new folder load unless one is still running.
     */
    final void reloadFolders() {
        // A task counts as still running only if it exists, is not finished and is not cancelled,
        // so a second call during a load does nothing.
        if (folderLoadTask == null || folderLoadTask.isFinished() || folderLoadTask.isCancelled()) {
            folderLoadTask = new ResourceLoadTask3(activity);
            folderLoadTask.setCallback(new FolderDataLoadTask(this));
            folderLoadTask.setSplitBatches(true);
            // The task takes one folder id argument, and -1 is the value that chooseFolder and the
            // move result handling use for no folder.
            Long[] empty = new Long[1];
            empty[0] = -1l;
            folderLoadTask.execute(empty);
        }
    }

    void loadResourcePage(int state) {
        // Incremented first: after onCreateView sets pageIndex to 0, the first call asks for page
        // 1, and each later call asks for the next page with the same size, state, query type and
        // shared lastFolderId.
        pageIndex++;
        ResourceListTask task = new ResourceListTask();
        task.setCallback(new LoadResourceTask(this));
        String url = ApiUrls.getResourceListUrl(pageIndex, pageSize, state, queryType, lastFolderId);
        task.execute(new String[]{url});
    }

    void applyResourceList(List<Resource> list, boolean shouldReload) {
        // Null or empty input returns before anything else, so flowers are only loaded for a
        // non-empty list.
        if (null == list || list.isEmpty()) {
            return;
        }
        if (null == combinedFlowers) {
            combinedFlowers = new ArrayList<SubFlowerData>();
        }
        // Flower data is fetched for the given resources, and FlowerRefreshCallback receives the
        // result together with this fragment.
        flowerLoader.loadFlowers(list, new FlowerRefreshCallback(this));
    }

    private void mergeFlowerLists() {
        // Rebuilds combinedFlowers in place with savedFlowers first and then subFlowers, so any
        // holder of this list sees the new contents.
        combinedFlowers.clear();
        combinedFlowers.addAll(savedFlowers);
        combinedFlowers.addAll(subFlowers);
    }

    /**
     * Merges by key: a remote entry whose key is already present only updates the four counts on
     * the local object, and any other entry is appended. Example: local keys A,B and remote B,C
     * give A,B,C with B's counts taken from the remote B. A key repeated in the incoming list is
     * appended once and then only updates that appended entry.
     */
    private void mergeSubFlowers(List<SubFlowerData> list) {
        // With nothing local there is nothing to match against, so the whole list is copied in
        // order.
        if (subFlowers.isEmpty()) {
            subFlowers.addAll(list);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SubFlowerData remote = list.get(i);
            boolean inLocal = false;
            for (int j = 0; j < subFlowers.size(); j++) {
                SubFlowerData local  = subFlowers.get(j);
                if (remote.getKey().equals(local.getKey())) {
                    local.setPraiseCount(remote.getPraiseCount());
                    local.setReadCount(remote.getReadCount());
                    local.setSubCount(remote.getSubCount());
                    local.setTopicCount(remote.getTopicCount());
                    inLocal = true;
                    break;
                }
            }
            if (!inLocal) {
                subFlowers.add(remote);
            }
        }
    }

    private Button myFriendButton;
    private FrameLayout friendContainer;
    private RadioGroup tabGroup;
    RadioButton myTab;
    RadioButton friendTab;

    private void initViews(LayoutInflater inflater, View root) {
        toTopButton = (ImageView) root.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(this);
        // The list is a swipe list: rows can slide open, and several handlers close opened rows
        // before acting.
        listView = (SwipeListView) root.findViewById(R.id.listView);
        titleView = (TextView) root.findViewById(R.id.tvAppTitle);
        loadingView = root.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        myButton = (Button) findView(root, R.id.btnMy);
        myButton.setVisibility(View.GONE);
        scanButton = (Button) findView(root, R.id.btnScan);
        scanButton.setOnClickListener(this);
        isbnInputView = root.findViewById(R.id.manualInputIsbn);
        isbnEditText = (EditText) isbnInputView.findViewById(R.id.etISBN);
        isbnEditText.setOnEditorActionListener(new IsbnSearchEditorListener(this));
        cancelButton = (Button) isbnInputView.findViewById(R.id.btnCancel);
        searchButton = (Button) isbnInputView.findViewById(R.id.btnSearch);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        isbnInputView.findViewById(R.id.tvTop).setOnClickListener(this);
        isbnInputView.findViewById(R.id.tvBottom).setOnClickListener(this);

        searchBar = new SearchBar(activity);
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        // The search bar becomes header position 0, which is why onItemClick subtracts one from
        // the position.
        listView.addHeaderView(searchBar);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE);
        listView.setOnItemLongClickListener(new ResourceItemLongClickListener(this));
        listView.setOnItemClickListener(this);
        listView.setHasMoreData(true);
        // Scrolling near the end reaches LoadMoreListener, which has this fragment and can ask for
        // the next page.
        listView.setLoadNextPageListener(new LoadMoreListener(this));

        friendContainer = (FrameLayout) root.findViewById(R.id.flFriendContainer);
        tabGroup = (RadioGroup) root.findViewById(R.id.rgContainer);
        myTab = (RadioButton) root.findViewById(R.id.rbtnMy);
        friendTab = (RadioButton) root.findViewById(R.id.rbtnFriend);
        // Tab changes go through TabCheckedListener, which also runs when onBackPressed checks
        // myTab programmatically.
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

        myFriendButton = (Button) root.findViewById(R.id.btnMyFriend);
        myFriendButton.setOnClickListener(this);
    }

    /**
     * Switches between the own list and the friend feed. Showing it adds a new feed fragment the
     * first time, re-attaches one whose view was destroyed, or shows one that was only hidden;
     * hiding it detaches or hides in the same way. commitAllowingStateLoss lets the switch run
     * even after the activity has saved its state.
     */
    void setFriendContainerVisible(boolean visible) {
        scanButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        toTopButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        myFriendButton.setVisibility(View.GONE);
        // Scan button clicks and the back key read this flag to know which tab is active.
        myTabVisible = !visible;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment friendFragment = fragmentManager.findFragmentById(R.id.flFriendContainer);

        if (visible) {

            if (null == friendFragment) {
                transaction.add(R.id.flFriendContainer,
                        AttentionFragment.newInstance(false)).commitAllowingStateLoss();
            } else {
                if (friendFragment.getView() == null) {
                    transaction.attach(friendFragment);
                } else {
                    transaction.show(friendFragment);
                }
                transaction.commitAllowingStateLoss();
            }

            friendContainer.setVisibility(View.VISIBLE);
        } else {
            // The hide branch reads the fragment found in the container, so it relies on an
            // earlier show having added one.
            if (friendFragment.getView() == null) {
                transaction.detach(friendFragment);
            } else {
                transaction.hide(friendFragment);
            }
            transaction.commitAllowingStateLoss();

            friendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the selected tab white text and the other tab blue text; the caller chooses which
     * button is which.
     */
    void highlightTab(RadioButton selected, RadioButton other) {
        selected.setTextColor(activity.getResources().getColor(R.color.white));
        other.setTextColor(activity.getResources().getColor(R.color.blue_0099ff));
    }

    /**
     * Needs initViews to have run, because it sets the title view and the list adapter, and loads
     * nothing itself.
     */
    private void initData() {
        setUnitTitle(LoginManager.getInstance(activity).getUnitInfo());
        displayList = new ArrayList<Resource>();
        folders = new ArrayList<Resource>();
        topList = new ArrayList<Resource>();
        normalList = new ArrayList<Resource>();
        subscribedList = new ArrayList<Resource>();
        missingList = new ArrayList<Resource>();
        // The row above the subscriptions (the adapter shows it as the tab header).
        headerResource = new Resource();
        // The tag cata id marks this row as a header and not a real resource.
        headerResource.setCataid(CataIds.CATA_TAG);
        combinedFlowers = new ArrayList<SubFlowerData>();
        savedFlowers = new ArrayList<SubFlowerData>();
        subFlowers = new ArrayList<SubFlowerData>();
        groups = new ArrayList<Group>();
        // The adapter holds this same displayList instance, and updateList changes it in
        // place. Replacing the field with a new list would leave the adapter showing the old one.
        resourceAdapter = new ResourceListAdapter(activity, displayList);
        resourceAdapter.setListCallback(new ResourceActionListener());
        resourceAdapter.setFlowerManager(flowerLoader);
        resourceAdapter.setSwipeEnabled(true);
        listView.setAdapter(resourceAdapter);
        listView.setOnScrollListener(new ListScrollListener(this));
        resourcePresenter = new ResourceOpener(activity);
        // fragmentHost comes from BaseFragment; the opener uses it to push pages when a resource
        // is opened.
        resourcePresenter.setNavigator(fragmentHost);
        resourcePresenter.setCallback(new ResourceChangeListener(this));
    }

    /**
     * The resource content is parsed as a Clazz, and the check task runs with that clazz's id.
     */
    private void openClazzInfo(Resource res) {
        Clazz clazz = (Clazz) ResourceUtils.parseContent(res);
        RemoteCheckTask2 remoteCheckTask = new RemoteCheckTask2(this);
        remoteCheckTask.execute(clazz.id);
    }

    /**
     * Needs selectedResource set; the selector opens at the folder the resource is in now.
     */
    private void showMoveToFolderDialog() {
        ResourceSelector selector = new ResourceSelector(getActivity());
        selector.setTitleRes(R.string.sub_moveToFolder);
        selector.setFolderSelectListener(new FolderMoveListener(this));
        selector.setResourceSelectListener(new ListRefreshListener(this));
        selector.showFolder(selectedResource.getCfid());
    }

    /**
     * Compares by key rather than by object and removes only the first match, returning whether
     * anything was removed.
     */
    private boolean removeSelected(List<Resource> list) {
        boolean removed = false;
        for (int i = 0; i < list.size(); i++) {
            if (selectedResource.getKey().equals(list.get(i).getKey())) {
                list.remove(i);
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Each folder row is converted to FolderInfo, and every folder whose cfid matches gets its
     * subscription count raised by one. The new content is saved to the database and copied back
     * onto the row in the list, so both stay equal.
     */
    private void updateFolderSubsCount(long cfid) {
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folder = ResourceUtils.toFolderInfo(folders.get(i));
            if (folder.getCfid() == cfid) {
                folder.setSubsCount(folder.getSubsCount() + 1);
                Resource res = ResourceUtils.fromFolderInfo(folder);
                ResourceDao2.getInstance(activity).updateResource(res);
                folders.get(i).setContent(res.getContent());
            }
        }
    }

    /**
     * The cancel URL takes the item key as an int, so the key has to parse as an integer or
     * Integer.parseInt throws.
     */
    void cancelCollection(Resource item) {
        ResultStatusTask statusTask = new ResultStatusTask();
        statusTask.setUseCache(true);
        statusTask.setTaskCallback(new ResourceRemoveTask(this, item));
        statusTask.execute(new String[]{ApiUrls.getCancelCollectionUrl(Integer.parseInt(item.getKey()), activity)});
    }

    /**
     * Looks up each subscribed item in the local database by owner, unit id, key and cata id and
     * keeps those it cannot find, in their original order.
     */
    public void computeMissingList() {
        missingList.clear();
        for (int i = 0; i < subscribedList.size(); i++) {
            Resource res = subscribedList.get(i);
            if (!ResourceDao2.getInstance(getActivity()).exists(res.getOwner(),
                    res.getUnitId(), res.getKey(), res.getCataid())) {
                missingList.add(res);
            }
        }
    }

    /** Whether the selected resource is in the list (matched by key). */
    boolean containsSelected(List<Resource> list) {
        if (selectedResource == null) {
            return false;
        }
        for (Resource r : list) {
            // Rows that are null, and a selection with a null key, never count as a match.
            if (r != null && selectedResource.getKey() != null && selectedResource.getKey().equals(r.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both methods synchronize on this fragment, so two rebuilds of displayList cannot interleave.
     */
    final synchronized void refreshList() {
        updateList(false);
    }

    /**
     * Rebuilds the shared display list as folders, then pinned, then normal rows, and adds
     * headerResource only when subscriptions exist. Example: 2 folders, 1 pinned, 0 normal and 3
     * subscribed give 7 rows, with the header at index 3.
     */
    synchronized void updateList(boolean force) {
        displayList.clear();
        if (!folders.isEmpty()) {
            displayList.addAll(folders);
        }
        if (!topList.isEmpty()) {
            displayList.addAll(topList);
        }
        if (!normalList.isEmpty()) {
            displayList.addAll(normalList);
        }
        if (!subscribedList.isEmpty()) {
            displayList.add(headerResource);
            displayList.addAll(subscribedList);
        }
        resourceAdapter.notifyDataSetChanged();
    }

    /**
     * Receives row actions from the adapter, as an inner class with direct access to this
     * fragment's lists and views.
     */
    class ResourceActionListener implements ResourceListAdapter.ListCallback {

        final ResourceHomeFragment fragment = ResourceHomeFragment.this;

        @Override
        public void onItemAction(final int action, final Resource resource) {
        }

        /**
         * Chooses the dialog by what the row is: a member of folders, a row whose cata id equals
         * the fixed value checked here, or any other row. Each case gets its own dismiss and
         * confirm listeners, and the refresh request is made as soon as the dialog is shown,
         * before the user answers.
         */
        @Override
        public void showRemoveDialog(int action, final Resource resource) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            if (folders.contains(resource)) {
                dialog.setMessage("真的要删除文件夹吗(>\ufe4f<)");
                dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
                dialog.setPositiveButton("确定", new FolderDeleteConfirmListener(this, resource));
                dialog.show();
            } else if (StringUtils.isEqual(resource.getCataid(), "100000002")) {
                dialog.setMessage("真的要取消收藏吗(>\ufe4f<)");
                dialog.setNegativeButton("取消", new DismissDialogClickListener2(this, dialog));
                dialog.setPositiveButton("确定", new ConfirmCancelClickListener(this, resource));
                dialog.show();
            } else {
                dialog.setMessage("真的要取消收藏吗(>\ufe4f<)");
                dialog.setNegativeButton("取消", new DismissDialogClickListener3(this, dialog));
                dialog.setPositiveButton("确定", new CancelSubscriptionClickListener(this, resource));
                dialog.show();
            }
            WebAppRefresher.getInstance().requestRefresh(1);
        }

        @Override
        public void toggleTop(Resource res) {
            listView.closeOpenedItems();
            if (res.getTopsign() == 1) {
                topList.remove(res);
                res.setTopsign(0);
                normalList.add(0, res);
                postRequest(ApiUrls.getCancelTopUrl(getUserId(), res.getKey(),
                        res.getCataid(), res.getCfid()), null);
            } else {
                normalList.remove(res);
                res.setTopsign(1);
                topList.add(0, res);
                postRequest(ApiUrls.getSetTopUrl(getUserId(), res.getKey(),
                        res.getCataid(), res.getCfid()), null);
            }
            refreshList();
            ResourceDao2.getInstance(activity).updateTopSign(res);
        }

        @Override
        public void chooseFolder(final Resource item) {
            // If loginIfNeeded returns true, this action stops here; 992 is the request code that
            // onActivityResult handles by retrying the open.
            if (loginChecker != null
                    && loginChecker.loginIfNeeded(activity, 992, 0)) {
                return;
            }
            UserInfo user = LoginManager.getInstance(activity).getUserInfo();
            // A user with login state 1 and no real name is sent to fill in a name before choosing
            // a folder.
            if (user.getLoginState() == 1 && StringUtils.isEmpty(user.getRealName())) {
                Intent intent = new Intent(activity, CompleteUserNameActivity.class);
                activity.startActivity(intent);
                return;
            }
            // The cfid is reset to -1 before the selector opens, so it starts from that value and
            // not from the item's current folder.
            item.setCfid(-1l);
            ResourceSelector selector = new ResourceSelector(getActivity());
            selector.setFolderSelectListener(new FolderSelectedCallback(this, item));
            selector.setResourceSelectListener(new FolderFinishCallback(this));
            selector.showFolder(item.getCfid());
        }

        @Override
        public void selectForMove(int action, Resource resource) {
            listView.closeOpenedItems();
            selectedResource = resource;
            showMoveToFolderDialog();
        }

        @Override
        public void editFolder(int action, Resource resource) {
            listView.closeOpenedItems();
            // Only rows with this cata id open the folder editor; any other row does nothing here.
            if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
                Intent intent = new Intent(activity,
                        CreateFolderActivity.class);
                intent.putExtra("resFolder", resource);
                startActivity(intent);
            }
        }

        @Override
        public void onRefresh() {
            subscribedList.clear();
            subFlowers.clear();
            pageIndex = 0;
            loadResourcePage(1);
        }

        @Override
        public void openSharedData() {
            Resource share = new Resource();
            // A resource carrying only this cata id stands for the shared data entry, and the
            // opener handles it.
            share.setCataid("SHAREDDATA_TAG");
            resourcePresenter.open(share);
            MobclickAgent
                    .onEvent(activity, "getIntoSharedResource");
        }
    }

    /**
     * Fires a request through a download task and sends form parameters only when a list is given.
     */
    private void postRequest(String url, List<NameValuePair> params) {
        ResourceDownloadTask task = new ResourceDownloadTask(activity);
        if (params != null)
            task.setParams(params);
        task.execute(new String[]{url});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            setIsbnInputVisible(false);
        } else if (id == R.id.btnSearch) {
            searchIsbn();
        } else if (id == R.id.tvTop) {
            setIsbnInputVisible(false);
        } else if (id == R.id.tvBottom) {
            setIsbnInputVisible(false);
        } else if (id == R.id.btnScan) {
            // The add menu appears only while the own-items tab is showing.
            if (myTabVisible) {
                showAddMenu(v, false);
            }
        } else if (id == R.id.btnHome) {
            getActivity().finish();
            getActivity().overridePendingTransition(
                    R.anim.hold,
                    R.anim.slide_out_right);
        } else if (id == searchBar.getId()) {
            openSearchPage();
        } else if (id == R.id.btnMy) {
            openCreateFolder();
        } else if (id == R.id.to_top) {
            listView.setSelection(0);
        }
    }

    /**
     * add true anchors the menu at the top left of the view, and false anchors it at the top
     * right.
     */
    private void showAddMenu(View v, boolean add) {
        PopupMenuHelper menuHelper = new PopupMenuHelper(getActivity());
        menuHelper.setItemsArrayId(R.array.home_popup_Add);
        menuHelper.setMenuListener(new ResourceMenuCallback(this));
        if (add) {
            menuHelper.showAtTopLeft(v);
        } else {
            menuHelper.setItemsArrayId(R.array.home_popup_Add);
            menuHelper.showAtTopRight(v);
        }
    }

    final void emptyHook() {
    }

    final void openCreateCourse() {
        // Same login gate as chooseFolder: when a login is started, the course page is not opened.
        if (loginChecker != null
                && loginChecker.loginIfNeeded(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams params = new WebViewerParams();
        // The viewer gets the create-course URL and title through the parcelable params extra.
        params.setUseClientTool(2);
        params.setUrl(ApiEndpoints.getCreateCourseUrl());
        params.setTitle("新建课程");
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    final void openCreateGroup() {
        if (loginChecker != null
                && loginChecker.loginIfNeeded(activity, 992, 0)) {
            return;
        }
        startActivity(new Intent(getActivity(), CreateNewGroupActivity.class));
    }

    final void openCreateFolder() {
        if (loginChecker != null
                && loginChecker.loginIfNeeded(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
        startActivity(intent);
    }

    final void openAppMarket() {
        // Does nothing unless a fragment host has been set, because the market page is pushed onto
        // it.
        if (null != fragmentHost) {
            MarketFragment fragment = MarketFragment
                    .newInstance(ApiUrls.getAppMarketUrl(activity, 0L), activity
                            .getResources().getString(R.string.app_market_title));
            fragmentHost.pushFragment(fragment);
        }
    }

    final void openInvitationCode() {
        Intent intent = new Intent(getActivity(), InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        // Started from the host activity, so the result goes to the activity's onActivityResult
        // and not to this fragment directly.
        getActivity().startActivityForResult(intent, 889);
    }

    /**
     * The capture screen is opened with the default ISBN handling flag; its result, under request
     * code 991, also goes to the host activity.
     */
    protected void startCapture() {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.alpha_out);
    }

    private void openSearchPage() {
        startFragment(new SearchFragment());
    }

    final void openBookPage() {
        startFragment(new PersonalCenterFragment());
    }

    /**
     * The title is always the my-apps string; the unit passed in is not read.
     */
    protected void setUnitTitle(UnitInfo unit) {
        titleView.setText(activity.getString(R.string.tab_my_apps));
    }

    private void clearHook() {
    }

    /**
     * The service is started and then bound, so it keeps running after this fragment unbinds; the
     * application also records the service by its tag.
     */
    protected void bindCloudService() {
        Intent intent = new Intent(activity, ResourceCloudService.class);
        activity.startService(intent);
        ((ElnoRenMobileApplication) getActivity().getApplication())
                .registerService(ResourceCloudService.TAG);
        // The flag value 1 equals Context.BIND_AUTO_CREATE, so binding creates the service if it
        // is not running.
        activity.bindService(new Intent(activity, ResourceCloudService.class), this,
                BIND_AUTO_CREATE);
    }

    protected void bindAccountService() {
        // Flags 0 mean the binding does not create AccountService; the connection only fires once
        // the service exists.
        activity.bindService(new Intent(activity, AccountService.class),
                accountConnection, 0
        );
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to the cloud service's local binder, which works only when the
        // service runs in this process.
        cloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    final String getUserId() {
        return LoginManager.getInstance(activity).getUserInfo().getId();
    }

    /**
     * Returns the unit info id, not the user id, despite the method name.
     */
    final String getLoginUid() {
        return LoginManager.getInstance(activity).getUnitInfo().getId();
    }

    private String getInviteCode() {
        String invitecode = LoginManager.getInstance(activity).getUserInfo().getInvitecode();
        // Never returns null: a missing invitation code comes back as an empty string.
        return invitecode == null ? "" : invitecode;
    }

    private ServiceConnection accountConnection = new AccountServiceConnection(this);

    final void searchIsbn() {
        // An empty field shows a toast and keeps the panel open; otherwise the panel closes and
        // the loader starts with the typed text.
        String isbn = isbnEditText.getText().toString();
        if (StringUtil.isEmpty(isbn) == true) {
            ToastUtils.showToast(activity, R.string.scan_please_input_isbn);
        } else {
            setIsbnInputVisible(false);
            Intent intent = new Intent(activity,
                    CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);
            startActivity(intent);
        }
    }

    /**
     * Animations are loaded once and reused. Hiding sets the view to GONE before the fade starts
     * and also dismisses the soft keyboard if the input method is active.
     */
    private void setIsbnInputVisible(boolean active) {
        if (active) {
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.alpha_in);
            }
            isbnInputView.setVisibility(View.VISIBLE);
            isbnInputView.startAnimation(fadeInAnimation);
        } else {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity,
                        R.anim.alpha_out);
            }
            isbnInputView.setVisibility(View.GONE);
            isbnInputView.startAnimation(fadeOutAnimation);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(isbnEditText.getWindowToken(), 0);
            }
        }
    }

    protected void handleScanResult(Intent intent) {
        // Without the CaptureIsbn extra nothing happens, which makes it safe to call with any
        // starting intent.
        String isbn = intent.getStringExtra("CaptureIsbn");
        if (isbn != null) {
            ModuleLauncher.onScanResultReceived(activity);
            Intent newintent = new Intent(activity, CaptureISBNLoading.class);
            newintent.putExtra("CaptureIsbn", isbn);
            // Order matters: the contains checks run first, then the fixed prefixes, then plain
            // http URLs, then text that has a URL inside, and anything else shows a toast.
            // Example: "GROUP:42" opens the add-group screen, while text containing "GEDE:"
            // anywhere goes to the ISBN loader.
            if (isbn.contains("BORROWMACHINE:") || isbn.contains("GEDE:")) {
                getActivity().startActivityForResult(newintent, 993);
            } else if (isbn.startsWith("GROUP:")) {
                newintent.setClass(activity, AddGroupByQRCodeActivity.class);
                newintent.putExtra("CaptureIsbn", isbn);
                activity.startActivity(newintent);
            } else if (isbn.startsWith("userInfoQR:")) {
                // replace removes every occurrence of the prefix, not only the leading one.
                String loginInfo = isbn.replace("userInfoQR:", "");
                LoginInfoLauncher.startLoginInfo(activity, loginInfo);
            } else if (isbn.startsWith("chaoxingqr://imGroup/")) {
                // Whatever follows the prefix is passed on as the group id.
                String imGroupId = isbn.substring("chaoxingqr://imGroup/".length());
                Intent intentmp = new Intent(activity, AddImGroupByQRCodeActivity.class);
                intentmp.putExtra("imGroupId", imGroupId);
                activity.startActivity(intentmp);
            } else if (UrlUtils.isHttpUrl(isbn)) {
                Intent intent_in = new Intent(Intent.ACTION_VIEW);
                intent_in.setData(Uri.parse(isbn));
                startActivity(intent_in);
            } else if (UrlUtils.extractUrl(isbn) != null) {
                AppInfo info = new AppInfo();
                info.setCataId("100000009");
                info.setAppId(
                        String.valueOf(getString(R.string.site_id_scan)));
                info.setResourceType(0);
                info.setAvailable(1);
                info.setNeedLogin(1);
                info.setLoginId(1);
                info.setDescription(isbn);
                if (null != resourcePresenter) {
                    resourcePresenter.open(ResourceUtils.fromAppInfo(info));
                }
            } else {
                ToastUtils.showToast(getActivity(),
                        R.string.scan_result_cannot_process);
            }
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Both show and resume run this check and the one-time recommend load, so a change is
        // picked up whichever event comes first.
        checkUpdateTime();
        loadRecommendOnce();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * RssPrefs holds the last update time written elsewhere; a different value triggers a folder
     * reload and a full reload, then is remembered so the same time does not reload twice.
     */
    final void checkUpdateTime() {
        long upTime = RssPrefs.getUpdateTime(this.activity);
        if (upTime != lastUpdateTime) {
            reloadFolders();
            reloadAll();
            lastUpdateTime = upTime;
        }
    }

    final void reloadAll() {
        applyResourceList(null, true);
    }

    LoginViewCallback loginListener = new ResourceLoginCallback(this);

    ExitCallback logoutListener = new ExitFoldersCallback(this);

    @Override
    public void onResume() {
        super.onResume();
        checkUpdateTime();
        // A changed user id or unit id means another account, so the fragment stores the new ids,
        // reloads folders and the next page, and resets the title.
        if (!StringUtils.isEqual(userId, getUserId())
                || !StringUtils
                .isEqual(ownerId, getLoginUid())) {
            userId = getUserId();
            ownerId = getLoginUid();
            reloadFolders();
            loadResourcePage(0);
            setUnitTitle(LoginManager.getInstance(activity).getUnitInfo());
        }
        loadRecommendOnce();
    }

    /**
     * The flag is set before the task runs, so the recommend load happens at most once per
     * fragment instance, even if it fails.
     */
    private void loadRecommendOnce() {
        if (!recommendLoaded) {
            recommendLoaded = true;
            GroupLoadTask task = new GroupLoadTask(activity);
            task.setCallback(new RecommendLoadTask(this));
            task.execute(new Void[0]);
        }
    }

    /**
     * Each folder key is parsed as a long, in the same order as folders, so a key that is not
     * numeric throws NumberFormatException.
     */
    private Long[] getFolderIds() {
        Long[] folderIds = new Long[folders.size()];
        for (int i = 0; i < folderIds.length; i++) {
            Resource fdr = folders.get(i);
            folderIds[i] = Long.parseLong(fdr.getKey());
        }
        return folderIds;
    }

    @Override
    public boolean onBackPressed() {
        // Back first returns from the friend tab by checking myTab, then closes an opened swipe
        // row, and only then goes to the default handling.
        if (!myTabVisible) {
            myTab.setChecked(true);
        } else {
            if (listView.hasOpenedItem()) {
                listView.closeOpenedItems();
            } else {
                return super.onBackPressed();
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running folder load, so its callback no longer updates views that are being
        // destroyed.
        if (folderLoadTask != null) {
            if (!folderLoadTask.isCancelled()) {
                folderLoadTask.cancel(true);
            }
            folderLoadTask = null;
        }
        // Cancels any pending keyboard task so it cannot run after the view is gone.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        clearHook();
        // Undoes both bindings made in onActivityCreated and removes the login and logout
        // listeners from the account binder if it was received.
        getActivity().unbindService(this);
        if (loginChecker != null) {
            loginChecker.removeLoginListener(loginListener);
            loginChecker.removeLogoutListener(logoutListener);
        }
        activity.unbindService(accountConnection);
        BookstoreUtils.setInfo(activity, "", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the search bar header.
        if (position > 0 && position <= displayList.size())
            resourcePresenter.open(displayList.get(position - 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the scan result first; if the user chose manual entry instead, the ISBN panel
        // opens empty and focused, and the keyboard is scheduled to appear shortly after.
        if (requestCode == 991 && data != null) {
            boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
            handleScanResult(data);
            if (inputIsbn) {
                setIsbnInputVisible(true);
                isbnEditText.setText("");
                isbnEditText.requestFocus();
                scheduleDelayed();
                ModuleLauncher.onManualIsbnInput(activity);
            }
        } else if (requestCode == 992) {
            // The pending open is retried after a successful login, or after a failed one whose
            // error code equals the value checked here.
            if (resultCode == Activity.RESULT_OK) {
                resourcePresenter.retryOpen();
            } else {
                if (data != null && data.getIntExtra("errorCode", -1) == 601) {
                    resourcePresenter.retryOpen();
                }
            }
        } else if (requestCode == 993 && resultCode == 1) {
            // Result code 1 from the ISBN loader needs no handling.
        } else if (requestCode == 887
                && resultCode == Activity.RESULT_OK) {
            openInvitationCode();
        } else if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            // Moves selectedResource into the chosen folder: it is removed from the first list
            // that holds it (folders, then pinned, then normal), the display is rebuilt, and the
            // resource is saved with the next order value. The folder's count is then raised and
            // saved, and the server is told of the move.
            listView.closeOpenedItems();
            if (data != null) {
                FolderInfo folderInfo = data.getParcelableExtra("folder");
                if (folderInfo != null) {
                    long targetFolderId = folderInfo.getCfid();
                    // A cfid of -1 means no folder was chosen, and with no selection there is
                    // nothing to move, so both cases leave the lists unchanged.
                    if (targetFolderId != -1
                            && selectedResource != null) {
                        selectedResource.setCfid(targetFolderId);
                        if (folders.contains(selectedResource)) {
                            folders.remove(selectedResource);
                        } else if (topList.contains(selectedResource)) {
                            topList.remove(selectedResource);
                        } else {
                            if (normalList.contains(selectedResource)) {
                                normalList.remove(selectedResource);
                            }
                        }
                        updateList(true);
                        selectedResource.setOrder(ResourceDao2.getInstance(activity)
                                .getNextOrder());
                        ResourceDao2.getInstance(activity).saveResource(selectedResource);
                        folderInfo.setSubsCount(folderInfo.getSubsCount() + 1);
                        ResourceDao2.getInstance(activity).updateResource(ResourceUtils.fromFolderInfo(folderInfo));
                        ResultStatusTask updateTask = new ResultStatusTask();
                        updateTask.setUseCache(true);
                        updateTask.execute(new String[]{ApiUrls.getMoveToFolderUrl(activity, targetFolderId, selectedResource.getKey(), selectedResource.getCataid())});
                    }
                }
            }
        }
    }

    /**
     * Offers two choices: going to the bookshelf or starting another capture.
     */
    private void showAlreadyAddedDialog() {
        new ConfirmDialog(getActivity())
                .setMessage(R.string.already_add_to_bookshelf)
                .setNegativeButton(R.string.goto_bookshelf,
                        new OpenBookshelfClickListener(this)
                )
                .setPositiveButton(R.string.continue_to_scan,
                        new StartCaptureClickListener(this)
                )
                .show();
    }

    final void openBookshelf() {
        Intent intent = new Intent(StoragePaths.ACTION_BOOKSHELF);
        // With CLEAR_TOP, an existing bookshelf activity in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private Timer keyboardTimer;

    /**
     * One Timer is created lazily and reused; its task runs on the timer's own thread after 300
     * ms, and onDestroyView cancels it.
     */
    private void scheduleDelayed() {
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
    }
}
