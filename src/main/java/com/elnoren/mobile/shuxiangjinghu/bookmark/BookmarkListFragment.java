/*
 * Shows the user's bookmarks as one list, merged from network pages and locally stored bookmarks
 * and sorted newest first. A list request goes through a DataLoader and is parsed in
 * onCompleteInBackground. handleLoadResult then appends the new entries and always starts the
 * local loader, whose result deliverLocalBookmarks filters before refreshList rebuilds the
 * displayed list. Deletion uses the DAO for local types 3 and 4 and a network request for the
 * rest. Loaders are destroyed before each start and after each result, so every request runs fresh
 * with its own arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.shuxiangjinghu.common.LoadMoreFooter;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.TopicTurnPageProtocol;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeBackHelper;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BookmarkListFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {

	/**
	 * The three ids must differ so that list, delete and local loads stay separate loaders.
	 */
	private static final int LOADER_LIST_ID = 0xf103;

	private static final int LOADER_DELETE_ID = 0xf104;

	private static final int LOADER_LOCAL_ID = 0xF105;

	/** 每次加载数据的最大个数 */
	private static final int PAGE_SIZE = 20;

	private Button backButton;
	private TextView titleView;
	SwipeListView listView;
	/** 底部视图 */
	LoadMoreFooter footerView;
	private View loadingView;
	private View reloadView;
	private TextView tipView;

	BookmarkAdapter adapter;

	/** 已经加载的书签列表 */
	private List<Bookmark> loadedBookmarks = new ArrayList<Bookmark>();

	/**
	 * This list is handed to the adapter, and refreshList rebuilds it in place from the network
	 * and local lists rather than assigning a new list.
	 */
	private List<Bookmark> displayedBookmarks = new ArrayList<Bookmark>();

	/**
	 * Holds the local bookmarks kept after filtering against the network pages; it is rebuilt on
	 * each local load.
	 */
	private List<Bookmark> localBookmarks = new ArrayList<Bookmark>();

	/** 书签的总数 */
	private int totalCount;

	private UserInfo userInfo;

	ResourceOpener resourceOpener;

	/** Reloads the list when an opened resource changed. */
	private final ResourceOpener.ChangeListener resourceListener = new ResourceOpener.ChangeListener() {
		@Override
		public void onChanged() {
			loadBookmarks(true);
		}
	};

	private BookmarkDao bookmarkDao;

	private LocalMarkReceiver localMarkReceiver;
	/**
	 * Broadcast action that makes the registered receiver reload the list with the loading view
	 * shown.
	 */
	public static final String LIST_RELOAD_ACTION = "com.elnoren.mobile.shuxiangjinghu.bookmark.BookmarkListFragment.OnReflsuLocalMarkDataReceiver";
	
	public static BookmarkListFragment newInstance() {
		return new BookmarkListFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The user's id goes into every list and delete URL.
		userInfo = LoginManager.getInstance(activity).getCurrentUser();
		resourceOpener = new ResourceOpener(this.activity);
		bookmarkDao = new BookmarkDao(activity);
		resourceOpener.setResourceListener(resourceListener);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_bookmark_list, container, false);

		initViews(root);

		// Wraps the inflated view so that a swipe-back gesture calls goBack, just like the back
		// button.
		SwipeBackHelper swipeBack = new SwipeBackHelper(activity);
		swipeBack.enable();
		swipeBack.setOnSwipeBackListener(new SwipeBackListener(this));

		return swipeBack.wrap(root);
	}

	private void initViews(View root) {
		backButton = (Button) root.findViewById(R.id.btnLeft);
		backButton.setOnClickListener(new BackClickListener(this));

		titleView = (TextView) root.findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.bookmark));

		listView = (SwipeListView) root.findViewById(R.id.lv_bookmark);
		listView.setMultiOpenEnabled(false);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);

		footerView = new LoadMoreFooter(getActivity());
		// Paging stays off until the first successful list result turns it on in handleLoadResult.
		footerView.setLoadEnable(false);
		footerView.setOnLoadMoreListener(new LoadMoreListener(this));

		listView.addFooterView(footerView);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(this);

		adapter = new BookmarkAdapter(getActivity(), displayedBookmarks);
		adapter.setOnBookmarkActionListener(new BookmarkActionListener(this));
		listView.setAdapter(adapter);

		loadingView = root.findViewById(R.id.loading);
		reloadView = root.findViewById(R.id.reload);
		tipView = (TextView) root.findViewById(R.id.tvTip);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadBookmarks(false);
		registerLocalReceiver();
	}

	/**
	 * Passing true for autoLoad skips showing the loading view, as happens for footer paging and
	 * resource changes.
	 */
	void loadBookmarks(boolean autoLoad) {
		reloadView.setVisibility(View.GONE);
		if (!autoLoad) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// 销毁之前的loader
		getLoaderManager().destroyLoader(LOADER_LIST_ID);
		// The page is the number of bookmarks held, divided by PAGE_SIZE, plus one: 0 gives page 1
		// and 40 gives page 3. The loader is destroyed first because initLoader with a live id
		// would keep the old loader and its old URL.
		Bundle args = new Bundle();
		args.putString("apiUrl", ApiUrls.getBookmarkListUrl(userInfo.getId(),
				loadedBookmarks.size()/PAGE_SIZE + 1, PAGE_SIZE));
		getLoaderManager().initLoader(LOADER_LIST_ID, args, new ResultLoaderCallbacks());
	}

	/**
	 * Closes any swiped-open row, then asks for confirmation; only the positive button deletes,
	 * through DeleteConfirmListener.
	 */
	public void showDeleteDialog(final Bookmark bookmark) {
		listView.closeOpenedItems();
		ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.setMessage(getString(R.string.something_xuexitong_deletebookmark));
    	dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DeleteConfirmListener(this, bookmark));
		dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), null);
		dialog.show();
	}

	void deleteBookmark(Bookmark bookmark) {
		
		//本地书签的删除
		if(bookmark.getType() == 3 || bookmark.getType() == 4) {
			// Local types 3 and 4 are deleted through the DAO and leave the screen only when at
			// least one row was deleted; no request is sent.
			int count = bookmarkDao.delete(bookmark.getId());
			if(count > 0) {
				localBookmarks.remove(bookmark);
				listView.closeOpenedItems();
				refreshList();
			}
		} 
		//网络书签删除
		else {
			// A network delete shows the loading view and passes the bookmark to the callbacks, so
			// handleLoadResult can find it by id later.
			loadingView.setVisibility(View.VISIBLE);
			// 销毁之前的loader
			getLoaderManager().destroyLoader(LOADER_DELETE_ID);
			Bundle args = new Bundle();
			// The bookmark id must be a numeric string, because Integer.parseInt throws otherwise.
			args.putString("apiUrl", ApiUrls.getDeleteBookmarkUrl(userInfo.getId(), Integer.parseInt(bookmark.getId())));
			getLoaderManager().initLoader(LOADER_DELETE_ID, args, new ResultLoaderCallbacks(bookmark));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row tap opens the chapter link. Local types 3 and 4 go through openBookmark, and the
		// others open in WebAppCommonViewer with client tool mode 2, unlike the swipe action,
		// which uses the special link.
		Bookmark bookmark = (Bookmark) parent.getItemAtPosition(position);
		// 打开本地章节
		if(bookmark.getType() == 3 || bookmark.getType() == 4) {
			openBookmark(bookmark, false);
		} 
		//打开在线的网络章节
		else {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(bookmark.getChapterUrl());
			params.setTitle(bookmark.getChapterName());
			params.setUseClientTool(2);
			params.setShowCloseBtnOnForwardPage(1);
			Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
			intent.putExtra("webViewerParams", params);
			startActivity(intent);
		}
	}

	@Override
	public void onCompleteInBackground(int id, Result result) {
		switch (id) {
			case LOADER_LIST_ID:
				DataParser.parseList(getActivity().getApplicationContext(), result, Bookmark.class);
				break;

			case LOADER_DELETE_ID:
				DataParser.parseResultStatus(getActivity().getApplicationContext(), result);
				break;
		}
	}

	private void handleLoadResult(int id, Result result, Bookmark bookmark) {
		switch (id) {
			case LOADER_LIST_ID:
				if (result.getStatus() == 1) {
					ListData listData = (ListData) result.getData();
					// Status 1 means success. totalCount is replaced by the server's count on
					// every page.
					totalCount = listData.getAllCount();
									
					List<Bookmark> currentBookmarks = new ArrayList<Bookmark>();
					currentBookmarks.addAll(listData.getList());
					
					// Entries whose id matches one already loaded are dropped, so a page that
					// overlaps the bookmarks held adds nothing twice. TextUtils.equals treats two
					// null ids as equal.
					Iterator<Bookmark> it = currentBookmarks.iterator();
					
					while(it.hasNext()) {
						Bookmark innerBookmark = it.next();
						boolean exist = false;
						for (Bookmark loadedBookmark: loadedBookmarks) {
							if(TextUtils.equals(innerBookmark.getId(), loadedBookmark.getId())) {
								exist = true;
								break;
							}
						}
						if(exist) {
							it.remove();
						}
					}
					
					loadedBookmarks.addAll(currentBookmarks);
					
					footerView.setLoadEnable(true);
					// For example, 40 held out of a total of 45 shows load-more, and 45 out of 45
					// shows load complete.
					if (loadedBookmarks.size() >= totalCount) {
						footerView.showLoadComplete();
					} else {
						footerView.showLoadMore();
					}
				} else {
					// On failure with nothing loaded, the reload view offers a full retry;
					// otherwise the footer returns to load-more so paging can be tried again.
					// Local bookmarks are loaded after either outcome.
					if (loadedBookmarks.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
						reloadView.setOnClickListener(new ReloadClickListener(this));
					} else {
						footerView.showLoadMore();
					}
					ToastUtils.showText(getActivity(), result.getMessage());
				}
				//加载本地的书签
				loadLocalBookmarks();
				break;

			case LOADER_DELETE_ID:
				// Removes the entry whose id matches and breaks at once, since continuing the
				// for-each loop after remove would disturb its iterator.
				if (result.getStatus() == 1) {
					listView.closeOpenedItems();
					for (Bookmark loadedBookmark : loadedBookmarks) {
						if (TextUtils.equals(loadedBookmark.getId(), bookmark.getId())) {
							loadedBookmarks.remove(loadedBookmark);
							refreshList();
							break;
						}
					}
				}else
				ToastUtils.showText(getActivity(), result.getMessage());
				break;
		}
	}
	
	/**
	 * Puts network entries first and local ones after, then sorts by time; Collections.sort is
	 * stable, so entries with equal times keep the network ones first.
	 */
	public void refreshList() {
		displayedBookmarks.clear();
		displayedBookmarks.addAll(loadedBookmarks);
		displayedBookmarks.addAll(localBookmarks);
		sortBookmarks();
		
		// With nothing to show, paging is switched off and the empty-list tip appears; the tip is
		// hidden again once any bookmark exists.
		if(displayedBookmarks.isEmpty()) {
			footerView.setLoadEnable(false);
			tipView.setText("暂无书签");
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
		
		adapter.notifyDataSetChanged();
	}

	//异步加载数据本地书签
	public void loadLocalBookmarks() {
		// Destroys the loader first so that each call starts a new LocalBookmarkLoader instead of
		// reusing a finished one.
		getLoaderManager().destroyLoader(LOADER_LOCAL_ID);
		getLoaderManager().initLoader(LOADER_LOCAL_ID, null, new LocalLoaderCallbacks());
	}
	
	private final class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		private Bookmark bookmark;

		ResultLoaderCallbacks() {

		}

		ResultLoaderCallbacks(Bookmark bookmark) {
			this.bookmark = bookmark;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle bundle) {
			DataLoader loader = new DataLoader(getActivity(), bundle);
			loader.setOnCompleteListener(BookmarkListFragment.this);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			onLoadResult(loader, result);
		}

		/**
		 * Destroys the loader before handling the result so the same id starts fresh next time;
		 * the loading view is hidden for every result.
		 */
		public void onLoadResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			getLoaderManager().destroyLoader(id);
			loadingView.setVisibility(View.GONE);
			handleLoadResult(id, result, bookmark);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {

		}
	}
	/** 本地书签的加载回调 */
	class LocalLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Bookmark>> {

		@Override
		public Loader<List<Bookmark>> onCreateLoader(int id, Bundle args) {
			if (id == LOADER_LOCAL_ID) {
				return new LocalBookmarkLoader(BookmarkListFragment.this
						.getActivity());
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<List<Bookmark>> loader, List<Bookmark> data) {
			deliverLocalBookmarks(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<List<Bookmark>> loader) {

		}
		/**
		 * Replaces localBookmarks with the loaded data. A null result keeps the previous local
		 * list, and the list is refreshed in every case. With no network bookmarks loaded, all
		 * local ones are kept.
		 */
		public void deliverLocalBookmarks(Loader<List<Bookmark>> loader,
				List<Bookmark> data) {
			getLoaderManager().destroyLoader(loader.getId());
			
			if(data != null) {
				localBookmarks.clear();

				if(loadedBookmarks.isEmpty()) {
					localBookmarks.addAll(data);
				} else {
					// The insert time of the last network entry held is the cut-off used below.
					Bookmark lastNetBookmark = loadedBookmarks.get(loadedBookmarks
							.size() - 1);
					
					long time = lastNetBookmark.getInsertTime();
					// While more network pages remain, only local ones newer than the last
					// loaded network one are kept. For example, a last time of 1000 keeps 1200
					// and drops 900. Once all pages are loaded, all local bookmarks are shown.
					if(loadedBookmarks.size() < totalCount) {
						for(Bookmark bookmark : data) {
							long localTime = bookmark.getInsertTime();
							if(localTime > time) {
								localBookmarks.add(bookmark);
							}
						}	
					} else {
						localBookmarks.addAll(data);
					}
				}
					
			}
			refreshList();
		}
	}
	
	/** 按插入时间进行降序排列 */
	private void sortBookmarks() {
		BookmarkTimeComparator comparator = new BookmarkTimeComparator(this);
		Collections.sort(this.displayedBookmarks, comparator);
	}

	/**
	 * With others set to true it opens the special link and does nothing when that link is empty;
	 * with false it opens the chapter link. Both open WebAppViewerActivity, marked local, with
	 * client tool mode 1.
	 */
	void openBookmark(Bookmark bookmark, boolean others) {
		WebViewerParams params = new WebViewerParams();
		params.setTitle(bookmark.getChapterName());
		if (others) {
			// 无特殊链接
			if (StringUtils.isEmpty(bookmark.getSpecialUrl())) {
				return;
			}
			params.setUrl(bookmark.getSpecialUrl());
		} else {
			params.setUrl(bookmark.getChapterUrl());
		}
		params.setUseClientTool(1);
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		intent.putExtra("isLocal", true);

		// The static TopicTurnPageProtocol.useLocalCache is set before the activity starts: false
		// for type 3, true for type 4, and unchanged for other types.
		if (bookmark.getType() == 3) {
			TopicTurnPageProtocol.useLocalCache = false;
		} else if (bookmark.getType() == 4) {
			TopicTurnPageProtocol.useLocalCache = true;
		}

		activity.startActivity(intent);
	}

	/**
	 * Reloads with the loading view shown whenever LIST_RELOAD_ACTION is broadcast.
	 */
	class LocalMarkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadBookmarks(false);
		}
	}
	
	/**
	 * Registers on the activity and must be paired with the unregister in onDestroy; it is called
	 * once, from onActivityCreated.
	 */
	public void registerLocalReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LIST_RELOAD_ACTION);
		localMarkReceiver = new LocalMarkReceiver();
		activity.registerReceiver(localMarkReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (localMarkReceiver != null) {
			activity.unregisterReceiver(localMarkReceiver);
		}
	}
	
}
