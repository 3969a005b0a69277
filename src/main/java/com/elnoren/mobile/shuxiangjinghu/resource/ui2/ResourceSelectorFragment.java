/*
 * Lets the user browse a tree of resource folders and either preview them, pick some to hand back,
 * or choose one special chapter to download; the open mode read from the fragment arguments
 * decides which of these applies. Folder contents come from a local ResourceLoader or an online
 * DataLoader, are filtered against the supported cataids and cached on the folder Resource via
 * setSubResource, so revisiting a folder reuses that list. displayedResources holds what the list
 * shows and selectedResources holds the picks; updateButtons redraws the toolbar from both after
 * each change. Picks leave either through the ResourceCallbackHolder callback or as a parcelled
 * list in the activity result. A keyword search filters cloudResources, which a separate loader
 * fills, and drops its results when the keyword changes while it runs.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui.ChapterDownloadActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.AttResource;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.resource.ResControl;
import com.elnoren.mobile.shuxiangjinghu.resource.ResNote;
import com.elnoren.mobile.shuxiangjinghu.resource.ResTopic;
import com.elnoren.mobile.shuxiangjinghu.resource.ResVideo;
import com.elnoren.mobile.shuxiangjinghu.resource.ResWeb;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceFavoriteManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.ListFooter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the service connection for ResourceCloudService, as the adapter's selection callback,
 * and as the background completion listener for the online folder loader, so onServiceConnected,
 * showItemMenu/showCancelCollectionDialog and onCompleteInBackground are all entered from outside
 * this class.
 */
public class ResourceSelectorFragment extends BaseFragment2 implements ServiceConnection,
		ResourceSelectorAdapter.SelectionCallback, DataLoader.OnCompleteListener {
	private static final String FORWARD_ACTION = "转发";
	private static final String COLLECT_ALL_ACTION = "全部收藏";

	public static final String KEY_OPEN_MODE = "openMode";
	public static final String KEY_RESOURCE = "resource";
	public static final String KEY_SUPPORTS = "supports";
	public static final String KEY_SUPPORTS_EXP_NAME = "supportsExpName";
	public static final String KEY_FOLDER_SELECTABLE = "folderSelectable";
	public static final String KEY_MAX_COUNT = "maxCount";
	public static final String KEY_CLEAN_MODE = "cleanMode";
	public static final String KEY_FOLDER_CAN_SELECT_COUNT = "folderCanSeclectCount";
	public static final String KEY_FOLDER_CURRENT_FOLDER_COUNT = "folderCurrentFolderCount";
	public static final int FROM_PICKER = 1;

	/**
	 * Request codes for results handled in onActivityResult; a result only reaches a branch if its
	 * request code equals one of these.
	 */
	private static final int REQUEST_SELECT_RESOURCE = 0x0000f8f9;
	private static final int REQUEST_SPECIAL_CHAPTER = 0x0000f8fa;

	/**
	 * Loader ids; each result handler destroys its loader so that the next initLoader with the
	 * same id builds a new loader from the new bundle instead of reusing the old one and its old
	 * folder.
	 */
	private static final int LOADER_FOLDER_CONTENT = 0x0000ffe0;
	private static final int LOADER_ONLINE_FOLDER = 0x0000ffe1;
	private static final int LOADER_SEARCH_SOURCE = 0x0000ffe3;

	/**
	 * Stored and compared by ordinal() in the int field openMode, so reordering these constants
	 * changes how any saved or passed mode value is read.
	 */
	public enum OPEN_MODE {
		LOCAL_PREVIEW,
		LOCAL_SELECT,
		ONLINE_PREVIEW,
		ONLINE_SELECT,
		SPECIAL_CHAPTER  // 专题下载
	}
	public interface SelectionChangeListener {
		void onSelectionChanged(List<Resource> selectedResultList);
	}
	FragmentActivity activity;
	ListView listView;
	ListFooter footerLoadView;
	View loadingView;
	ResourceCloudService.LocalBinder cloudServiceBinder;
	ResourceSelectorAdapter adapter;
	ResourceOpener resourceHelper;
	private Button buttonLeft;
	private Button buttonLeft2;
	private TextView titleView;
	Button buttonRight;
	private Button buttonRight2;
	private View searchBarView;
	/**
	 * Top of the folder tree; findResource starts its search here and navigateBack finishes the
	 * screen once it climbs to a folder without a parent.
	 */
	Resource rootResource;
	private FolderInfo folderInfo;
	/**
	 * Folder whose contents are currently shown; loadFolder moves it, and navigateBack,
	 * forwardResource and the title in updateButtons all read it.
	 */
	private Resource currentResource;
	private AttResource attResource;
	/**
	 * True from loadSearchSource until the search source arrives; while it is set
	 * onSearchTextChanged only records the keyword, and handleSearchResult replays it.
	 */
	private boolean initialLoading;
	int openMode;
	/**
	 * Guards startSearch so that only one keyword search runs at a time; it is cleared
	 * synchronously for an empty keyword and otherwise by the search task.
	 */
	boolean searching;
	private SelectionChangeListener selectionListener;
	int from;
	private boolean cleanModeFlag;
	/**
	 * Upper bound on selectedResources; a zero from the arguments is turned back into 5 in
	 * onCreateView.
	 */
	int maxSelectCount = 5;
	/**
	 * 文件夹可选择数量
	 */
	int folderCanSelectCount = -1;
	/**
	 * 文件夹已选中数量
	 */
	int folderCurrentFolderCount;
	/**
	 * Cataids that the load handlers let into a folder listing; filled once in onCreateView,
	 * falling back to getDefaultSupports when the arguments give none or an empty list.
	 */
	final ArrayList<String> supportList = new ArrayList<>();
	/**
	 * Extension names that narrow the cataid 100000019 entries in select mode, passed to
	 * ResourceUtils2.matchesSuffixFilter.
	 */
	final ArrayList<String> supportExpNameList = new ArrayList<>();
	boolean folderSelectable = true;
	/**
	 * Rows of the list; handed to the adapter in initViews and refilled in place, each change
	 * being followed by notifyDataSetChanged.
	 */
	List<Resource> displayedResources = new ArrayList<>();
	/**
	 * Current picks, matched against shown rows by cataid plus key rather than by object identity;
	 * in picker mode it starts from the "selectedList" argument.
	 */
	List<Resource> selectedResources = new ArrayList<>();
	Handler handler = new Handler();
	/**
	 * Search source filled by the LOADER_SEARCH_SOURCE result; replaced wholesale each time that
	 * loader finishes.
	 */
	List<Resource> cloudResources = new ArrayList<>();
	/**
	 * Latest trimmed keyword; filterResources compares it with its own snapshot to notice that the
	 * user has typed on.
	 */
	String searchKeyword = "";
	
	/**
	 * 获取该fragment的实例
	 */
	public static ResourceSelectorFragment newInstance(Bundle bundle){
		ResourceSelectorFragment fragment = new ResourceSelectorFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Keeps the FragmentActivity for later use and binds the cloud service here; onDestroyView
		// holds the matching unbindService.
		this.activity = getActivity();
		bindCloudService();
	}
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_resource_selector, container, false);
		
		Bundle bundle = getArguments();
		// Mode defaults to LOCAL_PREVIEW when the arguments carry none; the KEY_RESOURCE
		// parcelable must be present, since it is dereferenced right below.
		openMode = bundle.getInt(KEY_OPEN_MODE, OPEN_MODE.LOCAL_PREVIEW.ordinal());
		folderSelectable = bundle.getBoolean(KEY_FOLDER_SELECTABLE, true);
		rootResource = bundle.getParcelable(KEY_RESOURCE);
		attResource = bundle.getParcelable("attResource");
		folderCanSelectCount = bundle.getInt(KEY_FOLDER_CAN_SELECT_COUNT, -1);
		
		// A root without a cataid is given the folder cataid so that findResource and the toolbar
		// treat it like any other folder.
		if (rootResource.getCataid() == null) {
			rootResource.setCataid("100000017");
		}
		
		folderInfo = ResourceUtils.toFolderInfo(rootResource);
		currentResource = rootResource;

		ArrayList<String> arrayList = bundle.getStringArrayList(KEY_SUPPORTS);
		// An empty list counts as absent, so createIntent, which always puts a list, still gets
		// the defaults when no supports were given.
		if ((arrayList == null || arrayList.isEmpty())) {
			supportList.addAll(getDefaultSupports());
		} else {
			supportList.addAll(arrayList);
		}
		ArrayList<String> expNameList = bundle.getStringArrayList(KEY_SUPPORTS_EXP_NAME);
		if (expNameList == null) {
			expNameList = new ArrayList<>();
		}
		supportExpNameList.addAll(expNameList);
		from = bundle.getInt("from");
		// Picker mode seeds the selection and the folder count from the caller, so earlier picks
		// stay counted against maxSelectCount.
		if(from == FROM_PICKER) {
			//已选择项目List
			List<Resource> selectedResources = bundle.getParcelableArrayList("selectedList");
			//文件夹已选择项目
			folderCurrentFolderCount = bundle.getInt(KEY_FOLDER_CURRENT_FOLDER_COUNT, 0);
			if (selectedResources != null) {
				this.selectedResources.addAll(selectedResources);
			}
		}
		maxSelectCount = bundle.getInt(KEY_MAX_COUNT, maxSelectCount);
		cleanModeFlag = bundle.getBoolean(KEY_CLEAN_MODE);
		// Example: KEY_MAX_COUNT absent leaves 5, 0 becomes 5, 3 stays 3; a negative value is kept
		// as it is.
		if (maxSelectCount == 0) {
			maxSelectCount = 5;
		}
		initViews(contentView);
		// Picker mode starts by loading the search source instead of the root folder, so
		// displayedResources stays empty until a search or folder load fills it.
		if (from == FROM_PICKER) {
			loadSearchSource();
		} else {
			loadFolder(rootResource);
		}
		return contentView;
	}


	/**
	 * Cataids accepted when the caller supplies none; handleLoadResult and handleFolderListResult
	 * drop every other cataid.
	 */
	private List<String> getDefaultSupports() {
		List<String> strings = new ArrayList<>();
		strings.add("100000001");
		strings.add("100000006");
		strings.add("100000017");
		strings.add("100000019");
		strings.add("100000018");
		return strings;
	}
	
	private void initViews(View contentView) {
		// Picker mode hides the whole toolbar, so the toolbar buttons are bound below but not
		// shown.
		if(from == FROM_PICKER) {
			contentView.findViewById(R.id.viewToolBar).setVisibility(View.GONE);
		}
		
		buttonLeft = (Button)contentView.findViewById(R.id.btnLeft);
		buttonLeft.setOnClickListener(new ButtonClickListener());
		buttonLeft2 = (Button)contentView.findViewById(R.id.btnLeft2);
		buttonLeft2.setOnClickListener(new ButtonClickListener());
		titleView = (TextView)contentView.findViewById(R.id.tvTitle);
		titleView.setText(folderInfo.getFolderName());
		buttonRight = (Button)contentView.findViewById(R.id.btnRight);
		buttonRight.setOnClickListener(new ButtonClickListener());
		buttonRight2 = (Button)contentView.findViewById(R.id.btnRight2);
		buttonRight2.setOnClickListener(new ButtonClickListener());
		updateButtons();
		
		listView = (ListView)contentView.findViewById(R.id.lvResource);
		// The search header is added only in LOCAL_SELECT and SPECIAL_CHAPTER outside picker mode,
		// and it must be added before setAdapter, which is why it comes ahead of the adapter
		// setup.
		if (openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
			if(from != FROM_PICKER) {
				searchBarView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
				searchBarView.setOnClickListener(new SearchLaunchListener(this));
				listView.addHeaderView(searchBarView);
			}
		}
		footerLoadView = new ListFooter(activity);
		footerLoadView.setLoadEnable(false);
		listView.addFooterView(footerLoadView);
		listView.setOnItemClickListener(new ResourceItemClickListener(this));
		
		loadingView = contentView.findViewById(R.id.viewLoading);
		
		// Select modes get real selection; preview modes other than SPECIAL_CHAPTER only show
		// check boxes, and SPECIAL_CHAPTER gets neither.
		adapter = new ResourceSelectorAdapter(activity, displayedResources);
		if (isSelectMode()) {
			adapter.setSelectMode(true);
		} else if (openMode != OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
			adapter.setShowCheckBox(true);
		}
		adapter.setSelectionCallback(new ResourceSelectionCallback(this));
		adapter.setSelectionListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ResourceScrollListener(this));
		
		resourceHelper = new ResourceOpener(activity);
	}
	
	private void selectResource(Resource resource) {
		// In picker mode a single tap adds the resource and ends the screen at once with
		// RESULT_OK; otherwise the resource is opened as a special chapter.
		if(from == FROM_PICKER) {
			selectedResources.add(resource);
			finishWithResult(Activity.RESULT_OK);
		} else {
			openChapterDownload(resource);
		}
	}
	
	void openChapterDownload(Resource resource) {
		// The title falls back to the default text only when the content is blank; if the content
		// is non-blank but not JSON the title stays empty after the caught exception.
		String key = resource.getKey();
		String app = resource.getContent();
		String title = "";
		try {
			JSONObject jsonObject = new JSONObject(app);
			title = jsonObject.optString("appname");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title = StringUtils.isBlank(app) ? "选择章节" : title;
		String id = resource.getId();
		// Example: key "abc_123" splits into two parts and the id sent becomes "123"; a key
		// without an underscore keeps resource.getId().
		String[] keyArr = key.split("_");
		if (keyArr.length > 1) {
			id = keyArr[1];
		}
		Intent intent = new Intent(activity, ChapterDownloadActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("from", FROM_PICKER);
		bundle.putString("specialId", id);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		// Started from the activity rather than the fragment, so the result arrives at the
		// activity's onActivityResult with REQUEST_SPECIAL_CHAPTER.
		getActivity().startActivityForResult(intent, REQUEST_SPECIAL_CHAPTER);
	}
	
	/**
	 * Returns 1 once selectedResources holds maxSelectCount or more items, else 0; isSelectionFull
	 * gives the same test as a boolean.
	 */
	public int getMaxReachedState(){
		int maxState = 0;
		if (selectedResources.size() >= this.maxSelectCount) {
			maxState = 1;
		}
		return maxState;
	}
	
	/**
	 * Returns 1 when the overall maximum is reached, 2 when a positive folder limit is used up,
	 * else 0; the maximum takes precedence. Example: max 5 with 2 picked, folderCanSelectCount 2
	 * and folderCurrentFolderCount 2 gives 2; with 5 picked it gives 1.
	 */
	public int getSelectButtonState(){
		int selectState = 0;
		if (getMaxReachedState() == 1) 
			selectState = 1;
		else if((folderCanSelectCount > 0) && (folderCurrentFolderCount >= folderCanSelectCount))
			selectState = 2;
		return selectState;
	}
	
	public boolean isSelectionFull(){
		if (selectedResources.size() >= this.maxSelectCount){
			return true;
		}
		return false;
	}
	
	/**
	 * Counts picks whose cataid is the one treated as a folder here; it reads selectedResources
	 * only, not folderCurrentFolderCount.
	 */
	public int countFolders(){
		int count = 0;
		for(Resource r : this.selectedResources){
			if(StringUtils.isEqual(r.getCataid(), "100000017")){
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Redraws the toolbar from the mode, displayedResources and selectedResources, so it must run
	 * after any change to either list; in select mode it also pushes the selection to
	 * selectionListener.
	 */
	final void updateButtons() {
		if (isSpecialChapterMode()) {
			buttonLeft2.setVisibility(View.GONE);
			buttonRight.setVisibility(View.GONE);
		}else{
			if (isSelectMode()) {
				// Select-all is hidden when a folder limit is set or only one item may be picked,
				// since a bulk select could not respect those limits.
				if((folderCanSelectCount > 0) || (maxSelectCount == 1)){
					buttonLeft2.setVisibility(View.GONE);
				}else{
					if (isAllSelected()) {
						buttonLeft2.setText("取消全选");
					} else {
						buttonLeft2.setText("全选");
					}
					buttonLeft2.setTextColor(Color.parseColor("#0099FF"));
					buttonLeft2.setVisibility(View.VISIBLE);
				}

				// The confirm button is disabled with no picks and otherwise shows the pick count
				// in its label.
				if (selectedResources.isEmpty()) {
					buttonRight.setEnabled(false);
					buttonRight.setText("确定");
					buttonRight.setTextColor(Color.parseColor("#999999"));
				} else {
					buttonRight.setEnabled(true);
					buttonRight.setText("确定(" + selectedResources.size() + ")");
					buttonRight.setTextColor(Color.parseColor("#0099FF"));
				}
				buttonRight.setVisibility(View.VISIBLE);
				if(selectionListener != null){
					selectionListener.onSelectionChanged(selectedResources);
				}
			} else {
				buttonRight.setText("");
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.group_transfer, 0, 0, 0);
				
				if (isAllCollectable()){
					buttonRight2.setText("全部收藏");
					buttonRight2.setTextSize(8f);
					buttonRight2.setTextColor(Color.parseColor("#0099FF"));
					buttonRight2.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
					buttonRight2.setVisibility(View.VISIBLE);
				} else {
					buttonRight2.setVisibility(View.GONE);
				}
			}
			
			FolderInfo info = ResourceUtils.toFolderInfo(currentResource);
			titleView.setText(info.getFolderName());
		}
		buttonLeft2.setVisibility(View.GONE);
	}

	final boolean isSpecialChapterMode() {
		return openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal();
	}

	final boolean isSelectMode() {
		return openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.ONLINE_SELECT.ordinal();
	}


	/**
	 * True as soon as one shown row has a cataid other than the folder one; an empty list or a
	 * list of folders only yields false.
	 */
	private boolean isAllCollectable() {
		if (!displayedResources.isEmpty()) {
			for (Resource resource : displayedResources) {
				if (StringUtils
						.isEqual(
								resource.getCataid(),
								"100000017")) {
					// 将资源夹剔除出去
					continue;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each shown row must match a pick by cataid and key; when folders cannot be picked, unpicked
	 * folders count as covered. A list made only of such folders yields false, as does an empty
	 * list. Example: three unpickable folders give folderNum 3, equal to the size, so false.
	 */
	private boolean isAllSelected() {
		boolean allSelected = false;
		if (!displayedResources.isEmpty()) {
			int folderNum = 0;
			for (Resource res1 : displayedResources) {
				boolean selected = false;
				for (Resource res2 : selectedResources) {
					if (StringUtils.isEqual(res2.getCataid(), res1.getCataid())
							&& StringUtils.isEqual(res2.getKey(), res1.getKey())) {
						selected = true;
						break;
					}
				}
				
				if (!selected && !folderSelectable
						&& StringUtils.isEqual(res1.getCataid(), "100000017")) {
					selected = true;
					folderNum++;
				}
				
				if (!selected) {
					return false;
				}
			}
			if (folderNum != displayedResources.size()) {
				allSelected = true;
			}
		}
		return allSelected;
	}
	
	/**
	 * Either removes every shown row from the picks or adds all unpicked, pickable shown rows, but
	 * only when that fits within maxSelectCount; otherwise it toasts the limit and changes
	 * nothing.
	 */
	private void toggleSelectAll() {
		boolean selectable = false;
		// Removes only the first matching pick for each shown row, matching by cataid and key as
		// elsewhere.
		if (isAllSelected()) {
			for (Resource res1 : displayedResources) {
				for (int i = 0; i < selectedResources.size(); i++) {
					Resource res2 = selectedResources.get(i);
					if (StringUtils.isEqual(res2.getCataid(), res1.getCataid())
							&& StringUtils.isEqual(res2.getKey(), res1.getKey())) {
						selectedResources.remove(i);
						break;
					}
				}
			}
		} else {
			List<Resource> resources = new ArrayList<Resource>();
			// A folder listing larger than maxSelectCount is rejected outright. Example: max 5, 2
			// picks from another folder, 4 rows with 1 already picked leaves 3 to add; 2 + 3 = 5
			// fits, so all are added.
			if (displayedResources.size() <= maxSelectCount) {
				for (Resource shown : displayedResources) {
					boolean selected = false;
					for (Resource chosen : selectedResources) {
						if (StringUtils.isEqual(chosen.getCataid(), shown.getCataid())
								&& StringUtils.isEqual(chosen.getKey(), shown.getKey())) {
							selected = true;
							break;
						}
					}
					if (!selected && !folderSelectable
							&& StringUtils.isEqual(shown.getCataid(), "100000017")) {
						// 文件夹类型，并且无法选择文件夹
						selected = true;
					}
					
					if (!selected) {
						resources.add(shown);
					}
				}
				
				// Picks made in other folders count too, so a small folder can still be refused
				// when earlier picks leave too little room.
				if (selectedResources.size() + resources.size() <= maxSelectCount) {
					selectable = true;
				}
			}
			if (selectable) {
				for (Resource shown : displayedResources) {
					boolean selected = false;
					for (Resource chosen : selectedResources) {
						if (StringUtils.isEqual(chosen.getCataid(), shown.getCataid())
								&& StringUtils.isEqual(chosen.getKey(), shown.getKey())) {
							selected = true;
							break;
						}
					}
					if (!selected && !folderSelectable
							&& StringUtils.isEqual(shown.getCataid(), "100000017")) {
						// 文件夹类型，并且无法选择文件夹
						selected = true;
					}
					
					if (!selected) {
						// The size checks keep the list from ever growing past maxSelectCount
						// while adding.
						if (selectedResources.size() < maxSelectCount) {
							selectedResources.add(shown);
						}
						if (selectedResources.size() >= maxSelectCount) {
							break;
						}
					}
				}
			} else {
				ToastUtils.showToastMessage(getActivity(), "亲，最多只能选择" + maxSelectCount + "个资源哦");
			}
		}
		notifyAdapterChanged();
		updateButtons();
	}
	
	final void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 显示文件夹的内容
	 * */
	void loadFolder(Resource resource) {
		// Cached subresources are shown without a loader; otherwise the list is cleared first so
		// stale rows of the previous folder do not remain while loading.
		loadingView.setVisibility(View.GONE);
		footerLoadView.setLoadEnable(false);
		currentResource = resource;
		if (resource.getSubResource() != null) {
			displayedResources.clear();
			displayedResources.addAll(resource.getSubResource());
			adapter.notifyDataSetChanged();
			if (!adapter.isEmpty()) {
				footerLoadView.setLoadEnable(true);
				footerLoadView.reset();
			}
			updateButtons();
		} else {
			displayedResources.clear();
			adapter.notifyDataSetChanged();
			updateButtons();
			
			loadingView.setVisibility(View.VISIBLE);
			FolderInfo info = ResourceUtils.toFolderInfo(resource);
			Bundle bundle = new Bundle();
			// Local modes read the folder through ResourceLoader with the support filters; online
			// modes fetch the folder URL for the same cfid through DataLoader. Any other mode
			// value leaves the loading view visible with no loader started.
			if (openMode == OPEN_MODE.LOCAL_PREVIEW.ordinal()
					|| openMode == OPEN_MODE.LOCAL_SELECT.ordinal()
					|| openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
				bundle.putLong("folderId", info.getCfid());
				bundle.putBoolean("cleanMode", cleanModeFlag);
				bundle.putStringArrayList("supports", supportList);
				bundle.putStringArrayList("supportsExpName", supportExpNameList);
				getLoaderManager().initLoader(LOADER_FOLDER_CONTENT, bundle, new FolderListLoaderCallbacks(resource));
			} else if (openMode == OPEN_MODE.ONLINE_PREVIEW.ordinal()
					|| openMode == ResourceSelectorFragment.OPEN_MODE.ONLINE_SELECT.ordinal()) {
				// The login session is refreshed before the online request is queued.
				LoginManager.getInstance(activity).refreshSession();
				bundle.putString("apiUrl", ApiUrls.getFolderUrl(info.getCfid()));
				getLoaderManager().initLoader(LOADER_ONLINE_FOLDER, bundle, new FolderLoaderCallbacks(resource));
			}
		}
	}

	/**
	 * Parses the online folder response off the main thread before onLoadFinished runs; status 1
	 * puts the parsed resources into result data, any other status carries errorMsg, and any
	 * exception sets status 0 so handleLoadResult only toasts.
	 */
	@Override
	public void onCompleteInBackground(int id, Result result) {
		if (id == LOADER_ONLINE_FOLDER) {
			try {
				JSONObject resultObj = new JSONObject(result.getRawData());
				int status = resultObj.optInt("result");
				result.setStatus(status);
				if (status == 1) {
					result.setMessage(resultObj.optString("msg"));
					List<Resource> tmpList = new ArrayList<>();
					ArrayList<ResControl> resControls = new ArrayList<>();
					ResourceParser.parseResourcesWithControls(
							result.getRawData(), tmpList, resControls);
					ArrayList<Resource> resourceList2 = new ArrayList<>();
					resourceList2.addAll(tmpList);
					tmpList.clear();
					result.setData(resourceList2);
				} else {
					result.setMessage(resultObj.optString("errorMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setStatus(0);
			}
		}
	}
	
	/**
	 * Filters the parsed list by supported cataid, and in select mode narrows cataid 100000019 by
	 * extension name; every kept item gets this folder as parent so navigateBack and
	 * removeResource can climb back.
	 */
	private void handleLoadResult(Resource folder, Result result) {
		if (result.getStatus() == 1) {
			ArrayList<Resource> resourceList = (ArrayList<Resource>)result.getData();
			List<Resource> subResources = new ArrayList<Resource>();
			for (Resource res : resourceList) {
				boolean supported = ResourceUtils2.containsString(res.getCataid(), supportList);
				// The extension filter only runs on entries that already passed the cataid check,
				// so it can remove entries but never add one.
				if (isSelectMode() && StringUtils.isEqual(res.getCataid(), "100000019") && supported) {
					supported = ResourceUtils2.matchesSuffixFilter(res, supportExpNameList);
				}
				if (supported) {
					res.setParent(folder);
					subResources.add(res);
				}
			}
			resourceList.clear();
			// Caching the filtered list on the folder lets a later loadFolder of the same folder
			// skip the network.
			folder.setSubResource(subResources);
			displayedResources.clear();
			displayedResources.addAll(subResources);
			adapter.notifyDataSetChanged();
			if (!adapter.isEmpty()) {
				footerLoadView.setLoadEnable(true);
				footerLoadView.reset();
			}
			updateButtons();
		} else {
			ToastUtils.showToastMessage(activity, result.getMessage());
		}
	}
	
	/**
	 * Loads the search source only in LOCAL_SELECT and SPECIAL_CHAPTER; in other modes nothing
	 * clears initialLoading, so onSearchTextChanged returns early there.
	 */
	private void loadSearchSource() {
		initialLoading = true;
		if (openMode == OPEN_MODE.LOCAL_SELECT.ordinal() || openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
			loadingView.setVisibility(View.VISIBLE);
			// Destroying first forces a fresh load; initLoader alone would reuse an existing
			// loader with this id.
			getLoaderManager().destroyLoader(LOADER_SEARCH_SOURCE);
			getLoaderManager().initLoader(LOADER_SEARCH_SOURCE, null,
					new SearchLoaderCallbacks());
		}
	}
	
	/**
	 * Builds the DataLoader whose ResourceFilterLoadingListener produces the search source, and
	 * stores that list in cloudResources when it finishes.
	 */
	final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		final ResourceSelectorFragment fragment = ResourceSelectorFragment.this;

		private SearchLoaderCallbacks() {
		}

		@Override
		public void onLoadFinished(Loader loader, Object result) {
			handleSearchResult(loader, (Result)result);
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			Context context = getActivity().getApplicationContext();
			DataLoader loader = new DataLoader(getActivity(), args);
			if (id == LOADER_SEARCH_SOURCE) {
				loader.setOnLoadingListener(new ResourceFilterLoadingListener(this, context));
			}
			return loader;
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
		
		public void handleSearchResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			// The loader is destroyed before its data is used, so a later loadSearchSource starts
			// a new load.
			getLoaderManager().destroyLoader(id);
			loadingView.setVisibility(View.GONE);
			if (id == LOADER_SEARCH_SOURCE) {
				cloudResources.clear();
				cloudResources.addAll((ArrayList<Resource>)result.getData());
				initialLoading = false;
				// A keyword typed while the source was loading was only stored by
				// onSearchTextChanged, so the search is run here.
				if (!StringUtils.isEmpty(searchKeyword)) {
					startSearch();
				}
			}
		}
	}
	
	/**
	 * Handles the online folder loader for one folder; the folder is captured at construction so
	 * the result is cached on the folder that was requested.
	 */
	private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		private Resource folderResource;
		
		FolderLoaderCallbacks(Resource resource) {
			folderResource = resource;
		}

		@Override
		public void onLoadFinished(Loader loader, Object result) {
			handleFolderResult(loader, (Result)result);
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			// Only LOADER_ONLINE_FOLDER builds a loader; this fragment is set as its background
			// completion listener, which is where the JSON is parsed.
			if (id == LOADER_ONLINE_FOLDER) {
				DataLoader loader = new DataLoader(activity, args);
				loader.setOnCompleteListener(ResourceSelectorFragment.this);
				return loader;
			}
			return null;
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}

		public void handleFolderResult(Loader<Result> loader, Result result) {
			getLoaderManager().destroyLoader(loader.getId());
			loadingView.setVisibility(View.GONE);
			
			if (loader.getId() == LOADER_ONLINE_FOLDER) {
				handleLoadResult(folderResource, result);
			}
		}
	}

	/**
	 * Handles the local ResourceLoader for one folder and applies the same cataid and extension
	 * filtering as handleLoadResult.
	 */
	private class FolderListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		private Resource folderResource;
		
		FolderListLoaderCallbacks(Resource resource) {
			folderResource = resource;
		}
		
		@Override
		public void onLoadFinished(Loader loader, Object result) {
			handleFolderListResult(loader, (List<Resource>)result);
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == LOADER_FOLDER_CONTENT) {
				return new ResourceLoader(activity, args);
			}
			return null;
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
		
		public void handleFolderListResult(Loader<List<Resource>> loader, List<Resource> resourceList) {
			loadingView.setVisibility(View.GONE);
			// Destroyed so that the next local folder load with the same id reads the new folderId
			// instead of returning this folder again.
			getLoaderManager().destroyLoader(LOADER_FOLDER_CONTENT);
			
			List<Resource> subResources = new ArrayList<Resource>();
			for (Resource res : resourceList) {
				boolean supported = ResourceUtils2.containsString(res.getCataid(), supportList);
				if (isSelectMode() && StringUtils.isEqual(res.getCataid(), "100000019") && supported) {
					supported = ResourceUtils2.matchesSuffixFilter(res, supportExpNameList);
				}
				if (supported) {
					res.setParent(folderResource);
					subResources.add(res);
				}
			}
			resourceList.clear();
			folderResource.setSubResource(subResources);
			displayedResources.clear();
			displayedResources.addAll(subResources);
			adapter.notifyDataSetChanged();
			if (!adapter.isEmpty()) {
				footerLoadView.setLoadEnable(true);
				footerLoadView.reset();
			}
			updateButtons();
		}
	}
	
	/**
	 * Locates the resource in the cached tree by key and cataid, removes it from its parent's
	 * cached list and redisplays the parent, which loadFolder then shows from cache; nothing
	 * happens when it is not found.
	 */
	private void removeResource(Resource resource) {
		Resource found = findResource(resource.getKey(), resource.getCataid());
		if (found != null) {
			// The found resource came from some subResource list, and the load handlers set a
			// parent on every entry they cache.
			Iterator<Resource> subIterator = found.getParent().getSubResource().iterator();
			while (subIterator.hasNext()) {
				Resource sibling = subIterator.next();
				if (StringUtils.isEqual(sibling.getKey(), found.getKey())
						&& StringUtils.isEqual(sibling.getCataid(), found.getCataid())) {
					subIterator.remove();
					loadFolder(found.getParent());
					return;
				}
			}
		}
	}
	
	/**
	 * Breadth-first search from rootResource over the cached subResource lists; it only descends
	 * into entries with the folder cataid and returns the first match by key and cataid, or null.
	 */
	private Resource findResource(String key, String cataid) {
		Queue<Resource> resQueue = new ArrayDeque<Resource>();
		// root
		resQueue.add(rootResource);
		
		while (resQueue.size() != 0) {
			Resource elem = resQueue.poll();
			// Folders not loaded yet have no cached list and are skipped, so the search covers
			// only what has been opened.
			if (elem.getSubResource() == null) {
				continue;
			}
			for(Resource resource : elem.getSubResource()) {
				if (StringUtils.isEqual(resource.getKey(), key)
						&& StringUtils.isEqual(resource.getCataid(), cataid)) {
					return resource;
				} else if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
					resQueue.add(resource);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 返回上一级文件夹，到最上一级后返回主界面
	 */
	public void navigateBack(int resultCode) {
		// Climbs one folder at a time; once the shown folder has no parent the screen ends with
		// the given result code.
		if (currentResource.getParent() == null) {
			finishWithResult(resultCode);
		} else {
			loadFolder(currentResource.getParent());
		}
	}
	
	/**
	 * Special-chapter mode needs exactly one pick; select mode returns the picks; preview modes
	 * forward the current folder.
	 */
	final void confirmSelection() {
		if (isSpecialChapterMode()) {
			if (selectedResources.size() == 1) {
				openChapterDownload(selectedResources.get(0));
			} else {
				ToastUtils.showToast(activity, "只能选着一个资源!");
			}
		} else if (isSelectMode()) {
			// Without a registered callback the picks go back through the activity result; with
			// one, parent, subresources and contents are cleared first and the activity is
			// finished directly, with no result set.
			if (ResourceCallbackHolder.getInstance().getCallback() == null) {
				finishWithResult(Activity.RESULT_OK);
			}else{
				for (Resource r : selectedResources) {
					r.setParent(null);
					r.setSubResource(null);
					r.setContents(null);
				}
				ResourceCallbackHolder.getInstance().getCallback().onResourcesPicked(selectedResources);
				getActivity().finish();
			}
		} else {
			forwardResource();
		}
	}
	
	/**
	 * Maps the two menu labels to their actions; any other label does nothing.
	 */
	private void onMenuAction(String action) {
		if (StringUtils.isEqual(action, FORWARD_ACTION)) {
			forwardResource();
		} else if (StringUtils.isEqual(action, COLLECT_ALL_ACTION)) {
			collectAll();
		}
	}
	
	/**
	 * 转发资源文件
	 */
	private void forwardResource() {
		// Forwards the shown folder, attaching its owner as user only when an owner id is present.
		SourceData sourceData = new SourceData();
		sourceData.setSourceType(11);
		sourceData.setResource(currentResource);
		UserInfo user = new UserInfo();
		user.setId(currentResource.getOwner());
		if (!StringUtils.isEmpty(user.getId())) {
			sourceData.setUser(user);
		}
		ForwardHelper.forward(activity, sourceData);
	}
	
	/**
	 * 收藏该文件夹下当前的所有文件
	 */
	private void collectAll() {
		// Adds every shown row, folders included, with ResourceLoadStateListener receiving the
		// progress.
		new ResourceFavoriteManager().addResources(getActivity(),
				displayedResources, new ResourceLoadStateListener(this));
	}
	
	/**
	 * 获得选择后的资源文件信息。
	 */
	public void finishWithResult(int resultCode) {
		// The result intent carries data only in select and special-chapter modes; preview modes
		// return an empty intent with the given code.
		Intent data = new Intent();
		if (openMode == OPEN_MODE.LOCAL_SELECT.ordinal()
				|| openMode == OPEN_MODE.ONLINE_SELECT.ordinal()
				|| openMode == OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
			Bundle bundle = new Bundle();
			ArrayList<Resource> list = new ArrayList<Resource>();
			list.addAll(this.selectedResources);
			// The list copy still holds the same Resource objects, so clearing parent and
			// subresources also strips them from selectedResources, leaving the parcelled results
			// with no links into the folder tree.
			for(Resource r: list){
				r.setParent(null);
				r.setSubResource(null);
			}
			bundle.putParcelableArrayList("selectedResource", list);
			// The folder count is returned only when a positive folder limit is in force;
			// onActivityResult reads it with a default of 0.
			if(this.folderCanSelectCount > 0){
				bundle.putInt("folderCurrentFolderCount", this.folderCurrentFolderCount);
			}
			data.putExtra("data", bundle);
		}
		
		getActivity().setResult(resultCode, data);
		getActivity().finish();
	}
	
	/**
	 * Overloads funnel into the eight-argument createIntent; unless given, folderSelectable is
	 * true, maxCount is 5, no supports or extension names are set, cleanMode is off and
	 * folderCanSeclectCount is -1, which the >0 checks treat as no folder limit.
	 */
	public static Intent createIntent(Context context, int openMode) {
		return createIntent(context, openMode, true);
	}
	/**
	 * @param maxCount 设置最多可选择的资源数量，0表示默认5个
	 */
	public static Intent createIntent(Context context, int openMode,int maxCount){
		return createIntent(context, openMode, true, maxCount);
	}
	/**
	 * @param maxCount 设置最多可选择的资源数量，0表示默认5个
	 * @param folderCanSeclectCount 设置文件夹的选择数量
	 */
	public static Intent createIntent(Context context, int openMode , int maxCount , int folderCanSeclectCount) {
		return createIntent(context, openMode, true, null, null, maxCount, false, folderCanSeclectCount);
	}
	/**
	 * @param supports 设置支持的资源类型
	 * @param maxCount 设置最多可选择的资源数量，0表示默认5个
	 * @param folderCanSeclectCount 设置文件夹的选择数量
	 */
	public static Intent createIntent(Context context, int openMode,  List<String> supports, int maxCount , int folderCanSeclectCount){
		return createIntent(context, openMode, true, supports, null, maxCount, false, folderCanSeclectCount);
	}
	public static Intent createIntent(Context context, int openMode,
			boolean folderSelectable) {
		return createIntent(context, openMode, folderSelectable, null, null, 5, false, -1);
	}
	public static Intent createIntent(Context context, int openMode,
			boolean folderSelectable, int maxCount) {
		return createIntent(context, openMode, folderSelectable, null, null, maxCount, false, -1);
	}
	public static Intent createIntent(Context context, int openMode,
			boolean folderSelectable, List<String> supports, List<String> supportsExpName, int maxCount, boolean cleanModeFlag) {
		return createIntent(context, openMode, folderSelectable, supports, supportsExpName, maxCount, cleanModeFlag,-1);
	}
	
	/**
	 * Builds a root Resource with cfid -1 and its folder name in JSON content, and stores all
	 * options in a bundle under the "args" extra; if building the JSON fails the method returns
	 * null.
	 */
	public static Intent createIntent(Context context, int openMode,
			boolean folderSelectable, List<String> supports, List<String> supportsExpName, int maxCount, boolean cleanModeFlag,int folderCanSeclectCount) {
		Intent intent = null;
		try {
			intent = new Intent(context, ResourceSelectorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt(KEY_OPEN_MODE, openMode);
			bundle.putBoolean(KEY_FOLDER_SELECTABLE, folderSelectable);
			Resource resource = new Resource();
			resource.setCfid(-1L);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cfid", -1);
			jsonObject.put("folderName", "书房");
			resource.setContent(jsonObject.toString());
			bundle.putParcelable(KEY_RESOURCE, resource);
			bundle.putInt(KEY_MAX_COUNT, maxCount);
			bundle.putBoolean(KEY_CLEAN_MODE, cleanModeFlag);
			bundle.putInt(KEY_FOLDER_CAN_SELECT_COUNT, folderCanSeclectCount);
			
			// Empty lists are still stored, which onCreateView reads as "use the defaults" for
			// supports and "no filter" for extension names.
			ArrayList<String> supportList =  new ArrayList<String>();
			if (supports != null) {
				supportList.addAll(supports);
			}
			bundle.putStringArrayList(KEY_SUPPORTS, supportList);
			
			ArrayList<String> expNameList =  new ArrayList<String>();
			if(supportsExpName != null) {
				expNameList.addAll(supportsExpName);
			}
			bundle.putStringArrayList(KEY_SUPPORTS_EXP_NAME, expNameList);
			
			intent.putExtra("args", bundle);
		} catch (Exception e) {
			e.printStackTrace();
			intent = null;
		}
		return intent;
	}
	
	/**
	 * Opens an attachment's folder in ONLINE_PREVIEW, using the attachment's own content as the
	 * root content.
	 */
	public static Intent createAttResourceIntent(Context context, AttResource attResource) {
		Intent intent = new Intent(context, ResourceSelectorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_OPEN_MODE, OPEN_MODE.ONLINE_PREVIEW.ordinal());
		Resource resource = new Resource();
		resource.setCfid(-1L);
		resource.setContent(attResource.getContent());
		bundle.putParcelable(KEY_RESOURCE, resource);
		bundle.putParcelable("attResource", attResource);
		intent.putExtra("args", bundle);
		return intent;
	}
	
	/** Opens the resource to look at it. */
	void showDetail(Resource resource) {
		resourceHelper.open(resource);
	}

	/** A kept resource offers to remove it, another one to keep it in a folder. */
	void showMore(Resource resource) {
		// With no logged-in user the resource is treated as not kept and the folder menu is
		// offered.
		UserInfo user = LoginManager.getInstance(activity).getUserInfo();
		if (user != null && ResourceDao2.getInstance(activity).exists(user.getId(), user.getUnitId(),
				resource.getKey(), resource.getCataid())) {
			showCancelCollectionDialog(resource);
		} else {
			showItemMenu(resource);
		}
	}

	/**
	 * Shows the folder picker; the chosen folder reaches FavoriteFolderSelectListener along with
	 * this resource.
	 */
	@Override
	public void showItemMenu(Resource resource) {

		ResourceSelector dialog = new ResourceSelector(activity, ResourceSelector.MODE_RESOURCE);
		dialog.setFolderSelectListener(new FavoriteFolderSelectListener(this, resource));
		dialog.show();
	}

	@Override
	public void showCancelCollectionDialog(Resource resource) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		boolean isClass = false;
		// For cataid 100000001 the message and isClass depend on whether the uid in the content
		// equals the current uid; every other cataid gets the removal message with isClass false.
		if (StringUtils.isEqual(resource.getCataid(),
				"100000001")) {

			if (ResourceUtils.getUidFromContent(resource.getContent()) != null
					&& ResourceUtils.getUidFromContent(resource.getContent())
					.equals(FanyaUserHelper.getCurrentUid(activity))) {
				isClass = true;
				dialog.setMessage(getString(
						R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
			} else {
				isClass = false;
				dialog.setMessage(getString(
						R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
			}
		} else {
			dialog.setMessage(getString(
					R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
		}

		dialog.setNegativeButton(
				getString(R.string.something_xuexitong_cancle),
				new DialogDismissListener2(this, dialog));
		dialog.setPositiveButton(getString(R.string.something_xuexitong_ok),
				new UnfavoriteConfirmListener(this, resource, isClass));
		dialog.show();
	}

	@Override
	public boolean isFolderSelectable() {
		return folderSelectable;
	}

	/**
	 * The binder is kept as a LocalBinder, so this cast fails if a different service answers the
	 * bind.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudServiceBinder = (ResourceCloudService.LocalBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
	
	private void bindCloudService() {
		Intent intent = new Intent(activity, ResourceCloudService.class);
		activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds here, pairing with the bind made in onAttach.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unbindService(this);
	}
	
	/**
	 * Stores the trimmed keyword every time; a search starts only when the source is loaded, the
	 * fragment is attached and no search is running.
	 */
	public void onSearchTextChanged(String keyword) {
		searchKeyword = keyword.trim();
		if (initialLoading) {
			return;
		}
		if (isAdded() && !searching) {
			startSearch();
		}
	}

	/**
	 * Snapshots the keyword so that the background task can tell later whether it became stale; an
	 * empty keyword clears the list right away without a thread.
	 */
	final void startSearch() {
		if (searching) {
			return;
		}
		searching = true;
		footerLoadView.setLoadEnable(false);
		final String lastKeyword = searchKeyword;
		if (StringUtils.isEmpty(lastKeyword)) {
			displayedResources.clear();
			adapter.notifyDataSetChanged();
			searching = false;
		} else {
			Thread thread = new Thread(new KeywordSearchTask(this,lastKeyword));
			thread.start();
		}
	}

	/**
	 * Returns the rows whose name, plus a space and author, contains the keyword ignoring case, or
	 * null as soon as searchKeyword no longer equals the given keyword. Example: name "Java" and
	 * author "Li" build "Java Li", which matches the keyword "va l".
	 */
	List<Resource> filterResources(String keyword, List<Resource> list) {
		List<Resource> searchedResources = new ArrayList<Resource>();
		for (Resource resource : list) {
			// Checked before each row so that a newer keyword abandons this pass early instead of
			// finishing a stale result.
			if (!StringUtils.isEqual(searchKeyword, keyword)) {
				searchedResources = null;
				break;
			}
			Object obj = ResourceUtils.getResourceObject(resource);
			StringBuilder filterTag = new StringBuilder();
			String name = "";
			if (obj instanceof AppInfo) {
				name = ((AppInfo) obj).getName();
			} else if (obj instanceof Course) {
				name = ((Course) obj).name;
			} else if (obj instanceof Clazz) {
				name = ((Clazz) obj).course.name;
			} else if (obj instanceof RssChannelInfo) {
				name = ((RssChannelInfo) obj).getChannel();
			} else if (obj instanceof ResVideo) {
				name = ((ResVideo) obj).getTitle();
			}else if (obj instanceof ResWeb) {
				name = ((ResWeb) obj).getResTitle();
			} else if (obj instanceof FolderInfo) {
				name = ((FolderInfo) obj).getFolderName();
			} else if (obj instanceof Region) {
				name = ((Region) obj).getName();
			} else if (obj instanceof ResTopic) {
				name = ((ResTopic) obj).getTitle();
			} else if (obj instanceof ResNote) {
				name = ((ResNote) obj).getTitle();
			} else if (obj instanceof YunPan) {
				name = ((YunPan) obj).getName();
			}

			String author = "";
			// Author lookups cast by cataid, so each cataid here must map to the object type cast
			// for it, or a ClassCastException ends the search.
			if (resource.getCataid().equals(
					"100000001")) {
				author = ((AppInfo) obj).getAuthor();
			} else if (resource.getCataid().equals("100000002")) {
				if (obj instanceof Course) {
					author = ((Course) obj).teacherfactor;
				} else if (obj instanceof Clazz) {
					author = ((Clazz) obj).course.teacherfactor;
				}
			} else if (resource.getCataid().equals("100000011")) {
				author = ((RssChannelInfo) obj).getVideoOwner();
			} else if (resource.getCataid().equals("100000016")) {
				author = ((ResVideo) obj).getCreator();
			} else if (StringUtils.isEqual(resource.getCataid(), "100000018")) {
				author = ((Region) obj).getCreatorName();
			} else if (StringUtils.isEqual(resource.getCataid(), "100000020")) {
				author = ((ResTopic) obj).getCreaterName();
			} else if (StringUtils.isEqual(resource.getCataid(), "100000021")) {
				author = ((ResNote) obj).getCreaterName();
			} else if (StringUtils.isEqual(resource.getCataid(), "100000019")) {
				author = ((YunPan) obj).getAuthor();
			}

			filterTag.append("");
			if (!StringUtils.isEmpty(name)) {
				filterTag.append(name);
			}
			if (!StringUtils.isEmpty(author)) {
				filterTag.append(" " + author);
			}

			String content = filterTag.toString();
			// Rows with no name and no author are skipped; a keyword change noticed at this point
			// also ends the pass with null.
			if (StringUtils.isEmpty(content)) {
				if (StringUtils.isEqual(searchKeyword, keyword)) {
					continue;
				} else {
					searchedResources = null;
					break;
				}
			}
			if (content.toUpperCase().contains(keyword.toUpperCase())) {
				searchedResources.add(resource);
			}
		}
		return searchedResources;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked list from the nested selector replaces the current picks and folder count;
		// RESULT_OK then confirms at once as if the confirm button were pressed.
		if (requestCode == REQUEST_SELECT_RESOURCE) {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					selectedResources.clear();
					ArrayList<Resource> list = bundle.getParcelableArrayList("selectedResource");
					//文件夹已选择项目
					this.folderCurrentFolderCount = bundle.getInt(KEY_FOLDER_CURRENT_FOLDER_COUNT, 0);
					if (list != null) {
						selectedResources.addAll(list);
					}
					notifyAdapterChanged();
					updateButtons();
				}
			}
			if (resultCode == Activity.RESULT_OK) {
				confirmSelection();
			}
		} else if (requestCode == REQUEST_SPECIAL_CHAPTER) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					ArrayList list = bundle.getParcelableArrayList("list");
					String specialId = bundle.getString("specialId");
					if(list == null){
						list = new ArrayList();
					}
					ResourceCallbackHolder.getInstance().getCallback().onResourcesSelected(list,specialId);
					getActivity().finish();
				}
			}
		}
	}


	/**
	 * The listener is told of every selection change that updateButtons redraws in select mode.
	 */
	public void setSelectionListener(SelectionChangeListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Routes the four toolbar buttons; rapid repeat taps are dropped by ClickUtils.isFastClick
	 * before any action runs.
	 */
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (ClickUtils.isFastClick()) {
                return;
            }
			switch (v.getId()) {
			case R.id.btnLeft:
				navigateBack(Activity.RESULT_CANCELED);
				break;
			case R.id.btnLeft2:
				toggleSelectAll();
				break;
			case R.id.btnRight:
				confirmSelection();
				break;
			case R.id.btnRight2:
				collectAll();
				break;
			default:
				break;
			}
		}
	}
}
