/*
 * Shows a two-level browse for video and audio categories. The top category comes from the
 * launching intent, its subcategories load into the main list, and tapping one pushes a channel
 * page that slides in over it. Pages live in viewStack with contentView at index 0, and
 * animatePageSwitch animates between the top two entries, while the animating flag set by the
 * listener classes blocks overlapping switches. Channel loading starts only when the slide-in
 * ends, through pageLoader, and further pages are fetched as the list reaches its end, guarded per
 * page by CataPage.hasMore. Back, a swipe or the back button pops the top page after its
 * slide-out, releasing its tasks first.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.LoadCallback;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.CataListAdapter;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ChannelListAdapter;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.VideoCataLoader;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.VideoChannelLoader;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.db.RssCollectionsManager;
import com.fanzhou.AppConfig;
import com.fanzhou.bookstore.task.BookstoreTask;
import com.fanzhou.bookstore.ui.BookListLoader;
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

/**
 * 微课：展示两层分类下的url即可
 */
public class ContentCenterVideoActivity  extends ElnorenBaseActivity 
								implements ServiceConnection, GestureDetector.OnGestureListener, View.OnClickListener, AbsListView.OnScrollListener, ChannelListAdapter.ChannelActionListener{
	private View contentView;
	private TextView titleView;
	private ListView contentList;
	private ImageView backButton;
	private ImageView searchButton;
 
	/**
	 * The top category from the launching intent; its resource type selects both the category URL
	 * and the page URLs.
	 */
	RssCataInfo currentCata;
	/**
	 * Backing list of cataAdapter, so CataClickListener's position indexes it directly.
	 */
	List<RssCataInfo> cataList; 
	/**
	 * The subcategory tapped last; its id goes into every channel page URL.
	 */
	RssCataInfo selectedCata;

	CataListAdapter cataAdapter; 
	ChannelListAdapter channelAdapter; 
	/**
	 * Starts the load of the page being pushed once its slide-in ends, and is ended when back is
	 * pressed.
	 */
	LoadCallback pageLoader;  
	
	private Context context;
	private RssCollectionsManager rssManager;
	private ResourceCloudService.LocalBinder serviceBinder;//本地资源
	private GestureDetector gestureDetector;//手势监听
	private static final int MIN_SWIPE_DISTANCE = 50;//滑动事件的最小距离
	private static final int MIN_SWIPE_VELOCITY = 50;//滑动事件的最小速度
	private View loadingView;
	GestureRelativeLayout gestureLayout;
	/**
	 * Pages in display order: index 0 is contentView, each pushed channel page is appended, and
	 * the last entry is the visible one.
	 */
	ArrayList<View> viewStack; 
	/**
	 * The animation listeners set this while a switch runs, and animatePageSwitch does nothing
	 * while it is true.
	 */
	protected boolean animating;
	private Animation slideInAnim;
	private Animation slideOutAnim;
	private Animation scaleInAnim;
	private Animation scaleOutAnim; 
	protected int displayMode = 1;  
	/**
	 * Loader of the newest channel page; openChildPage cancels the previous one before replacing
	 * it.
	 */
	VideoChannelLoader videoLoader = null;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance(); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_center);
		context = this;
		initViews();
		rssManager = RssCollectionsManager.getInstance(getApplicationContext());

		slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);//新页面进
		slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);//新页面退
		scaleInAnim = AnimationUtils.loadAnimation(context, R.anim.scale_in_left);//原页面进
		scaleOutAnim = AnimationUtils.loadAnimation(context, R.anim.scale_out_left);//原页面退
		backButton.setOnClickListener(this);
		/***第一个页面是首页  后面逐步添加 缓存  用手势返回**/
		viewStack = new ArrayList<View>();
		currentCata = getIntent().getParcelableExtra("cata");//获取点击的cata对象
		// Without a category the screen stays empty: no list loads, no gesture detector is set and
		// the service is not bound.
		if(null != currentCata){
			// Only resource types 3 and 4 load the category list.
			if(currentCata.getResourceType() == 3 || currentCata.getResourceType() == 4){//视频、音频
				CataPage catePage = createCataPage();
				// The cata page's own view never joins the layout, so the activity's main waiting
				// view is handed to it for CataLoadTask to hide.
				catePage.loadingWait = loadingView;
				// needAnim must stay false here, because viewStack is still empty and
				// animatePageSwitch reads its last two entries.
				loadCataVideos(catePage, false);//没有加过度效果，会在速度慢时显示他的白色页面？？
			}
			titleView.setText(currentCata.getCataName());
			// contentView is the root of viewStack; BackHandler and onBackPressed only pop while
			// more than this entry is present.
			viewStack.add(contentView);//addView  里面addView，所以需要getTag
			gestureDetector = new GestureDetector(this, new BackHandler(this, this));
			gestureLayout.setGestureDetector(gestureDetector);
			Intent cloudIntent = new Intent(this,ResourceCloudService.class);
			// With flags 0 the connection forms only if the service is already running, so
			// serviceBinder stays null until then.
			bindService(cloudIntent, this, 0);
		}
	}

	private void initViews() { 
		gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		contentView = findViewById(R.id.llContentCenter);
		findViewById(R.id.pbContentWait);
		titleView = (TextView)contentView.findViewById(R.id.tvTitle);
		contentList = (ListView)contentView.findViewById(R.id.lvContent);
		backButton = (ImageView)findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		searchButton = (ImageView)findViewById(R.id.btnSearch);
		// The search button is shown and clickable only when AppConfig.searchEnabled is set.
		if(AppConfig.searchEnabled){
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		}
		loadingView = findViewById(R.id.pbContentWait);
		((TextView)findViewById(R.id.tvLoading)).setText(R.string.loading_videos_please_wait);
	}
	
	/***
	 * loadCataVideos:(两层cata). <br/>
	 */
	private void loadCataVideos(CataPage catePage, boolean needAnim) {//这里需要增加两层分类，需要加字段标示
		VideoCataLoader task = new VideoCataLoader(context);
		task.setListener(new CataLoadTask(this, catePage));
		if(needAnim){
			animatePageSwitch(true);//加入过度效果
		}
		// The category list is parsed for the top category's resource type, and results come back
		// through CataLoadTask.
		task.parseCatas(new String[]{ApiUrls.getCataListUrl(currentCata.getResourceType())});//拿完分类，才能拿到点击子分类的数据网址
	}
 
	/***
	 * createCataPage:创建cata列表页面，需要用到标准的列表cata，不需要封面. <br/>
	 */
	private CataPage createCataPage() { //这个page不需要进去里面封装
		// createSubPage(false) adds this page's view to neither the layout nor the stack. The
		// subcategories show in contentList, and the page only carries loading state.
		CataPage cataPage = createSubPage(false);//是否跳转不同地方显示不同样式数据 
		cataList = new ArrayList<RssCataInfo>(); 
		cataAdapter = new CataListAdapter(context, cataList, R.layout.video_audio_cata_list_item);//跳转列表界面
		// createChannelPage and ChannelClickListener read this mode: 3 selects the big channel
		// layout and lets a channel tap open the player.
		cataAdapter.setDisplayMode(3);
		contentList.setAdapter(cataAdapter);
		contentList.setOnItemClickListener(new CataClickListener(this));//加载对应的channnel点击的soruce要，然后拿到第二层分类的url  ChannelLoadTask
		contentList.setOnScrollListener(this);
		return cataPage;
	}
	
	/***
	 * CataPage:列表页面的控件与加载状态
	 */
	class CataPage{
		View footerView;//更多数据加载等待圈
		ListView listView;
		ImageView searchButton;
		ImageView backButton;
		TextView titleText;
		String cataTitle;
		Button opdsHomeButton;
		Button extraButton;
		Button addLibraryButton;
		/**
		 * Set by releasePage; CataLoadTask ignores results for a cancelled page.
		 */
		boolean cancelled = false;
		/**
		 * The page of channels last requested, starting at 1; loadMoreCata raises it before each
		 * further request.
		 */
		int pageNumber = 1;
		/**
		 * Page count from the last ChannelPage; onScroll treats totalItemCount - 1 == pageCount as
		 * having reached the end.
		 */
		int pageCount;
		/**
		 * Acts as a load guard: onScroll starts a load only while this is false and sets it to
		 * true, and the load tasks set it back to false when another page exists.
		 */
		boolean hasMore = true;
		RelativeLayout moreLayout;
		BookstoreTask cataTask;
		BookListLoader pageTask;
		BookstoreTask videoTask;
		/**
		 * Hidden by the load tasks when they finish; releasePage nulls it, so those tasks check
		 * for null first.
		 */
		View loadingWait;

		private CataPage() {
		}
	}
	/***
	 * createChannelPage:创建channel列表,因为这个不需要holder
	 * 
	 */
	final CataPage createChannelPage(){
		// Each pushed page gets a fresh list shared with the new channelAdapter, so earlier
		// channels are dropped.
		channels = new ArrayList<RssChannelInfo>();
		if(cataAdapter.getDisplayMode() == 3){   //大图
			channelAdapter = new ChannelListAdapter(context, channels, R.layout.rss_channel_big_list_item2);
		} else {
			channelAdapter = new ChannelListAdapter(context, channels, R.layout.rss_channel_list_item);
		}
		channelAdapter.setDisplayMode(cataAdapter.getDisplayMode());
		channelAdapter.setRssManager(rssManager);
		channelAdapter.setActionListener(this);
		// createSubPage(true) pushes the page onto viewStack, which the forward animation in
		// openChildPage then needs.
		CataPage page = createSubPage(true);
		page.titleText.setText(selectedCata.getCataName());
		page.listView.setAdapter(channelAdapter);
		page.listView.setOnItemClickListener(new ChannelClickListener(this));
		return page;
	}
	
	List<RssChannelInfo> channels;
	
	/***
	 * createSubPage: listview的headView和footView和loadingView. <br/>
	 * 
	 */
	private CataPage createSubPage(boolean needDelettTitle) {//非第一次加载，前两页列表页
		CataPage page = new CataPage();
		View pageView = LayoutInflater.from(this).inflate(R.layout.content_center_sublist, null);
		page.titleText = (TextView)pageView.findViewById(R.id.tvTitle);
		page.opdsHomeButton = (Button)pageView.findViewById(R.id.btnOpdsHome);
		page.listView = (ListView)pageView.findViewById(R.id.lvContent);
		page.searchButton = (ImageView)pageView.findViewById(R.id.btnSearch);
		page.addLibraryButton = (Button)pageView.findViewById(R.id.addLibrary);
		page.loadingWait = pageView.findViewById(R.id.pbSubContentWait);
		// Stays visible until the page's first load finishes.
		page.loadingWait.setVisibility(View.VISIBLE);
		page.backButton = (ImageView)pageView.findViewById(R.id.btnBack);
		page.backButton.setVisibility(View.VISIBLE);
		page.backButton.setOnClickListener(this);
		page.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		page.moreLayout = (RelativeLayout)page.footerView.findViewById(R.id.rlWaitMore);
		
		Button moreButton = (Button)page.footerView.findViewById(R.id.btnMore);
		// The more button stays hidden; the wait row below is shown by loadMoreCata and hidden by
		// MoreLoadTask.
		moreButton.setVisibility(View.GONE);
		page.moreLayout.setVisibility(View.GONE);
		
		// The footer is added before createChannelPage calls setAdapter, because ListView on older
		// platform releases only accepts footers before an adapter is set.
		page.listView.addFooterView(page.footerView);
		// These tags let onScroll find the page from its list, and let currentPage and removePage
		// find it from its view.
		page.listView.setTag(page);
		page.listView.setFooterDividersEnabled(false);
		page.listView.setOnScrollListener(this);
		pageView.setTag(page);
		if(needDelettTitle) {//false 的话就倒数第二页，单独的第一页没有标题
			gestureLayout.addView(pageView);
			viewStack.add(pageView);//栈
		}
		return page;
	}
	
	/***
	 * cacheCover:缓存封面． <br/>
	 * 
	 * @param item
	 */
	void cacheCover(Object item) {
		RssChannelInfo channel = (RssChannelInfo)item;
		channelAdapter.updateChannel(channel);
		// A cover is cached only when both the image URL and the uuid are non-empty.
		if(channel.getImgUrl() != null && !channel.getImgUrl().equals("") && channel.getUuid() != null && !channel.getUuid().equals("")){
			final String cachePath = CacheUtils.getCachePath(channel.getImgUrl());
			if(!StringUtils.isEmpty(cachePath)){
				// If the file already exists the cover is cached, so no download starts.
				if(!new File(cachePath).exists()) {
					imageLoader.loadImage(channel.getImgUrl(), new CoverLoadListener(this, cachePath));
				}
			}
		}
	}

	/***
	 * openChildPage:只有videoloader模式. <br/>
	 * 
	 */
	void openChildPage(CataPage page) {
		if(videoLoader != null){
			// An earlier load still running is cancelled, because its ChannelLoadTask writes to
			// whichever channelAdapter is current.
			videoLoader.cancel(true);
		}
		videoLoader = new VideoChannelLoader(context);
		videoLoader.setListener(new ChannelLoadTask(this, page));
		videoLoader.setSubscriptionManager(rssManager);
		pageLoader = new VideoPageLoader(this, page);
		// Loading does not start here; ShowAnimationListener calls pageLoader.onStart when the
		// slide-in ends.
		animatePageSwitch(true);
	}
	
	private CataPage currentPage(){
		// Assumes a non-empty stack whose top view carries a CataPage tag.
		return (CataPage)viewStack.get(viewStack.size() - 1).getTag();
	}
	
	private void loadMoreIfNeeded(CataPage page) {
		
		// Paging applies only to resource types 3 and 4, and only after a category has been chosen.
		if(currentCata == null || (currentCata.getResourceType() != 3 && currentCata.getResourceType() != 4)){
			return;
		}
		if(selectedCata != null){
			loadMoreCata(page);//加载更多数据，这样也就解决了视频课太多
		}
	}
	
	protected boolean checkNetwork(){//没网络的友好提示
		boolean isConnected = HttpUtils.isNetworkConnected(context);
		if(!isConnected){
			ToastUtils.showNoNetwork(context);
		}
		// Returns true when there is no network, after showing a toast.
		return !isConnected;
	}
	/***
	 * loadMoreCata:加载更多解析同步. <br/>
	 * 
	 */
	private void loadMoreCata(CataPage page) {
		page.moreLayout.setVisibility(View.VISIBLE);
		VideoChannelLoader moreLoadTask = new VideoChannelLoader(context);
		moreLoadTask.setListener(new MoreLoadTask(this, page));
		// The number is raised before the URL is built: with page 1 already shown, the first
		// further request asks for page 2.
		page.pageNumber++;//分页这个算法
		moreLoadTask.loadChannels(new String[]{ApiUrls.getCataPageUrl(selectedCata.getCataId(), currentCata.getResourceType(), page.pageNumber)});//获取这一个系列的课程
	}
	
 
	
	void animatePageSwitch(final boolean forward) {
		
		if(!animating){//判断是否正在动画
			
			// Needs at least two entries in viewStack; with fewer, the get calls throw.
			View newView = viewStack.get(viewStack.size() - 1);//viewstack是盛放页面的，这个里面viewStack第一个是分类的view
			View oldView = viewStack.get(viewStack.size() - 2);
			if(forward){//前进
				newView.setVisibility(View.VISIBLE);
				newView.startAnimation(slideInAnim);//新页面进入
				// The listener is attached just after starting and still receives the start
				// callback, since an animation only begins on its next drawn frame.
				slideInAnim.setAnimationListener(new ShowAnimationListener(this));
				oldView.startAnimation(scaleOutAnim);//原页面退出
			} else{//后退
				// Going back slides the top page out, and RemoveViewListener pops it when the
				// slide ends.
				newView.clearAnimation();
				newView.startAnimation(slideOutAnim);
				slideOutAnim.setAnimationListener(new RemoveViewListener(this, newView));
				oldView.startAnimation(scaleInAnim);
			}
		}
	}
	
	void removePage(View savedView) {
		// The page is released first, so its pending tasks stop and any late callbacks see null
		// views and the cancelled flag.
		releasePage((CataPage)savedView.getTag());
		// The view removal is posted instead of done here, because this runs inside the
		// animation-end callback.
		new Handler().post(new RemoveViewTask(this, savedView));
		animating = false;
		// The stack entry is removed at once, so the previous page becomes the top straight away
		// even though its view detaches later.
		viewStack.remove(savedView);
	}
	
	protected void releasePage(CataPage holder) {
		if(holder.videoTask != null && !holder.videoTask.isFinished()){
			holder.videoTask.cancel(true);
		}
		if(holder.cataTask != null && !holder.cataTask.isFinished()){
			holder.cataTask.cancel(true);
		}
		if(holder.pageTask != null){
			holder.pageTask.stop();
		}
		holder.hasMore = false;
		holder.loadingWait = null;
		holder.moreLayout = null;
		holder.cancelled = true;
	}
	@Override
	protected void onDestroy() {
		// gestureDetector is set only in the same branch as bindService, so a non-null value marks
		// that a binding was made.
		if(gestureDetector != null){
			unbindService(this);
		}
		super.onDestroy();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		CataPage page = (CataPage)view.getTag(); 
		// Fires when the last row, footer included, is on screen and either the list has scrolled
		// past its first row or it holds exactly pageCount rows plus the footer. For example,
		// pageCount 10 with 11 items all visible from row 0 qualifies.
		if(totalItemCount > 1 && page != null && 
				(firstVisibleItem > 0 ||  
				totalItemCount - 1 == page.pageCount) && 
				firstVisibleItem + visibleItemCount == totalItemCount){
			// The flag is set before the request, so later scroll events in the same pass skip the
			// load until a task re-arms it.
			if(!page.hasMore){
				page.hasMore = true;
				loadMoreIfNeeded(page);//加载更多分页	
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if(viewStack.size() > 1){//在searchAcitity的搜索列表，模拟返回到第一个页面--频道页
			// Ends the pushed page's load before sliding that page out.
			if(pageLoader != null){
				pageLoader.onEnd();
			}
			animatePageSwitch(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnMore:
			break;
		case R.id.btnSearch://搜索
			Intent intent = new Intent(this, ContentSearchActivity.class);
			intent.putExtra("channel", 11);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.hold);
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// The activity exits with the same scale-in and slide-out pair used when a page is popped.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(viewStack.size() > 0 && e1!= null && e2 != null){
			// A move counts as horizontal only when rightward travel exceeds vertical travel in
			// either direction.
			boolean horizontalMove = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());//水平移动大于纵向移动
			// For example, a fling 80 px right and 30 px down at speed 200 goes back, while one of
			// 40 px right fails the 50 px minimum.
			if(e2.getX() - e1.getX() > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY && horizontalMove){
				onBackPressed();//回到原来页面
				return true;
			}
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		serviceBinder = (ResourceCloudService.LocalBinder) binder;
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
 

	@Override
	public void onChannelDownload(RssChannelInfo channel, long originId) {
		// 添加本地资源
		if(serviceBinder != null){
			// The binder is null until the service connects, so an earlier download is not added
			// to the folder, though the refresh below still runs.
			serviceBinder.addResourceToFolder(channel,originId);
		}
		ModuleLauncher.refresh(context);
	}
	@Override
	public void onChannelRemove(RssChannelInfo channel) {
		// 移除本地资源
		if(serviceBinder != null && channel != null){
			serviceBinder.removeResourceItem(channel);
			// Also deletes the cover file that cacheCover stored for this channel.
			String path = CacheUtils.getCachePath(channel.getImgUrl());
			if(StringUtils.isNotEmpty(path)){
				File file = new File(path);
				if(file.exists()){
					file.delete();
				}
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the page views do, and an event it consumes never
		// reaches them.
		if(gestureDetector != null && gestureDetector.onTouchEvent(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}
}
