/*
 * Shows the resources of one server-side folder as a paged list and lets the user subscribe to,
 * unsubscribe from and open them. newInstance stores the title and folder id. onAttach must run
 * first, because it supplies the activity and FlowerPetalManager that initViews and the loaders
 * use. Pages are fetched by loadNextPage, and FolderLoadTask2 writes results back into the
 * package-visible fields page, pageCount, lastRequestTime, resources and adapter, which
 * ResourceActionListener2 and SubFlowerCallback also use. A binding to ResourceCloudService, made
 * in onActivityCreated and dropped in onDestroy, supplies cloudService for syncing subscription
 * changes.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceListTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ResourceFolderFragment extends BaseFragment implements ServiceConnection,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set in onAttach and null before it, so view setup and the loaders depend on the fragment
     * being attached.
     */
    Activity activity;
    SwipeListView listView;
    ResourceListAdapter adapter;
    List<Resource> resources;
    private TextView titleView;
    private Button backButton;
    private View loadingView;
    private ResourceOpener selector;
    /**
     * Null until onServiceConnected runs; every caller checks it before syncing.
     */
    com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService.LocalBinder cloudService;
    /**
     * Zero for the first request, then the value the server returned with the last page, which is
     * sent back with the next request.
     */
    long lastRequestTime;
    private long folderId;
    /**
     * Number of the last page requested; loadNextPage increments it before building the URL, so 0
     * means none has been requested yet.
     */
    int page;
    private int pageSize;
    /**
     * Total number of pages reported by the last successful response; it is compared with page to
     * decide whether loading continues.
     */
    int pageCount;

    private List<SubFlowerData> subFlowers;
    private FlowerPetalManager flowerManager;

    /**
     * Example: newInstance("Math", 42) shows Math in the title bar and loads the resources of
     * folder 42.
     */
    public static ResourceFolderFragment newInstance(String title, long pid) {
        ResourceFolderFragment folderFragment = new ResourceFolderFragment();
        Bundle bd = new Bundle();
        bd.putString("title", title);
        bd.putLong("pid", pid);
        folderFragment.setArguments(bd);
        return folderFragment;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = act;
        flowerManager = new FlowerPetalManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from earlier is reused. Each fresh inflation reads pid and starts loading
        // again from page 1.
        View rootView = getView();
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.subscription_for_zhuanti_folder, container, false);
            initViews(rootView);
            folderId = getArguments().getLong("pid");
            page = 0;
            loadNextPage();
        }
        // An Android view that still has a parent cannot be added to another container, so a
        // reused view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    final void loadNextPage() {
        ResourceListTask task = new ResourceListTask();
        task.setCallback(new FolderLoadTask2(this));
        // Pre-increment: after onCreateView sets page to 0, the first request asks for page 1, and
        // every request asks for 20 items.
        String resourceUrl = ApiUrls.getFolderResourcesUrl(folderId, lastRequestTime, ++page, 20);
        task.execute(new String[]{resourceUrl});
    }

    /** Whether the list's "load more" footer is gone (no further pages). */
    boolean isFooterHidden() {
        return !listView.hasMoreData();
    }

    /**
     * Both flags are switched together, so passing false marks the end of the data and also stops
     * further load-next-page requests.
     */
    void updateLoadState(boolean hasMore) {
        listView.setHasMoreData(hasMore);
        listView.setLoadMoreEnabled(hasMore);
    }

    /**
     * Null or empty pages are skipped; otherwise flower data is fetched for the page, and
     * SubFlowerCallback repaints the list when it arrives.
     */
    void loadSubFlowers(List<Resource> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (subFlowers == null) {
            subFlowers = new ArrayList<>();
        }
        flowerManager.loadFlowers(dataList, new SubFlowerCallback(this));
    }

    /**
     * Created together with the fragment and handed to the adapter in initViews, so every row
     * shares one action handler.
     */
    ResourceListAdapter.ListCallback listener = new ResourceActionListener2(this);

    /**
     * Looked up through LoginManager on each call, so each page is stamped with whoever is the
     * current user when it arrives.
     */
    final UserInfo getUserInfo() {
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent cloudService = new Intent(activity, ResourceCloudService.class);
        // Flags of 0 omit BIND_AUTO_CREATE, so this binding does not start the service;
        // cloudService stays null until the service is running and connects.
        activity.bindService(cloudService, this, 0);
    }

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(getArguments().getString("title"));
        rootView.findViewById(R.id.btnDone).setVisibility(View.GONE);
        backButton = (Button) rootView.findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        listView = (SwipeListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setLoadNextPageListener(new LoadNextPageListener(this));
        loadingView = rootView.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        // The list is shared by reference with the adapter, so FolderLoadTask2's addAll followed
        // by notifyDataSetChanged is enough to show a new page.
        resources = new ArrayList<Resource>();
        adapter = new ResourceListAdapter(activity, resources);
        adapter.setShowSubscription(true);
        adapter.setListCallback(listener);
        adapter.setFlowerManager(flowerManager);
        listView.setAdapter(adapter);
        selector = new ResourceOpener(activity);
        selector.setHost(fragmentHost);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            closePage();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unbindService(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks that arrive before the first page has loaded.
        if (resources.isEmpty()) {
            return;
        }
        // The position check keeps taps on rows past the data, such as a footer, from indexing out
        // of range.
        if (selector != null && position < resources.size()) {
            selector.open(resources.get(position));
        }
    }

    private String getInviteCode() {
        String inviteCode = LoginManager.getInstance(activity).getCurrentUser().getInvitecode();
        if (inviteCode == null) {
            inviteCode = "";
        }
        return inviteCode;
    }

}
