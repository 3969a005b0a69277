/*
 * Shows a paged, pull-to-refresh list of subjects for the user named by the puid or uid in the
 * fragment arguments. Pages come through a LoaderManager loader whose URL depends on whether the
 * fragment is in search mode. Each page is appended to one shared list that backs the adapter, and
 * the next page number is derived from that list's size. Row actions collect a subject into a
 * chosen folder or remove it, updating the local resource table, the bound cloud service and
 * refresh timestamps. The service is bound in onAttach and unbound in onDestroy; its binder is
 * null until connected, so every use checks it first.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.SubjectData;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectListFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Page size used both in the request URLs and to derive the next page number from the number
     * of subjects already held.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * A single loader id is reused for every page; the loader is destroyed before each request and
     * again after each result.
     */
    private static final int LOADER_ID = 65452;
    /**
     * fromType value for search mode: the title bar is hidden, the search URL with the keyword is
     * used, and a search-specific empty message is shown.
     */
    public static final int TYPE_DEFAULT = 1;
    private Button backButton;
    private PullToRefreshAndLoadListView listView;
    private View loadingView;
    private View reloadView;
    private TextView noDataView;
    SubjectListAdapter adapter;
    Activity activity;
    private LoaderManager loaderManager;
    /**
     * Subjects accumulated across all loaded pages. The adapter shares this instance, so it is
     * mutated in place and not replaced after onViewCreated.
     */
    private List<SubjectData> subjects;
    String userPuid;
    String hisUid;
    /**
     * Cached in initViews; it sets the adapter flag and decides whether the count tip header is
     * added.
     */
    private boolean isSelfSpace;
    private TextView titleView;
    private int fromType = 0;
    private String searchKeyword = "";
    private static final int REQUEST_SEARCH = 65450;
    private LoginManager loginManager;
    private String titleName = "";
    /**
     * Binder from ResourceCloudService; it stays null until onServiceConnected runs.
     */
    ResourceCloudService.LocalBinder cloudService;
    /**
     * Header showing how many subjects are not listed; it is added only for another user's space
     * outside search mode.
     */
    private TextView subjectCountTip;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Kept so that the collect and remove actions can sync resources with the service.
            cloudService = (ResourceCloudService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public static SubjectListFragment newInstance(Bundle args) {
        SubjectListFragment fragment = new SubjectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        loginManager = LoginManager.getInstance(this.activity);
        // BIND_AUTO_CREATE starts the service if needed; this binding is paired with unbindService
        // in onDestroy.
        context.bindService(new Intent(context, ResourceCloudService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subject_list, null);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.userPuid = bundle.getString("userPuid", "");
            this.hisUid = bundle.getString("hisUid", "");
            // getString without a default returns null when the key is absent, so searchKeyword
            // and titleName can become null here, replacing their "" defaults.
            this.searchKeyword = bundle.getString("searchkw");
            this.fromType = bundle.getInt("from");
            this.titleName = bundle.getString("titleNamed");
        }
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // Reads userPuid and hisUid, so it must run after the arguments are read in onCreateView.
        isSelfSpace = isSelfSpace();
        backButton = (Button) root.findViewById(R.id.btnLeft);
        loadingView = root.findViewById(R.id.viewLoading);
        reloadView = root.findViewById(R.id.viewReload);
        noDataView = (TextView) root.findViewById(R.id.tvNoData);
        listView = (PullToRefreshAndLoadListView) root.findViewById(R.id.lvSubject);
        subjectCountTip = (TextView) LayoutInflater.from(context).inflate(R.layout.view_suject_num_tip, null);
        if (fromType == TYPE_DEFAULT) {
            root.findViewById(R.id.titleBar).setVisibility(View.GONE);
        } else {
            titleView = (TextView) root.findViewById(R.id.tvTitle);
            String title = getString(R.string.his_subject_title);
            if (getArguments() != null) {
                // Whenever arguments exist, titleName is prefixed to the localized suffix.
                title = titleName + title;
            }
            titleView.setText(title);
            View searchView = LayoutInflater.from(context).inflate(R.layout.search_bar_normal, null);
            searchView.setOnClickListener(new SearchClickListener3());
            listView.addHeaderView(searchView);
            if (!isSelfSpace) {
                listView.addHeaderView(subjectCountTip);
            }
        }
        listView.setLoadNextPageListener(new LoadMoreListener());
        listView.setOnItemClickListener(new SubjectItemClickListener());

        reloadView.setOnClickListener(this);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    private class SearchClickListener3 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MyAndOtherSubjectSearchActivity.class);
            Bundle args = new Bundle();
            args.putString("userPuid", userPuid);
            args.putString("hisUid", hisUid);
            intent.putExtra("args", args);
            // Started from the host activity, so the search result is delivered to the activity's
            // onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, REQUEST_SEARCH);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subjects = new ArrayList<>();
        // The adapter gets the same list instance; its third argument is true when viewing someone
        // else's space.
        adapter = new SubjectListAdapter(activity, subjects, !isSelfSpace);
        adapter.setOnSubjectActionListener(new SubjectActionListener());

        listView.setAdapter(adapter);

        // The first call runs with an empty list, so it requests page 1 and shows the loading
        // view.
        loadSubjects();
    }

    final void loadSubjects() {
        // initLoader reuses an existing loader with the same id and ignores new args. Destroying
        // it first forces a fresh request with the current page URL.
        loaderManager.destroyLoader(LOADER_ID);

        int page = 1;
        String puid = FanyaUserHelper.getPuid(activity);

        if (subjects != null) {
            // Page trace: 0 subjects gives page 1, 30 gives 2 and 60 gives 3; integer division
            // maps 45 to 2.
            page = (subjects.size() / PAGE_SIZE) + 1;
        }
        String url;
        if (fromType == TYPE_DEFAULT) {
            url = ApiUrls.getSearchSubjectsUrl(puid, userPuid, hisUid, page, PAGE_SIZE, searchKeyword);
        } else {
            url = ApiUrls.getSubjectsUrl(puid, userPuid, hisUid, page, PAGE_SIZE);
        }

        Bundle args = new Bundle();
        args.putString("url", url);

        // The loading view is shown only for the first page; requests for later pages leave it
        // hidden.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Hides the reload view so that it does not stay on screen while the retried request runs.
        if (reloadView.getVisibility() == View.VISIBLE) {
            reloadView.setVisibility(View.GONE);
        }

        loaderManager.initLoader(LOADER_ID, args, new SubjectLoaderCallbacks());

    }

    private class LoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {
        @Override
        public void onLoadNextPage() {
            loadSubjects();
        }
    }

    private class SubjectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position counts header rows, so the item is looked up through the list's own
            // adapter; a null item is skipped.
            Adapter adapter = parent.getAdapter();
            SubjectData item = (SubjectData) adapter.getItem(position);

            if (item != null) {
                openSubjectUrl(item);
            }
        }
    }

    private class SubjectActionListener implements SubjectListAdapter.OnSubjectActionListener {

        @Override
        public void onSubscribe(SubjectData item) {
            showFolderDialog(item);
        }

        @Override
        public void onUnsubscribe(SubjectData item) {
            showCancelDialog(item);
        }
    }

    private class SubjectLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The loader gets the args bundle carrying the page url, with SubjectData as the item
            // type.
            return new DataListLoader(activity, args, SubjectData.class, false);
        }

        public void handleLoadResult(Loader<TDataList<SubjectData>> loader, TDataList<SubjectData> result) {
            // Destroys the finished loader so the next loadSubjects call starts with a new one;
            // the result is already in hand.
            loaderManager.destroyLoader(LOADER_ID);

            loadingView.setVisibility(View.GONE);
            // A result code of 1 is treated as success; any other code takes the error branch.
            if (result.getResult() == 1) {
                List<SubjectData> newSubjects = result.getData().getList();

                if (newSubjects.size() > 0) {
                    subjects.addAll(newSubjects);
                    adapter.notifyDataSetChanged();
                }

                // Load-more is switched off once the returned page reaches the page count: page 3
                // of 3 disables it, while page 2 of 3 keeps it on.
                if (result.getData().getPage() >= result.getData().getPageCount()) {
                    listView.setHasMoreData(false);
                    listView.setLoadEnabled(false);
                } else {
                    listView.setHasMoreData(true);
                }

                // Expected total passed by the caller under "subjectCount"; it is 0 when the key
                // or the arguments are absent.
                int subjectCount = 0;
                if (getArguments() != null) {
                    subjectCount = getArguments().getInt("subjectCount");
                }

                // The empty message depends on the mode: search, own space, or another user's
                // space with a known count (formatted into the text) or without one.
                if (subjects.isEmpty()) {
                    noDataView.setVisibility(View.VISIBLE);
                    if (fromType == TYPE_DEFAULT) {
                        noDataView.setText(R.string.his_subject_search_no);
                    } else {
                        if (isSelfSpace) {
                            noDataView.setText(R.string.his_subject_noData_me);
                        } else {
                            if (subjectCount > 0) {
                                noDataView.setText(String.format(getString(R.string.his_subject_nodata_tip), subjectCount));
                            } else {
                                noDataView.setText(R.string.his_subject_noData);
                            }
                        }

                    }
                } else {
                    // Runs only while the tip is GONE. The tip text is set when allCount is below
                    // subjectCount (subjectCount 10 and allCount 7 show 3); otherwise the header
                    // is removed.
                    if (!isSelfSpace() && subjectCountTip.getVisibility() == View.GONE) {

                        if (result.getData().getAllCount() < subjectCount) {
                            subjectCountTip.setText(String.format(getString(R.string.his_subject_data_tip), subjectCount - result.getData().getAllCount()));
                            subjectCountTip.setVisibility(View.VISIBLE);
                        } else {
                            listView.removeHeaderView(subjectCountTip);
                        }
                    }
                }
            } else {
                // The reload view appears only when nothing is listed; with existing rows, the
                // toast alone reports the failure.
                if (subjects.size() == 0) {
                    reloadView.setVisibility(View.VISIBLE);
                }

                // Falls back to a fixed message when the server sends an empty error text.
                String msg = result.getErrorMsg();
                if (StringUtils.isEmpty(result.getErrorMsg())) {
                    msg = "获取数据失败了，稍候再试试吧";
                }

                ToastUtils.show(activity, msg);
            }

            // Called on both branches so the list leaves its loading state.
            listView.onLoadComplete();
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The loader created above delivers a TDataList of SubjectData, so this unchecked cast
            // matches it.
            handleLoadResult(loader, (TDataList<SubjectData>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    /**
     * Looks up the logged-in user on every call; the collect path calls it twice per folder
     * selection.
     */
    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(context).getUser();
    }

    private void showFolderDialog(final SubjectData subjectData) {
        // Subjects whose JSON info cannot be parsed are silently ignored.
        final Resource resource = parseResource(subjectData.getJsonInfo());
        if (resource == null) {
            return;
        }
        // The folder id is set to -1, and the selector is then opened at resource.getCfid(), which
        // is that -1.
        resource.setCfid(-1L);

        ResourceSelector resourceSelector = new ResourceSelector(getActivity());
        resourceSelector.setFolderSelectListener(new FolderSelectListener(resource));
        resourceSelector.showFolder(resource.getCfid());
    }
    /**
     * Captures the parsed resource; each subscribe action creates its own listener.
     */
    private class FolderSelectListener implements FolderMoveDialog.OnFolderSelectedListener {
        final Resource resource;

        FolderSelectListener(Resource resource) {
            this.resource = resource;
        }

        @Override
        public void onSelectedFolderId(long id, Resource folder) {
            // Folder, owner, unit and order are filled in before the existence check, which reads
            // owner and unit from the resource.
            resource.setCfid(id);
            resource.setOwner(getCurrentUser().getId());
            resource.setUnitId(getCurrentUser().getUnitId());
            resource.setOrder(ResourceDao2.getInstance(activity).getNextOrder());

            //刷新我的空间资源
            WebAppRefresher.getInstance().refresh(1);

            // Duplicate check on owner, unit, key and cataid; an existing row is not inserted
            // again.
            boolean exits = ResourceDao2.getInstance(context).exists(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());

            // The collect time and adapter refresh happen only when an insert ran and succeeded.
            if (!exits && ResourceDao2.getInstance(context).insert(resource)) {
                RssPrefs.setCollectTime(context, System.currentTimeMillis());
                adapter.notifyDataSetChanged();
            }
            // The cloud add runs whenever the service is bound, even if the local row already
            // existed.
            if (cloudService != null) {
                cloudService.addResourceOnline(resource);
            }
        }
    }

    private void showCancelDialog(final SubjectData mSubjectData) {
        final Resource resource = parseResource(mSubjectData.getJsonInfo());
        if (resource == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        // The message depends on whether the resource content names the current user's puid as
        // owner; a null owner puid picks the remove message.
        if (ResourceUtils.getOwnerPuid(resource.getContent()) != null && ResourceUtils.getOwnerPuid(resource.getContent()).equals(FanyaUserHelper.getPuid(context))) {
            confirmDialog.setMessage(getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
        } else {
            confirmDialog.setMessage(getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
        }
        confirmDialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new CancelDialogListener(confirmDialog));
        // The negative button only dismisses; the positive button performs the removal through
        // refreshAfterCollect.
        confirmDialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new RemoveConfirmListener(resource));
        confirmDialog.show();
    }
    private class CancelDialogListener implements DialogInterface.OnClickListener {
        final ConfirmDialog dialog;

        CancelDialogListener(ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the captured ConfirmDialog rather than the dialog passed to the callback.
            this.dialog.dismiss();
        }
    }
    private class RemoveConfirmListener implements DialogInterface.OnClickListener {
        final Resource resource;

        RemoveConfirmListener(Resource resource) {
            this.resource = resource;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            refreshAfterCollect(resource);
        }
    }

    /**
     * Undoes a collection: it deletes the local row for the current user, then syncs the service
     * and updates timestamps.
     */
    private void refreshAfterCollect(Resource resource) {
        UserInfo user = LoginManager.getInstance(context).getUser();
        // Keyed by the current user's id, unit id, resource key and cataid, the same fields the
        // collect path checks for duplicates.
        ResourceDao2.getInstance(context)
                .remove(user.getId(), user.getUnitId(), resource.getKey(), resource.getCataid());

        adapter.notifyDataSetChanged();

        if (cloudService != null) {
            // The second argument is true only when the content's owner puid equals the current
            // user's puid.
            cloudService.updateResourceOnline(resource, ResourceUtils.getOwnerPuid(resource.getContent()) != null && ResourceUtils.getOwnerPuid(resource.getContent()).equals(FanyaUserHelper.getPuid(context)));
        }

        // Sets both the resource and collect timestamps to now, then calls refresh(1) as the
        // collect path does.
        RssPrefs.setResourceTime(context, System.currentTimeMillis());

        //更新收藏时间
        RssPrefs.setCollectTime(context, System.currentTimeMillis());
        //刷新我的空间资源
        WebAppRefresher.getInstance().refresh(1);
    }

    /**
     * Builds a Resource with cataid, cataName, content and key taken from the JSON. It returns
     * null for empty input or when parsing fails.
     */
    public static Resource parseResource(String json) {
        Resource resource = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                Resource parsed = new Resource();
                parsed.setCataid(jsonObject.optString("cataid"));
                parsed.setCataName(jsonObject.optString("cataName"));
                // A missing or non-object "content" makes optJSONObject return null and toString
                // throw; the catch then leaves the result null.
                parsed.setContent(jsonObject.optJSONObject("content").toString());
                parsed.setKey(jsonObject.optString("key"));
                resource = parsed;
            } catch (Exception e) {
            }
        }

        return resource;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity.finish();
        } else if (v == reloadView) {
            // A tap on the reload view retries from the page implied by the current list size.
            loadSubjects();
        }
    }

    private void openSubjectUrl(SubjectData data) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        // Opens the subject's url in WebAppCommonViewer, titled with the subject's name.
        params.setUrl(data.getUrl());
        params.setTitle(data.getName());
        params.setShowCloseBtnOnForwardPage(1);

        Intent intent = new Intent(context, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    /**
     * Maps a subject to a Resource owned by the current user, keyed by its mooc course id under a
     * fixed cataid; null input gives null.
     */
    public Resource toResource(SubjectData data) {
        if (data == null) return null;
        Resource resource = new Resource();
        resource.setOwner(getCurrentUser().getId());
        resource.setUnitId(getCurrentUser().getUnitId());
        resource.setKey(data.getMooc_courseId());
        resource.setCataid("100000001");

        return resource;
    }

    /**
     * 判断当前浏览的人脉专题是否为当前用户自己的专题
     *
     * @return 是否为当前用户自己的专题
     */
    private boolean isSelfSpace() {
        UserInfo user = LoginManager.getInstance(context).getUser();
        String puid = FanyaUserHelper.getPuid(activity);

        // userPuid takes precedence and is compared with the current puid. Otherwise hisUid is
        // compared with the user id, and with neither set the result is false.
        if (!StringUtils.isEmpty(userPuid)) {
            return StringUtils.isEqual(puid, userPuid);
        } else if (!StringUtils.isEmpty(hisUid)) {
            return StringUtils.isEqual(user.getId(), hisUid);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with bindService in onAttach.
        context.unbindService(serviceConnection);
    }
}
