/*
 * Shows a group's resources as a folder tree that the user browses one folder at a time, and lets
 * members with add permission create, edit, delete and move items and upload picked resources.
 * onCreate reads the group and starting folder from the intent. If no group was passed, it first
 * fetches the group through LOADER_GROUP. openFolder then either shows a folder's cached children
 * or fetches them through LOADER_LIST. Every network request goes through ResourceLoaderCallbacks:
 * onCompleteInBackground parses the raw result for each loader id, and handleResult routes it to a
 * handler. currentFolder, folderItems and each Resource's cached subResource list are shared state
 * that every edit must keep in step.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.ResourceCountLoading;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.EmptyChildrenListener;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ActionSheet;
import com.fanzhou.widget.FooterLoadView;
import com.fanzhou.widget.SwipeListView;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * The activity itself serves as the back-button click listener, the list's item click listener,
 * the connection to ResourceCloudService and the completion listener of every DataLoader it
 * creates.
 */
public class GroupResourceActivity extends FragmentHost implements View.OnClickListener, AdapterView.OnItemClickListener, ServiceConnection, DataLoader.OnCompleteListener {
    SwipeListView listView;
    /**
     * Backed by folderItems, so every change to that list needs notifyDataSetChanged to appear.
     */
    GroupResourceAdapter adapter;
    /** Told when a resource of this group is collected or no longer collected (set by the host). */
    ResourceChangeListener resourceChangeListener;

    public interface ResourceChangeListener {
        void onResourceAdded(Resource resource);

        /** self: the removed resource was the user's own. */
        void onResourceRemoved(Resource resource, boolean self);
    }

    public void setResourceChangeListener(ResourceChangeListener listener) {
        this.resourceChangeListener = listener;
    }
    /**
     * Starts with loading disabled; refreshEmptyView enables it and calls loadMore only while the
     * shown folder has items.
     */
    FooterLoadView footerView;
    /**
     * Null when the intent carried only ids. handleGroupResult fills it in and gives it a default
     * GroupAuth when the server sent none.
     */
    Group group;
    private String groupId;
    private String bbsId;
    /**
     * The cfid of -1 is the value initViews, openFolder and pickResource treat as the top level.
     */
    Resource rootFolder = createRootFolder(); // 本地根folder
    /**
     * Taken from the intent extra "folder", which initViews reads at once, so that extra is
     * required. Its parent links form the path that onBackPressed climbs.
     */
    Resource currentFolder; // 当前文件夹
    /**
     * A separate list holding the same Resource objects as currentFolder's subResource. Edits must
     * update both, or be followed by openFolder, which rebuilds this list from the cache.
     */
    ArrayList<Resource> folderItems = new ArrayList<>();
    private Button addButton;
    private Button backButton;
    private TextView titleView;
    /**
     * Holds exactly the one resource being moved. folderSelectListener hands it to the move
     * screen, and the MOVE_REQUEST result reads index 0.
     */
    List<Resource> selectedResources = new ArrayList<>();
    private TextView tipView;
    /**
     * loadingView is shown when a request starts and hidden in handleResult. reloadView is only
     * shown after a failed group load.
     */
    private View loadingView, reloadView;
    private UserInfo user;

    /**
     * Each request code is distinct, so onActivityResult can tell every launched screen apart by
     * code alone.
     */
    private static final int CREATE_FOLDER_REQUEST = 65315;
    private static final int EDIT_FOLDER_REQUEST = 65316;
    static final int REFRESH_REQUEST = 65317;
    private static final int MOVE_REQUEST = 65318;
    private static final int COUNT_LOADING_REQUEST = 65319;

    private final static int NOTE_PICK_REQUEST = 0xef20;
    private final static int CLOUD_PICK_REQUEST = 0xef22;
    /**
     * From the extra "aboutResourceCount"; onBackPressed only checks whether it equals 1.
     */
    private int resourceCount;
    /**
     * Set by every successful create, edit, delete, move, upload or refresh, and read only when
     * leaving from the top folder.
     */
    private boolean contentChanged;

    /**
     * Despite its name, this fetches the group record (URL built from groupId, bbsId, the current
     * user's id and 256). Destroying LOADER_GROUP first makes initLoader build a new loader with
     * this bundle, because initLoader would otherwise reuse an existing loader with that id and
     * ignore the new arguments. The reload view's click handler also calls this.
     */
    private void loadRootFolder() {
        // 加载群组
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.getGroupUrl(groupId, bbsId, LoginManager.getInstance(this).getCurrentUser().getId(), 256));
        getSupportLoaderManager().destroyLoader(LOADER_GROUP);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getSupportLoaderManager().initLoader(LOADER_GROUP, bundle, new ResourceLoaderCallbacks());
    }

    /**
     * Fetches the children of one folder by its cfid. The callbacks keep the Resource, so
     * handleSubResourceResult attaches the result to that folder even if the user has moved on. As
     * in loadRootFolder, the old LOADER_LIST is destroyed so the new URL is used.
     */
    private void loadFolder(Resource resource) {
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getSupportLoaderManager().destroyLoader(LOADER_LIST);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", ApiUrls.getFolderResourcesUrl(
                1
                , group.getId()
                , ResourceUtils2.getFolderInfo(resource).getCfid()));
        getSupportLoaderManager().initLoader(LOADER_LIST, bundle, new ResourceLoaderCallbacks(resource));
    }

    /**
     * initViews must run before any loader starts, because loadRootFolder and openFolder use
     * loadingView, titleView and adapter. Without a group the folder is opened only after the
     * group arrives. With a group it is opened at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_resource);
        user = LoginManager.getInstance(this).getCurrentUser();
        Bundle bundle = getIntent().getExtras();
        group = bundle.getParcelable("group");
        groupId = bundle.getString("groupId");
        bbsId = bundle.getString("bbsId");
        currentFolder = bundle.getParcelable("folder");
        resourceCount = bundle.getInt("aboutResourceCount");
        // cloudService stays null until onServiceConnected.
        bindService(new Intent(this, ResourceCloudService.class), this, BIND_AUTO_CREATE);
        resourceOpener = new ResourceOpener(this);
        initViews();
        if (group == null) {
            loadRootFolder();
        } else {
            // Gives later permission reads, such as those in showAddMenu and refreshEmptyView, a
            // GroupAuth object to read from.
            if (group.getGroupAuth() == null) {
                group.setGroupAuth(new GroupAuth());
            }
            openFolder(currentFolder);
        }
    }

    /**
     * Both the Resource and its JSON FolderInfo content carry cfid -1, because some callers read
     * the cfid through the parsed FolderInfo. The catalog id is the one the rest of the class
     * compares against to decide whether an item is a folder.
     */
    private Resource createRootFolder() {
        Resource resource = new Resource();
        resource.setCfid(-1L);
        resource.setCataid("100000017");
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setFolderName("根目录");
        folderInfo.setCfid(-1L);
        resource.setContent(JsonHelper.getGson().toJson(folderInfo));
        return resource;
    }

    private GroupResourceAdapter.ItemListener adapterListener = new GroupResourceAdapter.ItemListener() {
        @Override
        public void onUpdateThumbnail(View anchor, Resource resource) {
        }

        @Override
        public void onUpdateFileIcon(ImageView imageView, String filePath) {
        }
    };

    private GroupResourceAdapter.ActionListener adapterActionListener = new GroupResourceAdapter.ActionListener() {
        @Override
        public void onClick(Resource resource) {
        }
    };

    /**
     * Sets the title (the group_res string at cfid -1, otherwise the folder name or an empty
     * string), wires the list, adapter and footer, and installs the long-click edit menu only when
     * the group is already known and allows adding data. When the group arrives later,
     * handleGroupResult installs the same menu.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        String title = ((FolderInfo) currentFolder.getContents()).getFolderName();
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        if (ResourceUtils2.getFolderInfo(currentFolder).getCfid() == -1) {
            titleView.setText(getResources().getString(R.string.group_res));
        } else {
            titleView.setText(title);
        }
        backButton = (Button) findViewById(R.id.btnLeft);
        backButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.btnRight);
        listView = (SwipeListView) findViewById(R.id.listView);
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(SwipeListView.DEFAULT_SWIPE_MODE);
        footerView = new FooterLoadView(this);
        footerView.setLoadEnable(false);
        listView.addFooterView(footerView);
        adapter = new GroupResourceAdapter(this, folderItems);
        adapter.setItemListener(adapterListener);
        adapter.setActionListener(adapterActionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll-state change asks the adapter to show its tip text.
                adapter.showTipText();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount
                    , int totalItemCount) {


            }
        });
        listView.setOnItemClickListener(this);
        if (group != null && group.getGroupAuth().getAddData() == 1){
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Positions are checked against currentFolder's children, not folderItems. The
                    // footer sits one past the last item: with 3 children the footer is at
                    // position 3, and 3 >= 3 returns false, so no menu opens.
                    if (currentFolder == null)
                        return false;
                    List<Resource> list = currentFolder.getSubResource();
                    if (list == null || list.isEmpty() || position >= list.size())
                        return false;
                    final Resource resource = list.get(position);
                    // The menu is Delete, then Edit folder only for folders, then Move. A folder
                    // gets positions 0, 1, 2 and any other item gets 0 and 1, so Move sits at 1
                    // for non-folders.
                    List<String> items = new ArrayList<>();
                    items.add(getString(R.string.menu_delete));
                    if (StringUtils.isEqual("100000017", resource.getCataid())) {
                        items.add(getString(R.string.menu_group_list_edit_folder));
                    }
                    items.add(getString(R.string.resource_menu_move));
                    ActionSheet actionSheet = new ActionSheet();
                    actionSheet.setItems(GroupResourceActivity.this, items);
                    actionSheet.showAt(view );
                    actionSheet.setItemClickListener(new ActionSheet.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActionSheet actionSheet, int position) {
                            actionSheet.dismiss();

                            switch (position) {
                                case 0: // 删除
                                    confirmDelete(resource);
                                    break;
                                // Position 1 means Edit for a folder but Move for anything else,
                                // so the folder test is repeated here to pick the action.
                                case 1: // 编辑
                                    if (StringUtils.isEqual("100000017", resource.getCataid())) {
                                        startEditFolder(resource);
                                    } else {
                                        startMoveResource(resource);
                                    }
                                    break;
                                case 2:
                                    startMoveResource(resource);
                                    break;
                            }
                        }
                    });
                    return true;
                }
            });
        }
        tipView = (TextView) findViewById(R.id.tvTip);
        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        reloadView = findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);
        updateAddButton();
    }

    /**
     * Called from initViews and again after the group loads. Each call sets a new click listener,
     * so the button reflects the latest permissions.
     */
    private void updateAddButton() {
        if (group != null && group.getGroupAuth().getAddData() == 1) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_menu_left, 0, 0, 0);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu(addButton);
                }
            });
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu from permissions: New folder if addDataFolder is 1, then Edit and Add
     * resource if addData is 1.
     */
    private void showAddMenu(final View v) {
        List<String> items = new ArrayList<>();
        if (group.getGroupAuth().getAddDataFolder() == 1) {
            items.add(getString(R.string.menu_group_list_new_folder));
        }
        if (group.getGroupAuth().getAddData() == 1) {
            items.add(getString(R.string.menu_group_list_edit));
            items.add(getString(R.string.menu_group_add_resource));
        }
        if (!items.isEmpty()) {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setItems(GroupResourceActivity.this, items);
            actionSheet.showAt(v, Gravity.TOP | Gravity.RIGHT);
            actionSheet.setItemClickListener(new ActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(ActionSheet actionSheet, int position) {
                    actionSheet.dismiss();
                    // Without the folder item, every entry shifts up one, so position + 1 realigns
                    // the cases. For example, with addDataFolder 0 and addData 1 the items are
                    // [Edit, Add]; tapping Add gives position 1, which maps to case 2,
                    // pickResource.
                    switch (group.getGroupAuth().getAddDataFolder() == 1 ? position : position + 1) {
                        case 0: // 本地创建文件夹
                            startCreateFolder();
                            break;
                        case 1:
                            showPopupWindow(v);
                            break;
                        case 2:
                            pickResource();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left button is registered here; it behaves like the system back key.
        switch (v.getId()) {
            case R.id.btnLeft:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the footer yields null here, since it was added without data, and is ignored.
        Resource resource = (Resource) parent.getItemAtPosition(position);
        if (resource == null)
            return;
        if (StringUtils.isEqual("100000017", resource.getCataid())) {
            openFolder(resource);
        } else {
            resourceOpener.open(resource);
        }
    }

    /**
     * A null subResource means the folder was never fetched, so loadFolder is called. On success
     * it caches the children and calls back here, and the cached branch runs. currentFolder
     * changes only in the cached branch, so during a fetch the old folder stays current and its
     * cache is already filled.
     */
    private void openFolder(Resource resource) {
        if (resource.getSubResource() == null) {
            loadFolder(resource);
        } else {
            currentFolder = resource;
            String title = ((FolderInfo) currentFolder.getContents()).getFolderName();
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            if (ResourceUtils2.getFolderInfo(currentFolder).getCfid() == -1) {
                titleView.setText(getResources().getString(R.string.group_res));
            } else {
                titleView.setText(title);
            }
            // Rebuilds the adapter list from the cache rather than reusing the cache list itself,
            // so folderItems stays its own ArrayList.
            folderItems.clear();
            folderItems.addAll(resource.getSubResource());
            adapter.notifyDataSetChanged();
            refreshEmptyView();

        }
    }

    /**
     * Of the three options in the popup, the note and PC cloud entries are hidden, so only the
     * book-room entry, which opens pickResource, can be tapped. Each handler dismisses the popup
     * after starting its picker.
     */
    private void showPopupWindow(View anchor) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.resource_collection_popwindow_view, null);
        // 设置按钮的点击事件
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvNote = (TextView) contentView.findViewById(R.id.tvNote);
        final TextView tvBookRoom = (TextView) contentView.findViewById(R.id.tvBookRoom);
        final TextView tvPcCloud = (TextView) contentView.findViewById(R.id.tvPcCloud);
        tvPcCloud.setVisibility(View.GONE);
        tvNote.setVisibility(View.GONE);
        tvNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickNote();
                popupWindow.dismiss();
            }
        });

        tvBookRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickResource();
                popupWindow.dismiss();
            }
        });
        tvPcCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCloudFile();
                popupWindow.dismiss();
            }
        });

        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a background drawable is needed for outside touches to dismiss
        // a PopupWindow. The empty BitmapDrawable supplies one together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        PopupManager.getInstance().addPopup(popupWindow);
    }

    ResourceCloudService.LocalBinder cloudService;
    private ResourceOpener resourceOpener;

    /**
     * Passes the group and the folder to create in. The new folder comes back as "resourceFolder"
     * under CREATE_FOLDER_REQUEST.
     */
    final void startCreateFolder() {
        Intent intent = new Intent(this, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.CREATE);
        intent.putExtra("group", group);
        intent.putExtra("folder", currentFolder);
        startActivityForResult(intent, CREATE_FOLDER_REQUEST);
    }

    final void pickNote() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        startFragmentForResult(intent, NOTE_PICK_REQUEST);
    }

    /**
     * At the top level (cfid -1) the selector also gets a catalog-id list holding the folder
     * catalog; deeper folders open it without that list. The picker's answer does not come through
     * onActivityResult. It arrives through the ResourceCallbackHolder singleton, so the callback
     * is registered before the screen starts and cleared in onDestroy.
     */
    final void pickResource() {
        Intent intent;
        if (ResourceUtils2.getFolderInfo(currentFolder).getCfid() == -1) {
            ArrayList<String> cataIds = new ArrayList<>();
            cataIds.add("100000017");
            intent = ResourceSelectorFragment.createIntent(this,
                    ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
                    cataIds,
                    Integer.MAX_VALUE,
                    5);
        } else {
            intent = ResourceSelectorFragment.createIntent(this,
                    ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
                    Integer.MAX_VALUE,
                    5);
        }
        ResourceCallbackHolder.getInstance().setCallback(pickerListener);
        startActivity(intent);
    }

    /**
     * Opens the cloud disk with editMode set inside an "args" bundle; its answer is handled under
     * CLOUD_PICK_REQUEST.
     */
    final void pickCloudFile() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        startActivityForResult(intent, CLOUD_PICK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The count screen decides the final result: on success its data is passed on as this
        // activity's result; otherwise the activity just finishes.
        if (requestCode == COUNT_LOADING_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                finish();
            }

        } else if (requestCode == NOTE_PICK_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                data.getParcelableArrayListExtra("listSelectedNote");
                data.getParcelableArrayListExtra("listSelectedNoteBook");
                new ArrayList<>();
                new ArrayList<>();
            }
        } else if (requestCode == CLOUD_PICK_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle == null)
                    return;
                bundle.getParcelableArrayList("selectedCloudList");
            }

        } else if (requestCode == CREATE_FOLDER_REQUEST) {
            // The new folder gets currentFolder as parent so back navigation works from inside it.
            // It is added to both the cache and folderItems. The cache is non-null here because
            // currentFolder is only assigned once its children are cached.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Resource mustResource = data.getParcelableExtra("resourceFolder");
                if (mustResource != null) {
                    contentChanged = true;
                    mustResource.setParent(currentFolder);
                    currentFolder.getSubResource().add(mustResource);
                    folderItems.add(mustResource);
                    adapter.notifyDataSetChanged();
                    refreshEmptyView();
                }
            }
        } else if (requestCode == EDIT_FOLDER_REQUEST) {
            // Items match on both cataid and id. The edited copy takes over the replaced item's
            // parent and cached children, so its contents and back path survive. Because
            // folderItems and the cache are separate lists, the swap is done in each.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Resource resource = data.getParcelableExtra("resourceFolder");
                if (resource != null) {
                    contentChanged = true;
                    for (int i = 0; i < folderItems.size(); i++) {
                        Resource it = folderItems.get(i);
                        if (StringUtils.isEqual(it.getCataid(), resource.getCataid())
                                && StringUtils.isEqual(it.getId(), resource.getId())) {
                            Resource replaced = folderItems.remove(i);
                            resource.setParent(replaced.getParent());
                            resource.setSubResource(replaced.getSubResource());
                            folderItems.add(i, resource);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    for (int i = 0; i < currentFolder.getSubResource().size(); i++) {
                        Resource it = currentFolder.getSubResource().get(i);
                        if (StringUtils.isEqual(it.getCataid(), resource.getCataid())
                                && StringUtils.isEqual(it.getId(), resource.getId())) {
                            currentFolder.getSubResource().remove(i);
                            currentFolder.getSubResource().add(i, resource);
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == REFRESH_REQUEST) {
            // currentFolder still has its cache, so this redisplays the cached children rather
            // than fetching them again.
            if (resultCode == Activity.RESULT_OK) {
                contentChanged = true;
                openFolder(currentFolder);
            }
        } else if (requestCode == MOVE_REQUEST) {
            // The moved item is removed from the current folder's cache. A breadth-first search
            // from the root, following only folder children, finds the destination by id and
            // clears its cache so the item shows up when it is next opened. For example, moving x
            // from A [x, y, F] into F leaves A showing [y, F], and F is fetched again on open.
            if (resultCode == Activity.RESULT_OK && data != null) {
                contentChanged = true;
                String destFid = data.getStringExtra("folderId");
                long destCfid = data.getLongExtra("folderCfid", -1);
                // startMoveResource put exactly one item here before the move screen was launched.
                final Resource resource = selectedResources.get(0);
                Iterator<Resource> iterator = currentFolder.getSubResource().iterator();
                while (iterator.hasNext()) {
                    Resource it = iterator.next();
                    if (StringUtils.isEqual(it.getCataid(), resource.getCataid())
                            && StringUtils.isEqual(it.getId(), resource.getId())) {
                        iterator.remove();
                        break;
                    }
                }
                Queue<Resource> queue = new ArrayDeque<>();
                queue.add(getRootResource());
                while (queue.size() != 0) {
                    Resource parent = queue.poll();
                    if (StringUtils.isEqual(parent.getId(), destFid)) { // 刷新静态数据
                        List<Resource> subResources = parent.getSubResource();
                        if (subResources != null) {
                            parent.setSubResource(null);
                            selectedResources.clear();
                        }
                        break;
                    }
                    List<Resource> subResources = parent.getSubResource();
                    if (subResources != null && !subResources.isEmpty()) {
                        for (Resource it : subResources) {
                            if (StringUtils.isEqual(it.getCataid(), "100000017")) {
                                queue.add(it);
                            }
                        }
                    }
                }
                queue.clear();
                rootFolder.setSubResource(null);
                // folderItems is not edited directly; openFolder rebuilds it from the trimmed
                // cache.
                openFolder(currentFolder);
            }
        }
    }

    /**
     * Returns early only for a non-null empty list. The multipart body carries ownertype 1, the
     * group id as owner, the user's puid when present, the current folder's cfid, atTop 0 and the
     * picked resources as JSON. The cfid is read at call time, so uploads land in whatever folder
     * is shown when the picker reports back. Any exception while building the body is printed, and
     * nothing is sent.
     */
    final void uploadResources(List<Resource> list) {
        if (list != null && list.isEmpty())
            return;
        try {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            multipartEntity.addPart("ownertype",
                    new StringBody(String.valueOf(1)
                            , Charset.forName("UTF-8")));
            multipartEntity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
            if (!StringUtils.isEmpty(user.getPuid())) {
                multipartEntity.addPart("creatorId", new StringBody(user.getPuid(), Charset.forName("UTF-8")));
            }
            multipartEntity.addPart("cfid"
                    , new StringBody(String.valueOf(((FolderInfo) currentFolder.getContents()).getCfid())
                            , Charset.forName("UTF-8")));
            multipartEntity.addPart("atTop"
                    , new StringBody(String.valueOf(0)
                            , Charset.forName("UTF-8")));
            Gson gson = JsonHelper.getGson();
            multipartEntity.addPart("data",
                    new StringBody(gson.toJson(list)
                            , Charset.forName("UTF-8")));
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", ApiUrls.getUploadUrl());
            getSupportLoaderManager().destroyLoader(LOADER_UPLOAD);
            loadingView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
            // The entity reaches the loader only through this callbacks constructor;
            // onCreateLoader passes it to DataLoader for LOADER_UPLOAD.
            getSupportLoaderManager().initLoader(LOADER_UPLOAD, bundle, new ResourceLoaderCallbacks(multipartEntity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When registered as ResourceEditLauncher's current-resource provider, this always reports the
     * folder shown at that moment.
     */
    ResourceEditLauncher.CurrentResourceProvider groupSelectListener = new ResourceEditLauncher.CurrentResourceProvider() {
        @Override
        public Resource getCurrentResource() {
            return currentFolder;
        }
    };
    /**
     * Registered in startMoveResource. It returns the live list, not a copy, so later clears are
     * visible to the launcher.
     */
    private ResourceEditLauncher.ResourceListProvider folderSelectListener = new ResourceEditLauncher.ResourceListProvider() {
        @Override
        public List<Resource> getSelectedResources() {

            return selectedResources;
        }
    };

    /**
     * Invoked by the resource picker through ResourceCallbackHolder; it uploads the chosen items
     * into the current folder.
     */
    private EmptyChildrenListener pickerListener = new EmptyChildrenListener() {
        @Override
        public void onResources(List<Resource> children) {
            uploadResources(children);
        }
    };

    /**
     * The cast works only because the service hands back its in-process LocalBinder.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * The launcher and callback holder are singletons, and these anonymous listeners hold a
     * reference to this activity. Clearing them stops the singletons from keeping a destroyed
     * activity alive. The service binding from onCreate is released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ResourceCallbackHolder.getInstance().setCallback(null);
        pickerListener = null;
        ResourceEditLauncher.getInstance().setCurrentResourceProvider(null);
        groupSelectListener = null;
        ResourceEditLauncher.getInstance().setResourceListProvider(null);
        folderSelectListener = null;
        unbindService(GroupResourceActivity.this);
        super.onDestroy();
    }

    /**
     * Each request kind has its own loader id, so an upload, a list fetch, a delete and a group
     * fetch can run side by side. handleResult and onCompleteInBackground both switch on these
     * ids.
     */
    private static final int LOADER_UPLOAD = 65328;
    private static final int LOADER_LIST = 65329;
    private static final int LOADER_RESOURCE_OP = 65330;
    private static final int LOADER_GROUP = 65331;

    /**
     * A new instance is made for each request and carries what its handler needs. The folder to
     * fill goes with LOADER_LIST, the item being removed with LOADER_RESOURCE_OP, the request body
     * with LOADER_UPLOAD, and nothing with LOADER_GROUP.
     */
    private class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        Resource resource;
        MultipartEntity entity;

        ResourceLoaderCallbacks(Resource resource) {
            this.resource = resource;
        }

        public ResourceLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        ResourceLoaderCallbacks() {
        }

        /**
         * Every branch registers this activity as completion listener, so parsing in
         * onCompleteInBackground happens for all of them; only the upload loader gets a body. An
         * unknown id returns null.
         */
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case LOADER_RESOURCE_OP:
                    loader = new DataLoader(GroupResourceActivity.this, args);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
                case LOADER_LIST:
                    loader = new DataLoader(GroupResourceActivity.this, args);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
                case LOADER_GROUP:
                    loader = new DataLoader(GroupResourceActivity.this, args);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
                case LOADER_UPLOAD:
                    loader = new DataLoader(GroupResourceActivity.this, args, entity);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (Result) data);
        }

        /**
         * The loader is destroyed before dispatch, so the next request with the same id starts a
         * fresh loader instead of being handed this finished one. The loading view is hidden for
         * every outcome.
         */
        public void handleResult(Loader<Result> loader, Result result) {
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_GROUP:
                    handleGroupResult(result);
                    break;
                case LOADER_LIST:
                    handleSubResourceResult(resource, result);
                    break;
                case LOADER_RESOURCE_OP:
                    handleDeleteResult(result, resource);
                    break;
                case LOADER_UPLOAD:
                    handleFolderDeleteResult(result);
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

    }

    /**
     * Status 1 means success. The loaded group replaces any earlier one and gets a default
     * GroupAuth. The long-click menu that initViews skipped for a null group is installed now, the
     * add button is updated, and the starting folder is opened. On failure the reload view reruns
     * loadRootFolder on tap and the server message is shown.
     */
    private void handleGroupResult(Result result) {
        if (1 == result.getStatus()) { // 加载数据成功
            group = (Group) result.getData();
            if (group.getGroupAuth() == null) {
                group.setGroupAuth(new GroupAuth());
            }
            if (group != null) {
                if (group.getGroupAuth().getAddData() == 1) {
                    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            if (currentFolder == null)
                                return false;
                            List<Resource> list = currentFolder.getSubResource();
                            if (list == null || list.isEmpty() || position >= list.size())
                                return false;
                            final Resource resource = list.get(position);
                            List<String> items = new ArrayList<>();
                            items.add(getString(R.string.menu_delete));
                            if (StringUtils.isEqual("100000017", resource.getCataid())) {
                                items.add(getString(R.string.menu_group_list_edit_folder));
                            }
                            items.add(getString(R.string.resource_menu_move));
                            ActionSheet actionSheet = new ActionSheet();
                            actionSheet.setItems(GroupResourceActivity.this, items);
                            actionSheet.showAt(view );
                            actionSheet.setItemClickListener(new ActionSheet.OnItemClickListener() {
                                @Override
                                public void onItemClick(ActionSheet actionSheet, int position) {
                                    actionSheet.dismiss();

                                    switch (position) {
                                        case 0: // 删除
                                            confirmDelete(resource);
                                            break;
                                        case 1: // 编辑
                                            if (StringUtils.isEqual("100000017", resource.getCataid())) {
                                                startEditFolder(resource);
                                            } else {
                                                startMoveResource(resource);
                                            }
                                            break;
                                        case 2:
                                            startMoveResource(resource);
                                            break;
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }
            }
            updateAddButton();
            openFolder(currentFolder);
        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRootFolder();
                }
            });
            ToastUtils.show(GroupResourceActivity.this, result.getMessage());
        }
    }

    /**
     * On success, the first item with a matching id (cataid is not compared) is removed from
     * folderItems and then from the folder's cache. The empty-state view is refreshed in between,
     * so it reflects the shortened list. On failure only the server message is shown, and both
     * lists stay unchanged.
     */
    private void handleDeleteResult(Result result, Resource resource) {
        if (1 == result.getStatus()) {
            contentChanged = true;
            ToastUtils.show(GroupResourceActivity.this, "操作成功");
            for (int i = 0; i < folderItems.size(); i++) {
                final Resource it = folderItems.get(i);
                if (StringUtils.isEqual(it.getId(), resource.getId())) {
                    folderItems.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            refreshEmptyView();
            for (int i = 0; i < currentFolder.getSubResource().size(); i++) {
                final Resource child = currentFolder.getSubResource().get(i);
                if (StringUtils.isEqual(child.getId(), resource.getId())) {
                    currentFolder.getSubResource().remove(i);
                    break;
                }
            }
        } else {
            ToastUtils.show(GroupResourceActivity.this, result.getMessage());
        }
    }

    /**
     * Shows the tip and disables footer loading when the shown folder is empty; otherwise hides
     * the tip, enables the footer and starts its loadMore.
     */
    private void refreshEmptyView() {
        if (group.getGroupAuth().getAddDataFolder() == 1) {
            tipView.setText(getString(R.string.resource_empty_folder));
        } else {
            tipView.setText(getString(R.string.resource_empty_folder));
        }
        if (folderItems != null && folderItems.isEmpty()) {
            tipView.setVisibility(View.VISIBLE);
            footerView.setLoadEnable(false);
        } else {
            tipView.setVisibility(View.GONE);
            footerView.setLoadEnable(true);
            footerView.loadMore();
        }
    }

    /**
     * Each child gets this folder as parent so back navigation can climb from it. The list is
     * cached on the folder, and openFolder then takes its cached branch. On failure currentFolder
     * stays as it was and only the message is shown.
     */
    private void handleSubResourceResult(Resource resource, Result result) {
        if (1 == result.getStatus()) {
            List<Resource> list = (List<Resource>) result.getData();
            for (Resource it : list) it.setParent(resource);
            resource.setSubResource(list);
            openFolder(resource);
        } else {
            ToastUtils.show(GroupResourceActivity.this, result.getMessage());
        }
    }

    /**
     * Handles the upload result (LOADER_UPLOAD). On success the current folder's cache is dropped,
     * so openFolder fetches it again and the uploaded items appear.
     */
    private void handleFolderDeleteResult(Result result) {
        if (1 == result.getStatus()) {
            contentChanged = true;
            ToastUtils.show(GroupResourceActivity.this, result.getMessage());
            currentFolder.setSubResource(null);
            openFolder(currentFolder);
        } else {
            ToastUtils.show(GroupResourceActivity.this, result.getMessage());
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only the confirm button sends the
     * delete.
     */
    final void confirmDelete(final Resource resource) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("真的要删除吗");
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runResourceOperation(resource);
            }
        });
        confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Folders and other items use different delete URLs. The resource travels in the callbacks, so
     * handleDeleteResult knows which entry to remove once the server confirms.
     */
    final void runResourceOperation(Resource resource) {
        Bundle bundle = new Bundle();
        if (StringUtils.isEqual("100000017", resource.getCataid())) {
            bundle.putString("apiUrl", ApiUrls.getFolderDeleteUrl(
                    1
                    , group.getId()
                    , resource.getId()
                    , 1));
        } else {
            bundle.putString("apiUrl", ApiUrls.getResourceDeleteUrl(
                    1
                    , group.getId()
                    , resource.getId()
                    , 0));
        }
        getSupportLoaderManager().destroyLoader(LOADER_RESOURCE_OP);
        loadingView.setVisibility(View.VISIBLE);
        getSupportLoaderManager().initLoader(LOADER_RESOURCE_OP, bundle, new ResourceLoaderCallbacks(resource));
    }

    /**
     * Opens the folder editor on the given folder; the edited copy returns under
     * EDIT_FOLDER_REQUEST.
     */
    final void startEditFolder(Resource resource) {
        Intent intent = new Intent(this, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.EDIT);
        intent.putExtra("group", group);
        intent.putExtra("folder", resource);
        startActivityForResult(intent, EDIT_FOLDER_REQUEST);
    }

    /**
     * The list provider is registered before the move screen starts so that it can read the
     * selection. The destination comes back as "folderId" under MOVE_REQUEST.
     */
    final void startMoveResource(Resource resource) {
        selectedResources.clear();
        selectedResources.add(resource);
        ResourceEditLauncher.getInstance().setResourceListProvider(folderSelectListener);
        startActivityForResult(ResourceEditLauncher.getInstance().createMoveIntent(this, group), MOVE_REQUEST);
    }


    /**
     * Inside a subfolder, back returns to the parent. Pending upload and list loaders are
     * destroyed first, so a late result cannot reopen the child, and openFolder then uses the
     * parent's cache or fetches it again if the cache was cleared. At the top, the count screen
     * runs only when resourceCount is 1, something changed and the group is known; otherwise the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        Resource parent = currentFolder.getParent();
        if (parent == null) {
            if (resourceCount == 1 && contentChanged && this.group != null) {
                openCountLoading();
            } else {
                finish();
            }
        } else {
            getSupportLoaderManager().destroyLoader(LOADER_UPLOAD);
            getSupportLoaderManager().destroyLoader(LOADER_LIST);
            loadingView.setVisibility(View.GONE);
            openFolder(parent);
        }
    }

    /**
     * Its result comes back under COUNT_LOADING_REQUEST, where this activity finishes either way.
     */
    private void openCountLoading() {
        Intent intent = new Intent(this, ResourceCountLoading.class);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        intent.putExtras(args);
        startActivityForResult(intent, COUNT_LOADING_REQUEST);
    }

    /**
     * Follows parent links up from the shown folder. The result is the topmost folder reached by
     * navigation, which is the intent's starting folder or one of its ancestors, not the
     * rootFolder field.
     */
    private Resource getRootResource() {
        Resource parent = currentFolder;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * Turns the raw response into what handleResult reads: a Group for the group fetch, a list of
     * Resources for a folder fetch, and only the status for deletes and uploads. The cases use the
     * same loader ids as handleResult.
     */
    @Override
    public void onCompleteInBackground(int taskId, Result result) {
        switch (taskId) {
            case LOADER_GROUP:
                DataParser.parseObject(this, result, Group.class);
                break;
            case LOADER_LIST:
                DataParser.parseList3(this, result, Resource.class);
                break;
            case LOADER_RESOURCE_OP:
            case LOADER_UPLOAD:
                DataParser.parseResultStatus(this, result);
                break;
        }
    }

}
