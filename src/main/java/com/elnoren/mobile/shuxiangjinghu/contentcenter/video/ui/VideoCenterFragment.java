/*
 * Shows a video content center as a stack of list views inside a gesture layout. The root lists
 * the video categories, and tapping one stacks a channel sublist that slides in from the right.
 * viewStack holds the visible levels with the root at index 0, and the animating flag keeps
 * transitions from overlapping. Back buttons, flings, swipe-back and system back all reach
 * animateTransition, which slides the top level out; popView then releases its holder and removes
 * the view. Channel pages load through background tasks whose callbacks fill the shared adapters,
 * and scrolling to the end of a sublist fetches the next page.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.LoadCallback;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ChannelListAdapter;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.CataListAdapter;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.CataLoadTask;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ChannelLoadTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.fanzhou.AppConfig;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.bookstore.task.BookstoreTask;
import com.fanzhou.bookstore.ui.BookstoreAdapter;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCenterFragment extends BaseFragment
		implements ServiceConnection,
		GestureDetector.OnGestureListener, View.OnClickListener, AbsListView.OnScrollListener,
		ChannelListAdapter.ChannelActionListener {

	/**
	 * Minimum rightward travel for a fling to count as back, in MotionEvent coordinate units
	 * (pixels).
	 */
	private static final int minSwipeDistance = 50;
	/**
	 * Minimum horizontal fling speed, in the velocity units that GestureDetector reports (pixels
	 * per second).
	 */
	private static final int minSwipeVelocity = 50;
	Context context;
	List<RssCataInfo> catas;
	List<RssChannelInfo> channels;
	/**
	 * True while a slide transition runs; animateTransition ignores calls made while it is set.
	 */
	protected boolean animating;
	protected int pageNumber = 1;
	CataListAdapter cataAdapter;
	ChannelListAdapter channelAdapter;
	/**
	 * The category whose channels are shown in the top sublist; the paging code reads its id to
	 * build URLs.
	 */
	RssCataInfo selectedCata;
	private ImageView backButton;
	private ImageView searchButton;
	private RssCataInfo currentCata;
	/**
	 * Loader for the first channel page. startVideoLoad replaces it, and VideoPagingListener runs
	 * or cancels it.
	 */
	ChannelLoadTask videoLoader = null;
	private GestureDetector gestureDetector;
	/**
	 * Views currently stacked, with the root contentLayout first and the newest sublist last;
	 * animateTransition works on the last two.
	 */
	ArrayList<View> viewStack;
	private TextView titleView;
	private Animation slideInRight;
	private Animation slideOutRight;
	private Animation scaleInLeft;
	private Animation scaleOutLeft;
	private ListView listView;
	private View progressView;
	private View contentLayout;
	/**
	 * Listener for the most recent channel sublist. It is started when that sublist's slide-in
	 * ends and ended on back.
	 */
	LoadCallback pagingListener;
	/**
	 * Set once the cloud service connects; while it is null, add and remove requests to the
	 * service are skipped.
	 */
	private ResourceCloudService.LocalBinder cloudBinder;
	private RssCollectionsManager rssManager;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	GestureRelativeLayout gestureLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.content_center, null);
		context = getActivity();

		bindViews(rootView);

		rssManager = RssCollectionsManager.getInstance(context.getApplicationContext());
		slideInRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		slideOutRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		scaleInLeft = AnimationUtils.loadAnimation(context, R.anim.scale_in_left);
		scaleOutLeft = AnimationUtils.loadAnimation(context, R.anim.scale_out_left);

		backButton.setOnClickListener(this);
		viewStack = new ArrayList<View>();

		Bundle args = getArguments();
		// The arguments must carry a "cata" parcelable, because its name is used for the title
		// below.
		currentCata = args.getParcelable("cata");
		// Only resource type 3 builds and loads the category list; the root title is set either
		// way.
		if (currentCata != null && currentCata.getResourceType() == 3) {
			SubListHolder subList = setupCataList();
			// The holder from setupCataList is never shown, so it is given the root layout's
			// spinner for the load callback to hide.
			subList.progressView = progressView;
			loadCata(subList, false);
		}

		titleView.setText(currentCata.getCataName());

		// The root is the bottom of the stack, so the stack has more than one entry only while a
		// sublist is open.
		viewStack.add(contentLayout);

		gestureDetector = new GestureDetector(context, new BackGestureDetector(this, context));
		gestureLayout.setGestureDetector(gestureDetector);

		// Flag 0 binds without creating the service, so cloudBinder is set only if the service is
		// already running or is started later.
		context.bindService(new Intent(context, ResourceCloudService.class), this, 0);

		return rootView;
	}

	private void bindViews(View view) {

		gestureLayout = (GestureRelativeLayout) view.findViewById(R.id.subscriptionContentConter);

		contentLayout = view.findViewById(R.id.llContentCenter);
		titleView = (TextView) contentLayout.findViewById(R.id.tvTitle);
		listView = (ListView) contentLayout.findViewById(R.id.lvContent);
		backButton = (ImageView) view.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		searchButton = (ImageView) view.findViewById(R.id.btnSearch);
		if (AppConfig.searchEnabled) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		}
		progressView = view.findViewById(R.id.pbContentWait);
		TextView tvLoading = (TextView) view.findViewById(R.id.tvLoading);
		tvLoading.setText(R.string.loading_videos_please_wait);

	}

	/**
	 * Runs a resource type 3 category load into the given holder through CataLoadTask2. With
	 * openView set it also animates forward, which needs a sublist already on the stack.
	 */
	private void loadCata(SubListHolder subList, boolean openView) {

		CataLoadTask cataLoader = new CataLoadTask(context);
		CataLoadTask2 callback = new CataLoadTask2(this, subList);
		cataLoader.setCallback(callback);
		if (openView) {
			animateTransition(true);
		}
		cataLoader.execute(new String[]{ApiUrls.getCataListUrl(3)});

	}

	private SubListHolder setupCataList() {

		// The holder is built without being added to the stack, so categories appear in the root
		// list rather than on a new level.
		SubListHolder subList = createSubList(false);

		catas = new ArrayList<RssCataInfo>();
		cataAdapter = new CataListAdapter(context, catas, R.layout.video_audio_cata_list_item);
		cataAdapter.setResourceType(3);

		// The root listView gets no holder tag, so onScroll never pages the category list.
		listView.setAdapter(cataAdapter);
		listView.setOnItemClickListener(new CataItemClickListener(this));
		listView.setOnScrollListener(this);
		return subList;
	}

	/**
	 * Builds a channel sublist for selectedCata, which must already be set, and pushes it onto the
	 * stack; the row layout depends on the category adapter's resource type. Each call makes a new
	 * channels list and adapter, replacing those of any earlier sublist.
	 */
	final SubListHolder openChannelList() {

		channels = new ArrayList<RssChannelInfo>();
		if (cataAdapter.getResourceType() == 3) {
			channelAdapter = new ChannelListAdapter(context, channels, R.layout.rss_channel_big_list_item2);
		} else {
			channelAdapter = new ChannelListAdapter(context, channels, R.layout.rss_channel_list_item);
		}
		channelAdapter.setResourceType(cataAdapter.getResourceType());
		channelAdapter.setCollectionsManager(rssManager);
		channelAdapter.setChannelActionListener(this);
		SubListHolder subList = createSubList(true);
		subList.titleView.setText(selectedCata.getCataName());

		subList.listView.setAdapter(channelAdapter);
		subList.listView.setOnItemClickListener(new ChannelItemClickListener(this));

		return subList;
	}

	/**
	 * Inflates a sublist with its title, buttons, spinner and a hidden loading footer. It tags
	 * both the list and its root view with the holder so scroll and pop callbacks can find it, and
	 * when animate is true it adds the view to the gesture layout and pushes it on viewStack.
	 */
	private SubListHolder createSubList(boolean animate) {

		SubListHolder subList = new SubListHolder();
		View subListView = LayoutInflater.from(context).inflate(R.layout.content_center_sublist, null);

		subList.titleView = (TextView) subListView.findViewById(R.id.tvTitle);
		subList.opdsHomeButton = (Button) subListView.findViewById(R.id.btnOpdsHome);
		subList.listView = (ListView) subListView.findViewById(R.id.lvContent);
		subList.searchButton = (ImageView) subListView.findViewById(R.id.btnSearch);
		subList.addLibraryButton = (Button) subListView.findViewById(R.id.addLibrary);
		subList.progressView = subListView.findViewById(R.id.pbSubContentWait);
		// The spinner stays visible until a load callback hides it.
		subList.progressView.setVisibility(View.VISIBLE);
		subList.backButton = (ImageView) subListView.findViewById(R.id.btnBack);

		subList.backButton.setVisibility(View.VISIBLE);

		subList.backButton.setOnClickListener(this);
		subList.footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_more, null);
		subList.waitMoreLayout = (RelativeLayout) subList.footerView.findViewById(R.id.rlWaitMore);
		((Button) subList.footerView.findViewById(R.id.btnMore)).setVisibility(View.GONE);
		subList.waitMoreLayout.setVisibility(View.GONE);
		// The footer counts toward totalItemCount, which is why onScroll subtracts one before
		// comparing with totalCount.
		subList.listView.addFooterView(subList.footerView);
		subList.listView.setTag(subList);
		subList.listView.setFooterDividersEnabled(false);

		subList.listView.setOnScrollListener(this);

		subListView.setTag(subList);
		if (animate) {
			gestureLayout.addView(subListView);
			viewStack.add(subListView);
		}
		return subList;
	}

	private SubListHolder topSubList() {
		return (SubListHolder) viewStack.get(viewStack.size() - 1).getTag();
	}

	/**
	 * Animates between the top two views on the stack, so the stack needs at least two entries.
	 * Forward slides the top view in from the right while scaling the view beneath out. Backward
	 * slides the top view out and, through CollapseAnimationListener, pops it when done. Calls
	 * made while animating are dropped.
	 */
	void animateTransition(boolean forward) {
		if (!animating) {
			View newView = viewStack.get(viewStack.size() - 1);
			View oldView = viewStack.get(viewStack.size() - 2);
			if (forward) {
				newView.setVisibility(View.VISIBLE);
				newView.startAnimation(slideInRight);
				slideInRight.setAnimationListener(new ShowAnimationListener2(this));
				oldView.startAnimation(scaleOutLeft);
			} else {
				// Cancels any animation still attached to the view before the slide-out starts.
				newView.clearAnimation();
				newView.startAnimation(slideOutRight);
				slideOutRight.setAnimationListener(new CollapseAnimationListener(this, newView));
				oldView.startAnimation(scaleInLeft);
			}
		}
	}

	/**
	 * Releases the holder so late load callbacks skip it, and posts the view's removal to the
	 * current thread's queue. It then clears the busy flag and drops the view from the stack.
	 */
	void popView(View target) {
		releaseSubList((SubListHolder) target.getTag());
		Handler handler = new Handler();
		handler.post(new RemoveViewRunnable(this, target));
		animating = false;
		viewStack.remove(target);
	}

	/**
	 * Cancels running tasks, empties the adapter and nulls the spinner and footer views. The
	 * released flag makes load callbacks ignore any further results.
	 */
	protected void releaseSubList(SubListHolder subList) {
		if (subList.loadTask != null && !subList.loadTask.isCancelled()) {
			subList.loadTask.cancel(true);
		}
		if (subList.coverTask != null && !subList.coverTask.isCancelled()) {
			subList.coverTask.cancel(true);
		}
		if (subList.adapter != null) {
			subList.adapter.clear();
		}
		subList.hasMore = false;
		subList.progressView = null;
		subList.waitMoreLayout = null;
		subList.released = true;
	}

	/**
	 * Returns true when no network is available, after showing a toast; the result is the inverse
	 * of availability.
	 */
	protected boolean checkNetwork() {
		boolean network = HttpUtils.isNetworkAvailable(context);
		if (!network) {
			ToastUtils.showNoNetwork(context);
		}
		return !network;
	}

	@Override
	public void onDestroy() {
		context.unbindService(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// The root and sublist back buttons share the id btnBack, so both go through
		// onBackPressed.
		switch (v.getId()) {
			case R.id.btnBack:
				onBackPressed();
				break;

			case R.id.btnMore:

				break;

			case R.id.btnSearch:
				Intent intent = new Intent(context, ContentSearchActivity.class);
				intent.putExtra("channel", 11);
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.hold);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		boolean swipe = false;
		if (viewStack.size() > 0) {
			// A fast rightward swipe goes back one level
			if (e1 != null && e2 != null) {
				// For example, a fling from (100,200) to (220,230) moves 120 right and 30 down, so
				// with enough speed it goes back; a move of 40 right fails the 50 minimum.
				boolean horizontalSwipe = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
				if (e2.getX() - e1.getX() > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity &&
						horizontalSwipe) {
					onBackPressed();
					swipe = true;
				}
			}
		}

		return swipe;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only sublist views carry a holder tag. A page is requested when four conditions hold:
		// the footer row is visible, the list has been scrolled or every reported item is loaded,
		// and hasMore is false. For example, 20 channels plus the footer give 21 items, and with
		// 12 first and 9 visible, 12 + 9 = 21 triggers a request.
		SubListHolder tag = (SubListHolder) view.getTag();
		if (totalItemCount > 1 && tag != null) {
			if ((firstVisibleItem > 0 || totalItemCount - 1 == tag.totalCount) &&
					(visibleItemCount + firstVisibleItem == totalItemCount) && !tag.hasMore) {
				// Set before loading so that further scroll events do not request again until a
				// load callback clears it.
				tag.hasMore = true;
				tryLoadNextPage(tag);
			}
		}
	}

	private void tryLoadNextPage(SubListHolder tag) {
		// Pages only for resource type 3, and only once a category has been chosen.
		if (currentCata != null && currentCata.getResourceType() == 3) {
			if (selectedCata != null) {
				loadNextPage(tag);
			}
		}
	}

	private void loadNextPage(SubListHolder tag) {
		// Relies on the holder's footer layout, which releaseSubList sets to null.
		tag.waitMoreLayout.setVisibility(View.VISIBLE);

		ChannelLoadTask loadNextTask = new ChannelLoadTask(context);
		loadNextTask.setCallback(new MoreChannelLoadTask(this, tag));

		// The page is advanced before the URL is built, so a holder on page 1 requests page 2.
		tag.page++;

		loadNextTask.execute(
				new String[]{ApiUrls.getChannelListUrl(selectedCata.getCataId(), 3, tag.page)});

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onResume() {
		super.onResume();
		ModuleLauncher.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		ModuleLauncher.onPause(context);
	}

	@Override
	public boolean onBackPressed() {
		// With a sublist open, this cancels its channel loader through the paging listener, slides
		// the top view out and consumes the event. At the root the base class handles back.
		if (viewStack.size() > 1) {
			if (pagingListener != null) {
				pagingListener.onEnd();
			}
			animateTransition(false);
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Cancels any earlier loader, prepares a new one bound to the sublist and slides the sublist
	 * in. The loader itself runs from VideoPagingListener.onStart when the slide-in ends.
	 */
	void startVideoLoad(SubListHolder subList) {

		if (videoLoader != null) {
			videoLoader.cancel(true);
		}
		videoLoader = new ChannelLoadTask(context);
		ChannelLoadTask2 callback = new ChannelLoadTask2(this, subList);
		videoLoader.setCallback(callback);
		videoLoader.setSubscriptionManager(rssManager);
		pagingListener = new VideoPagingListener(this, subList);
		animateTransition(true);

	}

	/**
	 * Adds a streamed channel to the shared adapter. It starts a cover download only when the
	 * image URL and uuid are non-empty, a cache path exists, and no file is cached there yet;
	 * CoverImageCallback saves the result.
	 */
	void cacheChannelCover(Object progress) {

		RssChannelInfo channel = (RssChannelInfo) progress;

		channelAdapter.add(channel);

		if (channel.getImgUrl() != null && !channel.getImgUrl().equals("") && channel.getUuid() != null &&
				!channel.getUuid().equals("")) {

			String path = CacheUtils.getCachePath(channel.getImgUrl());
			if (!StringUtils.isEmpty(path) && !new File(path).exists()) {
				imageLoader.loadImage(channel.getImgUrl(), new CoverImageCallback(this, path));
			}
		}

	}

	@Override
	public void onAddChannel(RssChannelInfo channel, long folderId) {

		// Before the service connects, the folder add is skipped but the launcher is still
		// notified.
		if (cloudBinder != null) {
			cloudBinder.addResourceToFolder(channel, folderId);
		}
		ModuleLauncher.onChannelAdded(context);
	}

	@Override
	public void onRemoveChannel(RssChannelInfo channel) {

		if (cloudBinder != null && channel != null) {
			cloudBinder.removeResourceItem(channel);
			// Also deletes the cover cached under the image URL's cache path.
			String path = CacheUtils.getCachePath(channel.getImgUrl());
			if (!StringUtils.isBlank(path)) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Per-level state shared by the fragment and the load callbacks that fill one sublist.
	 */
	class SubListHolder {

		TextView titleView;
		Button opdsHomeButton;
		ImageView backButton;
		ListView listView;
		ImageView searchButton;
		Button addLibraryButton;
		Button moreButton;
		BookstoreAdapter adapter;
		BookstoreTask loadTask;
		BookstoreTask coverTask;
		View footerView;
		RelativeLayout waitMoreLayout;
		String subtitle;
		/**
		 * Total channel count reported by the last loaded page; onScroll compares it with the item
		 * count.
		 */
		int totalCount;
		/**
		 * Set by releaseSubList; callbacks check it to ignore late results.
		 */
		boolean released = false;
		/**
		 * Last page requested, starting at 1.
		 */
		int page = 1;
		/**
		 * While true, onScroll requests no further page. It starts true, and load callbacks clear
		 * it when the page count exceeds page.
		 */
		boolean hasMore = true;
		View progressView;

		private SubListHolder() {
		}

	}

}
