/*
 * Searches an in-memory copy of the folder manager's cached resources by keyword and lists the
 * matches, loading a resource's details when one is tapped. The fragment binds to
 * ResourceCloudService when attached, with CloudServiceConnection2 storing the binder in
 * cloudBinder, and unbinds when detached. onCreateView builds the views and then the data, so a
 * keyword given through setKeyword before the view exists makes the first search run
 * automatically. performSearch either clears the results or starts a ResourceListLoadTask on a new
 * thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionSearchFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
	
	private SwipeListView listView;
	TextView tipView;
	View loadingView;
	Activity activity;

	ResourceCloudService.LocalBinder cloudBinder;
	/**
	 * Snapshot of the folder manager's resources taken in initData; while it is empty,
	 * performSearch does nothing.
	 */
	List<Resource> cachedResources;
	/**
	 * Backing list of the adapter, so clearing it is followed by notifyDataSetChanged.
	 */
	List<Resource> results;
	private ResourceFolderManager cache;
	ResourceOpener opener;
	ResourceListAdapter adapter;
	Handler handler = new Handler();
	String keyword;
	boolean hasMore;
	
	public static SubscriptionSearchFragment newInstance(Bundle args) {
		SubscriptionSearchFragment fragment = new SubscriptionSearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ServiceConnection serviceConnection = new CloudServiceConnection2(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		//绑定本地服务
		Intent intent = new Intent(activity, ResourceCloudService.class);
		// Flags 0 omits BIND_AUTO_CREATE, so the service is not created by this call and
		// cloudBinder stays null until the service is running.
		activity.bindService(intent, serviceConnection, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.subsription_data_search, container, false);
		initViews(rootView);
		// initData uses listView and loadingView set by initViews, so this order is required.
		initData();
		return rootView;
	}

	private void initViews(View rootView) {
		///隐藏头部
		rootView.findViewById(R.id.headerBar).setVisibility(View.GONE);
		///ListView
		listView = (SwipeListView) rootView.findViewById(R.id.listView);
		listView.setSwipeEnabled(false);
		listView.setSwipeMode(SwipeListView.MODE_DEFAULT);
		listView.setOpenLongClickMod(false);
		listView.setOnItemClickListener(this);
		///提示信息
		tipView = (TextView) rootView.findViewById(R.id.tvTip);
		tipView.setVisibility(View.GONE);
		///加载窗口
		loadingView = rootView.findViewById(R.id.pbWait);
	}

	private void initData() {
		// 缓存搜索资源内容.
		cachedResources = new CopyOnWriteArrayList<Resource>();
		// 搜索结果列表
		results = new ArrayList<Resource>();
		cache = ResourceFolderManager.getInstance();
		ArrayList<Resource> resources = cache.getResources();
		// A null or empty cache leaves cachedResources empty, which disables searching.
		if(resources != null && !resources.isEmpty()) {
			cachedResources.addAll(resources);
		}
		opener = new ResourceOpener(activity);
		
		adapter = new ResourceListAdapter(activity, results);
		adapter.setSearchMode(true);
		adapter.setListCallback(adapterCallback);
		adapter.setItemListener(new ResourceListListener(this));
		adapter.setShowFolderPath(true);
		listView.setAdapter(adapter);
		loadingView.setVisibility(View.GONE);

		// A keyword set before the view was created triggers the search here.
		if (!StringUtils.isEmpty(keyword)) {
			performSearch();
		}
	}

	private ResourceListAdapter.ListCallback adapterCallback = new AdapterCallback(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items that are not Resource instances are ignored.
		Object object = adapter.getItem(position);
		
		Resource resource = null;
        if(object instanceof Resource) {
			resource = (Resource)object;
        }
		
		if (resource != null) {
			// The detail URL is built from the resource key and catalog id and loaded through the
			// fragment's loader manager, with ResourceDetailLoadListener handling the result.
			RemoteLoadHelper helper = new RemoteLoadHelper(activity, getLoaderManager(),
					ApiUrls.getResourceDetailUrl(resource.getKey() , resource.getCataid()));
			helper.setListener(new ResourceDetailLoadListener(this, resource));
			helper.load();
		}
	}

	/**
	 * 设置搜索关键字.
	 * @param _keyword
	 */
	public void setKeyword(String _keyword) {
		keyword = _keyword;
	}

	public void performSearch() {
		//没有缓存资源时不搜索
		if (cachedResources == null || cachedResources.isEmpty()) {
			return;
		}
		tipView.setVisibility(View.GONE);
		
		// An empty keyword clears the results on the calling thread instead of starting a search
		// thread.
		if (StringUtils.isEmpty(keyword)) {
			results.clear();
			adapter.notifyDataSetChanged();
		} else {
			// Each call starts its own thread.
			new Thread(new ResourceListLoadTask(this)).start();
		}
	}
	
	public void clearResults() {
		// The adapter is notified only when there was something to clear.
		if(results != null && !results.isEmpty()) {
			results.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDetach() {
		//取消跟服务之间的关联
		activity.unbindService(serviceConnection);
		super.onDetach();
	}
	
	public boolean hasMore() {
		return hasMore;
	}
	
	final UserInfo getUserInfo() {
		return LoginManager.getInstance(activity).getUserInfo();
	}
}
