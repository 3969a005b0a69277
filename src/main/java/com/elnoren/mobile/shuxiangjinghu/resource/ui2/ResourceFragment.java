/*
 * Shows the resources another user shares as a folder tree that is navigated without reloading.
 * refresh() asks ResourceFolderManager for the list, and currentCfid picks which of the resources
 * are displayed. resources is the full list that the folder filters read from. displayResources is
 * the subset the adapter shows, so showFolder and checkResourceCataid change only the latter.
 * Clicking a folder moves currentCfid down; the left button moves it up, or closes the activity at
 * the top. The right button copies the shown non-folder resources to the current user.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.redpaper.ViewReward;
import com.elnoren.mobile.shuxiangjinghu.resource.CataIds;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceRefresher;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUploader;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerPetalManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.SubFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The resources another user shares (the "uid" argument, named by "name"), a folder ("cfid",
 * the top for none) at a time: a folder opens in place, another resource through the opener.
 * "全部收藏" keeps all shown resources among the user's own; the owner can be rewarded ("sid").
 */
public class ResourceFragment extends BaseFragment {

    View actionButton;
    ResourceAdapter adapter;
    TextView titleView;
    View loadingView;
    /**
     * The full set that filterResources reads from; the adapter never sees it directly.
     */
    List<Resource> resources = new ArrayList<Resource>();
    /**
     * The adapter holds this same list object. It is therefore changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<Resource> displayResources = new ArrayList<Resource>();
    List<SubFlowerData> flowerList = new ArrayList<SubFlowerData>();
    ResourceFolderManager folderManager;
    ResourceRefresher folderCache;
    ResourceOpener resourceActions;
    Map<String, String> extraData = new HashMap<String, String>();
    String sid;
    /**
     * Null until the service connection is made, and null again after it drops.
     */
    ResourceCloudService.LocalBinder resourceStore;

    private final ServiceConnection storeConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            resourceStore = (ResourceCloudService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            resourceStore = null;
        }
    };

    /**
     * The folder being shown. -1, or any value up to 0, means the top level.
     */
    private long currentCfid = -1L;
    private boolean stopped;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_resource, container, false);
        titleView = (TextView) root.findViewById(R.id.tvTitle);
        loadingView = root.findViewById(R.id.pbLoading);
        actionButton = root.findViewById(R.id.btnRight);
        root.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goUp();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectAll();
            }
        });
        // Missing arguments act as an empty bundle, so every lookup below falls back to its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // sid falls back to uid when no "sid" is passed.
        sid = args.getString("sid", args.getString("uid"));
        extraData.put("uid", args.getString("uid", ""));
        extraData.put("name", args.getString("name", ""));
        currentCfid = args.getLong("cfid", -1L);
        ViewReward reward = (ViewReward) root.findViewById(R.id.vReward);
        reward.setOnRewardListener(new RewardClickCallback(this));
        // The owner's rewards: category 10 (as RewardClickCallback rewards), the owner's sid.
        RedPaperParam rewardParam = new RedPaperParam();
        rewardParam.setStype("10");
        rewardParam.setSid(sid);
        reward.show(args.getString("uid"), null, 0, rewardParam);
        reward.setVisibility(View.VISIBLE);
        reward.requestReward();
        String name = args.getString("name");
        // An empty or missing name gives the plain title "资源"; a name X gives "X的资源".
        SpannableString title = new SpannableString(name == null || name.length() == 0 ? "资源" : name + "的资源");
        titleView.setText(title);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleEllipsizeListener(this, title));

        ListView listView = (ListView) root.findViewById(R.id.lvResource);
        adapter = new ResourceAdapter(getActivity(), displayResources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose item is not a Resource are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Resource) {
                    open((Resource) item);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resourceActions = new ResourceOpener(getActivity());
        // Flags of 0 mean no BIND_AUTO_CREATE. The binding does not start the service, so
        // resourceStore is set only once the service is running.
        getActivity().bindService(new Intent(getActivity(), ResourceCloudService.class), storeConnection, 0);
        folderCache = ResourceRefresher.getInstance();
        folderManager = ResourceFolderManager.getInstance();
        // The callback is set before refresh() so that the first load has a receiver.
        folderManager.setResultCallback(new ResourceListResultHandler(this));
        refresh();
    }

    @Override
    public void onDestroyView() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not registered;
            // that case is only logged.
            getActivity().unbindService(storeConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    boolean isStopped() {
        // True from onStop until the next onResume, and whenever the fragment is not attached to
        // an activity.
        return stopped || !isAdded();
    }

    UserInfo getUserInfo() {
        return LoginManager.getInstance(getActivity()).getUserInfo();
    }

    /** Loads the owner's shared resources again. */
    @Override
    public void refresh() {
        loadingView.setVisibility(View.VISIBLE);
        // The collect button stops responding when a load starts.
        actionButton.setClickable(false);
        // The folder id is sent as a decimal string; for example, the top level -1 is sent as
        // "-1".
        folderManager.loadResources(String.valueOf(currentCfid), "", getActivity());
    }

    /** The loaded resources that sit in one of the folders. */
    List<Resource> filterResources(long[] cfids) {
        List<Resource> list = new ArrayList<Resource>();
        // The result keeps the order of resources. The break keeps a resource from being added
        // twice when cfids repeats a value.
        for (Resource r : resources) {
            for (long cfid : cfids) {
                if (r.getCfid() == cfid) {
                    list.add(r);
                    break;
                }
            }
        }
        return list;
    }

    /** Drops the resources of types this client cannot show, then loads the flowers of the rest. */
    void checkResourceCataid(List<Resource> list) {
        // Only displayResources is filtered. A resource is removed when contentClass finds no
        // class for its category.
        for (Iterator<Resource> it = displayResources.iterator(); it.hasNext(); ) {
            Resource r = it.next();
            if (ResourceUtils.contentClass(r.getCataid()) == null) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // The flower loader gets a copy, so later changes to displayResources do not alter the
        // list it works on.
        new FlowerPetalManager(getActivity()).loadFlowers(new ArrayList<Resource>(displayResources),
                new FlowerListCallbackImpl(this));
    }

    private void open(Resource resource) {
        // A folder entry opens in place by changing currentCfid. If its FolderInfo cannot be read,
        // the click does nothing.
        if (CataIds.CATA_17.equals(resource.getCataid())) {
            FolderInfo info = ResourceUtils.getFolderInfo(resource);
            if (info != null) {
                currentCfid = info.getCfid();
                showFolder(currentCfid);
            }
        } else {
            resourceActions.open(resource);
        }
    }

    private void showFolder(long cfid) {
        displayResources.clear();
        // Top-level resources may carry cfid -1 or 0, so both count as the top. showFolder(-1) and
        // showFolder(0) each keep resources with cfid -1 or 0, while showFolder(7) keeps only cfid
        // 7.
        displayResources.addAll(filterResources(cfid <= 0 ? new long[] {-1L, 0L} : new long[] {cfid}));
        adapter.notifyDataSetChanged();
    }

    private void goUp() {
        if (currentCfid > 0) {
            // The parent is the cfid of the folder entry whose FolderInfo points at the current
            // folder. With no such entry, the view falls back to the top level (-1). Only the
            // loaded list is used, with no new load.
            long parent = -1L;
            for (Resource r : resources) {
                FolderInfo info = ResourceUtils.getFolderInfo(r);
                if (info != null && info.getCfid() == currentCfid) {
                    parent = r.getCfid();
                    break;
                }
            }
            currentCfid = parent;
            showFolder(currentCfid);
        } else if (getActivity() != null) {
            // At the top level, the left button closes the hosting activity.
            getActivity().finish();
        }
    }

    /** Keeps every shown resource (not the folders) among the user's resources. */
    private void collectAll() {
        UserInfo user = getUserInfo();
        if (user == null) {
            // Without a logged-in user, nothing is copied.
            return;
        }
        for (Resource r : displayResources) {
            if (CataIds.CATA_17.equals(r.getCataid())) {
                continue;
            }
            // Only category, key and content are carried over, and the current user becomes owner
            // and unit. Each copy is uploaded on its own with folder id -1 and its own
            // UploadStatusListener.
            Resource copy = new Resource();
            copy.setCataid(r.getCataid());
            copy.setKey(r.getKey());
            copy.setContent(r.getContent());
            copy.setOwner(user.getId());
            copy.setUnitId(user.getUnitId());
            new ResourceUploader().upload(copy, -1L, new UploadStatusListener(this));
        }
    }
}
