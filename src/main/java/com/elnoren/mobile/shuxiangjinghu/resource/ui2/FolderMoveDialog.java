/*
 * A dialog for picking a destination folder, in one of two modes. In resource mode a flat list of
 * resources becomes a tree: each resource's getCfid() is its parent folder id and its folder info
 * cfid is its own id, and currentFolderId selects the level that refreshList shows. In
 * group-folder mode setFolders supplies a flat GroupFolder list instead. Row taps go to
 * FolderMoveListener, the back and cancel buttons climb one level, and confirming reports the
 * chosen id to OnFolderSelectedListener once canMoveInto allows it. In resource mode a second page
 * creates a folder on the server inside the current level and then enters it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button and row layout that initViews binds, and it dispatches by view
 * identity.
 */
public class FolderMoveDialog extends Dialog implements View.OnClickListener {
	/**
	 * SwitchRunnable flips back to the move page when it is handed this value; any other mode
	 * shows the create page.
	 */
	private static final int SLIDE_MOVE = 2;
	/**
	 * Length in milliseconds of each half of the page flip, so a full switch takes two 120 ms
	 * rotations, 240 ms in all.
	 */
	private static int animDuration = 120;
	private ListView listView;
	/**
	 * refreshList replaces this on every rebuild; it is null until the first rebuild, and onClick
	 * checks that before reading the checked row.
	 */
	FolderListAdapter adapter;
	/**
	 * Rows shown in resource mode: index 0 is the root or current-folder row, followed by the
	 * children of currentFolderId.
	 */
	List<Resource> displayResources;
	/**
	 * Group folders for group-folder mode; refreshList puts a root entry with id 0 in front of
	 * them.
	 */
	private List<GroupFolder> folders;
	private OnFolderSelectedListener folderListener;
	OnFinishListener finishListener;
	Context context;
	private boolean showRoot;
	/**
	 * Only switchPage reads this, comparing it to MODE_CREATE_PUBLIC; it stays 0 (MODE_MOVE)
	 * unless the five-argument constructor passes another value.
	 */
	private int mode;
	public static final int MODE_MOVE = 0;
	private static final int MODE_CREATE_PUBLIC = 1;
	public static final int MODE_BACK = 2;
	public static final int MODE_CREATE = 3;

	/**
	 * -1 means no row is checked, and refreshList sets it back to -1 on every rebuild.
	 */
	private int selectedPosition;

	/**
	 * Share type sent with the create-folder request; the radio group and enterFolder change it.
	 */
	int shareType = FolderInfo.TYPE_PUBLIC;

	/**
	 * asFolders keeps its default of false here, so initViews also binds the create-folder page.
	 */
	protected FolderMoveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		displayResources = new ArrayList<Resource>();
		allResources = new ArrayList<Resource>();
		currentFolderId = -1;
		this.context = context;
		initViews();
	}

	/**
	 * Every resource known to the dialog, in one flat list; getChildResources and the lookups
	 * build the tree from it by cfid.
	 */
	List<Resource> allResources;
	/**
	 * -1 is the top level; enterFolder, onBackPressed and setCurrentFolderId change it.
	 */
	long currentFolderId;
	private long targetId = -1;
	/**
	 * initViews reads this, so each constructor must assign it before calling initViews.
	 */
	boolean asFolders;
	private RelativeLayout container;
	private RelativeLayout moveLayout;
	private Button leftButton;
	private Button rightButton;
	private Button cancelButton;
	private Button okButton;
	private TextView titleView;

	private RelativeLayout createFolderLayout;
	private Button createLeftButton;
	private Button createRightButton;
	private TextView createTitleView;
	private EditText folderNameEdit;

	private RelativeLayout privateLayout;
	private RelativeLayout publicLayout;
	private RelativeLayout friendLayout;
	private RadioGroup folderTypeGroup;

	View waitProgress;
	/**
	 * Items being moved; may be null or empty, and then canMoveInto accepts any target.
	 */
	private List<Resource> excludedResources;
	private ImageView deleteIcon;

	/**
	 * All fields are assigned before initViews, because initViews branches on asFolders.
	 */
	public FolderMoveDialog(Context context, boolean asFolders, boolean showRoot, List<Resource> excludedResources) {
		super(context, R.style.customer_dialog);
		displayResources = new ArrayList<Resource>();
		allResources = new ArrayList<Resource>();
		currentFolderId = -1;
		this.context = context;
		this.asFolders = asFolders;
		this.showRoot = showRoot;
		this.excludedResources = excludedResources;
		initViews();
	}

	public FolderMoveDialog(Context context, boolean asFolders, boolean showRoot, List<Resource> excludedResources, int mode) {
		super(context, R.style.customer_dialog);
		displayResources = new ArrayList<Resource>();
		allResources = new ArrayList<Resource>();
		currentFolderId = -1;
		this.context = context;
		this.asFolders = asFolders;
		this.showRoot = showRoot;
		this.excludedResources = excludedResources;
		initViews();
		this.mode = mode;
	}

	/**
	 * The convenience constructors chain down with showRoot false and excludedResources null.
	 */
	public FolderMoveDialog(Context context, boolean asFolders) {
		this(context, asFolders, false);
	}

	public FolderMoveDialog(Context context, boolean asFolders, boolean showRoot) {
		this(context, asFolders, showRoot, null);
	}

	/**
	 * In group-folder mode only the title, list and OK, cancel and left buttons are bound; the
	 * create-page views stay null, so the create actions and switchPage need resource mode.
	 */
	private void initViews() {
		super.setContentView(R.layout.move_folder_layout2);

		titleView = (TextView) findViewById(R.id.tvMoveTitle);
		listView = (ListView) findViewById(R.id.listView);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		leftButton = (Button) findViewById(R.id.btnLeft);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		if (!asFolders) {
			rightButton = (Button) findViewById(R.id.btnRight);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);

			container = (RelativeLayout) findViewById(R.id.rlContainer);
			moveLayout = (RelativeLayout) findViewById(R.id.rlMoveLayout);
			createFolderLayout = (RelativeLayout) findViewById(R.id.rlCreateFolderLayout);
			createLeftButton = (Button) findViewById(R.id.btnCreateLeft);
			createTitleView = (TextView) findViewById(R.id.tvCreateTitle);
			createRightButton = (Button) findViewById(R.id.btnCreateRight);
			folderNameEdit = (EditText) findViewById(R.id.etCreateFolder);
			privateLayout = (RelativeLayout) findViewById(R.id.rl_private);
			publicLayout = (RelativeLayout) findViewById(R.id.rl_public);
			friendLayout = (RelativeLayout) findViewById(R.id.rl_friend);
			folderTypeGroup = (RadioGroup) findViewById(R.id.rgFolderType);
			waitProgress = findViewById(R.id.pbWait);
			deleteIcon = (ImageView) findViewById(R.id.iv_delete);

			createRightButton.setText("保存");

			createLeftButton.setOnClickListener(this);
			createRightButton.setOnClickListener(this);
			deleteIcon.setOnClickListener(this);
			privateLayout.setOnClickListener(this);
			publicLayout.setOnClickListener(this);
			friendLayout.setOnClickListener(this);

			// Re-colors the save button after every edit of the folder name.
			folderNameEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					updateSaveButton();
				}
			});

			// Maps the checked radio id to a FolderInfo share type; RadioGroup.check calls from
			// the row taps and from switchPage also land here.
			folderTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					switch (checkedId) {
						case R.id.rbPrivate:
							shareType = FolderInfo.TYPE_PRIVATE;
							break;
						case R.id.rbPublic:
							shareType = FolderInfo.TYPE_PUBLIC;
							break;
						case R.id.rbFriend:
							shareType = FolderInfo.TYPE_FRIEND;
							break;
						default:
							break;
					}
				}
			});
			// Sets the starting color, grey for the empty name field.
			updateSaveButton();
		}
	}

	/**
	 * Blue when the name has text and grey when it is empty; the button stays visible either way,
	 * so submitNewFolder rejects empty names itself.
	 */
	final void updateSaveButton() {
		int inputLength = folderNameEdit.getText().length();
		if (inputLength > 0) {
			createRightButton.setTextColor(Color.parseColor("#0099FF"));
			createRightButton.setVisibility(View.VISIBLE);
		} else {
			createRightButton.setTextColor(Color.parseColor("#999999"));
			createRightButton.setVisibility(View.VISIBLE);
		}
	}

	final void refreshList() {
		if (!asFolders) {
			// Resource mode: the list is rebuilt as the level's header row followed by the
			// children of currentFolderId.
			List<Resource> childResources = getChildResources();
			displayResources.clear();
			displayResources.add(createRootResource());
			displayResources.addAll(childResources);
			folders = new ArrayList<GroupFolder>();
		} else {
			// Group-folder mode needs folders to be set already by setFolders; the root entry with
			// id 0 goes at index 0.
			folders.add(0, createRootFolder());
			displayResources = new ArrayList<Resource>();
		}
		adapter = new FolderListAdapter(context, displayResources, folders);
		// Row actions are forwarded to a FolderMoveListener that holds this dialog.
		adapter.setActionListener(new FolderMoveListener(this));

		// No row starts checked, and onItemSelected ignores -1, so OK does nothing until a row is
		// picked.
		selectedPosition = -1;
		adapter.setCheckedPosition(selectedPosition);

		listView.setAdapter(adapter);
	}

	/**
	 * Builds the header row: a synthetic root at the top level, otherwise a row that stands for
	 * the folder being viewed.
	 */
	private Resource createRootResource() {
		Resource rRoot = null;
		if (currentFolderId == -1) {
			rRoot = new Resource();
			// Uses the folder cataid with parent cfid -1 and key "0"; the content JSON holds cfid
			// -1 and the root label under the same keys the other branch writes.
			rRoot.setCataid("100000017");
			rRoot.setCfid(-1);
			rRoot.setKey("0");
			JSONObject data = new JSONObject();
			try {
				data.put("cfid", -1);
				data.put("folderName", "根目录");
				rRoot.setContent(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Copies the key and parent cfid from the current folder's own resource and puts that
			// folder's cfid and name in the content, so confirming this row picks the folder being
			// viewed.
			Resource currFolderRes = findFolderResource(currentFolderId);
			rRoot = new Resource();
			rRoot.setCataid("100000017");
			rRoot.setKey(currFolderRes.getKey());
			rRoot.setCfid(currFolderRes.getCfid());

			try {
				FolderInfo currFolderInfo = ResourceUtils.getFolderInfo(currFolderRes);
				JSONObject data = new JSONObject();
				data.put("cfid", currFolderInfo.getCfid());
				data.put("folderName", currFolderInfo.getFolderName());
				rRoot.setContent(data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return rRoot;
	}

	/**
	 * onItemSelected reports id 0 when this entry is chosen.
	 */
	private GroupFolder createRootFolder() {
		GroupFolder folder = new GroupFolder();
		folder.setId(0);
		folder.setName("根目录");
		return folder;
	}

	/**
	 * Keeps the resources whose parent cfid equals currentFolderId; for example, at -1 this yields
	 * the top-level items.
	 */
	private List<Resource> getChildResources() {
		List<Resource> children = new ArrayList<Resource>();
		for (Resource child : allResources) {
			if (child.getCfid() == currentFolderId) {
				children.add(child);
			}
		}
		return children;
	}

	/**
	 * Returns the first resource whose folder-info cfid equals currentFolderId, or null when none
	 * does.
	 */
	private Resource findFolderResource(long folderId) {
		for (Resource resource : allResources) {
			FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
			if (folderInfo.getCfid() == currentFolderId) {
				return resource;
			}
		}
		return null;
	}

	/**
	 * Returns the parent cfid of the resource whose own cfid equals currentFolderId, or -1 when
	 * none matches. For example, a folder 12 stored with getCfid() 5 sends back-navigation from 12
	 * to 5.
	 */
	private long findParentFolderId(long folderId) {
		for (Resource resource : allResources) {
			FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
			if (folderInfo.getCfid() == currentFolderId) {
				return resource.getCfid();
			}
		}
		return -1;
	}

	/**
	 * Returns false when the resource's own folder cfid is the current level, when it is an
	 * excluded folder's parent, or when it matches an excluded folder's cfid. Otherwise it returns
	 * true only if some resource in allResources has it as its parent.
	 */
	boolean isAlreadyInTarget(Resource resource) {
		FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
		if (folderInfo.getCfid() == currentFolderId) {
			return false;
		} else {
			if (excludedResources != null && !excludedResources.isEmpty()) {
				for (Resource r : excludedResources) {
					FolderInfo info = ResourceUtils.getFolderInfo(r);
					if (StringUtils.isEqual(r.getCataid(), "100000017")) {
						if (resource.getCfid() == info.getCfid()) {
							return false;
						}
					}
					// A resource that is not a folder has no folder info.
					if (info != null && folderInfo.getCfid() == info.getCfid()) {
						return false;
					}
				}
			}
			// Reached only when no exclusion matched: a folder that has at least one child counts
			// as true.
			for (Resource child : allResources) {
				if (child.getCfid() == folderInfo.getCfid()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Fetches the resources asynchronously with ResourceLoadTask3, passing -3 as the task
	 * argument.
	 */
	private void loadRootFolders() {
		ResourceLoadTask3 loadTask = new ResourceLoadTask3(context);
		loadTask.setListener(new ResourceLoadTask3.ResourceLoadListener() {
			@Override
			public void onTaskSuccess(List<Resource> resources) {
				// A null or empty result keeps the earlier allResources; success, failure and
				// cancellation all still rebuild the list, so the root row always appears.
				if (resources != null && !resources.isEmpty()) {
					allResources = resources;
					displayResources = getChildResources();
				}
				refreshList();
			}

			@Override
			public void onTaskFailed(String message) {
				refreshList();
			}

			@Override
			public void onTaskCancelled() {
				refreshList();
			}
		});

		loadTask.execute(new Long[]{Long.valueOf(-3L)});
	}

	@Override
	public void onClick(View v) {
		// In resource mode the dialog closes inside moveToFolder, and only for an allowed target
		// with a listener set; in group-folder mode OK always closes it.
		if (v.equals(okButton) && adapter != null) {
			int position = adapter.getCheckedPosition();
			onItemSelected(position);
			if (asFolders) {
				dismiss();
			}
		} else if (v.equals(cancelButton) || v.equals(leftButton)) {
			// Cancel and left step up one level through onBackPressed rather than closing the
			// dialog straight away.
			onBackPressed();
		} else if (v.equals(rightButton)) {
			switchPage(true);
			// The parameter means hide, so false here focuses the name field and shows the
			// keyboard.
			toggleKeyboard(false);
		} else if (v.equals(createLeftButton)) {
			switchPage(false);
			toggleKeyboard(true);
		} else if (v.equals(createRightButton)) {
			submitNewFolder();
		} else if (v.equals(deleteIcon)) {
			folderNameEdit.setText("");
		} else if (v.equals(privateLayout)) {
			folderTypeGroup.check(R.id.rbPrivate);
		} else if (v.equals(publicLayout)) {
			folderTypeGroup.check(R.id.rbPublic);
		} else if (v.equals(friendLayout)) {
			folderTypeGroup.check(R.id.rbFriend);
		}
	}

	/**
	 * Resource rows report their folder-info cfid: group-folder mode hands it straight to the
	 * listener, and resource mode goes through the moveToFolder check. GroupFolder rows report
	 * their id with a null resource.
	 */
	void onItemSelected(int checkedPosition) {
		if (checkedPosition != -1) {
			Object checkedItem = adapter.getItem(checkedPosition);
			if (checkedItem instanceof Resource) {
				FolderInfo folderInfo = ResourceUtils.getFolderInfo((Resource) checkedItem);
				if (asFolders) {
					if (folderListener != null) {
						RssPrefs.setUpdateTime(context, System.currentTimeMillis());
						folderListener.onSelectedFolderId(folderInfo.getCfid(), (Resource) checkedItem);
					}
				} else {
					moveToFolder((Resource) checkedItem);
				}
			} else if (checkedItem instanceof GroupFolder) {
				GroupFolder folder = (GroupFolder) checkedItem;
				if (folderListener != null) {
					folderListener.onSelectedFolderId(folder.getId(), null);
				}
			}
		}
	}

	/**
	 * A rejected target shows a toast and leaves the dialog open; an allowed target with no
	 * listener set does nothing.
	 */
	private void moveToFolder(Resource selectedFolder) {
		if (canMoveInto(selectedFolder)) {
			if (folderListener != null) {
				RssPrefs.setUpdateTime(context, System.currentTimeMillis());
				FolderInfo folderInfo = ResourceUtils.getFolderInfo(selectedFolder);
				folderListener.onSelectedFolderId(folderInfo.getCfid(), selectedFolder);
				dismiss();
			}
		} else {
			ToastUtils.showMessage(context, "不能移动到此目录");
		}
	}

	/**
	 * Rejects a target whose cfid is the parent of any excluded item, where that item already
	 * sits, or equals any excluded folder's own cfid. For example, with an excluded item whose
	 * parent cfid is 5, target folder 5 is refused.
	 */
	boolean canMoveInto(Resource targetFolder) {
		boolean can = true;
		FolderInfo folderInfo = ResourceUtils.getFolderInfo(targetFolder);
		if (excludedResources != null && !excludedResources.isEmpty()) {
			for (Resource resource : excludedResources) {
				if (folderInfo.getCfid() == resource.getCfid()) {
					can = false;
					break;
				}
				if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
					FolderInfo info = ResourceUtils.getFolderInfo(resource);
					if (info.getCfid() == folderInfo.getCfid()) {
						can = false;
						break;
					}
				}
			}
		}

		return can;
	}

	/**
	 * The level's share type is copied into shareType, so folders created here are sent with the
	 * entered folder's type.
	 */
	void enterFolder(FolderInfo folderInfo) {
		currentFolderId = folderInfo.getCfid();
		shareType = folderInfo.getShareType();
		refreshList();
	}

	/**
	 * Clears the name on every switch. The share-type radios show only in MODE_CREATE_PUBLIC at
	 * the top level, reset to public; elsewhere they are hidden and shareType keeps its last
	 * value.
	 */
	void switchPage(boolean showCreate) {
		folderNameEdit.setText("");
		if (showCreate) {
			moveLayout.setVisibility(View.GONE);
			createFolderLayout.setVisibility(View.VISIBLE);
			if (mode == MODE_CREATE_PUBLIC && currentFolderId == -1) {
				folderTypeGroup.setVisibility(View.VISIBLE);
				folderTypeGroup.check(R.id.rbPublic);
			} else {
				folderTypeGroup.setVisibility(View.GONE);
			}
		} else {
			moveLayout.setVisibility(View.VISIBLE);
			createFolderLayout.setVisibility(View.GONE);
		}
	}

	private String getUserId(Context context) {
		return LoginManager.getInstance(context).getCurrentUser().getId();
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setCurrentFolderId(long folderId) {
		this.currentFolderId = folderId;
	}

	/**
	 * The setters that return the dialog allow chained configuration.
	 */
	public FolderMoveDialog setOnFolderSelectedListener(OnFolderSelectedListener l) {
		this.folderListener = l;
		return this;
	}

	public FolderMoveDialog setOnFinishListener(OnFinishListener l) {
		this.finishListener = l;
		return this;
	}

	public FolderMoveDialog setTitleRes(int resId) {
		titleView.setText(resId);
		return this;
	}

	public FolderMoveDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	/**
	 * null triggers the asynchronous load; otherwise the list is copied, so resources that
	 * createFolder adds never reach the caller's list.
	 */
	public void setResources(List<Resource> resources) {
		if (resources == null) {
			loadRootFolders();
		} else {
			allResources = new ArrayList<Resource>(resources);
			refreshList();
		}
	}

	/**
	 * Switches to group-folder mode and copies the given list, so folders must not be null.
	 */
	public void setFolders(List<GroupFolder> folders) {
		this.asFolders = true;
		this.folders = new ArrayList<GroupFolder>();
		this.folders.addAll(folders);
		refreshList();
	}

	private float pivotX;
	private float pivotY;

	/**
	 * First half of the page flip: it rotates the view from start to end around the container's
	 * center and keeps the final frame. The pivot goes into fields so the second half turns about
	 * the same point.
	 */
	private void animateSwitch(View view, final float start, final float end, final int mode) {
		pivotX = container.getWidth() / 2;
		pivotY = container.getHeight() / 2;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, pivotX, pivotY, 0.0f, true);
		rotation.setDuration(animDuration);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new SwitchAnimationListener(mode));
		view.startAnimation(rotation);
	}

	private final class SwitchAnimationListener implements Animation.AnimationListener {
		private int targetMode;

		public SwitchAnimationListener(int targetMode) {
			this.targetMode = targetMode;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting to the container defers the layout swap until after this end callback has
			// returned.
			container.post(new SwitchRunnable(targetMode));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}


	/**
	 * Second half of the flip: both pages are hidden, then the target page is shown and rotated
	 * back to 0 degrees with deceleration.
	 */
	private final class SwitchRunnable implements Runnable {
		private int targetMode;

		public SwitchRunnable(int targetMode) {
			this.targetMode = targetMode;
		}

		@Override
		public void run() {
			RelativeLayout toLayout = null;
			Animation anim = null;
			moveLayout.setVisibility(View.GONE);
			createFolderLayout.setVisibility(View.GONE);
			// SLIDE_MOVE brings the move page in from 90 degrees; any other mode brings the create
			// page in from -90 degrees.
			if (targetMode == SLIDE_MOVE) {
				toLayout = moveLayout;
				anim = new Rotate3dAnimation(90, 0, pivotX, pivotY, 0.0f, false);
			} else if (targetMode == targetMode) {
				toLayout = createFolderLayout;
				anim = new Rotate3dAnimation(-90, 0, pivotX, pivotY, 0.0f, false);
			}

			if (anim != null && toLayout != null) {
				toLayout.setVisibility(View.VISIBLE);
				toLayout.requestFocus();

				anim.setDuration(animDuration);
				anim.setFillAfter(true);
				anim.setInterpolator(new DecelerateInterpolator());
				container.startAnimation(anim);
			}
		}
	}

	/**
	 * The name is trimmed first, so a name made only of spaces gets the "please enter content"
	 * toast.
	 */
	private void submitNewFolder() {
		String folderName = folderNameEdit.getText().toString().trim();
		if (TextChecker.isEmpty(folderName)) {
			ToastUtils.showToast(context, "请输入内容");
		} else {
			createFolder(folderName);
		}
	}

	private void createFolder(final String folderName) {
		ResultStatusTask createTask = new ResultStatusTask();
		createTask.setUseCache(true);
		createTask.setCallback(new ResultStatusTask.ResultCallback() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public String getCacheKey(Object param) {
				return null;
			}

			@Override
			public void onTaskFinish(KeyValue keyValue) {
				// A null KeyValue is treated as a network failure: a toast appears and the create
				// page stays open.
				if (keyValue == null) {
					ToastUtils.showMessage(context, "网络不给力，请稍后");
				} else {
					boolean result = keyValue.getBooleanValue("result");
					// A local folder is built from the returned id only when the server reports
					// success and the current level is not -3. Anything else returns to the move
					// page and rebuilds the list.
					if (result && currentFolderId != -3) {
						long newCfid = keyValue.getLongValue("id");
						FolderInfo info = new FolderInfo();
						info.setCfid(newCfid);
						info.setFolderName(folderName);
						info.setPid(currentFolderId);
						Resource res = ResourceUtils.createFolder(info);
						// Known to the dialog, so that entering it and going back up find it.
						allResources.add(res);
						if (adapter != null) {
							adapter.addNewResource(displayResources.size(), res);
						}
						enterFolder(info);

					} else {
						switchPage(false);
						refreshList();
					}

				}

			}
		});

		// The current level goes into the request as a decimal string, for example "-1" at the top
		// level, together with the trimmed name and shareType.
		String cxAPI = ApiUrls.getCreateFolderUrl("" + currentFolderId, folderName, shareType, context);
		createTask.execute(new String[]{cxAPI});
	}

	/**
	 * true hides the keyboard through the field's window token; false focuses the field and asks
	 * for the keyboard implicitly.
	 */
	public void toggleKeyboard(boolean hide) {
		InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hide) {
			systemService.hideSoftInputFromWindow(folderNameEdit.getWindowToken(), 0);
		} else {
			folderNameEdit.requestFocus();
			systemService.showSoftInput(folderNameEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Closes the dialog in group-folder mode or at the top level; otherwise it moves to the parent
	 * level, and an unknown parent falls back to -1.
	 */
	@Override
	public void onBackPressed() {
		if (asFolders) {
			dismiss();
		}
		else if (currentFolderId == -1) {
			dismiss();
		} else {
			currentFolderId = findParentFolderId(currentFolderId);
			refreshList();
		}
	}

	/**
	 * selectedId is a folder-info cfid or a GroupFolder id; selectedFolder is null for GroupFolder
	 * picks.
	 */
	public interface OnFolderSelectedListener {
		void onSelectedFolderId(long selectedId, Resource selectedFolder);
	}

	public interface OnFinishListener {
		void onFinish();
	}

}
