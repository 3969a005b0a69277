/*
 * Lists market resources fetched from the URL in the fragment's arguments and lets the user open
 * or subscribe to them. onCreateView builds the list and starts a MarketLoadTask. Its
 * MarketLoadCallback fills the shared resources list and refreshes the adapter. The fragment binds
 * to ResourceCloudService once its activity exists and unbinds when the view is destroyed. The
 * adapter's logo callbacks use the binder from that service to add or remove subscribed resources,
 * and item taps go to a ResourceNavigator that opens fragments through startFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.SubscribeMarketManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.image.ImageCache;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment
        implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener,
        ResourceMarketAdapter.LogoActionCallback {
    private TextView titleView;
    private Button backButton;
    private ListView listView;
    /**
     * These three fields are package-visible because MarketLoadCallback shows and hides this
     * spinner and replaces the list contents directly.
     */
    View waitView;
    List<Resource> resources;
    ResourceMarketAdapter adapter;
    private ResourceNavigator presenter;
    /**
     * Null until onServiceConnected runs, so both subscription callbacks check it before use.
     */
    private ResourceCloudService.LocalBinder cloudBinder;

    /**
     * An empty or missing url means fetchResources starts no load, and an empty or missing title
     * falls back to the default market title.
     */
    public static MarketFragment newInstance(String url, String title) {
        MarketFragment fragment = new MarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound here and released in onDestroyView. BIND_AUTO_CREATE starts the service if it is
        // not already running.
        getActivity().bindService(new Intent(getActivity(), ResourceCloudService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageContent = inflater.inflate(R.layout.fragment_app_market, null);
        initViews(pageContent);
        // Runs on every view creation, because initViews replaces the resource list and adapter
        // each time.
        fetchResources();
        return pageContent;
    }

    private void initViews(View pageContent) {
        titleView = (TextView) pageContent.findViewById(R.id.tvTitle);
        backButton = (Button) pageContent.findViewById(R.id.btnBack);
        listView = (ListView) pageContent.findViewById(R.id.lvContent);
        waitView = pageContent.findViewById(R.id.pbContentWait);
        pageContent.findViewById(R.id.btnDone).setVisibility(View.GONE);
        // The adapter keeps this same list instance, so the load callback must clear and refill it
        // rather than assign a new list.
        resources = new ArrayList<>();
        adapter = new ResourceMarketAdapter(getActivity(), resources);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (getArguments() == null || StringUtils.isEmpty(getArguments().getString("title"))) {
            titleView.setText(R.string.app_market_title);
        } else {
            titleView.setText(getArguments().getString("title"));
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        presenter = new ResourceNavigator(getActivity(), new com.elnoren.core.ui.OpenListener() {
            @Override
            public void open(android.support.v4.app.Fragment fragment) {
                startFragment(fragment);
            }
        });
    }

    private void fetchResources() {
        MarketLoadTask loadTask = new MarketLoadTask(getActivity());
        loadTask.setCallback(new MarketLoadCallback(this));
        String url = "";
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // Only a non-empty URL starts the task, and that URL becomes urls[0] in
        // MarketLoadTask.loadResources.
        if (!StringUtils.isEmpty(url)) {
            loadTask.execute(url);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter != null) {
            // The list has no header rows, so the position indexes resources directly.
            presenter.openResource(resources.get(position));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unbindService(this);
    }

    @Override
    public void onSubscriptionAdded(String sourceUrl, IResourceInfo resourceInfo, long folderId) {
        if (cloudBinder != null) {
            cloudBinder.addResourceToFolder(resourceInfo, folderId);
        }
        SubscribeMarketManager.getInstance().notifyChanged(resourceInfo);
        ModuleLauncher.afterSubscribe(getActivity());
    }

    @Override
    public void onSubscriptionChanged(String sourceUrl, IResourceInfo resourceInfo) {
        // Removes an unsubscribed resource. It first finds the local path of its cached image: the
        // channel image for RSS channels, the logo for apps, and no path for other types. It then
        // drops the resource from the cloud service if bound, notifies the subscription manager,
        // and deletes the cached file if it exists.
        String path = null;
        if (resourceInfo instanceof RssChannelInfo) {
            path = ImageCache.getLocalPath(((RssChannelInfo) resourceInfo).getImgUrl());
        } else if (resourceInfo instanceof AppInfo) {
            path = ImageCache.getLocalPath(((AppInfo) resourceInfo).getLogoUrl());
        }
        if (cloudBinder != null) {
            cloudBinder.removeResourceItem(resourceInfo);
        }
        SubscribeMarketManager.getInstance().notifyChanged(resourceInfo);
        if (!StringUtils.isBlank(path)) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on the service returning its in-process LocalBinder.
        cloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
