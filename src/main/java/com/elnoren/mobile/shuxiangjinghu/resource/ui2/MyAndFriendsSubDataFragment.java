/*
 * Drives the subscribed-resource screen. onCreateView builds the list, header shortcuts and
 * footer. onActivityCreated registers the refresh receiver, binds the cloud and account services
 * and adds the change listeners; onDestroyView undoes each of these. loadResources reads the
 * user's stored resources on a worker thread, keeps those without a parent folder, and hands them
 * to ResourceLoadCallback on the main thread. Row actions run through ResourceActionListener,
 * which writes to ResourceDao2, tells the cloud binder when it is connected, and reloads. Many
 * package-private fields are shared with the helper listener classes that are given this fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.ui.PopupMenuHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceChangeNotifier;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoader;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceRefresher;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDbHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.market.ResourceMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;
import com.fanzhou.widget.LoadMoreFooter;
import com.fanzhou.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * The user's subscribed resources ("我的订阅"): the stored resources with the system apps first,
 * under shortcuts to bookmarks, the cloud disk, courses and the system apps. A row opens, slides
 * to pin, move or delete; the "+" menu adds, refreshes, sorts and manages. The list follows the
 * sign-in state and reloads when notifyResourceRefresh is broadcast.
 */
public class MyAndFriendsSubDataFragment extends BaseFragment {

    /** The action of the list refresh broadcast. */
    public static final String ACTION_REFRESH = MyAndFriendsSubDataFragment.class.getName();

    /** Asks the shown subscription lists to reload the stored resources. */
    public static void notifyResourceRefresh(Context context) {
        // A null context does nothing: neither the broadcast nor the two singleton notifications
        // go out.
        if (context == null) {
            return;
        }
        // Every fragment that registered refreshReceiver reloads on this broadcast; the refresher
        // and the change notifier reach their own listeners.
        context.sendBroadcast(new Intent(ACTION_REFRESH));
        ResourceRefresher.getInstance().refresh();
        ResourceChangeNotifier.getInstance().notifyChanged();
    }

    /** A shortcut row of the header. */
    static class HeaderItem {
        final View view;

        HeaderItem(View view) {
            this.view = view;
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /** The signed-in account of the page. */
    class AccountManager {
        String getAccount() {
            UserInfo user = LoginManager.getInstance(activity).getUserInfo();
            // Without a signed-in user the account is an empty string rather than null.
            return user == null ? "" : user.getId();
        }
    }

    /** The row actions of the list. */
    class ResourceActionListener implements ResourceListAdapter.ListCallback {

        /**
         * Gives the helper listeners built from this class a handle on the outer fragment.
         */
        final MyAndFriendsSubDataFragment fragment = MyAndFriendsSubDataFragment.this;

        @Override
        public void onOpen(int position, Resource resource) {
            // Opens any resource, folders included, through the opener; a tap on a list row
            // instead sends folders to FolderShelfFragment.
            opener.open(resource);
        }

        @Override
        public void toggleTop(Resource resource) {
            // Closes swiped rows before the list reloads.
            listView.closeOpenedItems();
            // Flips the pin flag: 1 becomes 0, and any other value becomes 1.
            resource.setTopsign(resource.getTopsign() == 1 ? 0 : 1);
            // The flag is set first because it picks the order: a pinned resource takes the DAO's
            // top order and an unpinned one the next order.
            resource.setOrder(resource.getTopsign() == 1 ? ResourceDao2.getInstance(activity).getTopOrder()
                    : ResourceDao2.getInstance(activity).getNextOrder());
            ResourceDao2.getInstance(activity).updateTopSign(resource);
            // When the cloud service is not connected, the change is stored only locally.
            if (cloudBinder != null) {
                cloudBinder.updateResource(resource, false);
            }
            // Reloads from the database so the list shows the new pin state and order.
            loadResources();
        }

        @Override
        public void selectForMove(int position, Resource resource) {
            listView.closeOpenedItems();
            // Stored on the fragment, where confirm, showSetTopDialog and openShare also read it.
            selectedResource = resource;
            ResourceSelector selector = new ResourceSelector(activity);
            selector.setTitleRes(R.string.sub_moveToFolder);
            selector.setFolderSelectListener(new MoveResourceCallback(fragment, position));
            selector.setResourceSelectListener(new FolderDialogRefreshListener(this));
            // The folder dialog gets the resource's own cfid.
            selector.showFolder(resource.getCfid());
        }

        @Override
        public void showRemoveDialog(int position, Resource resource) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // Four cases are checked in order: folders, courses, resources whose content parses as
            // a folder id, and the rest. The last two show the same text but confirm through
            // different listeners.
            if (CataIds.CATA_17.equals(resource.getCataid())) {
                dialog.setMessage("真的要删除文件夹吗(>﹏<)");
                dialog.setNegativeButton("取消", new DialogDismissClickListener(this, dialog));
                dialog.setPositiveButton("确定", new DeleteConfirmClickListener(fragment, position, resource));
            } else if (CataIds.COURSE.equals(resource.getCataid())) {
                dialog.setMessage("真的要删除课程吗(>﹏<)");
                dialog.setNegativeButton("取消", new CancelDialogClickListener2(this, dialog));
                dialog.setPositiveButton("确定", new AttachmentView7(this, position, resource));
            } else if (ResourceUtils.parseFolderId(resource.getContent()) != null) {
                dialog.setMessage("真的要取消收藏吗(>﹏<)");
                dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
                dialog.setPositiveButton("确定", new DeleteResourceConfirmListener(this, position, resource));
            } else {
                dialog.setMessage("真的要取消收藏吗(>﹏<)");
                dialog.setNegativeButton("取消", new DismissDialogClickListener(fragment, dialog));
                dialog.setPositiveButton("确定", new DeleteResourceListener(this, position, resource));
            }
            dialog.show();
        }

        @Override
        public void chooseFolder(Resource resource) {
            ResourceSelector selector = new ResourceSelector(activity);
            selector.setFolderSelectListener(new FolderSelectedListener2(this, resource));
            selector.setResourceSelectListener(new FolderDialogRefreshListener(this));
            // A cfid of -1 is passed here, unlike selectForMove, which passes the resource's own
            // cfid.
            selector.showFolder(-1);
        }

        @Override
        public void onRefresh() {
            refreshData();
        }
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded skips a broadcast that arrives after the fragment has left its activity.
            if (isAdded()) {
                loadResources();
            }
        }
    };

    /**
     * Sets and clears cloudBinder, which every cloud call in this class checks for null first.
     */
    private final ServiceConnection cloudConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            cloudBinder = (ResourceCloudService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            cloudBinder = null;
        }
    };

    private final ServiceConnection accountConnection = new AccountServiceConnection(this);

    SwipeListView listView;
    ResourceListAdapter listAdapter;
    /**
     * Handed to the adapter at creation. shufflePages reverses it in place, and the open, lookup
     * and delete helpers scan it by key or cataid.
     */
    List<Resource> resources = new ArrayList<Resource>();
    List<Resource> unusedResources = new ArrayList<Resource>();
    List<Object> itemList = new ArrayList<Object>();
    List<Object> talentList = new ArrayList<Object>();
    List<Object> loadedItems = new ArrayList<Object>();
    List<Integer> pendingPages = new ArrayList<Integer>();
    ResourceCloudService.LocalBinder cloudBinder;
    AccountService.AccountBinder accountListener;
    LoginViewCallback loginListener = new LoginStateListener(this);
    ExitCallback logoutListener = new LogoutCallback(this);
    AccountManager accountManager = new AccountManager();
    ResourceOpener shelfCallback;
    ResourceDbHelper resourceDbHelper;
    FolderRefreshManager resourceManager = FolderRefreshManager.getInstance();
    LoadMoreFooter footerView;
    View loadingView;
    View toTopButton;
    EditText isbnInput;
    HeaderItem bookmarkItem;
    HeaderItem cloudItem;
    HeaderItem courseItem;
    HeaderItem systemAppItem;
    Resource selectedResource;
    boolean hasMoreData;
    boolean hasPendingLoad;
    boolean refreshing;
    boolean resourceLoading;
    /**
     * Counts every load that actually starts; loads skipped as busy are not counted.
     */
    int loadCount;
    int loadMode;
    int currentPage = 1;
    int pageCount;
    int totalCount;
    int visibleCount;

    private ResourceOpener opener;
    private TextView titleView;
    private View isbnBar;
    private final FolderRefreshManager.DataLoadListener dataLoadListener = new FragmentDataLoadListener(this);
    private final ResourceChangeNotifier.ChangeListener changeListener = new AdapterRefreshListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_and_friends_sub_data, container, false);
        resourceDbHelper = ResourceDbHelper.getInstance(getActivity());
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        root.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, and its choices go to ToolbarActionListener
                // with this fragment.
                PopupMenuHelper menu = new PopupMenuHelper(getActivity());
                menu.setItemsArrayId(R.array.home_popup_Add);
                menu.setMenuListener(new ToolbarActionListener(MyAndFriendsSubDataFragment.this));
                menu.showAtTopRight(v);
            }
        });
        isbnBar = root.findViewById(R.id.llIsbn);
        isbnInput = (EditText) root.findViewById(R.id.etIsbn);
        isbnInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        loadingView = root.findViewById(R.id.pbLoading);
        toTopButton = root.findViewById(R.id.ivToTop);
        listView = (SwipeListView) root.findViewById(R.id.lvResource);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header view, so this scrolls back to the very top.
                listView.setSelection(0);
            }
        });

        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // addHeaderView attaches it.
        View header = inflater.inflate(R.layout.header_my_and_friends_sub_data, listView, false);
        header.findViewById(R.id.tvRecent).setOnClickListener(new SearchClickListener2(this));
        bookmarkItem = new HeaderItem(header.findViewById(R.id.tvBookmark));
        bookmarkItem.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResource(CataIds.APP_ALT);
            }
        });
        cloudItem = new HeaderItem(header.findViewById(R.id.tvCloud));
        cloudItem.view.setOnClickListener(new DownloadClickListener(this));
        courseItem = new HeaderItem(header.findViewById(R.id.tvCourse));
        courseItem.view.setOnClickListener(new UploadClickListener(this));
        systemAppItem = new HeaderItem(header.findViewById(R.id.tvSystemApp));
        systemAppItem.view.setOnClickListener(new SelectClickListener(this));
        header.findViewById(R.id.tvDownload).setOnClickListener(new ShareClickListener(this));
        header.findViewById(R.id.tvSubscribeCenter).setOnClickListener(new CreateClickListener(this));
        // Header and footer are added before setAdapter, which older Android versions require.
        listView.addHeaderView(header);
        footerView = new LoadMoreFooter(getActivity());
        listView.addFooterView(footerView);

        listAdapter = new ResourceListAdapter(getActivity(), resources);
        listAdapter.setListCallback(new ResourceActionListener());
        listAdapter.setSwipeEnabled(true);
        listAdapter.setCountProvider(new FragmentIdPositionResolver(this));
        listAdapter.setPagingController(new FragmentPagingController(this));
        listAdapter.setActionResultHandler(new FragmentShareActionListener(this));
        listAdapter.setSharedDataListener(new FragmentSharedDataClickListener(this));
        listView.setAdapter(listAdapter);
        listView.setOnItemLongClickListener(new FragmentItemLongClickListener(this));
        listView.setOnScrollListener(new FragmentScrollListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header, so position is not an index into resources; header
                // and footer items are not Resources and are skipped.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Resource) {
                    openItem((Resource) item);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        opener = new ResourceOpener(activity);
        opener.setListener(new FragmentNotifyListener(this));
        // shelfCallback is the same opener object, with the notify listener already set.
        shelfCallback = opener;
        // Each registration and binding here has a matching removal in onDestroyView.
        activity.registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
        // A flag of 0 means the cloud service is not created by this bind, so cloudBinder is set
        // only once the service is running.
        activity.bindService(new Intent(activity, ResourceCloudService.class), cloudConnection, 0);
        // BIND_AUTO_CREATE starts the account service if it is not already running.
        activity.bindService(new Intent(activity, AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
        resourceManager.addDataLoadListener(dataLoadListener);
        ResourceChangeNotifier.getInstance().addListener(changeListener);
        updateTitle(LoginManager.getInstance(activity).getUnitInfo());
        loadResources();
    }

    @Override
    public void onDestroyView() {
        resourceManager.removeDataLoadListener(dataLoadListener);
        ResourceChangeNotifier.getInstance().removeListener(changeListener);
        // accountListener is null when the account service never connected; then no listeners are
        // removed.
        if (accountListener != null) {
            accountListener.removeLoginListener(loginListener);
            accountListener.removeLogoutListener(logoutListener);
        }
        // unregisterReceiver and unbindService throw IllegalArgumentException when nothing is
        // registered or bound. The exception is caught and printed, so the teardown below still
        // runs.
        try {
            activity.unregisterReceiver(refreshReceiver);
            activity.unbindService(cloudConnection);
            activity.unbindService(accountConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Cancels pending keyboard tasks so none fires after the view is gone.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroyView();
    }

    boolean isLoading() {
        return resourceLoading;
    }

    boolean isListEmpty() {
        return resources.isEmpty();
    }

    /** Reads the stored resources of the user (the top level) off the main thread. */
    void loadResources() {
        // Returns at once while a load is marked running or the fragment is detached. In this
        // class only stopFolderLoading and reloadData(true) clear the flag.
        if (resourceLoading || getActivity() == null) {
            return;
        }
        resourceLoading = true;
        loadCount++;
        loadingView.setVisibility(View.VISIBLE);
        // The worker reaches the login state and database through the application context.
        final Context context = getActivity().getApplicationContext();
        final ResourceLoader.FolderRefreshListener listener = new ResourceLoadCallback(this);
        // onLoadStart runs on the main thread before the worker starts.
        listener.onLoadStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserInfo user = LoginManager.getInstance(context).getUserInfo();
                final List<Resource> list = new ArrayList<Resource>();
                // Without a signed-in user the list stays empty, and the callback still receives a
                // null user.
                if (user != null) {
                    for (Resource r : ResourceDao2.getInstance(context).queryResources(user.getId(), user.getUnitId())) {
                        // Example: rows with cfid 0, 12 and -1 give a list of the first and third;
                        // resources inside folder 12 stay out.
                        if (r.getCfid() <= 0) {
                            list.add(r);
                        }
                    }
                }
                // Posting to listView brings the result back to the main thread, where the views
                // and the callback must be touched; -1 goes as the first argument.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        listener.onResourcesLoaded(-1, list, user);
                    }
                });
            }
        }).start();
    }

    /** Downloads the resource list again. */
    void refreshData() {
        // Sets refreshing before asking FolderRefreshManager to download again.
        refreshing = true;
        resourceManager.refresh(activity);
    }

    void reloadData(boolean force) {
        // force clears the busy flag so a new load starts even while one is marked running.
        if (force) {
            resourceLoading = false;
        }
        loadResources();
    }

    void refreshFolderIfChanged() {
        loadResources();
        // Reloads this list, then broadcasts so the other subscription lists and listeners reload
        // too; this fragment's receiver also gets the broadcast.
        notifyResourceRefresh(activity);
    }

    void stopFolderLoading() {
        // Clears the busy flag so the next loadResources runs, and hides the spinner.
        resourceLoading = false;
        loadingView.setVisibility(View.GONE);
    }

    void updateFooter() {
        // Loading more is enabled only for a signed-in user; an empty list shows the no-more
        // state, otherwise the footer is reset.
        footerView.setLoadEnable(LoginManager.getInstance(activity).isLoggedIn());
        if (resources.isEmpty()) {
            footerView.showNoMore();
        } else {
            footerView.reset();
        }
    }

    void updateTitle(UnitInfo unit) {
        titleView.setText("我的订阅");
    }

    private void openItem(Resource resource) {
        // Folders open inside the app as FolderShelfFragment with only the folder info, unlike
        // BookshelfFragment, which also passes the full list and read-only flags.
        if (CataIds.CATA_17.equals(resource.getCataid())) {
            FolderInfo info = ResourceUtils.getFolderInfo(resource);
            Bundle args = new Bundle();
            args.putParcelable("folder", info);
            FolderShelfFragment fragment = new FolderShelfFragment();
            fragment.setArguments(args);
            startFragment(fragment);
        } else {
            opener.open(resource);
        }
    }

    /**
     * Opens the first resource of that cataid; when none is in the list, the system app screen
     * opens instead.
     */
    private void openResource(String cataid) {
        for (Resource r : resources) {
            if (cataid.equals(r.getCataid())) {
                opener.open(r);
                return;
            }
        }
        onSystemAppClick();
    }

    /** Pins or unpins the long-pressed resource. */
    void showSetTopDialog(boolean top) {
        final Resource resource = selectedResource;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // top true means the resource is already pinned, so the dialog asks whether to unpin it.
        dialog.setMessage(top ? "取消置顶？" : "置顶？");
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton("确定", new ConfirmOnClickListener(this));
        dialog.show();
    }

    /** The pin change was confirmed. */
    void confirm() {
        if (selectedResource != null) {
            // A new ResourceActionListener is created only to reuse toggleTop, which works on the
            // fragment's own fields.
            new ResourceActionListener().toggleTop(selectedResource);
        }
    }

    void onResourceDelete(int position, Resource resource) {
        ResultStatusTaskRunner.delete(this, resource, position);
    }

    /** Deletes a folder on the server; DeleteResourceTask removes it here when done. */
    static class ResultStatusTaskRunner {
        /**
         * The remove URL is built from the resource's key and cataid; the task reports to
         * DeleteResourceTask along with the list position.
         */
        static void delete(MyAndFriendsSubDataFragment fragment, Resource resource, int position) {
            com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask task =
                    new com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask();
            task.setTaskCallback(new DeleteResourceTask(fragment, resource, position));
            task.execute(new String[] {com.elnoren.mobile.shuxiangjinghu.ApiUrls.getRemoveResUrl(resource.getKey(),
                    resource.getCataid())});
        }
    }

    void handleAction(String action, Object data, String extra) {
        for (Resource r : resources) {
            // action is matched against resource keys; the first match opens the folder chooser
            // for that resource, and no match does nothing.
            if (r.getKey() != null && r.getKey().equals(action)) {
                new ResourceActionListener().chooseFolder(r);
                return;
            }
        }
    }

    void launchForResult(Intent intent, int requestCode) {
        startFragmentForResult(intent, requestCode);
    }

    void createFolder() {
        startActivity(new Intent(activity, CreateFolderActivity.class));
    }

    void openAddResource() {
        startActivity(new Intent(activity, ResourceMarketActivity.class));
    }

    void openSubscribeCenter() {
        openAddResource();
    }

    void onSystemAppClick() {
        startActivity(new Intent(activity, SystemAppActivity.class));
    }

    void openCloudDisk() {
        openResource(CataIds.CLOUD_DISK);
    }

    void openCloudFolder() {
        openResource(CataIds.COURSE);
    }

    void openDownloadCenter() {
        onSystemAppClick();
    }

    void openRecentlyViewed() {
        Bundle args = new Bundle();
        args.putLong("folderId", FolderShelfFragment.BOOKMARK_FOLDER_ID);
        startFragment(ResourceListFragment.newInstance(args));
    }

    void openHistory() {
        openRecentlyViewed();
    }

    void openSearch() {
        startFragment(SubscriptionSearchFragment.newInstance(new Bundle()));
    }

    void openManage() {
        Intent intent = new Intent(activity, EditFolderActivity.class);
        // EditFolderActivity passes these extras unchanged to ResourceEditFragment as its
        // arguments.
        intent.putExtra("folderId", -1L);
        intent.putExtra("editMode", 0);
        startActivity(intent);
    }

    void openSettings() {
        openManage();
    }

    void openShare() {
        if (selectedResource != null) {
            opener.open(selectedResource);
        }
    }

    void openMore() {
        openAddResource();
    }

    /**
     * Created on first use and cancelled in onDestroyView; a Timer runs its tasks on its own
     * thread, not the main thread.
     */
    private Timer keyboardTimer;

    void openScan() {
        isbnBar.setVisibility(View.VISIBLE);
        isbnInput.requestFocus();
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        // Showing the keyboard is delayed 300 ms, after the bar is made visible and focused.
        keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
    }

    /** Looks the typed ISBN up as a web page of the book. */
    void submitIsbn() {
        String isbn = isbnInput.getText().toString().trim();
        // Empty or whitespace-only input is ignored, and the bar stays open.
        if (isbn.length() > 0) {
            isbnBar.setVisibility(View.GONE);
            LinkOpener.open(activity, com.elnoren.mobile.shuxiangjinghu.ApiUrls.getUrl(isbn));
        }
    }

    /** Shows the resources in another order (0: newest first). */
    void shufflePages(int mode) {
        // Reversing in place means a second call restores the first order.
        Collections.reverse(resources);
        listAdapter.notifyDataSetChanged();
    }

    /** The key without the "my_course_" style prefix of local copies. */
    String stripPrefix(String key) {
        // Drops everything up to and including the first underscore. Example: "my_course_42" gives
        // "course_42"; a null key or one without an underscore comes back unchanged.
        int index = key == null ? -1 : key.indexOf('_');
        return index >= 0 ? key.substring(index + 1) : key;
    }

    /** Opens the unzipped local copy of a subscription. */
    void openLocalSubscript(String key, String cataid) {
        for (Resource r : resources) {
            // Both key and cataid must match; the first match is opened, and no match does
            // nothing.
            if (r.getKey() != null && r.getKey().equals(key) && r.getCataid() != null && r.getCataid().equals(cataid)) {
                opener.open(r);
                return;
            }
        }
    }

    /** Asks to unzip a downloaded subscription file again. */
    void openLocalUnzipPrompt(String key, String cataid, String fileName) {
        File file = fileName == null ? null : new File(fileName);
        // An existing file opens the matching resource; a null name or a missing file shows the
        // retry dialog.
        if (file != null && file.exists()) {
            openLocalSubscript(key, cataid);
        } else {
            showUnzipRetry(fileName, key, cataid);
        }
    }

    void showUnzipRetry(String path, String key, String cataid) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("文件打开失败，是否重新加载？");
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton("确定", new RefreshOnClickListener(this));
        dialog.show();
    }

    /** Drops the local copy of a deleted subscription. */
    void deleteLocalSubscript(String cataid, String key) {
        UserInfo user = LoginManager.getInstance(activity).getUserInfo();
        // Without a signed-in user nothing is deleted; the row is matched by user id, unit id, key
        // and cataid.
        if (user != null) {
            ResourceDao2.getInstance(activity).delete(user.getId(), user.getUnitId(), key, cataid);
        }
    }
}
