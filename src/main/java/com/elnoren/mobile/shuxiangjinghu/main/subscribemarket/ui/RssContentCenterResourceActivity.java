/*
 * Shows a paged list of resources, such as RSS channels and apps, fetched from a URL given in the
 * launching intent, and lets the user open, add or remove them. onCreate wires the views and the
 * shared adapter, reads the url, title, resType and isCata extras, starts the first
 * ResourceLoadTask and binds the cloud and account services. onScroll starts the next load when
 * the list bottom is reached and the loading flag is set. Add and remove callbacks from the
 * adapter go through the cloud binder and then notify SubscribeMarketManager. onActivityResult
 * marks a channel as added after the channel screen reports it.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppHandler;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ResourceLoadTask;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ResourceListAdapter;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.SubscribeMarketManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.manager.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.ui.RssChannelContentActivity;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RssContentCenterResourceActivity extends ElnorenBaseActivity implements ServiceConnection,
																				   View.OnClickListener,
																				   AbsListView.OnScrollListener,
																				   AdapterView.OnItemClickListener,
																				   ResourceListAdapter.OnResourceActionListener {	
    
	Context context;
		
	/**
	 * 顶部标题Layout
	 */
	private View contentLayout;
	/**
	 * 顶部标题
	 */
	private TextView titleView;
	/**
	 * 顶部按钮
	 */
	private ImageView doneButton;
	private Button backButton;
	
	/**
	 * 内容ListView
	 */
	ListView listView;
	/**
	 * 进度条
	 */
	View loadingView;
	/**
	 * 底部进度条
	 */
	View footerLoadingView;
	/**
	 * ListView中ResourceInfo唯一一个适配器
	 */
	ResourceListAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so items added through the adapter land
	 * here.
	 */
	private List<IResourceInfo> resourceList;

	private RssCollectionsManager rssChannelManager;
	/**
	 * Stays null until onServiceConnected, so every use checks it first.
	 */
	private ResourceCloudService.LocalBinder cloudBinder;
	private ArrayList<View> contentViews; //顶层视图列表

	/**
	 * 手势Layout
	 */
	private GestureRelativeLayout gestureLayout;
	
	AppHandler appHandler;
	AccountService.LoginBinder accountBinder;

	/**
	 * 内容加载任务
	 */
	private ResourceLoadTask contentTask;
	
	/**
	 * 列表内容当前页码
	 */
	int page;
	
	/**
	 * 列表内容总页数
	 */
	int pageCount;
	private String url;
	private int resType;
	private int isCata; // 0表示非分类，1表示为分类
	private final int defaultFlag = 0;
	
	/**
	 * 滑到底部时是否可以加载下一页
	 */
	boolean loading;
	
	/**
	 * 图片加载工具
	 */
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_center_main);
		loading = false;
		page = 1;
		context = this;
		initViews();		
		rssChannelManager = RssCollectionsManager.getInstance(getApplicationContext());		
		
		doneButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		contentViews = new ArrayList<View>();
		contentViews.add(contentLayout);
		resourceList = new ArrayList<IResourceInfo>();
		adapter = new ResourceListAdapter(this,resourceList);
		adapter.setSubscriptionManager(rssChannelManager);
		adapter.setActionListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// A missing or empty url falls back to the content centre URL, so buildPageUrl always
		// receives a non-null string.
		url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if (StringUtils.isEmpty(url)) {
			url = ApiUrls.getContentCenterUrl(context);
		}
		if (StringUtils.isEmpty(title)) {
			titleView.setText("域市场");
		} else {
			titleView.setText(title);
		}
		// Defaults are -1 for resType and 1 for isCata; both are sent to the load task as strings.
		resType = getIntent().getIntExtra("resType", -1);
		isCata = getIntent().getIntExtra("isCata", 1);
		loadContent();
		// The cloud service is bound with flags 0, which does not create the service; cloudBinder
		// is set only if it is running. The account service is bound with BIND_AUTO_CREATE.
		appHandler = new AppHandler(this);
		
		//关联资源云盘服务
		bindService(new Intent(this,ResourceCloudService.class),this,
				0);
		//关联账号信息管理器
		bindService(new Intent(this,AccountService.class),
				accountConnection,Context.BIND_AUTO_CREATE);	
	}
	
	/**
	 * Replaces every "p_a_g_e" marker with the page number; for example "list?p=p_a_g_e" with page
	 * 3 becomes "list?p=3", and a URL without the marker comes back unchanged.
	 */
	private String buildPageUrl(String url,int page) {
		String result = null;
		result = url.replace("p_a_g_e", page+"");
		return result;
	}
	
	/**
	 * Returns true when offline and, as a side effect, shows the no-network toast, so callers need
	 * not show it themselves.
	 */
	protected boolean isNetworkUnavailable(){
		boolean result = !HttpUtils.isNetworkAvailable(context);
		if (result) {
			ToastUtils.showNoNetwork(context);
		}
		return result;
	}
	
	/**
	 * A field initializer runs when the object is constructed, so this connection already exists
	 * when onCreate binds it.
	 */
	private ServiceConnection accountConnection = new AccountConnection(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one used by openChannel.
		if (requestCode == 0) {
			if(data != null){
				boolean isAdded = data.getBooleanExtra("isAdded", false);
				int curPos = data.getIntExtra("position", -1);
				RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");
				if (isAdded) {
					List<IResourceInfo> resourceList = adapter.getResourceList();
					// A valid row position marks that row directly, and the cast assumes it holds
					// an RssChannelInfo. Otherwise the first channel whose uuid matches is marked.
					if (curPos > -1) {
						((RssChannelInfo)resourceList.get(curPos)).setAddState(2);
					} else if (channelInfo != null) {
						String existedUuid=channelInfo.getUuid();
						for (IResourceInfo ri : resourceList) {
							if (ri instanceof RssChannelInfo) {
								RssChannelInfo rci = (RssChannelInfo)ri;
								if (rci.getUuid().equals(existedUuid)) {
									rci.setAddState(2);
									break;
								}
							}
						}
					}
					// Runs for both paths so the list redraws the new add state.
					adapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == 992) {
			//游客访问APP
			if (resultCode == RESULT_OK) {
				// 用户从登录界面返回
				appHandler.openPendingApp();
			} else {
				// 用户不登录
				if (data != null) {
					int errorCode = data.getIntExtra("errorCode", -1);
					// Error code 601 also opens the pending app even when the result is not
					// RESULT_OK.
					if (errorCode == 601) {
						appHandler.openPendingApp();
					}
				}
			}
		}
	}

	/**
	 * 界面初始化
	 * 
	 */
	private void initViews() {
		gestureLayout = (GestureRelativeLayout)findViewById(R.id.subscriptionContentConter);
		contentLayout = findViewById(R.id.llContentCenter);
		titleView = (TextView)findViewById(R.id.tvTitle);
		listView = (ListView)findViewById(R.id.lvContent);
		doneButton = (ImageView)findViewById(R.id.btnDone);
		loadingView = findViewById(R.id.pbContentWait);
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.GONE);
		// The footer is inflated without a parent, starts hidden and is added before onCreate
		// calls setAdapter, which older ListView versions require.
		footerLoadingView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		footerLoadingView.setVisibility(View.GONE);
		listView.addFooterView(footerLoadingView);
		listView.setFooterDividersEnabled(true);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons go back; the done button is also hidden in initViews.
		switch (v.getId()) {
		case R.id.btnDone:
			onBackPressed();
			break;
		case R.id.btnBack:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the two connections bound in onCreate.
		unbindService(this);		
		unbindService(accountConnection);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Bottom reached when the last visible index meets the total, which includes the footer:
		// first 10 + visible 5 == total 15 triggers it. Clearing loading first stops repeated
		// scroll events from starting more requests.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (loading) {
				loading = false;
				footerLoadingView.setVisibility(View.VISIBLE);
				loadContent();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast assumes the binder comes from ResourceCloudService, the only service bound with
		// this connection.
		cloudBinder = (ResourceCloudService.LocalBinder)binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	/**
	 * The folder add happens only when the cloud service is connected, but both notifications are
	 * sent even when it is not.
	 */
	@Override
	public void onItemSelectedWithId(String tag, IResourceInfo resourceInfo, long folderId) {
		if (cloudBinder != null) {
			cloudBinder.addResourceToFolder(resourceInfo, folderId);
		}
		SubscribeMarketManager.getInstance().notifyResourceChanged(resourceInfo);
		ModuleLauncher.notifyResourceAdded(context);
	}
	
	/**
	 * Removes the item from the cloud store and deletes its cached logo file; logoPath is set only
	 * when the binder is connected, so without it no file is deleted.
	 */
	@Override
	public void onItemSelected(String tag, IResourceInfo resourceInfo) {
		String logoPath = null;
		if (resourceInfo instanceof RssChannelInfo) {			
			RssChannelInfo channelInfo = (RssChannelInfo)resourceInfo;
			if (cloudBinder != null && channelInfo != null) {
				cloudBinder.removeResourceItem(resourceInfo);
				logoPath = CacheUtils.getCachePath(channelInfo.getImgUrl());
			}
		} else if (resourceInfo instanceof AppInfo) {
			AppInfo appInfo = (AppInfo)resourceInfo;
			if (cloudBinder != null && appInfo != null) {
				cloudBinder.removeResourceItem(resourceInfo);
				logoPath = CacheUtils.getCachePath(appInfo.getLogoUrl());
			}
		}
		SubscribeMarketManager.getInstance().notifyResourceChanged(resourceInfo);
		if (!StringUtils.isEmpty(logoPath)) {
			File logoFile = new File(logoPath);
			if (logoFile.exists()) {
				logoFile.delete();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ModuleLauncher.onResume(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ModuleLauncher.onPause(context);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Offline taps are ignored after the toast.
		if (isNetworkUnavailable()){
			return;
		}
		IResourceInfo resourceInfo = (IResourceInfo)adapter.getItem(position);			
		if (resourceInfo instanceof RssChannelInfo) {
			openChannel(position,resourceInfo);
		} else if (resourceInfo instanceof AppInfo) {
			AppInfo appInfo = (AppInfo)resourceInfo;
			// Apps open only when getAvailable() returns 12; other apps and other resource types
			// do nothing on tap.
			if (appInfo.getAvailable() == 12) {
				appHandler.openApp(appInfo);
			}
		}
	}
	
	/**
	 * Each call creates a new task for the current page, so page must be set before calling; the
	 * listener receives this activity.
	 */
	private void loadContent() {
		ResourceLoadTask task = new ResourceLoadTask(this.context);
		task.setSubscriptionChecker(rssChannelManager);
		task.setListener(new ResourceLoadListener(this));
		task.execute(buildPageUrl(url, page),resType+"",isCata+"");
	}
	
	/**
	 * Callers must pass an RssChannelInfo, since the item is cast to one after it is added to the
	 * adapter. The logo is fetched only when the logo URL and uuid are non-blank and no cached
	 * file exists yet.
	 */
	final void downloadLogo(Object item) {
		IResourceInfo resourceInfo = (IResourceInfo)item;		
		adapter.add(resourceInfo);
		RssChannelInfo channelInfo = (RssChannelInfo)resourceInfo;
		if (!StringUtils.isBlank(channelInfo.getLogoUrl()) && !StringUtils.isBlank(channelInfo.getUuid())) {
			String logoPath = CacheUtils.getLogoPath(channelInfo.getLogoUrl());
			if (!StringUtils.isBlank(logoPath) && !new File(logoPath).exists()) {
				imageLoader.loadImage(channelInfo.getLogoUrl(),new LogoDownloadCallback(this,logoPath));
			}
		}
	}
				
	/**
	 * 打开内容中心频道界面
	 */
	private void openChannel(int position,IResourceInfo resourceInfo) {
		RssChannelInfo channelInfo = (RssChannelInfo)resourceInfo;
		Intent intent = new Intent(context,RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channelInfo);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("position", position);
		intent.putExtra("cataId", channelInfo.getCataId());
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
}
