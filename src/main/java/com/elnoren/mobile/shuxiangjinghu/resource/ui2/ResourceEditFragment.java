/*
 * Drives a screen for editing the resources of one folder: the user ticks items, drags them to
 * reorder, and moves or deletes the ticked ones. Resources load asynchronously into the resources
 * list that backs ResourceAdapter. Selections live in selectedResources and drive updateButtons
 * and updateSelectAllText. When sync is on, drags only widen a touched range, and the OK button
 * sends that slice with its neighbours to the sort API through a loader; otherwise each drop is
 * saved at once. Sort and delete requests run as LoaderManager loaders whose callbacks hide the
 * progress view and update state, and a successful sort ends in saveAndFinish, which closes the
 * activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderTreeManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSyncManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ShareTypeSyncer;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.task.CallbackTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源编辑页面：排序、移动、删除
 *
 */
public class ResourceEditFragment extends BaseFragment2 implements View.OnClickListener,
                                                      AdapterView.OnItemClickListener,
                                                      DataLoader.OnCompleteListener {

    public static final String CANCEL_CLASS_LIST = "CANCEL_CLASS_LIST";
    /**
     * Loader ids; distinct values keep the sort and delete loaders apart in the LoaderManager and
     * let onCompleteInBackground tell them apart.
     */
    private static final int MOVE_LOADER_ID = 0xFE77;
    private static final int DELETE_LOADER_ID = 0xFAF5;

    private View rootView;
    private DragSortListView listView;
    Button leftButton;
    View progressView;
    Button okButton;
    ResourceAdapter adapter;
    /**
     * Shared by reference with ResourceAdapter and the drop listener and changed in place, so
     * every change must be followed by notifyDataSetChanged.
     */
    List<Resource> resources = new ArrayList<Resource>();
    private ResourceLoadTask3 loadTask;
    /**
     * Sync time seen at creation; checkSyncChanged compares the stored value against it to decide
     * whether to reload.
     */
    private long lastSyncTime = 0;
    /**
     * Stays -1 when the arguments hold no folderId.
     */
    long folderId = -1;
    FolderTreeManager folderTreeManager;
    ShareTypeSyncer shareTypeSyncer;
    int editMode;

    /**
     * Holds the same objects as resources; toggleSelectAll never adds apps (cataid "0").
     */
    ArrayList<Resource> selectedResources = new ArrayList<Resource>();

    /**
     * Inclusive span of list positions touched by drops since load; -1 means nothing was
     * reordered, and saveOrder then only closes the screen.
     */
    int rangeStart = -1;
    int rangeEnd = -1;

    boolean changed;

    private TextView titleView;
    private Button selectAllButton;
    private TextView moveButton;
    private TextView deleteButton;
    private View editContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view when getView already returns one, and detaches it from its old parent,
        // since Android throws when a view that still has a parent is added again.
        rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.resource_edit_layout, null);
            initViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastSyncTime = RssPrefs.getLastSyncTime(mActivity);
        Bundle args = getArguments();
        // getArguments must be non-null, so the fragment has to be created with a Bundle or this
        // line throws.
        folderId = args.getLong("folderId", -1);
        folderKey = String.valueOf(folderId);
        editMode = args.getInt("editMode", 0);
        folderTreeManager = FolderTreeManager.getInstance();
        shareTypeSyncer = new ShareTypeSyncer(mActivity);
    }

    private void initViews(View rootView) {
        listView = (DragSortListView) rootView.findViewById(R.id.listView);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        selectAllButton = (Button) rootView.findViewById(R.id.btnLeft2);
        selectAllButton.setText(mActivity.getString(R.string.bookCollections_SelectAll));
        selectAllButton.setTextColor(Color.parseColor("#0099FF"));
        selectAllButton.setOnClickListener(this);
        selectAllButton.setVisibility(View.VISIBLE);

        okButton = (Button) rootView.findViewById(R.id.btnRight);
        okButton.setText(mActivity.getString(R.string.bookCollections_OK));
        okButton.setTextColor(Color.parseColor("#0099FF"));
        okButton.setOnClickListener(this);
        // Hidden until the first accepted drop makes it visible.
        okButton.setVisibility(View.GONE);
        progressView = rootView.findViewById(R.id.vsWait);

        moveButton = (TextView) rootView.findViewById(R.id.tvMove);
        deleteButton = (TextView) rootView.findViewById(R.id.tvDelete);
        editContainer = rootView.findViewById(R.id.edit_container);

        titleView.setText(mActivity.getString(R.string.bookCollections_longclick));

        moveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        if (ResourceSyncManager.getInstance().isSynced(mActivity)) {
            listView.setDropListener(new ResourceDropListener(this));
        } else {
            listView.setDragEnabled(false);
        }
        updateButtons();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built only after initViews has found listView, and it shares the
        // resources list that loadResources then fills.
        adapter = new ResourceAdapter(getActivity(), resources);
        adapter.setSelectionListener(new ResourceSelectionHandler(this));
        listView.setAdapter(adapter);
        loadResources();
    }

    final void updateSelectAllText() {
        if (isAllSelected()) {
            selectAllButton.setText(mActivity.getString(R.string.bookCollections_canselSelectAll));
        } else {
            selectAllButton.setText(mActivity.getString(R.string.bookCollections_SelectAll));
        }
    }

    private void loadResources() {
        // This task uses ResourceFilterTask as its callback, unlike reloadIfChanged, and is kept
        // in a local rather than in the loadTask field.
        ResourceLoadTask3 loadTask = new ResourceLoadTask3(getActivity());
        loadTask.setCallback(new ResourceFilterTask(this));
        loadTask.execute(new Long[]{folderId});
    }

    private void toggleSelectAll() {
        // Clearing before refilling keeps items that were already ticked from being added twice.
        if (isAllSelected()) {
            selectedResources.clear();
        } else {
            selectedResources.clear();
            for (Resource res : resources) {
                // 应用（cataid 为 "0"）不参与全选
                if (!StringUtils.isEqual(res.getCataid(), "0")) {
                    selectedResources.add(res);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectAllText();
        updateButtons();
    }

    private boolean isAllSelected() {
        // Equal sizes count as all selected without checking contents; otherwise every non-app
        // resource must be found via contains, which relies on Resource.equals. Example: three
        // resources, one an app, with the other two ticked: sizes are 2 and 3, but the loop finds
        // both, so the result is true. An empty list also yields true.
        if (selectedResources.size() != resources.size()) {
            for (Resource res : resources) {
                if (StringUtils.isEqual(res.getCataid(), "0")) {//app不进行计算
                    continue;
                }
                if (!selectedResources.contains(res)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if( id == R.id.btnLeft ) {
            getActivity().finish();
        } else if( id == R.id.btnLeft2 ){
            toggleSelectAll();
        } else if( id == R.id.btnRight ) {
            // Without sync, drops are saved as they happen, so OK only closes the screen.
            if (ResourceSyncManager.getInstance().isSynced(mActivity)) {
                saveOrder();
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.tvMove) {
            moveSelected();
        } else if (id == R.id.tvDelete) {
            // Delete asks for confirmation first; only the positive button runs deleteSelected,
            // and the negative one just dismisses the dialog.
            if (selectedResources.isEmpty()) {
                ToastUtils.show(mActivity, "没有选中任何文件");
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(mActivity);
                dialog.setMessage(getString(R.string.something_xuexitong_isdelete, "(>﹏<)"));
                dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deleteSelected();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resource resource = (Resource) parent.getItemAtPosition(position);
        // Apps cannot be ticked; only the bookshelf and download app ids get an explanatory toast,
        // and clicks on other apps do nothing.
        if (StringUtils.isEqual(resource.getCataid(), "0")) {
            AppInfo appInfo = ResourceUtils.toAppInfo(resource);
            if (StringUtils.isEqual(appInfo.getAppId(), mActivity.getResources().getString(R.string.site_id_my_bookshelf))) {
                ToastUtils.show(mActivity, "亲，书架只能参与排序哦！");
            } else if (StringUtils.isEqual(appInfo.getAppId(), mActivity.getResources().getString(R.string.site_id_my_download))) {
                ToastUtils.show(mActivity, "亲，我的下载只能参与排序哦！");
            }
        } else {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            // Flips the row's CheckBox view directly rather than changing selectedResources here.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    private void saveOrder() {
        // With no recorded drop or fewer than two items there is nothing to send, so the activity
        // just closes.
        if (rangeStart < 0 || rangeEnd < 0 || resources.size() < 2) {
            getActivity().finish();
            return;
        }

        // The neighbours just outside the range, null at the list ends; for example with 6 items
        // and range 1..3, upper is index 0 and lower is index 4, while range 0..5 leaves both
        // null.
        Resource upper = rangeStart - 1 >= 0 ? resources.get(rangeStart - 1) : null;
        Resource lower = rangeEnd + 1 < resources.size() ? resources.get(rangeEnd + 1) : null;
        List<Resource> objs = new ArrayList<Resource>();
        // subList excludes its end index, hence rangeEnd + 1; copying into a new list gives the
        // request its own list of the range in the new order.
        objs.addAll(resources.subList(rangeStart, rangeEnd + 1));
        MultipartEntity entity = new MultipartEntity();
        try {
            // All parts are UTF-8 text: cfid is the folder id, upper and lower name the neighbours
            // by cataid and key, and channelList lists the range's items.
            entity.addPart("cfid", new StringBody(folderId + "", Charset.forName(HTTP.UTF_8)));
            if (upper != null) {
                JSONObject ref = new JSONObject();
                ref.put("cataid", upper.getCataid());
                ref.put("key", upper.getKey());
                entity.addPart("upper", new StringBody(ref.toString(), Charset.forName(HTTP.UTF_8)));
            }
            if (lower != null) {
                JSONObject ref = new JSONObject();
                ref.put("cataid", lower.getCataid());
                ref.put("key", lower.getKey());
                entity.addPart("lower", new StringBody(ref.toString(), Charset.forName(HTTP.UTF_8)));
            }
            JSONArray array = new JSONArray();
            for (Resource resource : objs) {
                JSONObject entry = new JSONObject();
                entry.put("cataid", resource.getCataid());
                entry.put("key", resource.getKey());
                array.put(entry);
            }
            entity.addPart("channelList", new StringBody(array.toString(), Charset.forName(HTTP.UTF_8)));

            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.getSortUrl());
            progressView.setVisibility(View.VISIBLE);
            // initLoader reuses a loader that already exists with the same id, so the callbacks
            // destroy it after each result to let the next request build a fresh one.
            getLoaderManager().initLoader(MOVE_LOADER_ID, args, new ResourceMoveCallback(entity));
        } catch (Exception e) {
            // A failure while building the request is only printed, and no loader starts.
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        // Only the sort loader registers this fragment as its complete listener; the delete loader
        // uses a ResultParseListener instead.
        if(isDetachedState())
            return;
        if (loaderId == MOVE_LOADER_ID) {
            DataParser.parseResultStatus(mActivity, result);
        }
    }

    private void moveSelected() {

        if (selectedResources.isEmpty()) {
            ToastUtils.show(mActivity, "没有选中任何文件");
            return;
        }

        ArrayList<Resource> options = new ArrayList<Resource>();
        // The move listener gets a copy, so later changes to selectedResources do not alter the
        // list it works on.
        options.addAll(selectedResources);
        ResourceSelector folderMove = new ResourceSelector(getActivity());
        folderMove.setTitleRes(R.string.sub_moveToFolder);
        folderMove.setFolderSelectListener(new MoveResourceListener(this, options));
        folderMove.setResourceSelectListener(new RefreshCallback2(this));
        Resource firstRes = options.get(0);
        // The folder dialog opens at the folder (cfid) of the first selected item.
        folderMove.showDialog(firstRes.getCfid(), -1, false, true, options);
    }

    final void checkSyncChanged() {
        // Reloads only when the stored sync time differs from the last one seen, then records it,
        // so repeated calls without a new sync do nothing.
        long newSyncTime = RssPrefs.getLastSyncTime(mActivity);
        if (newSyncTime != lastSyncTime) {
            reloadIfChanged();
            lastSyncTime = newSyncTime;
        }
    }

    void reloadIfChanged() {
        // Starts a load unless one is running, so overlapping calls do not stack loads; a pending
        // or finished task is replaced.
        if (loadTask == null || loadTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
            loadTask = new ResourceLoadTask3(mActivity);
            loadTask.setCallback(new ResourceLoadTask(this));
            loadTask.execute(new Long[]{folderId});
        }
    }

    final void saveAndFinish() {
        // ResourceSyncCallback gets the application context, which outlives the activity; the left
        // button stays disabled until SaveCompleteCallback re-enables it.
        final Context context = getActivity().getApplicationContext();
        leftButton.setEnabled(false);
        CallbackTask task = new CallbackTask();
        task.setCallback(new ResourceSyncCallback(this, context));
        task.addCallback(new SaveCompleteCallback(this));
        task.execute(new Void[0]);
    }

    final void deleteSelected() {
        JSONArray array = new JSONArray();
        try {
            // One cataid and key entry per selected resource; a JSON failure is only printed, and
            // an empty array sends nothing.
            for (Resource res : selectedResources) {
                JSONObject entry = new JSONObject();
                entry.put("cataid", res.getCataid());
                entry.put("key", res.getKey());
                array.put(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array.length() == 0) {
            return;
        }
        LoginManager lm = LoginManager.getInstance(mActivity);
        // The delete URL is built from the user id, so getUserInfo must return a user here.
        String apiUrl = ApiUrls.getDeleteUrl(lm.getUserInfo().getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);

        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("data", new StringBody(array.toString(), Charset.forName(HTTP.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLoaderManager().initLoader(DELETE_LOADER_ID, args, new ResourceDeleteCallback(entity));
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新移动、删除按钮状态
     */
    final void updateButtons() {
        // With nothing selected, both buttons become unclickable with dimmed colours; otherwise
        // they become clickable with white text and their move and delete colours.
        if (selectedResources == null || selectedResources.isEmpty()) {
            moveButton.setClickable(false);
            deleteButton.setClickable(false);
            moveButton.setTextColor(Color.parseColor("#666666"));
            deleteButton.setTextColor(Color.parseColor("#666666"));
            moveButton.setBackgroundColor(Color.parseColor("#F9F9F9"));
            deleteButton.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else {
            moveButton.setClickable(true);
            deleteButton.setClickable(true);
            moveButton.setTextColor(Color.WHITE);
            deleteButton.setTextColor(Color.WHITE);
            moveButton.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
    }


    /**
     * Loader callbacks for the sort request; the multipart body is captured at construction and
     * handed to DataLoader, and any id other than MOVE_LOADER_ID yields a null loader.
     */
    private final class ResourceMoveCallback implements LoaderManager.LoaderCallbacks {
        private MultipartEntity entity;

        ResourceMoveCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            if (id == MOVE_LOADER_ID) {
                loader = new DataLoader(mActivity, args, entity);
                loader.setOnCompleteListener(ResourceEditFragment.this);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleMoveResult(loader, (Result) data);
        }

        public void handleMoveResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // Destroying the loader lets the next initLoader with this id send a new request
            // instead of redelivering this result.
            getLoaderManager().destroyLoader(loaderId);
            progressView.setVisibility(View.GONE);
            if (loaderId == MOVE_LOADER_ID) {
                // Status 1 is success and closes the screen through saveAndFinish; any other
                // status shows the server message and keeps the edits on screen.
                if (result.getStatus() == 1) {
                    saveAndFinish();
                } else {
                    ToastUtils.showError(mActivity, result.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /** The folder shown, as the key of its folder resource. */
    String folderKey;

    /** Records moved resources in their new folder. */
    class RemoteMover {
        /**
         * Changes the resource in place: its folder becomes cfid and, when a user is given, its
         * owner and unit ids too, then ResourceDao2 stores it; a null user keeps the old owner.
         */
        void moveRemote(UserInfo user, String fromFolderKey, long cfid, Resource resource) {
            resource.setCfid(cfid);
            if (user != null) {
                resource.setOwner(user.getId());
                resource.setUnitId(user.getUnitId());
            }
            ResourceDao2.getInstance(mActivity).update(resource);
        }
    }

    final RemoteMover remoteLoader = new RemoteMover();

    /** Sends one batch move (uid, cfid and the moved resources as JSON) to the server. */
    class MoveTask extends android.os.AsyncTask<MultipartEntity, Void, String> {
        @Override
        protected String doInBackground(MultipartEntity... entities) {
            // Returns the response body, or null on any exception.
            try {
                return com.fanzhou.util.HttpUtils.post(ApiUrls.getMoveResourceUrl("", ""), entities[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The network toast appears only for a null result and only while the fragment is
            // still added to its activity.
            if (result == null && isAdded()) {
                ToastUtils.show(mActivity, "网络不给力，请稍后");
            }
        }
    }

    class ResourceDeleteCallback implements LoaderManager.LoaderCallbacks {

        final ResourceEditFragment outer = ResourceEditFragment.this;
        private MultipartEntity entity;

        ResourceDeleteCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            if (id == DELETE_LOADER_ID) {
                loader = new DataLoader(mActivity, args, entity);
                loader.setOnCompleteListener(new ResultParseListener(this));
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleDeleteResult(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleDeleteResult(Loader<Result> loader, Result result) {
            // The loader is destroyed first so a later delete with the same id creates a new
            // request.
            progressView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(DELETE_LOADER_ID);
            if (result.getStatus() == 1) {
                // For each selected item, the first resource with equal cataid and key is removed,
                // and the sort range shifts so it keeps covering the same items. Example: with
                // range 2..5, removing index 1 gives 1..4, removing index 3 gives 2..4, and
                // removing index 7 leaves it as is; values below 0 are clamped to 0.
                for (Resource selRes : selectedResources) {
                    Iterator<Resource> it = resources.iterator();
                    while (it.hasNext()) {
                        Resource res = it.next();
                        if (StringUtils.isEqual(selRes.getCataid(), res.getCataid())
                                && StringUtils.isEqual(selRes.getKey(), res.getKey())) {
                            if (rangeStart >= 0 && rangeEnd >= 0) {
                                // The index must be read before it.remove, while the item is still
                                // in the list.
                                int idx = resources.indexOf(res);
                                if (idx != -1) {
                                    if (idx <= rangeStart) {
                                        rangeStart--;
                                        rangeEnd--;
                                    } else if (idx <= rangeEnd) {
                                        rangeEnd--;
                                    }
                                    if (rangeStart < 0) {
                                        rangeStart = 0;
                                    }
                                    if (rangeEnd < 0) {
                                        rangeEnd = 0;
                                    }
                                }
                            }
                            it.remove();
                            // Stops at the first match, so each selected item removes at most one
                            // entry.
                            break;
                        }
                    }
                }
                selectedResources.clear();
                adapter.notifyDataSetChanged();
                updateSelectAllText();
                updateButtons();
                ToastUtils.showError(mActivity, result.getMessage());
                // Stamping a new sync time makes a later checkSyncChanged see a change and reload.
                RssPrefs.setLastUpdateTime(mActivity, System.currentTimeMillis());
                RssPrefs.setLastSyncTime(mActivity, System.currentTimeMillis());
            } else {
                ToastUtils.showError(mActivity, result.getMessage());
            }
        }
    }

    class UploadTask extends AsyncTask<MultipartEntity, Integer, Void> {

        @Override
        protected Void doInBackground(MultipartEntity... params) {
            return upload(params);
        }

        /**
         * Posts the given multipart body to the upload URL; failures are only printed, and the
         * result is always null.
         */
        protected Void upload(MultipartEntity... params) {
            try {
                HttpUtils.post(ApiUrls.getUploadUrl(), params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
