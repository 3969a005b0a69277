/*
 * Abstract shelf screen that shows RSS channels or apps in a grid, lets the user drag cells to
 * reorder them, and has an edit mode for deleting them. onCreate builds the views and lets the
 * subclass create the adapter in loadData. It then wires the drag, click and selection callbacks
 * and starts an RssCollectionsLoader, whose ResourceLoadCallback clears resources, appends each
 * streamed item and refreshes the grid. Loads and deletes change resources and then only notify
 * the adapter, so the adapter built in loadData needs to wrap that same list. The screen also
 * binds ResourceCloudService, and a subclass with a positive cloud type gets a sync listener that
 * reloads the shelf when sync finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppListTask;
import com.elnoren.mobile.shuxiangjinghu.app.ServerCheckTask;
import com.elnoren.mobile.shuxiangjinghu.app.data.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelConverter;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsLoader;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.ui.BaseActivity;
import com.fanzhou.util.LogUtils;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ShelfActivity extends BaseActivity
    implements ServiceConnection, View.OnClickListener, ShelfAdapter.ItemClickListener, ShelfAdapter.SelectionListener {

    protected GridView gridView;

    protected GLViewSwitcher viewSwitcher;

    protected View emptyView;

    protected ShelfAdapter adapter;

    protected List<IResourceInfo> resources;

    protected RssCollectionsLoader loader;

    protected AppListTask appHelper;

    /**
     * RssPrefs last-modified value seen at the last load; onResume reloads whenever the stored
     * value differs from it.
     */
    protected long lastUpdate = 0;

    /**
     * Position of the item opened last, written by onItemClick.
     */
    protected int currentPosition = 0;

    protected RssCollectionsManager rssService;

    protected AppCollectionManager appService;

    protected Button submitButton;

    protected Button deleteButton;

    protected Button doneButton;

    protected Button backButton;

    protected TextView titleView;

    /**
     * True until the first load finishes; only that first load can call onEmptyList.
     */
    protected boolean firstLoad;

    /**
     * When true, saveOrder writes ids from the end of resources, so the stored order is the
     * reverse of the grid order.
     */
    protected boolean reversed;

    protected RelativeLayout noListTip;

    protected TextView noDataTip;

    private static final String logTag = ShelfActivity.class.getSimpleName();

    /**
     * Set in onServiceConnected and null until the service connects, which is why deleteSelected
     * checks it before use.
     */
    protected ResourceCloudService.LocalBinder cloudBinder;

    /**
     * Sync listener registered only when getCloudType() is positive; unbindCloud removes it.
     */
    protected ResourceCloudService.SyncListener cloudCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_shelf);
        // Views come first because everything below uses the buttons and gridView that initViews
        // looks up.
        initViews();

        // resources must exist before loadData, and loadData must set adapter, because the next
        // lines use adapter right away.
        resources = new ArrayList<IResourceInfo>();
        loadData();

        gridView.setOnDragListener(new ShelfDragListener(this));
        gridView.setAdapter(adapter);
        adapter.setItemClickListener((ShelfAdapter.ItemClickListener) this);
        adapter.setSelectionListener((ShelfAdapter.SelectionListener) this);

        viewSwitcher.switchToView(emptyView);

        // rssService must be set before reloadResources, which hands it to the loader; lastUpdate
        // is the baseline onResume compares against.
        rssService = RssCollectionsManager.getInstance(getApplicationContext());
        lastUpdate = RssPrefs.getLastModified(this);
        firstLoad = true;
        // Starts in browse mode: the add and back buttons are shown, delete and done are hidden,
        // and the selection is cleared.
        setEditMode(false);

        // In app mode, an app collection manager is fetched for this app id and a server check
        // runs that may trigger another reload.
        if (isAppMode()) {
            appService = AppCollectionManager.getInstance(getApplicationContext(), getAppId());
            loadAppList();
        }
        // With flags 0 the binding does not create the service, so onServiceConnected arrives only
        // once the service is running for some other reason.
        bindService(new Intent(this, ResourceCloudService.class), this, 0);

        reloadResources();
    }

    /**
     * Cancels a loader that is still running, then starts a new one whose callback empties
     * resources before refilling it, so each reload rebuilds the whole list.
     */
    protected void reloadResources() {
        // cancel a load that is still running before starting a new one
        if (loader != null) {
            if (!loader.isCancelled() && !loader.isFinished()) {
                loader.cancel(true);
            }
        }
        loader = new RssCollectionsLoader(this);
        loader.setCallback(new ResourceLoadCallback());
        loader.setCollectionsManager(rssService);
        loader.start(new Integer[] { Integer.valueOf(2) });
    }

    protected String getEmptyText() {
        return getResources().getString(R.string.tip_app_no_data);
    }

    /**
     * Reuses the shared title bar: btnSubmit becomes an icon-only add button, btnRight2 shows the
     * delete count, and btnCancel becomes the done button. All four buttons route to onClick.
     */
    protected void initViews() {

        ((ImageView) findViewById(R.id.btnDone)).setVisibility(View.GONE);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setText("");
        submitButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable( R.drawable.icon_group_add), null, null, null);
        submitButton.setBackgroundResource(0);
        submitButton.setPadding(0, 0, 0, 0);

        deleteButton = (Button) findViewById(R.id.btnRight2);
        updateDeleteCount(0);

        doneButton = (Button) findViewById(R.id.btnCancel);
        doneButton.setText("完成");
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        gridView = (GridView) findViewById(R.id.gvShelf);

        noListTip = (RelativeLayout) findViewById(R.id.rl_no_list_tip);
        noDataTip = (TextView) findViewById(R.id.tv_no_data_tip);
        noDataTip.setText(getEmptyText());
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * ShelfRefreshCallback reloads the shelf only if the check reports true and the screen is not
     * finishing.
     */
    private void loadAppList() {
        ServerCheckTask task = new ServerCheckTask(this);
        task.setCallback(new ShelfRefreshCallback(this));
        task.execute(new String[] { getAppId() });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloads only when another screen changed the stored stamp; for example, stored 100
        // against lastUpdate 90 reloads and remembers 100, while equal values skip the reload.
        long time = RssPrefs.getLastModified(this);
        if (time != lastUpdate) {
            reloadResources();
            lastUpdate = time;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The sync listener is dropped before unbindService because Android does not deliver
        // onServiceDisconnected after an explicit unbind.
        if (loader != null) {
            loader.cancel(true);
            loader = null;
        }
        unbindCloud();
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves edit mode instead of closing the screen.
        if (adapter.isSelectMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(submitButton)) {
            onAddClicked();
        } else if (v.equals(deleteButton)) {        	
            // deleteSelected must run before setEditMode(false), because leaving select mode
            // clears the selection set, and the other order would delete nothing.
            deleteSelected();
            setEditMode(false);
        } else if (v.equals(backButton) || v.equals(doneButton)) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(int position, boolean checkBoxSelected) {
        // A null entry is the add placeholder, so tapping it acts like the add button. A real item
        // opens normally unless the checkbox flag is set, in which case RSS channels go to
        // onRssItemOpen.
        if (resources.size() >= position) {
            IResourceInfo item = resources.get(position);
            if (item == null) {
                onAddClicked();
            } else {
                if (!checkBoxSelected) {
                    openResource(item);
                } else if (item instanceof RssChannelInfo) {
                    onRssItemOpen((RssChannelInfo) item);
                }
                currentPosition = position;
            }
        }
    }

    @Override
    public void onSelectionCountChanged(int count) {
        updateDeleteCount(count);
        // The label is R.string.delete_num formatted with the current selection count.
        deleteButton.setText(String.format(getResources().getString(R.string.delete_num), count));
    }

    private void updateDeleteCount(int count) {
        deleteButton.setText(String.format(getResources().getString(R.string.delete_num), count));
    }

    /**
     * For each selected item, this removes it from resources, takes its id and cover URL by type,
     * deletes it from the app or RSS store, drops it from the cloud binder, and deletes its cached
     * cover file.
     */
    public void deleteSelected() {
        UserInfo userInfo = LoginManager.getInstance(this).getCurrentUser();
        Set<IResourceInfo> temp = adapter.getSelectedItems();
        for (IResourceInfo item : temp) {
            resources.remove(item);
            String coverUrl = "";
            String uuid = "";
            if(item instanceof RssChannelInfo) {
            	uuid = ((RssChannelInfo)item).getUuid();
            	coverUrl = ((RssChannelInfo)item).getImgUrl();
            } else if(item instanceof AppInfo) {
            	uuid = ( (AppInfo) item ).getAid();
            	coverUrl = ((AppInfo)item).getLogoUrl();
            }
            if (isAppMode()) {
                // The two managers take the user id and unit id in opposite order, and each call
                // here matches its own manager.
                appService.delete(uuid, userInfo.getId(), userInfo.getUnitId());
            } else {
                rssService.delete(uuid, userInfo.getUnitId(), userInfo.getId());
            }
            if (cloudBinder != null) {
                cloudBinder.removeResource(item);
            }
            // remove the cached cover image of the deleted item
            String coverLocal = CacheUtils.getImagePath(coverUrl);
            if (!StringUtils.isEmpty(coverLocal)) {
                File fileToDel = new File(coverLocal);
                if (fileToDel.exists()) {
                    fileToDel.delete();
                }
            }
        }
        // This clears the adapter's live selection set, because getSelectedItems returns that set
        // itself.
        temp.clear();
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The base getCloudType returns -1, so the base class never registers a listener. A
        // subclass with a positive type registers one, and sync starts only for a logged-in user.
        cloudBinder = (ResourceCloudService.LocalBinder) service;
        if (cloudBinder != null) {
            if (getCloudType() > 0) {
                cloudCallback = new ShelfCloudCallback(this);
                cloudBinder.addSyncListener(cloudCallback);
                if (LoginManager.getInstance(this).isLoggedIn()) {
                    if (getCloudType() >= 0) {
                        cloudBinder.startSync(getCloudType());
                    }
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug(logTag, "onServiceDisconnected");
        unbindCloud();
    }

    /**
     * Both fields are reset together only when a listener was registered; without one, cloudBinder
     * keeps its value.
     */
    private void unbindCloud() {
        if (cloudBinder != null && cloudCallback != null) {
            cloudBinder.removeSyncListener(cloudCallback);
            cloudBinder = null;
            cloudCallback = null;
        }
    }

    /**
     * -1 turns cloud sync off; subclasses return a positive type to turn it on.
     */
    protected int getCloudType() {
        return -1;
    }

    protected void onLoadFinished() {
    }

    protected void onEmptyList() {
    }

    protected void onRssItemOpen(RssChannelInfo item) {
    }

    /**
     * Only the last cell is fixed in place; for example, 5 cells give {4}.
     */
    protected int[] getUndragablePositions() {
        return new int[] { adapter.getCount() - 1 };
    }

    public abstract void loadData();

    public abstract void onAddClicked();

    public abstract boolean isAppMode();

    protected String getUnitId() {
        return LoginManager.getInstance(this).getCurrentUser().getUnitId();
    }

    protected String getLoginUserId() {
        return LoginManager.getInstance(this).getCurrentUser().getId();
    }

    protected String getAppId() {
        return "";
    }

    public abstract void openResource(IResourceInfo item);

    /**
     * Collects each resource's mySiteId in grid order, or backwards when reversed is set; for
     * example, grid [A,B,C] with reversed set is stored as [C,B,A]. It then saves the list to the
     * app or RSS store for the current user.
     */
    final void saveOrder() {
        List<String> uuids = new ArrayList<String>();
        if (reversed) {
            for (int i = resources.size() - 1; i >= 0; i--) {
                uuids.add(resources.get(i).mySiteId());
            }
        } else {
            for (int i = 0; i < resources.size(); i++) {
                uuids.add(resources.get(i).mySiteId());
            }
        }

        UserInfo user = LoginManager.getInstance(this).getCurrentUser();
        if (isAppMode()) {
            appService.updateOrder(uuids, user.getUnitId(), user.getId());
        } else if (rssService != null) {
            rssService.updateOrder(uuids, user.getUnitId(), user.getId());
        }
    }

    /**
     * Shows the no-list tip only when resources is empty.
     */
    private void updateEmptyState() {
        if (resources.isEmpty()) {
            noListTip.setVisibility(View.VISIBLE);
        } else {
            noListTip.setVisibility(View.GONE);
        }
    }

    /**
     * Loader callback that fills the activity's resources list directly.
     */
    class ResourceLoadCallback implements TaskCallback {

        @Override
        public void onPreExecute() {
            resources.clear();
        }

        @Override
        public void onPostExecute(Object result) {
            // onEmptyList fires only if the very first load returned nothing; later empty loads
            // only show the tip.
            if (firstLoad) {
                if (resources.size() == 0) {
                    onEmptyList();
                }
                firstLoad = false;
            }

            onLoadFinished();
            updateEmptyState();
            adapter.notifyDataSetChanged();
            gridView.requestLayout();
            // Fixed positions are recomputed after each load because the cell count may have
            // changed.
            gridView.setUndragablePositions(getUndragablePositions());
        }

        @Override
        public void onUpdateProgress(Object progress) {

            // App items are appended as they are, and RSS collections are converted to channel
            // items with add state 2; other progress values are ignored. The grid is redrawn after
            // each item so it fills in as data streams in.
            if (progress instanceof AppInfo) {
                resources.add((AppInfo) progress);
            } else if (progress instanceof RssCollectionsInfo) {
                RssChannelInfo item =
                        RssChannelConverter.toChannelInfo((RssCollectionsInfo) progress);
                item.setAddState(2);
                resources.add(item);
            }
            adapter.notifyDataSetChanged();
            gridView.requestLayout();
        }

    }

    /**
     * True means select mode: add and back are hidden, delete and done are shown.
     * adapter.setSelectMode also clears the selection when leaving and reports the count.
     */
    protected void setEditMode(boolean viewMode) {
        adapter.setSelectMode(viewMode);
        submitButton.setVisibility(viewMode ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(viewMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(viewMode ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(viewMode ? View.VISIBLE : View.GONE);
    }

}
