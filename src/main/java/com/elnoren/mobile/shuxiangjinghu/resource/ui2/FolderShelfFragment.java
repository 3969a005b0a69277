/*
 * Shows the resources of one folder in a swipeable list, filled either by filtering a resource
 * list passed in the arguments or by loading through FolderRefreshManager, or for the bookmark
 * folder through a background local load. The lifecycle wires shared state in order: onAttach
 * registers with the ResourceRefresher and FolderTreeManager singletons, onCreateView reads
 * arguments and builds the views and adapter, and onActivityCreated binds ResourceCloudService and
 * fills the list; onDetach and onDestroyView undo these steps. Every move, delete, cancel and top
 * action edits the shared `resources` list and then calls notifyDataSetChanged. Reloads come from
 * a changed RssPrefs refresh time, the ACTION_REFRESH_FOLDER broadcast and ResourceRefresher
 * callbacks, with isLoading blocking overlapping loads. Subscribe mode hides editing actions and
 * opens subfolders as nested read-only fragments.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.common.LabelItemView;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.main.ui.PopupMenuHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderTreeManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceDownloadTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceFavoriteManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceRefresher;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ShareTypeSyncer;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.pref.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeBackLayout;
import com.fanzhou.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class FolderShelfFragment extends BaseFragment
                                    implements ServiceConnection,
                                     View.OnClickListener,
                                     AdapterView.OnItemClickListener,
                                     ResourceRefresher.ResourceUpdateListener {
                                     
    /**
     * Loader ids for getLoaderManager(); each callback's onCreateLoader builds a loader only for
     * its own id, so the two values must stay distinct.
     */
    private static final int LOADER_ID_DELETE = 65264;
    private static final int LOADER_ID_FOLDER = 65484;
	/**
	 * Request code that openEditMode uses; on RESULT_OK onActivityResult reads the
	 * "CANCEL_CLASS_LIST" and "folderId" extras, or reloads the whole folder when no data comes
	 * back.
	 */
	private static final int REQUEST_CANCEL_CLASS = 33;
    /**
     * On RESULT_OK the folder is simply reloaded through loadFolder.
     */
    private static final int REQUEST_REFRESH = 1;
    /**
     * On RESULT_OK selectedResource is moved into the folder carried in the result's "folder"
     * extra.
     */
    private static final int REQUEST_MOVE_FOLDER = 2;
    /**
     * The result bundle "data" may carry a resource to open and a "changed" flag that reloads the
     * bookmark folder.
     */
    private static final int REQUEST_EDIT_RESOURCE = 65520;

    /**
      * 书签文件夹的id
      **/
    public static final int BOOKMARK_FOLDER_ID = -65281;

    /**
      * 关联资源页面的地址格式
      **/
    public static final String RELATIVE_URL_FORMAT = "http://market.example/circlemarket/relative?resourceId=%s&cataid=%s";

    /**
     * 刷新文件夹的广播
     **/
    public static final String ACTION_REFRESH_FOLDER = "action_broadcast_resource_refresh_folder";
    /**
     * Stays null when no receiver was registered (subscribe mode or the bookmark folder), and
     * onDestroyView uses that null check to skip unregistering.
     */
    private RefreshFolderReceiver refreshReceiver;
    /**
      * 花瓣
      **/
    private FlowerPetalManager flowerAdapter;
    /**
     * Read from the "totalFlowerData" argument; newInstance never puts it, while openSubFolder
     * passes it on to nested fragments.
     */
    private ArrayList<SubFlowerData> totalFlowerData;
    /**
     * The part of totalFlowerData whose keys match resources in this folder; when it turns out
     * empty, the full list is given to the adapter.
     */
    private List<SubFlowerData> flowerData = new ArrayList<SubFlowerData>();
    
    /**
     * 标题，顶部两边的按钮，空布局的提示
     **/
    private TextView titleView;
    /**
     * What this button does depends on the mode: it shares the folder in normal folders, shows a
     * transfer icon in subscribe mode, and clears all records in the bookmark folder once
     * updateCleanButton sets it up.
     */
    Button rightButton;
    private Button rightButton2;
    private Button closeButton;
    private TextView emptyTipView;
    
    /*
     * 订阅模式下隐藏一些操作
     * */
    private ArrayList<Resource> totalResources; 
    /**
     * Read from the "isHisSubscripe" argument. When true it turns off the refresh receiver, the
     * reloads from onResourceChanged, the adapter's action result handler and the search header.
     */
    boolean hisSubscribe;
    /**
     * 打开过资源，停止时需要刷新书签文件夹
     **/
    private boolean hasChanges = false;
    
    /**
     * Receives folderChangeListener in onAttach and drops it in onDetach.
     */
    FolderTreeManager shelfManager;
    /**
     * Kept in a final field so the instance passed to addListener is the same one later passed to
     * removeListener.
     */
    private final FolderTreeManager.ChangeListener folderChangeListener = new FolderChangeListener(this);
    ShareTypeSyncer folderStore;
    ResourceFolderManager sharedManager;
    /**
      * 记录最后一次同步
      **/
    private long lastSyncTime;
    
    /**
     * Set by onMoveItem before showMoveDialog; the REQUEST_MOVE_FOLDER branch of onActivityResult
     * reads it, so it must be set before that result comes back.
     */
    Resource selectedResource;
    
    View progressBar;
    SwipeListView listView;
    FolderInfo folderInfo;
    ResourceListAdapter adapter;
    ResourceOpener resourceHandler;
    /**
     * Null until onServiceConnected. removeResources checks it before cancelling subscriptions, so
     * local removal still happens while the service is not connected.
     */
    ResourceCloudService.LocalBinder cloudBinder;
    Activity activity;

    /**
     * Defaults to true and is false for subfolders opened by openSubFolder; it sets the list's
     * swipe mode, whether the right button shows, and whether onResume and onShow reload on
     * change.
     */
    private boolean canOperate;
    private List<Group> groups;

    private View contentView;

    /**
     * Passed to the ResourceListAdapter constructor in setupListView; every edit to it is followed
     * by adapter.notifyDataSetChanged().
     */
    List<Resource> resources = new ArrayList<Resource>();
    Handler handler = new Handler();

    /**
     * loadFolder ignores calls while this is true; within this class it is cleared only when
     * fetchFolderData finds no logged-in user.
     */
    boolean isLoading;

    /**
     * 文件夹加载回调
     **/
    private FolderRefreshManager.FolderRefreshListener loadListener = new ResourceListCallback(this);

    /**
     * Null lists are left out of the arguments, so getParcelableArrayList later returns null; for
     * "totalResource" that makes onActivityCreated call loadFolder instead of filtering.
     */
    public static FolderShelfFragment newInstance(FolderInfo info, ArrayList<Resource> libs, ArrayList<Group> cgroups ) {
        FolderShelfFragment fragment = new FolderShelfFragment();
        Bundle args = new Bundle();
        args.putParcelable("folder", info);
        if ( libs != null ) {
            args.putParcelableArrayList("totalResource", libs);
        }
        if ( cgroups != null ) {
            args.putParcelableArrayList("groups", cgroups);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        MobclickAgent.onEvent(activity, "openFolder");
        this.activity = activity;

        flowerAdapter = new FlowerPetalManager(this.activity);
        folderStore = new ShareTypeSyncer(this.activity);
        // Paired with removeListener in onDetach; onResourceChanged then reloads this folder when
        // the shared resources change.
        ResourceRefresher.getInstance().addListener(this);
        
        // Baseline for refreshIfChanged: when RssPrefs later reports a different refresh time, the
        // folder reloads.
        lastSyncTime = RssPrefs.getRefreshTime(this.activity);
        
        shelfManager = FolderTreeManager.getInstance();
        shelfManager.addListener(folderChangeListener);
        sharedManager = ResourceFolderManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // When a view already exists, the arguments and views are not read again, but the view is
        // still wrapped in a new SwipeBackLayout every time.
        View shelfView = getView();
        if (shelfView == null) {
            shelfView = inflater.inflate(R.layout.folder_shelf_layout, container, false);
            // 传入的folder对象有可能为null
            folderInfo = (FolderInfo)getArguments().getParcelable("folder");
            // With no folder the view comes back unbound and without the swipe wrapper;
            // onActivityCreated, onResume and onShow check folderInfo for null and return early.
            if ( folderInfo == null ){
                ToastUtils.showTextShort(activity, "文件夹信息不能为空");
                return shelfView;
            }
            
            /**
             * 读取订阅和是否可操作的参数
             **/
            canOperate = getArguments().getBoolean("isCanOperate",true);
            // The key matches what openSubFolder puts, so nested fragments open in subscribe mode.
            hisSubscribe = getArguments().getBoolean("isHisSubscripe");
            
            // bindViews must run first, because setupListView uses titleView and listView, which
            // it assigns.
            bindViews(shelfView);
            setupListView();
        }
        SwipeBackLayout swipeLayout = new SwipeBackLayout(activity);
        swipeLayout.setup();
        // The swipe-back gesture is handed to ShelfRefreshListener, which gets the fragment.
        swipeLayout.setOnSwipeBackListener(new ShelfRefreshListener(this));
        shelfView = swipeLayout.wrap(shelfView);
        return shelfView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound before the folderInfo check so that onDestroyView's unbindService always has a
        // binding to release.
        bindCloudService();
        if ( folderInfo == null ) {
            return;
        }
        
        /** 文件夹的所有文件数据
        **/
        totalResources = getArguments().getParcelableArrayList("totalResource");
        totalFlowerData = getArguments().getParcelableArrayList("totalFlowerData");
        // Returns null when no "totalResource" argument was given, which sends control to
        // loadFolder in the else branch below.
        ArrayList<Resource> subResources = filterByFolderIds(folderInfo.getCfid());
        
        /**
         * 我收藏的不进行监听
         **/
        if(!hisSubscribe && folderInfo.getCfid() != BOOKMARK_FOLDER_ID)
            registerRefreshReceiver();
        if (subResources != null){
            resources.addAll(subResources);
            // When there are no matching petals for these resources, the adapter falls back to the
            // whole petal list if there is one.
            flowerData = filterFlowerData(subResources);
            if(flowerData != null && !flowerData.isEmpty()){
                flowerAdapter.setFlowerList(flowerData);
            }
            else if(totalFlowerData != null)
                flowerAdapter.setFlowerList(totalFlowerData);
            
            adapter.notifyDataSetChanged();
            
            // Looks for any resource whose cataid is not "100000017". For example, a folder
            // holding only entries of that cataid leaves rightButton2 as bindViews set it; one
            // plain resource turns it into a small blue "collect all" text button.
            boolean hasOther = false;
            for(Resource r : resources){
                if(!StringUtils.isEqual(r.getCataid(), "100000017")){
                    hasOther = true;
                    break;
                }
            }
            if(hasOther){
                rightButton2.setText("全部收藏");
                rightButton2.setTextSize(8);
                rightButton2.setTextColor(Color.parseColor("#0099FF"));
                rightButton2.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
                rightButton2.setVisibility(View.VISIBLE);
            }
            updateEmptyView();
        }
        else {
            /*
             * 如果文件夹第一次没有得到数据需要加载
             * */
            loadFolder(folderInfo.getCfid());
        }
    }
    /**
     * Flags 0 means the bind does not create the service; onServiceConnected fires only once
     * ResourceCloudService is running.
     */
    private void bindCloudService() {
        activity.bindService(new Intent(activity, ResourceCloudService.class), 
            FolderShelfFragment.this, 0);
    }
    /*
     * 加载文件夹的数据
     * param folderId 资源的文件夹id
     * */
    public void loadFolder(long folderId) {
        // Prevents overlapping loads; a call made while a load is running is dropped, not queued.
        if (isLoading)
            return;
        isLoading = true;
        // The bookmark folder is read locally, with the progress bar shown because reload is true;
        // all other folders go through FolderRefreshManager with loadListener.
        if(folderId == BOOKMARK_FOLDER_ID){
            fetchFolderData(true);
        }
        else{
            FolderRefreshManager.getInstance().refreshFolder(getActivity(), folderId, loadListener);
        }
    }
    /**
     * Called after the list is filled from arguments, so the tip shows only when this folder has
     * no entries.
     */
    final void updateEmptyView() {
        if ( resources.isEmpty() ) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Never reached with a null folder through onCreateView, which returns before calling it; the
     * throw guards any other caller.
     */
    private void setupListView() {
        if ( folderInfo == null ) {
            throw new NullPointerException("folder must not be null ... ");
        }
        titleView.setText(folderInfo.getFolderName());
        adapter = new ResourceListAdapter(activity, resources);
        adapter.setHisSubscribe(hisSubscribe);
        if(folderInfo.getCfid() == BOOKMARK_FOLDER_ID)
        {
        }
        // The owner checker and count provider get the fragment, so the adapter can query its
        // state per row.
        adapter.setOwnerChecker(new OwnerChecker(this));
        adapter.setCountProvider(new ResourceCountProvider(this));
        groups = getArguments().getParcelableArrayList("groups");
        adapter.setGroups(groups);
        adapter.setSwipeEnabled(true);
        // Reads the same argument as hisSubscribe, with an explicit default of false.
        adapter.setSubscribeMode(getArguments().getBoolean("isHisSubscripe",false));
        adapter.setListCallback(new ResourceItemListener());
        adapter.setFlowerManager(flowerAdapter);
        // The handler for swipe-action results is attached only to normal folders, matching the
        // refresh receiver rule in onActivityCreated.
        if(!hisSubscribe && folderInfo.getCfid() != BOOKMARK_FOLDER_ID)
            adapter.setActionResultHandler(new FolderActionResultHandler(this));
        listView.setAdapter(adapter);
    }


    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /**
     * Lazily caches the first child of the window's decor view and returns the same view on later
     * calls.
     */
    private View getContentView() {
        if (contentView == null) {
            contentView = ((ViewGroup)activity
                    .getWindow().getDecorView()).getChildAt(0);
        }
        return contentView;
    }

    /**
      * 对资源的操作请求，例如置顶和取消置顶
      **/
    private void submitRequest(String url, List<NameValuePair> postParams) {
        // The task runs without a callback, so a failed request leaves any local change already
        // made (such as the top flag in onTopItem) in place.
        ResourceDownloadTask applyTask = new ResourceDownloadTask(activity);
        if(postParams != null)
            applyTask.setParams(postParams);
        applyTask.execute(new String[]{url});
    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    private void showMoveDialog() {
        // Opens the folder picker from the resource's current folder with the resource itself in
        // the filter list; the chosen folder comes back through FolderSelectedListener.
        ResourceSelector selector = new ResourceSelector(getActivity());
        selector.setTitleRes(R.string.sub_moveToFolder);
        selector.setFolderSelectListener(new FolderSelectedListener(this));
        List<Resource> filters = new ArrayList<Resource>();
        filters.add(selectedResource);
        selector.showDialog(selectedResource.getCfid(), -1, false, true, filters);
    }

    void unsubscribeFolder(Resource res) {
        FolderInfo f = ResourceUtils.toFolderInfo(res);
        // Lowers the folder's stored subscription count by one and saves it, for example 3 becomes
        // 2; there is no floor, so 0 would become -1.
        f.setSubsCount(f.getSubsCount() - 1);
        ResourceDao2.getInstance(activity).saveResource(ResourceUtils.toResource(f));
    }
    /**
     * 初始化控件
     **/
    private void bindViews(View shelfView) {
        titleView = (TextView)shelfView.findViewById(R.id.tvTitle);
        emptyTipView = (TextView)shelfView.findViewById(R.id.tvTip);
        rightButton = (Button)shelfView.findViewById(R.id.btnRight);
        rightButton2 = (Button)shelfView.findViewById(R.id.btnRight2);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        
        // The right button is hidden when operations are off or in the bookmark folder
        // (updateCleanButton shows it there later), and shows the share icon otherwise.
        if(!canOperate)
        {
            rightButton.setVisibility(View.GONE);
        }
        else if(folderInfo.getCfid() == BOOKMARK_FOLDER_ID )
        {
            rightButton.setVisibility(View.GONE);
        }
        else {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
        }
        // rightButton2 is hidden in the bookmark folder; in subscribe mode it is hidden and
        // rightButton becomes an icon-only transfer button; normal folders show the menu icon that
        // opens showOptionsMenu.
        if(folderInfo.getCfid() == BOOKMARK_FOLDER_ID){
            rightButton2.setVisibility(View.GONE);
        }else if(hisSubscribe)
        {
            rightButton2.setVisibility(View.GONE);
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_transfer, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
        }
        else {
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left,0 ,0, 0);
            rightButton2.setVisibility(View.VISIBLE);
        }
        
        Button backButton = (Button)shelfView.findViewById(R.id.btnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        closeButton = (Button)shelfView.findViewById(R.id.btnLeft2);
        closeButton.setVisibility(View.GONE);
         // The close button appears only in subscribe mode, where nested read-only folders can be
         // dismissed through BackClickListener.
         if(hisSubscribe)
         {
             closeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_gray_24dp, 0, 0, 0);
             closeButton.setVisibility(View.VISIBLE);
             closeButton.setOnClickListener(new BackClickListener(this));
         }
        progressBar = shelfView.findViewById(R.id.pbWait);
        progressBar.setVisibility(View.GONE);

        listView = (SwipeListView)shelfView.findViewById(R.id.lvFolder);
        // Swipe starts disabled here while the mode is chosen from canOperate; setupListView later
        // turns swipe on through the adapter.
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(canOperate ? SwipeListView.MODE_SWIPE : SwipeListView.MODE_NONE);
        listView.setOnItemLongClickListener(new ResourceLongClickListener(this));
        listView.setOnItemClickListener(this);
        // The header views added here shift list positions: none in subscribe mode, one (search)
        // in a normal folder, two (search and bookmark label) in the bookmark folder. onItemClick
        // subtracts getHeaderViewsCount() to cancel this shift.
        if(!hisSubscribe)
        {
			View searchView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            searchView.setOnClickListener(new SearchClickListener(this));
			listView.addHeaderView(searchView);
   	        if(folderInfo!=null && folderInfo.getCfid()==BOOKMARK_FOLDER_ID ){
				LabelItemView labelItemView = new LabelItemView(activity);
				labelItemView.setIcon(R.drawable.ic_resource_bookmark);
				labelItemView.setLabel(getString(R.string.bookCollections_Bookmarks));
				labelItemView.setOnClickListener(new BookmarkClickListener(this));
				listView.addHeaderView(labelItemView);
   	        }
        }
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        
        // The back button, the right button (clear-all confirm in the bookmark folder, otherwise
        // collectFolder) and the second right button (collect all in subscribe mode, otherwise the
        // options menu) are told apart by view id.
        int vid = v.getId();
        if (vid == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (vid == R.id.btnRight) {
            if(folderInfo.getCfid() == BOOKMARK_FOLDER_ID ){
                ConfirmDialog deleteConfirm = new ConfirmDialog(activity);
                deleteConfirm.setMessage(getString(R.string.bookCollections_Clearallherecords));
                deleteConfirm.setPositiveButton(getString(R.string.validate_listview_Sure), new ClearAllConfirmListener(this));
                deleteConfirm.setNegativeButton(getString(R.string.validate_listview_Cancel), new DismissDialogListener(this));
                deleteConfirm.setCancelable(false);
                deleteConfirm.show();
            }
            else {
                if(hisSubscribe){
                   collectFolder();               
                }else{
                collectFolder();
                }
            }
        }else if (vid == R.id.btnRight2) {
            if(hisSubscribe)
            {
                showChooseDialog();
            }
            else
                showOptionsMenu(v);
        }
    }

    private void openResource(final Resource res) {
        // Created lazily; when setResourceHandler supplied an opener earlier, the bookmark tip and
        // navigator are not set here.
        if (resourceHandler == null) {
            resourceHandler = new ResourceOpener(activity);
            if (!hisSubscribe) {
                resourceHandler.setShowBookmarkTip(true);
            }
            resourceHandler.setNavigator(fragmentHost);
        }
        if (resourceHandler != null) {
            // For this cataid both RssPrefs times are stamped with the current time, so the next
            // refreshIfChanged in any folder fragment sees a new time and reloads.
            if(StringUtils.isEqual(res.getCataid(), "100000002"))
            {
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
            }
            // In subscribe mode entries of this cataid open as a nested read-only folder through
            // openSubFolder; everything else goes to the opener.
            if (StringUtils.isEqual(res.getCataid(), "100000017")) {
                if(hisSubscribe)
                    openSubFolder(res);
                else
                resourceHandler.open(res);
            }
            else
                resourceHandler.open(res);
            // Marks that something was opened, so onStop reloads the bookmark folder in the
            // background.
            hasChanges = true;
        } else {
            RemoteLoadHelper loadHelper = new RemoteLoadHelper(activity, getLoaderManager(),
                    ApiUrls.getResourceInfoUrl(res.getKey(), res.getCataid()));
            loadHelper.setListener(new FolderLoadListener(this, res));
            loadHelper.load();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Only the bookmark folder reloads on stop, and only once per batch of opens because
        // hasChanges is cleared first.
        if(folderInfo != null && folderInfo.getCfid() == BOOKMARK_FOLDER_ID &&  hasChanges){
            hasChanges = false;
            fetchFolderData(false);
        }        
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes away the header rows; for example in the bookmark folder with search and label
        // headers, position 2 maps to resources.get(0).
        Resource res = resources.get(position - listView.getHeaderViewsCount());
        openResource(res);
    }
    /**
     * 文件夹的选项菜单
     **/
    private void showOptionsMenu(View view) {
        PopupMenuHelper menuHelper = new PopupMenuHelper(getActivity());
        menuHelper.setItemsArrayId(R.array.my_folder_options);
        menuHelper.setMenuListener(new FolderMenuItemListener(this));
        menuHelper.showAtTopRight(view);
    }
    /**
     * 文件夹编辑模式
     **/
    void openEditMode(int mode) {
        // Editing needs a logged-in user; otherwise a toast is shown and nothing opens.
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showText(activity, "您还没有登陆");
            return;
        }

        Intent intent = new Intent(activity, EditFolderActivity.class);
        Bundle args = new Bundle();
        args.putLong("folderId", folderInfo.getCfid());
        args.putInt("editMode", mode);
        intent.putExtras(args);
        // The result comes back to the REQUEST_CANCEL_CLASS branch, which drops cancelled entries
        // and reloads.
        launchActivityForResult(intent, REQUEST_CANCEL_CLASS);
    }

    final void openCreateFolder() {

        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showText(activity, "您还没有登陆");
            return;
        }
        // The current folder is passed as "parentFolder" inside an "args" bundle, the same shape
        // onEditItem uses.
        Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("parentFolder", folderInfo);
        intent.putExtra("args", b);
        startActivity(intent);
    }
    
    final void openCreateCourse() {
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showText(activity, "您还没有登陆");
            return;
        }

        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams classCreateParams = new WebViewerParams();
        classCreateParams.setUseClientTool(2);
        classCreateParams.setUrl(ApiEndpoints.getCreateCourseUrl());
        classCreateParams.setTitle("新建课程");
        // The folder id goes into the JSON extras; if building the JSON fails, the error is
        // printed and the viewer still opens without extras.
        try {
            JSONObject json = new JSONObject();
            json.put("cfid", folderInfo.getCfid());
            classCreateParams.setExtras(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("webViewerParams", classCreateParams);
        startActivity(intent);
    }

    final void openCourseList() {
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showText(activity, "您还没有登陆");
            return;
        }
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        params.setUrl(ApiEndpoints.getCourseListUrl());
        params.setTitle("");
        // Same extras as openCreateCourse, so the course list page receives the current folder id.
        try {
            JSONObject json = new JSONObject();
            json.put("cfid", folderInfo.getCfid());
            params.setExtras(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes a binder from ResourceCloudService in the same process; it is kept for
        // removeResources.
        cloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) { }

    @Override
    public void onDetach() {
        // Undoes the two listener registrations made in onAttach.
        ResourceRefresher.getInstance().removeListener(this);
        shelfManager.removeListener(folderChangeListener);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bindCloudService in onActivityCreated; if the view is rebuilt,
        // onActivityCreated binds again.
        activity.unbindService(this);
        if(refreshReceiver != null)
        {
            getActivity().unregisterReceiver(refreshReceiver);
        }        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
          * 移动文件到其他文件夹
          **/
        if(requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK)
        {
            listView.closeOpenedItems();
            FolderInfo parent = data.getParcelableExtra("folder");
            // Choosing the folder the resource is already in changes nothing.
            if(parent.getCfid() == folderInfo.getCfid())
                return;
            resources.remove(selectedResource);
            adapter.notifyDataSetChanged();
            selectedResource.setCfid(parent.getCfid());
            selectedResource.setOrder(ResourceDao2.getInstance(activity).getTopOrder());
            ResourceDao2.getInstance(activity).updateResource(selectedResource);
            parent.setSubsCount(parent.getSubsCount() + 1);
            ResourceDao2.getInstance(activity).saveResource(ResourceUtils.toResource(parent));
            folderInfo.setSubsCount(folderInfo.getSubsCount() - 1);
            ResourceDao2.getInstance(activity).saveResource(ResourceUtils.toResource(folderInfo));
            
            // 同步到服务端
            ResultStatusTask syncTask = new ResultStatusTask();
            // The URL is built after setCfid, so it carries the target folder id.
            syncTask.execute(new String[]{ApiUrls.getMoveResourceUrl(activity, selectedResource.getCfid(), selectedResource.getKey(), selectedResource.getCataid())});
            // Stamping fresh times makes refreshIfChanged see a difference from lastSyncTime and
            // reload this folder.
            RssPrefs.setSyncTime(activity, System.currentTimeMillis());
            RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
            refreshIfChanged();
        }
    	else if(requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK) {
            loadFolder(folderInfo.getCfid());
        } else if(requestCode == REQUEST_CANCEL_CLASS && resultCode == Activity.RESULT_OK) {
            // With no result data the whole folder is reloaded, with the refresh time stamped so
            // other folders reload too.
            if ( data == null ) {
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
                loadFolder(folderInfo.getCfid());
                return;
            }
            ArrayList<Resource> resList = data.getParcelableArrayListExtra("CANCEL_CLASS_LIST");
            // The cancelled list is applied only when it belongs to this folder; a missing
            // "folderId" extra reads as -1 and is ignored.
            if ( data.getLongExtra("folderId", -1) == folderInfo.getCfid() ) {
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
                removeResources(resList);
                loadFolder(folderInfo.getCfid());
            }
        }else if ( requestCode == REQUEST_EDIT_RESOURCE && resultCode == Activity.RESULT_OK && data != null ) {
                // The resource in the result is reopened; a change reloads the list only for the
                // bookmark folder.
                Bundle result = data.getBundleExtra("data");
                if ( result != null ) {
                    Resource res = result.getParcelable("resource");
                    if ( res != null ) {
                        openResource(res);
                    }
                    boolean changed = result.getBoolean("changed");
                    if ( changed ) {
                        if (folderInfo.getCfid() == BOOKMARK_FOLDER_ID){
                            fetchFolderData(false);
                        } 
                    }
                }
            }
    }

    /**
     * 加载课程的信息
     **/
    private void loadClassInfo(Resource res) {
        // Parses the resource's content as a Clazz and checks it remotely by its id through
        // RemoteCheckTask, which gets the fragment.
        Clazz c = (Clazz)ResourceUtils.parseContent(res);
        RemoteCheckTask checkTask = new RemoteCheckTask(this);
        checkTask.execute(new String[]{c.id});
    }
    
    public void setResourceHandler(ResourceOpener resourceHandler) {
        this.resourceHandler = resourceHandler;
        // The opener gets a reload listener bound to this fragment each time a handler is
        // supplied.
        this.resourceHandler.setOnReloadListener(new FolderReloadListener(this));
    }
    public void confirmDelete(final int position, final Resource res) {
        showDeleteDialog(position,res);
    }
    private void showDeleteDialog(final int position,final Resource res){
        // The dialog tells the user that the folder's contents are deleted with it; on confirm
        // DeleteResourceClickListener gets the position and resource.
        ConfirmDialog cancelConfirm = new ConfirmDialog(activity);
        cancelConfirm.setMessage("删除后文件夹内文件一起删除");
        cancelConfirm.setNegativeButton("取消", new FolderShelfDismissListener(this,cancelConfirm));
        cancelConfirm.setPositiveButton("确定", new DeleteResourceClickListener(this,position,res));
        cancelConfirm.show();
        }
    final void deleteResource(int position, final Resource res) {
            ResultStatusTask removeTask = new ResultStatusTask();
            removeTask.setTaskCallback(new RemoveFolderResourceTask(this,position,res));
            // The key is parsed as an int for the delete URL; a non-numeric key throws
            // NumberFormatException before any request is sent.
            removeTask.execute(new String[]{ApiUrls.getDeleteFolderUrl(Integer.parseInt(res.getKey()), activity)});
        }
               
    private void subscribeFolder(Resource res) {
        // Acts only on folder entries: the local folder record for the current user is deleted,
        // and then the resource is forwarded.
        if (StringUtils.isEqual("100000017", res.getCataid())) {
            FolderInfo f = ResourceUtils.toFolderInfo(res);
            UserInfo u = LoginManager.getInstance(activity).getCurrentUser();
            ResourceDao2.getInstance(activity).deleteFolder(u.getId(), u.getUnitId(), f.getCfid());
            forwardResource(res);
        }
    }

    private void removeResources(ArrayList<Resource> resList) {
        // When an entry is removed from resList, i is lowered so the next element, which moved
        // into slot i, is not skipped. For example, with [F, B] where F has cataid "100000017":
        // i=0 keeps F, i=1 removes B and drops to 0, and the loop ends with resList = [F].
        for ( int i = 0; i < resList.size(); i++ ) {
            Resource res = resList.get(i);
            if ( StringUtils.isEqual(res.getCataid(), "100000017") ) { //文件夹不在此处移除
            } else if ( StringUtils.isEqual(res.getCataid(), "100000002") ) { //取消课程
                resources.remove(res);
                if ( resList.remove(res) ) { --i;}
                ResourceDao2.getInstance(activity)
                    .deleteResource(res.getOwner(), res.getUnitId(), res.getKey(), res.getCataid());
                if( cloudBinder != null ){
                    cloudBinder.cancelSubscribe(res,false);
                }           
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
            } else if( StringUtils.isEqual(res.getCataid(),"100000001")){
                resources.remove(res);
                if ( resList.remove(res) ) { --i;}
                ResourceDao2.getInstance(activity)
                    .deleteResource(res.getOwner(), res.getUnitId(), res.getKey(), res.getCataid());
                if( cloudBinder != null ){
                    // The subscription is cancelled with a flag that is true only when the creator
                    // id in the content equals the current user's id.
                    cloudBinder.cancelSubscribe(res,ResourceUtils.parseCreatorId(res.getContent()) != null && ResourceUtils.parseCreatorId(res.getContent()).equals(FanyaUserHelper.getUserId(activity)));
                }       
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
            }else { //删除其他
                resources.remove(res);
                if ( resList.remove(res) ) { --i;}
                ResourceDao2.getInstance(activity)
                .deleteResource(res.getOwner(), res.getUnitId(), res.getKey(), res.getCataid());
            //删除收藏
                if( cloudBinder != null ){
                    cloudBinder.removeResource(res);
                }           
                
                RssPrefs.setSyncTime(activity, System.currentTimeMillis());
                RssPrefs.setRefreshTime(activity, System.currentTimeMillis());
            }
            
        }
        adapter.notifyDataSetChanged();
        // After each batch the web app pages are told to refresh with code 1, whether or not
        // anything was removed.
        WebAppRefresher.getInstance().notifyRefresh(1);
        // Because folder entries stay in resList, the success toast and the refresh run only when
        // every entry was removed.
        if ( (resList.equals(null) || resList.size() == 0) && isAdded() ) {
            ToastUtils.showTextShort(getActivity(), "删除成功");
            refreshIfChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if ( folderInfo == null ) {
            return;
        }
        // Editable folders reload when the refresh time changed; read-only ones just redraw, for
        // example to show updated counts.
        if(canOperate)
            refreshIfChanged();
        else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if ( folderInfo == null ) {
            return;
        }
        // Same rule as onResume, for when the host shows this fragment again without resuming it.
        if(canOperate)
            refreshIfChanged();
        else{
        adapter.notifyDataSetChanged();
        }
    }

    /** Whether the page is gone (no longer attached). */
    boolean isFragmentDestroyed() {
        return !isAdded() || getActivity() == null;
    }

    /**
     * For example, with lastSyncTime 1000 and a stored time of 2000, the folder reloads and
     * lastSyncTime becomes 2000, so a second call does nothing. The baseline moves on even when
     * loadFolder drops the call because isLoading is true.
     */
    final void refreshIfChanged() {
        long lastSyncTime2 = RssPrefs.getRefreshTime(activity);
        if(lastSyncTime2 != lastSyncTime) {
            if ( folderInfo != null ) {
                loadFolder(folderInfo.getCfid());
            }
            lastSyncTime = lastSyncTime2;
        }
    }
    
    /**
     * 以订阅模式打开子文件夹，不可操作
     * @param res 子文件夹的资源
     **/
    private void openSubFolder(Resource res)
    {
        // Empty non-null lists are passed, so the child's filterByFolderIds returns a list rather
        // than null and the child never calls loadFolder; it shows only entries of the parent's
        // totalResources whose cfid matches.
        FolderInfo f = ResourceUtils.toFolderInfo(res);
        FolderShelfFragment fragment = new FolderShelfFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("folder", f);
        
        if(totalResources == null)
        {
            totalResources = new ArrayList<Resource>();
        }
        arg.putParcelableArrayList("totalResource", totalResources);
        if(totalFlowerData == null)
        {
            totalFlowerData = new ArrayList<SubFlowerData>();
        }
        arg.putParcelableArrayList("totalFlowerData", totalFlowerData);
        
        arg.putBoolean("isCanOperate",false);
        arg.putBoolean("isHisSubscripe",true);
        
        fragment.setArguments(arg);
        fragmentHost.pushFragment(fragment);
    }
    
    /**
     * 根据资源的key在全部花瓣数据中查找对应的花瓣数据
     * @param subResource 要查找的资源列表
     **/
   private ArrayList<SubFlowerData> filterFlowerData(List<Resource> subResource)
   {
       // Null when there are no petal data; otherwise each resource is compared with every petal,
       // so each petal with a matching key is added, including several for one resource.
       ArrayList<SubFlowerData> retData = null;
       if (totalFlowerData == null) {
           retData = null;
       }
       else {
           retData = new ArrayList<SubFlowerData>();
           for(int k = 0; k < subResource.size(); k++){
               for(int i = 0; i < totalFlowerData.size(); i++){
                   if(subResource.get(k).getKey().equals(totalFlowerData.get(i).getKey())){
                       retData.add(totalFlowerData.get(i));
                   }
               }
            }
           }
       return retData;
   } 
    /** 从全部资源中过滤出属于指定文件夹的资源，全部资源为空时返回null
     **/
   private ArrayList<Resource> filterByFolderIds(long ...folderIds)
   {
       ArrayList<Resource> retData = null;
       //如果等于null的情况 需要远程请求
       if (totalResources == null) {
           retData = null;
       }
       else {
           retData = new ArrayList<Resource>();
           for (Resource r : totalResources) {
               
               boolean isReturn = false;
               for(int i=0; i < folderIds.length; i++)
               {
                   if(r.getCfid() == folderIds[i])
                    isReturn = true;
               }
               
               if(isReturn) //等于指定的文件夹
               {
                   if(StringUtils.isEqual(r.getCataid(), "100000001")){
                       AppInfo info = (AppInfo)(r.getContents());
                       if (info != null)
                           retData.add(r);
                   }else
                       retData.add(r);
               }
           }
       }
       return retData;
   }
    
    private void loadRemoteResources() {
        // Does nothing without a logged-in user; the progress bar shows only when there is nothing
        // on screen yet.
        if (LoginManager.getInstance(activity).isLoggedIn()) {
            if (resources.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            String apiUrl = ApiUrls.getResourceListUrl(LoginManager.getInstance(activity).getCurrentUser().getId(), 1, 50);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            // initLoader reuses a loader that already exists with this id, so handleLoadResult
            // destroys it to let the next call start a new request.
            getLoaderManager().initLoader(LOADER_ID_FOLDER, args, new FolderLoaderCallback());
        }
    }

    /**
     * When nobody is logged in, isLoading is cleared here so later loadFolder calls are not
     * blocked; otherwise a background thread runs LoadLocalResourcesRunnable for this fragment.
     */
    private void fetchFolderData(final boolean reload) {
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            isLoading = false;
            return;
        }
        if (reload){
            progressBar.setVisibility(View.VISIBLE);
        }
        new Thread(new LoadLocalResourcesRunnable(this)).start();
    }

    /**
     * With no records the clear button is grey and has no listener, so it cannot be pressed; with
     * records it is blue and routes back to onClick.
     */
    final void updateCleanButton() {
        rightButton.setText(getString(R.string.validate_cleanall));
        if ( resources.isEmpty() ) {
            emptyTipView.setText(getString(R.string.bookCollections_noherecords));
            emptyTipView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setOnClickListener(null);
            
        } else { 
            emptyTipView.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setOnClickListener(this);
        }
    }
    
        /**
         * Mode "single" deletes one log entry and the first list item matching both key and
         * cataid; any other mode clears all logs for the user and empties the list. Nothing
         * happens when no user is logged in.
         */
        void removeResourceLocally(String mode, String key, String cataid) {
            if (LoginManager.getInstance(activity).isLoggedIn()) {
                UserInfo u = LoginManager.getInstance(activity).getCurrentUser();
                if ("single".equals(mode)) {
                    ResourceLogDb.getInstance(activity).deleteLog(u.getId(), cataid, key);
                    for (Iterator<Resource> it = resources.iterator();
                                     it.hasNext();) {
                        Resource r = it.next();
                        if (StringUtils.isEqual(r.getKey(), key)
                                && StringUtils.isEqual(r.getCataid(), cataid)) {
                            it.remove();
                            break;
                        }
                    }
                } else { // whole
                    ResourceLogDb.getInstance(activity).clearLogs(u.getId());
                    resources.clear();
                    updateCleanButton();
                }
                updateCleanButton();
                adapter.notifyDataSetChanged();
           } 
    }


    /**
     * 打开关联资源页面
     * @param cataid 资源的分类id
     */
    void openRelativeUrl(String key, Object folderInfo, String cataid) {
        if (StringUtils.isEmpty(key))
            return;

        String title = "";
        
        if (folderInfo instanceof AppInfo) {
            AppInfo appInfo = (AppInfo)folderInfo;
            if (appInfo.getCataId().equals("100000001")) {
                key = key.substring(5);
            }
            title = appInfo.getName();
        } else if (folderInfo instanceof RssChannelInfo) {
            title = ((RssChannelInfo)folderInfo).getChannel();
        }
        String url = String.format(RELATIVE_URL_FORMAT, key, cataid);
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams webParams = new WebViewerParams();
        webParams.setUseClientTool(2);
        webParams.setUrl(url);
        if(!StringUtils.isEmpty(title))
        webParams.setTitle(title);
        intent.putExtra("webViewerParams", webParams);
        startActivity(intent);
    }
    /**
      * 以下为全局通知的实现
      **/
    @Override
    public void onResourceChanged() {
        // Notifications from ResourceRefresher are ignored when detached, in subscribe mode or
        // without a folder.
        if (isAdded() && !hisSubscribe && folderInfo != null)
            loadFolder(folderInfo.getCfid());
    }
    /**
     * Reads the outer folderInfo, which is non-null whenever it is registered, because
     * onActivityCreated returns early for a null folder.
     */
    public class RefreshFolderReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(isAdded())
                loadFolder(folderInfo.getCfid());
        }
    }
    /**
     * Registered on the activity with only ACTION_REFRESH_FOLDER; onDestroyView unregisters it.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_FOLDER);
        refreshReceiver = new RefreshFolderReceiver();
        activity.registerReceiver(refreshReceiver, filter);
    }
    /**
     * 收藏当前列表中的全部资源
     **/
    private void showChooseDialog() {
        if(activity instanceof FragmentActivity){
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            List<Resource> toSubscribeResource = new ArrayList<Resource>();
            if(resources != null)
                toSubscribeResource.addAll(resources);

            ResourceFavoriteManager favoriteManager = new ResourceFavoriteManager();
            favoriteManager.addResources(getActivity(), toSubscribeResource, new ProgressCallback(this));
        }
    }
    /**
     * Wraps the current folder as JSON content in a new Resource with the folder cataid and
     * forwards it.
     */
    private void collectFolder() {
        Resource res = new Resource();
        res.setContent(JsonHelper.getInstance().toJson(folderInfo));
        res.setCataid("100000017");
        forwardResource(res);

    }
    
    /**
     * A user is attached to the forwarded data only when the resource's owner id is non-empty.
     */
    private void forwardResource(Resource res) {
        SourceData source = new SourceData();
        source.setSourceType(11);
        source.setResource(res);
        UserInfo owner = new UserInfo();
        owner.setId(res.getOwner());
        if (!StringUtils.isEmpty(owner.getId())) {
            source.setUser(owner);
        }
        ForwardHelper.forward(activity, source);
    }
    
    /**
     * Keeps the mode, key and cataid of a server-side delete so the loader result can be applied
     * to the same entry.
     */
    private final class DeleteResultCallback implements LoaderManager.LoaderCallbacks<Result> {
        private String mode;
        private String resourceKey;
        private String cataid;
        DeleteResultCallback(String mode, String key, String cataid) {
            this.mode = mode; 
            this.resourceKey = key;
            this.cataid = cataid;
        }
        @Override        
        public Loader<Result> onCreateLoader(int id, Bundle config) {
            Loader<Result> loader = null;
            if ( id == LOADER_ID_DELETE ) {
                loader = new DataLoader(activity, config);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleDeleteResult(loader, result);
        }

        @Override
       public void onLoaderReset(Loader<Result> loader) { }
     /**
      * The loader is destroyed first so a later delete with the same id starts a new request. On
      * result 1 the list and clear button are updated, then the log database is changed only for a
      * logged-in user; any other result shows the server's "errorMsg", and JSON parse errors show
      * a parse-failure toast.
      */
     public void handleDeleteResult(Loader<Result> loader, Result result) {
         progressBar.setVisibility(View.GONE);
         getLoaderManager().destroyLoader(LOADER_ID_DELETE);
         String json = result.getRawData();
         if( json != null ) {
             try {
                 JSONObject jsonObj = new JSONObject(json);
                 int resultCode = jsonObj.optInt("result");
                 if ( resultCode == 1 ) {
                     listView.closeOpenedItems();
                     if ("single".equals(mode)) {
                         for (Iterator<Resource> it = resources.iterator(); it.hasNext();) {
                             Resource r = it.next();
                         if (StringUtils.isEqual(r.getKey(), resourceKey)
                                 && StringUtils.isEqual(r.getCataid(), cataid)) {
                                 it.remove();
                             break;
                         }
                     }
                 } else { // whole
                     resources.clear();
                 }
                 adapter.notifyDataSetChanged();   
                 String msg = jsonObj.optString("msg");
                 ToastUtils.showText(activity, msg);
                 updateCleanButton();
                 if (LoginManager.getInstance(activity).isLoggedIn()){
                         UserInfo u = LoginManager.getInstance(activity).getCurrentUser();
                         if ("single".equals(mode)) {
                             ResourceLogDb.getInstance(activity).deleteLog(u.getId(), cataid, resourceKey);
                         } else { // whole
                             
                             ResourceLogDb.getInstance(activity).clearLogs(u.getId());
                         }
                     } 

             } else {
                 String errorMsg = jsonObj.optString("errorMsg");
                    ToastUtils.showText(activity, errorMsg);
                }
           } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showText(activity, "数据解析失败");
           }
       } else{
           ToastUtils.showText(activity, result.getMessage());
       }
   }
}
    /**
     * Handles the remote resource-list loader started by loadRemoteResources.
     */
    class FolderLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

        final FolderShelfFragment fragment = FolderShelfFragment.this;

        private FolderLoaderCallback() { }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle config) {
            Loader<Result> loader = null;
            if ( id == LOADER_ID_FOLDER ) {
                loader = new DataLoader(activity, config);
                ((DataLoader)loader).setOnCompleteListener(new FolderShelfLoadListener(this));
    	    }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) { }
    	
        /**
         * On status 1 the folder is reloaded through fetchFolderData without the progress bar; on
         * failure the message shows only when the list is empty, so existing content is not
         * covered by an error.
         */
        public void handleLoadResult(Loader<Result> loader, Result result) {
    	    getLoaderManager().destroyLoader(LOADER_ID_FOLDER);
            progressBar.setVisibility(View.GONE);
            if ( result.getStatus() == 1 ) {
                fetchFolderData( false);
            } else {
                if (resources.isEmpty()) {
                    ToastUtils.showText(activity, result.getMessage());
                }
            }
        }
    }

    /**
     * Receives the adapter's per-item actions (delete, top, share, move, edit) and routes them to
     * fragment methods.
     */
    class ResourceItemListener implements ResourceListAdapter.ListCallback {

        final FolderShelfFragment fragment = FolderShelfFragment.this;

        @Override
        public void onDeleteItem(int pos, Resource res) {
            // Bookmark entries get a single-delete confirm; folder entries go to confirmDelete;
            // the other cataids get their own confirm dialogs, and the removal message for
            // "100000001" depends on whether the current user created the item.
            if(res.getCfid() == BOOKMARK_FOLDER_ID){
                ConfirmDialog cancelConfirm = new ConfirmDialog(activity);
                cancelConfirm.setMessage(getString(R.string.bookCollections_delete_recently_item));
                cancelConfirm.setPositiveButton(getString(R.string.validate_listview_Sure), new SingleDeleteClickListener(this,res));
                cancelConfirm.setNegativeButton(getString(R.string.validate_listview_Cancel), new DismissClickListener(this));
                cancelConfirm.setCancelable(false);
                cancelConfirm.show();
            }   else { // 提示系统移除
                ConfirmDialog cancelConfirm = new ConfirmDialog(activity);
                if(StringUtils.isEqual(res.getCataid(), "100000017")) {
                    confirmDelete(pos, res);
                } else if ( StringUtils.isEqual(res.getCataid(), "100000002") ) {
                    cancelConfirm.setMessage("真的要删除课程吗(>﹏<)");
                    cancelConfirm.setNegativeButton("取消", new CancelDialogClickListener(this,cancelConfirm));
                    cancelConfirm.setPositiveButton("确定", new ConfirmDeleteClickListener(this,res));
                    cancelConfirm.show();
                } else if ( StringUtils.isEqual(res.getCataid(), "100000001") ) {
                    if(ResourceUtils.parseCreatorId(res.getContent()) != null &&
                        ResourceUtils.parseCreatorId(res.getContent()).equals(FanyaUserHelper.getUserId(activity))){
                    cancelConfirm.setMessage(getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
                    }else{
                    cancelConfirm.setMessage(getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
                    }
                    cancelConfirm.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DismissDialogListener2(this,cancelConfirm));
                    cancelConfirm.setPositiveButton(getString(R.string.something_xuexitong_ok), new RemoveClickListener(this,res));
                    cancelConfirm.show();
                }else {
                    cancelConfirm.setMessage(getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
                    cancelConfirm.setNegativeButton(getString(R.string.something_xuexitong_cancle), new CancelClickListener(this,cancelConfirm));
                    cancelConfirm.setPositiveButton(getString(R.string.something_xuexitong_ok), new ConfirmRemoveClickListener(this,res));
                    cancelConfirm.show();
                }
                WebAppRefresher.getInstance().notifyRefresh(1);
            }
        }

        @Override
        public void onTopItem(Resource res) {
            // Flips the top flag locally and picks the matching URL, for example topsign 1 becomes
            // 0 with the cancel URL. The folder reloads only if the database update succeeds, but
            // the request is sent in both cases.
            listView.closeOpenedItems();
            String target = null;
            if (res.getTopsign() == 1) {
                res.setTopsign(0);
                target = ApiUrls.getCancelTopUrl(getCurrentUser().getId(),
                            res.getKey(), res.getCataid(),res.getCfid());
            } else {
                res.setTopsign(1);
                target = ApiUrls.getSetTopUrl(getCurrentUser().getId(),
                        res.getKey(), res.getCataid(),res.getCfid());
            }
            if (ResourceDao2.getInstance(activity).updateTopSign(res)) {
                loadFolder(folderInfo.getCfid());
                
            }
            submitRequest(target, null);
        }

        @Override
        public void onChooseFolder(Resource resource) {

            UserInfo info = LoginManager.getInstance(activity).getCurrentUser();
            // A user with login state 1 and a blank real name is sent to complete their name
            // before sharing, and the folder picker does not open.
            if (info.getLoginState() == 1
                    && StringUtils.isBlank(info.getRealName())) {
                Intent i = new Intent(activity, CompleteUserNameActivity.class);
                activity.startActivity(i);
                return;
            }
            ResourceSelector selector = new ResourceSelector(getActivity());
            selector.setFolderSelectListener(new ShareFolderSelectedListener(this,resource,info));
            selector.showFolder(resource.getCfid());

        }

        @Override
        public void onMoveItem(int pos, Resource resource) {
            listView.closeOpenedItems();
            // Stored so the move result in onActivityResult knows which resource to relocate.
            selectedResource = resource;
            showMoveDialog();
        }

        @Override
        public void onEditItem(int pos, Resource resource) {
            listView.closeOpenedItems();
            // Only folder entries can be edited; they open CreateFolderActivity with the entry and
            // this folder as its parent.
            if ( StringUtils.isEqual(resource.getCataid(), "100000017") ) {
                Intent intent = new Intent(activity, CreateFolderActivity.class);
                intent.putExtra("resFolder", resource);
                Bundle args = new Bundle();
                args.putParcelable("parentFolder", folderInfo);
                intent.putExtra("args", args);
                startActivity(intent);
            }
        }

        @Override
        public void onMenuOpened() { }

        @Override
        public void onMenuClosed() { }

        @Override
        public void onShareItem(int pos, Resource resource) {
            // Sharing is handed to FactorsLauncher, and the opened swipe row is then closed.
            FactorsLauncher.shareResource(activity, resource);
            listView.closeOpenedItems();
        }
    }
}
