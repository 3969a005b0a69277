/*
 * Shows the user's resources and filters them by keyword. The list is either the root folder
 * listing or, for the bookmark folder id, a recent list. search snapshots cachedResources and
 * starts a filter thread whose matches end up in results, the list the adapter was built on, so
 * results is changed in place and never replaced. Rows open folders in FolderShelfParentActivity
 * and other items through ResourceOpener. removeResource and onResourcesChanged set changed, which
 * closeWithResult reports to the hosting activity as RESULT_OK with a "changed" extra.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.FolderShelfParentActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索云资源
 */
public class ResourceListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and used as the context for most views, dialogs and database calls here.
     */
    Activity activity;
    SwipeListView listView;
    ResourceListAdapter adapter;
    private Button backButton;
    /**
     * The adapter's own backing list: code changes it in place and then notifies the adapter,
     * since assigning a new list would detach it from what is drawn.
     */
    List<Resource> results;
    ResourceOpener opener;
    ResourceCloudService.LocalBinder cloudBinder;
    private ResourceLoadTask3 resourceLoader;
    /**
     * Set by setKeyword. An empty keyword makes search clear the results instead of listing
     * everything.
     */
    String keyword;
    TextView tipView;
    /**
     * Given the current keyword whenever a row is opened by click; may be null.
     */
    ResourceSearchListener listener;

    View progressView;

    /**
     * The resource moveToFolder moves; it must be set before moveToFolder runs.
     */
    Resource currentResource;

    private long folderId;
    /**
     * Becomes true after removals or reported changes and is never reset here; it decides whether
     * closing returns a result.
     */
    private boolean changed;
    /**
     * Built once by findFolderResource for folder id -1 and returned for every later lookup of
     * that id.
     */
    private Resource rootResource;

    /**
     * Guards search against overlapping runs. search resets it only on its own early returns.
     */
    boolean loading;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it.
     */
    Handler handler = new Handler();

    /**
     * The full list that search filters and folder lookups scan; removeResource and moveToFolder
     * remove entries from it directly.
     */
    List<Resource> cachedResources = new ArrayList<>();
    /**
     * Snapshot of cachedResources used by search, retaken when it is empty or when the sizes
     * differ.
     */
    List<Resource> cache = new ArrayList<>();

    /**
     * Row actions from the adapter go to a ResourceItemListener built with this fragment.
     */
    private ResourceListAdapter.ListCallback adapterCallback = new ResourceItemListener(this);

    public void setSearchListener(ResourceSearchListener listener) {
        this.listener = listener;
    }

    public static Fragment newInstance(Bundle bundle) {
        ResourceListFragment fragment = new ResourceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is reused, which skips inflating and loading again.
        // It must still be detached from its old parent below before it is returned.
        View rootView = getView();
        Bundle data = getArguments();
        if (data != null) {
            folderId = data.getLong("folderId");
        }
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.subsription_data_search, container, false);
            initViews(inflater, rootView);
            initAdapter();
            // BOOKMARK_FOLDER_ID selects the recent list; any other value, including the 0 that getLong
            // returns when the argument is missing, loads the root.
            if (folderId == FolderShelfFragment.BOOKMARK_FOLDER_ID) {
                loadRecentResources();
            } else {
                loadRootResources();
            }
        }
        // A view can have only one parent, so the reused view is removed from its previous
        // container before the framework attaches it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initAdapter() {
        results = new ArrayList<>();
        opener = new ResourceOpener(activity);
        // Changes reported by the opener reach OpenListener.onChanged, which redraws the list.
        opener.setListener(openListener);
        adapter = new ResourceListAdapter(activity, results);
        adapter.setEditable(false);
        adapter.setListCallback(adapterCallback);
        adapter.setAdapterListener(new ResourceListAdapter.AdapterListener() {
            @Override
            public Resource findFolder(Resource resource) {
                return resource == null ? null : findFolderResource(resource);
            }

            @Override
            public void openResource(Resource resource) {
                if (resource != null) {
                    openItem(resource);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new TouchHideKeyboardListener(this));
    }

    private Resource findFolderResource(Resource resource) {
        // An empty cachedResources returns null even for the root, because this check comes before
        // the -1 branch.
        if (resource == null || cachedResources == null || cachedResources.isEmpty()) {
            return null;
        }
        // Any cfid other than -1 is matched against cached items of cataid 100000017, the same id
        // openItem sends to the folder shelf, by the cfid in their FolderInfo. No match gives
        // null.
        if (resource.getCfid() != -1L) {
            for (Resource item : cachedResources) {
                if (item != null && StringUtils.isEqual("100000017", item.getCataid())) {
                    FolderInfo folderInfo = ResourceUtils.getFolderInfo(item);
                    if (folderInfo != null && resource.getCfid() == folderInfo.getCfid()) {
                        return item;
                    }
                }
            }
            return null;
        } else {
            // folder id -1 is the root folder
            if (rootResource == null) {
                // The synthetic root has cfid -2 of its own, while its FolderInfo carries cfid -1
                // and the name 根目录, so a lookup by -1 resolves to it.
                rootResource = new Resource();
                rootResource.setCataid("100000017");
                rootResource.setKey("");
                rootResource.setCfid(-2L);
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.setCfid(-1L);
                folderInfo.setFolderName("根目录");
                rootResource.setContent(JsonHelper.getInstance().toJson(folderInfo));
            }
            return rootResource;
        }
    }

    private void initViews(LayoutInflater inflater, View rootView) {
        rootView.findViewById(R.id.headerBar).setVisibility(View.GONE);
        progressView = rootView.findViewById(R.id.pbWait);
        progressView.setVisibility(View.GONE);
        listView = (SwipeListView) rootView.findViewById(R.id.listView);
        backButton = (Button) findView(rootView, R.id.btnBack);
        backButton.setOnClickListener(this);
        // Swiping is switched off, so rows react through the item click listener.
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(SwipeListView.MODE_DEFAULT);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
        tipView = (TextView) rootView.findViewById(R.id.tvTip);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Starts an async load for folder id -2, the same cfid the synthetic root carries, with
     * SearchLoadTask receiving the result. reload and refreshList both end here, and each call
     * starts a new task.
     */
    final void loadRootResources() {
        resourceLoader = new ResourceLoadTask3(activity);
        resourceLoader.setCallback(new SearchLoadTask(this));
        resourceLoader.execute(new Long[]{Long.valueOf(-2L)});
    }

    private void loadRecentResources() {
        // Logged-out users get no load at all, so the list stays empty.
        if (LoginManager.getInstance(activity).isLoggedIn()) {
            new Thread(new LoadRecentResourcesTask(this)).start();
        }
    }

    public void checkDeleteFolder(int position, final Resource resource) {
        // The resource must carry FolderInfo. Its cfid selects the folder whose contents are
        // loaded, and DeleteFolderCheckTask decides what follows from them.
        FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
        ResourceLoadTask3 folderLoader = new ResourceLoadTask3(activity);
        folderLoader.setCallback(new DeleteFolderCheckTask(this, position, resource));
        folderLoader.execute(new Long[]{Long.valueOf(folderInfo.getCfid())});
    }

    private void confirmDelete(final int position, final Resource resource) {
        // The negative button only dismisses the dialog; the positive one hands position and
        // resource to ConfirmDeleteListener.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("真的要删除文件夹吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogListener4(this, dialog));
        dialog.setPositiveButton("确定", new ConfirmDeleteListener(this, position, resource));
        dialog.show();
    }

    /** The resource a row action works on. */
    Resource selectedResource;

    /** Opens the resource of the row; a changed resource redraws the list. */
    class OpenListener implements ResourceOpener.ChangeListener {
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }

        void onOpenResource(Resource resource) {
            openItem(resource);
        }
    }

    final OpenListener openListener = new OpenListener();

    void openItem(int position) {
        // Positions outside results are ignored.
        if (position >= 0 && position < results.size()) {
            openItem(results.get(position));
        }
    }

    /** Deletes a folder once it is found empty. */
    void deleteFolder(int position, Resource resource) {
        checkDeleteFolder(position, resource);
    }

    /** The empty folder was confirmed for deletion. */
    void performDelete(int position, Resource resource) {
        confirmDelete(position, resource);
    }

    /** The shown results changed: the list is redrawn and the change reported on close. */
    void onResourcesChanged() {
        changed = true;
        adapter.notifyDataSetChanged();
    }

    void refreshList() {
        reload();
    }

    final void deleteResource(final int position, final Resource resource) {
        // The request URL needs the key as a decimal int, so a key that does not parse throws
        // NumberFormatException before any request is sent.
        ResultStatusTask deleteTask = new ResultStatusTask();
        deleteTask.setUseCache(true);
        deleteTask.setTaskCallback(new ResourceDeleteTask(this, resource, position));
        deleteTask.execute(new String[]{ApiUrls.getDeleteResourceUrl(Integer.parseInt(resource.getKey()), activity)});
    }

    void removeResource(String scope, String key, String cataid) {
        // Nothing happens for logged-out users, and changed keeps its value.
        if (LoginManager.getInstance(activity).isLoggedIn()) {
            UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
            // Scope "single" removes only the first row matching both key and cataid from the log
            // database, cachedResources and results. Any other scope clears the user's whole log
            // and both lists.
            if ("single".equals(scope)) {
                ResourceLogDb.getInstance(activity).deleteRecord(userInfo.getId(), cataid, key);
                for (Iterator<Resource> iterator = cachedResources.iterator(); iterator.hasNext(); ) {
                    Resource resource = iterator.next();
                    if (StringUtils.isEqual(resource.getKey(), key) && StringUtils.isEqual(resource.getCataid(), cataid)) {
                        iterator.remove();
                        break;
                    }
                }
                for (Iterator<Resource> iterator = results.iterator(); iterator.hasNext(); ) {
                    Resource resource = iterator.next();
                    if (StringUtils.isEqual(resource.getKey(), key) && StringUtils.isEqual(resource.getCataid(), cataid)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                ResourceLogDb.getInstance(activity).clearAll(userInfo.getId());
                cachedResources.clear();
                results.clear();
            }
            adapter.notifyDataSetChanged();
            // The tip appears once results is empty, for example after the last row is removed or
            // everything is cleared.
            if (results.isEmpty()) {
                tipView.setVisibility(View.VISIBLE);
            }
            changed = true;
        }
    }

    private void moveToFolder(final int position) {
        ResourceSelector selector = new ResourceSelector(getActivity());
        selector.setTitleRes(R.string.sub_moveToFolder);
        selector.setFolderSelectListener(new FolderMoveDialog.OnFolderSelectedListener() {
            @Override
            public void onSelectedFolderId(long folderId, Resource parent) {
                // The selection updates memory first, then the local database, then the server.
                // The row at position is dropped from cachedResources, so position must index
                // cachedResources.
                currentResource.setCfid(folderId);
                cachedResources.remove(position);
                // The toast, timestamps and reload need an attached fragment. The database update
                // and server request below run either way.
                if (isAdded()) {
                    ToastUtils.showText(activity, "操作成功");
                    RssPrefs.setUpdateTime(activity, System.currentTimeMillis());
                    RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                    reload();
                }
                // The moved row gets a fresh order from nextOrder before it is saved.
                currentResource.setOrder(ResourceDao2.getInstance(activity).nextOrder());
                ResourceDao2.getInstance(activity).updateResource(currentResource);
                ResultStatusTask task = new ResultStatusTask();
                task.setUseCache(true);
                task.execute(new String[]{ApiUrls.getMoveResourceUrl(activity, folderId, currentResource.getKey(), currentResource.getCataid())});
            }
        });
        // The selector's finish callback also reloads the list.
        selector.setResourceSelectListener(new FolderMoveDialog.OnFinishListener() {
            @Override
            public void onFinish() {
                reload();
            }
        });
        List<Resource> moves = new ArrayList<>();
        moves.add(currentResource);
        // Only currentResource is offered for moving, starting from its current folder.
        selector.showDialog(currentResource.getCfid(), -1L, false, true, moves);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > cachedResources.size()) {
            return;
        }
        Resource resource = results.get(position);
        if (resource != null) {
            openItem(resource);
            // After an item opens, the listener is given the current keyword.
            if (listener != null) {
                listener.onSearch(keyword);
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void search() {
        // A search is ignored while the fragment is finishing or an earlier search still holds
        // loading.
        if (isFinishing() || loading) {
            return;
        }
        loading = true;
        // The snapshot is retaken when it is empty or its size differs: a cache of 5 against 7
        // cached resources is rebuilt. Equal sizes keep the old snapshot.
        if (cache.isEmpty() || cache.size() != cachedResources.size()) {
            cache.clear();
            cache.addAll(cachedResources);
        }
        // With nothing cached, loading is released, and the tip and list are left as they were.
        if (cache.isEmpty()) {
            loading = false;
            return;
        }
        tipView.setVisibility(View.GONE);
        // An empty keyword clears the results rather than showing all resources.
        if (StringUtils.isEmpty(keyword)) {
            results.clear();
            adapter.notifyDataSetChanged();
            loading = false;
            return;
        }
        // Matching runs on a new thread through ResourceSearchFilter, and loading stays true when
        // this method returns.
        new Thread(new ResourceSearchFilter(this)).start();
    }

    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the activity window's root view, so the keyboard is hidden for that
        // whole window.
        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    private void openItem(Resource resource) {
        // Folders go to FolderShelfParentActivity, with the resource as a parcelable under
        // "resource" inside the "data" bundle. Every other item goes through the opener.
        if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("resource", resource);
            Intent intent = new Intent(activity, FolderShelfParentActivity.class);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        } else {
            opener.openResource(resource);
        }
    }

    final void reload() {
        loadRootResources();
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the activity and returns true, so the event ends here.
        hideKeyboard();
        closeWithResult();
        return true;
    }

    public void closeWithResult() {
        // A result is set only when something changed; otherwise the activity finishes with
        // whatever result it already had.
        if (changed) {
            Bundle data = new Bundle();
            data.putBoolean("changed", changed);
            Intent result = new Intent();
            result.putExtra("data", data);
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }

    @Override
    public boolean hasDataChanged() {
        return changed;
    }

    public interface ResourceSearchListener {
        void onSearch(String keyword);

        /** A resource was added to the user's resources. */
        default void onResourceAdded(Resource resource) {
        }

        /** A resource of the results changed; removed tells whether it left the results. */
        default void onResourceChanged(Resource resource, boolean removed) {
        }

        /** A resource of the results was removed. */
        default void onResourceRemoved(Resource resource) {
        }

        /** A resource of the results was deleted; mine tells whether the user created it. */
        default void onResourceDeleted(Resource resource, boolean mine) {
            // By default a deletion is passed on as a removal, and mine is ignored.
            onResourceRemoved(resource);
        }
    }

}
