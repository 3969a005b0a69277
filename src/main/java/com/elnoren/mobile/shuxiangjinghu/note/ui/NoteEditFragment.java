/*
 * Runs the editor for a single note. It takes the note from the fragment arguments, or reuses or
 * creates a draft, and shows its title, rich content and attachment strip. Changes flow from the
 * title field, the content view and NoteAttachmentHelper into saveNote. saveNote runs every
 * minute, in onPause, and on the done and exit paths. persistNote then queues the reminder sync,
 * the database write and a sync task on one shared single-thread executor, and afterwards posts
 * any red-packet attachments. Attachment pickers are launched from the operation panel and their
 * results come back through onActivityResult. When leaving, the activity closes only after an
 * EventBus NoteTag whose title matches the committed cid arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.RecentImagePopup;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.common.FragmentWithHomeBottomActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.RedpacketAttchResult;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.note.db.FileRelationDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.elnoren.mobile.shuxiangjinghu.note.widget.ContentView;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookChooser;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteWidget;
import com.elnoren.mobile.shuxiangjinghu.note.widget.VideoPopupBuilder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteTag;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.util.RemindHelper;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteEditFragment extends BaseFragment2 implements View.OnClickListener, OperationListener,
		VoiceRecordFragment.VoiceRecordListener {
	/**
	 * Static, so it is shared by every instance. This class only ever clears it, in onDestroy.
	 */
	public static String activeInstance = null;

	public static final int REQUEST_CLOUD_FILE_CLOUD_LIST_ALT = 62226;
	private static final int REQUEST_CLOUD_FILE_PICK = 62248;
	/**
	 * Upper bound checked through remainingImageSlots before the camera or album is opened. The
	 * same number is printed in the limit toast.
	 */
	private static final int MAX_IMAGES_PER_NOTE = 99999;
	public static final int REQUEST_CHAT_GROUP_ALT = 888;
	public static final int REQUEST_ATTACH_VOICE = 62245;
	public static final int REQUEST_ATTACH_NOTE_ITEM = 62246;
	public static final int REQUEST_ATTACH_REMINDER = 62247;

	/**
	 * Value of panelState while the keyboard row is shown.
	 */
	public static final int MODE_DEFAULT = 0;
	/**
	 * Value of panelState while the attachment or recording footer panel is shown.
	 */
	public static final int MODE_PANEL_OPEN = 2;
	public static final int REQUEST_NOTE_SELECT = 65317;// 选择笔记
	public static final int REQUEST_WEB_ATTACH = 65320;
	public static final int REQUEST_RESOURCE_SELECT = 65319; // 从文件夹中选择资源

	public static final int REQUEST_RED_PACKET = 65346; // 添加红包
	public static final int REQUEST_CHAT_SELECT = 65348;
	/**
	 * Static and shared by all instances. Notebook loading, every persistNote write and the
	 * red-packet request run one after another on it, so a later save never overlaps an earlier
	 * one.
	 */
	protected static Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
	/** 请求码_拍照 */
	private static final int REQUEST_TAKE_PHOTO = 62241;
	/** 请求码_选择相册 */
	private static final int REQUEST_PICK_ALBUM = 62242;
	/** 请求码_选择云盘文件 */
	private static final int REQUEST_CLOUD_LIST = 62244;
	/**
	 * Back button; its clicks go to discardOrExit.
	 */
	private TextView leftButton;
	/**
	 * Doubles as "done" in edit mode and "share" in view mode. setSaveEnabled also toggles whether
	 * it is clickable.
	 */
	private TextView rightButton;
	ContentView contentView;
	private EditText titleEdit;
	private TextView noteTitleView;
	View loadingView;
	TextView loadingText;
	private UserInfo currentUser;
	private static String operationKey = "operation";
	/**
	 * Tag used to find and remove the voice recorder child fragment in the footer container.
	 */
	private static String voiceFragmentTag = "voice";
	// 拍照选项
	PopupWindow menuPopup;
	private View menuView;
	/**
	 * Output file handed to the camera app. It is written to the saved state under "mTakePhoto" so
	 * the path survives the activity being recreated while the camera is open.
	 */
	File photoFile;
	String photoFileName;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private View rootView;
	View menuButtons;
	/**
	 * While true, toggleMenu(false) leaves the picture menu on screen.
	 */
	boolean menuLocked = false;

	Note note;
	/**
	 * False for a fresh or reused draft and true when a note came in the arguments. It decides
	 * whether the back path saves directly or asks before discarding.
	 */
	boolean isExistingNote;
	NoteDao noteManager;
	NoteBookDao notebookManager;
	int fromSource;
	private NoteImageDao imageDao;
	private TextView privateFlagView;
	TextView titleView;
	TextView subtitleView;
	private ViewGroup noteBodyView;
	ViewGroup bottomBar;
	private ImageView cameraButton;
	private ImageView voiceButton;
	private ImageView pictureButton;
	private ImageView cloudSyncButton;
	private ImageView deleteButton;
	private ImageView shareButton;
	NoteBook notebook;
	private ScrollView scrollView;
	/**
	 * Snapshot cloned on entry for existing notes. If the user empties everything and then leaves,
	 * saveNote writes this snapshot back instead of an empty note.
	 */
	private Note originalNote;

	/**
	 * Periodic save timer. It is created in startAutoSave and cancelled in stopEditing and
	 * onDestroy.
	 */
	private Timer autoSaveTimer;

	private boolean autoSaveEnabled = true;

	private ImageView keyboardHiddenButton;
	ImageView operationButton;
	ViewGroup footerPanel;
	OperationPanelFragment footerFragment;

	private NoteAttachmentHelper attachmentController;

	ArrayList<NoteBook> notebooks;
	public LinearLayout attachmentContainer;
	View keyboardLayout;

	protected RecentImagePopup emojiPanel;
	PopupWindow reminderWindow;
	FileRelationDao noteAttachmentDao;
	TextView uploadingView;
	/**
	 * Default only; loadNoteContent replaces it with the title_maxLen integer resource.
	 */
	private int titleMaxLength = 32;

	Handler mainHandler = new Handler();
	/**
	 * Mirrors the state last set by setEditMode. onClick reads it to decide what the right button
	 * and taps on the body do.
	 */
	boolean editMode = true;
	/**
	 * Cid of the last note handed to the sync manager. An empty value means no commit is awaited.
	 * onNoteCommitFinish compares it to the incoming NoteTag title.
	 */
	String pendingCommitCid = "";
	/**
	 * Set once the screen is closing. It makes persistNote show the saving overlay and finish
	 * afterwards, and it stops onPause from saving a second time.
	 */
	boolean isFinishing = false;
	/** 0表示键盘状态,2表示附件面板状态 */
	int panelState = MODE_DEFAULT;
	protected Handler uiHandler = new Handler();
	/**
	 * Taken from argument "editPos" (default -1). -2 focuses the title, -1 or the last index
	 * scrolls to the end, and any other index is focused and scrolled to.
	 */
	private int editPosition = 0;
	/**
	 * True between onVoiceRecording and the end of a recording. The operation button, done and
	 * back paths check it before leaving the recorder.
	 */
	private boolean isRecording = false;
	/**
	 * Set by onVoiceUploadFailed. It only changes the wording of the discard dialog.
	 */
	private boolean recordingNotUploaded = false;

	/**
	 * 选择小组
	 */
	private GroupSelectionManager.GroupSelectionListener cloudSelectListener = new GroupSelectionManager.GroupSelectionListener() {

		@Override
		public void onCancel() {

		}

		// A null group is ignored. Otherwise the single group is wrapped in a list so it goes
		// through the same attachGroups path as multi-selection.
		@Override
		public void onGroupSelected(Group group) {
			if (group != null) {
				List<Group> groups = new ArrayList<Group>();
				groups.add(group);
				attachGroups(groups);
				refreshAttachments();
			}
		}
	};

	/**
	 * Registered by openGroupPicker. It attaches the chosen group exactly as cloudSelectListener
	 * does for chooseGroup.
	 */
	private GroupSelectionManager.GroupSelectionListener chatGroupSelectListener = new GroupSelectionManager.GroupSelectionListener() {

		@Override
		public void onCancel() {

		}

		@Override
		public void onGroupSelected(Group group) {
			if (group != null) {
				List<Group> groups = new ArrayList<Group>();
				groups.add(group);
				attachGroups(groups);
				refreshAttachments();
			}
		}
	};

	/**
	 * Lets the content view report back: emptying the content switches to edit mode, and deleting
	 * an item re-evaluates the save button.
	 */
	private ContentItemListener contentItemListener = new ContentItemListener() {

		@Override
		public void onContentEmpty() {
			enterEditMode();
		}

		@Override
		public void onContentDeleted() {
			updateSaveButton();
		}
	};
	/**
	 * Registered in onResume and unregistered in onPause. attachRecentPicture reads the newest
	 * image from it.
	 */
	private AttachmentDao pictureCache;
	private SharedPreferences recentPicturePrefs;
	private NoteWidget noteWidget;
	/**
	 * Created once by the first showNotebookPicker call and reused afterwards.
	 */
	PopupWindow notebookPopup;
	private PopupWindow secondaryPopup;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.create_note_view, null);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed for onNoteCommitFinish. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		attachmentController = new NoteAttachmentHelper(activity);
		// The container must be set before loadNoteContent restores the note's attachments into
		// it.
		attachmentController.setContainer(attachmentContainer);
		notebookManager = NoteBookDao.getInstance(activity);
		noteManager = NoteDao.getInstance(activity);
		imageDao = NoteImageDao.getInstance(activity);
		notebookManager = NoteBookDao.getInstance(activity);
		noteAttachmentDao = FileRelationDao.getInstance(activity);
		// Holds only "last_picture_time", so each recent photo is offered once.
		recentPicturePrefs = activity.getSharedPreferences("recent_picture",
				Context.MODE_PRIVATE);

		String titleFromChat = null;
		ArrayList<Attachment> attachments = null;
		Bundle args = getArguments();
		if (args != null) {
			// Defaults to false when the key is missing, so an existing note opens in view mode
			// unless asked otherwise.
			editMode = args.getBoolean("editMode", false);
			note = args.getParcelable("note");
			notebook = args.getParcelable("noteBook");
			if (notebook != null) {
				// A cid of "-1" or an empty cid is treated as the root folder, which this class
				// represents as a null notebook.
				if ("-1".equals(notebook.getCid())
						|| TextUtils.isEmpty(notebook.getCid())) {
					notebook = null;
				}
			}
			titleFromChat = args.getString("title");
			fromSource = args.getInt(ExtraKeys.KEY_FROM);
			// -1 when absent; scrollToEditPosition then focuses the end of the content.
			editPosition = args.getInt("editPos", -1);
			attachments = args.getParcelableArrayList("listAttachment");
		}

		// When no note is passed in, the first stored note still at edit status 5 is reused as the
		// draft instead of creating another one.
		if (note == null) {// 创建新笔记是查找是否有之前创建未编辑的笔记
			List<Note> uneditedNotes = noteManager
					.getNotesByEditStatus(5);
			if (uneditedNotes != null && !uneditedNotes.isEmpty()) {
				note = uneditedNotes.get(0);
			}
			if (note == null) {
				note = new Note();
				note.setEditStatus(5);
			}
			isExistingNote = false;
			// Attachments passed in, for example from a chat, are placed on the note before
			// loadNoteContent reads them back.
			if (attachments != null) {
				note.setAttachment(attachments);
			}
			// Posted rather than called directly. loadNoteContent runs setEditMode(false)
			// synchronously below, and this runnable must come after it to leave the editor in
			// edit mode.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					enterEditMode();
				}
			}, 50);
		} else {// 修改已有笔记
			isExistingNote = true;
			// Cloned before any editing so saveNote can restore the untouched version.
			originalNote = note.clone();
			if (editMode) {
				// The 300 ms delay lets the content children be laid out first.
				// scrollToEditPosition reads getTop and getHeight, which are zero before layout.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setEditMode(true);
						scrollToEditPosition();
					}
				}, 300);
			}
		}
		currentUser = LoginManager.getInstance(activity).getCurrentUser();
		// Must exist before loadNoteContent, which registers a listener on it.
		emojiPanel = new RecentImagePopup(activity);

		loadNoteContent();
		updateSaveButton();
		initMenuPopup();
		updateBottomBarVisibility();
		if (note != null) {
			MobclickAgent.onEvent(activity, "openNote");
		}
		startAutoSave();
		// footerFragment must exist before showKeyboardPanel or showRecordPanel run. It is only
		// placed into the footer container when the operation button first opens the panel.
		footerFragment = new OperationPanelFragment();
		footerFragment.setOperationListener(this);
		showTitle(titleFromChat);
	}

	/**
	 * Trace with 5 children and editPosition 2: item 2 gets focus and the scroll goes to the top
	 * of child 3. With 0 the item is focused but no scroll happens. With -1 or 4 the view scrolls
	 * to the full content height.
	 */
	final void scrollToEditPosition() {
		if (editPosition == -2) {
			titleEdit.setFocusable(true);
			titleEdit.requestFocusFromTouch();
			titleEdit.setSelection(titleEdit.getText().length());
		} else {
			contentView.requestItemFocus(editPosition, true);
			int size = contentView.getChildCount();
			if (editPosition == -1 || editPosition == size - 1) {
				scrollView.scrollTo(0, contentView.getHeight());
			} else {
				if (editPosition > 0 && editPosition < (size - 1)) {
					View editView = contentView.getChildAt(editPosition + 1);
					scrollView.scrollTo(0, editView.getTop());
				}
			}
		}
	}

	/**
	 * With no chat title, the notebook is looked up again from the note's own notebook cid,
	 * replacing the one from the arguments, and the header styling is applied. A chat title is
	 * shown as-is in the subtitle. The notebook list is then loaded in both cases.
	 */
	private void showTitle(String titleFromChat) {
		if (TextUtils.isEmpty(titleFromChat)) {
			if (note != null && !TextUtils.isEmpty(note.getNotebookCid())) {
				notebook = notebookManager.getByLocalIdForUser(note.getNotebookCid());
			}
			titleView.setTextColor(0xFF333333);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			subtitleView.setTextColor(0xFF333333);
			updateNotebookHeader();
		} else {
			subtitleView.setText(titleFromChat);
		}
		loadNotebookInfo();
	}

	/**
	 * A null notebook shows the private label and the root folder name. Opened state 1, 2 or 3
	 * picks a sharing label, and any other value keeps the private label. The flag view is hidden
	 * in every branch.
	 */
	final void updateNotebookHeader() {
		if (notebook == null) {
			titleView.setText("[私有笔记]");
			subtitleView.setText("根目录");
			privateFlagView.setVisibility(View.GONE);
		} else {
			String title = "[私有笔记]";
			if (notebook.getOpenedState() == 1) {
				title = "[好友共享]";
				privateFlagView.setVisibility(View.GONE);
			} else if (notebook.getOpenedState() == 2) {
				title = "[部分共享]";
				privateFlagView.setVisibility(View.GONE);
			} else if (notebook.getOpenedState() == 3) {
				title = "[公开笔记]";
				privateFlagView.setVisibility(View.GONE);
			} else {
				privateFlagView.setVisibility(View.GONE);
			}
			titleView.setText(title);
			subtitleView.setText(notebook.getName());
		}
	}

	/**
	 * Builds the chooser popup and its selection listener only once. Later calls just re-mark the
	 * current cid and show it again. The subtitle arrow points up while the popup is open and
	 * turns back down when it is dismissed.
	 */
	void showNotebookPicker(final View anchor) {
		subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.blue_ic_up, 0);
		if (noteWidget == null) {
			noteWidget = new NoteWidget();
			hideSoftInput();
			showKeyboardPanel();
			notebookPopup = noteWidget.createPopup(activity);
			noteWidget.setOnNoteBookSelectListener(new NoteWidget.OnNoteBookSelectListener() {

				@Override
				public void onNoteBookSelected(NoteBook book) {
					notebookPopup.dismiss();
					// Picking the "-1" entry or nothing maps back to the null notebook used for
					// the root folder.
					if (book == null || "-1".equals(book.getCid())) {
						notebook = null;
					} else {
						notebook = book;
					}
					updateNotebookHeader();
				}
			});
		}
		// "-1" stands for the root folder, matching the check in the selection listener.
		noteWidget.setSelectedCid(notebook == null ? "-1" : notebook.getCid());
		notebookPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.blue_ic_down, 0);
			}
		});
		// On API 24 and above the popup is placed by hand at the anchor's window y plus its
		// height, instead of using showAsDropDown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			notebookPopup.showAtLocation(
					activity.getWindow().getDecorView(),
					Gravity.NO_GRAVITY,
					0,
					location[1] + anchor.getHeight());
		} else {
			notebookPopup.showAsDropDown(anchor);
		}
		PopupManager.getInstance().addPopup(notebookPopup);
	}

	/**
	 * Uses cloudSelectListener, so a chosen group ends up in attachGroups.
	 */
	final void chooseGroup() {
		GroupSelectionManager.getInstance().setListener(cloudSelectListener);
		GroupSelectionManager.startGroupSelectWithTitle(getActivity(), "小组");
	}

	/**
	 * Skips loading when a notebook is already set and the editor was not opened from the note
	 * list. Otherwise the notebook list is read on the shared executor, and only after it arrives
	 * does tapping the subtitle open the picker.
	 */
	private void loadNotebookInfo() {
		if (notebook != null && fromSource != ExtraKeys.FROM_NOTE) {
			return;
		}
		new AsyncTask<Void, Void, ArrayList<NoteBook>>() {
			@Override
			protected ArrayList<NoteBook> doInBackground(Void... params) {
				return new ArrayList<NoteBook>(notebookManager.getNoteBooks(false));
			}

			@Override
			protected void onPostExecute(ArrayList<NoteBook> result) {
				notebooks = result;
				subtitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showNotebookPicker(v);
					}
				});
			}
		}.executeOnExecutor(singleThreadExecutor);
	}

	/**
	 * The notebook cid is taken from the selected notebook first, then from the note, and falls
	 * back to "-1" for the root.
	 */
	final void openNotebookDetail() {
		String cid = "";
		if (notebook != null) {
			cid = notebook.getCid();
		} else if (note != null) {
			cid = note.getNotebookCid();
		}
		if (TextUtils.isEmpty(cid)) {
			cid = "-1";
		}
		NoteNavigator.openNoteBookSelector(activity, cid);
	}

	/** 显示最近笔记簿列表 */
	private void showNotebookChooser(final View v) {
		// Same order as openNotebookDetail, but a missing id becomes "" rather than "-1".
		String boodId = "";
		if (notebook != null) {
			boodId = notebook.getCid();
		} else if (note != null) {
			boodId = note.getNotebookCid();
		}
		if (boodId == null) {
			boodId = "";
		}
		// Relies on the list filled by loadNotebookInfo.
		final NoteBookChooser choser = new NoteBookChooser(notebooks, boodId);
		choser.setOnNoteBookClickListener(new NoteBookChooser.OnNoteBookClickListener() {
			@Override
			public void onItemClick(NoteBook item) {
				// Unlike showNotebookPicker, the tapped item is stored as-is, even the "-1" root
				// entry.
				notebook = item;
				updateNotebookHeader();
			}
		});
		final PopupWindow popup = choser.createPopup(activity);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.blue_ic_down, 0);
			}
		});
		popup.showAsDropDown(v, 0, DensityUtil.dp2px(activity, 1));
		PopupManager.getInstance().addPopup(popup);
	}

	/**
	 * The target reads the group and source from a Bundle nested under the "args" extra.
	 */
	private void openCreateTopic(Context context, Group group) {
		Bundle args = new Bundle();
		args.putParcelable("groupInfo", group);
		args.putInt("from", ExtraKeys.FROM_NOTE);
		Intent intent = new Intent(context, CreateTopicActivity.class);
		intent.putExtra("args", args);
		context.startActivity(intent);
	}

	/**
	 * The first save fires after 60 s and then every 60 s. The timer thread only posts to
	 * mainHandler because saveNote reads views, which must happen on the main thread.
	 */
	public void startAutoSave() {
		autoSaveTimer = new Timer();
		autoSaveTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						saveNote();
					}
				});
			}
		}, 60000, 60000);
	}

	/**
	 * EventBus subscriber for sync results. Only the result whose title equals pendingCommitCid
	 * counts. The work is posted to the main thread because the event may arrive on the poster's
	 * thread. It hides the saving overlay and closes the screen if leaving was requested.
	 */
	@Subscribe
	public void onNoteCommitFinish(NoteTag result) {
		if (!TextUtils.isEmpty(pendingCommitCid)
				&& pendingCommitCid.equals(result.getTitle())) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
					if (isFinishing) {
						finishActivity();
					}
				}
			});
		}
	}

	// -------------------------------------------------------------------------------------------------private
	// methods here
	private void bindViews(View view) {
		// Called from onCreateView. Most clickable views, the title field excepted, are routed to
		// this fragment's onClick, which tells them apart by reference or id.
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		contentView = (ContentView) view.findViewById(R.id.contentView);
		noteBodyView = (ViewGroup) view.findViewById(R.id.rl_note_body);
		noteBodyView.setOnClickListener(this);

		attachmentContainer = (LinearLayout) view
				.findViewById(R.id.ll_add_attachment);
		leftButton = (TextView) view.findViewById(R.id.btnLeft);
		privateFlagView = (TextView) view.findViewById(R.id.iv_private_falg);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		subtitleView = (TextView) view.findViewById(R.id.tvTitle2);
		rightButton = (TextView) view.findViewById(R.id.btnRight);
		noteTitleView = (TextView) view.findViewById(R.id.tvNoteTitle);
		titleEdit = (EditText) view.findViewById(R.id.etTitle);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		loadingView = view.findViewById(R.id.loading_view);
		loadingText = (TextView) view.findViewById(R.id.tvLoading);
		// This overlay is made visible by persistNote only while the screen is closing.
		loadingText.setText("正在保存...");

		slideInAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_in_bottom);
		slideOutAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.slide_out_bottom);

		bottomBar = (ViewGroup) view.findViewById(R.id.vg_bottom);
		cameraButton = (ImageView) view.findViewById(R.id.iv_camera);
		pictureButton = (ImageView) view.findViewById(R.id.iv_pic_sel);
		cloudSyncButton = (ImageView) view.findViewById(R.id.iv_cloudsync);
		voiceButton = (ImageView) view.findViewById(R.id.iv_voice);
		deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
		shareButton = (ImageView) view.findViewById(R.id.iv_share);
		keyboardHiddenButton = (ImageView) view
				.findViewById(R.id.iv_keyboard_hidden);
		operationButton = (ImageView) view.findViewById(R.id.iv_operation);
		footerPanel = (ViewGroup) view.findViewById(R.id.fl_footer_panel);
		keyboardLayout = view.findViewById(R.id.llkeyboard);
		uploadingView = (TextView) view.findViewById(R.id.tvUploading);
		// Stays hidden until the voice recorder reports onUploadStarted.
		uploadingView.setVisibility(View.GONE);

		cameraButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);
		cloudSyncButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		keyboardHiddenButton.setOnClickListener(this);
		operationButton.setOnClickListener(this);

		contentView.setContentItemListener(contentItemListener);
		noteTitleView.setOnClickListener(this);
		scrollView.setOnClickListener(this);
	}

	// 加载笔记内容
	private void loadNoteContent() {
		titleEdit.setText(note.getTitle());
		noteTitleView.setText(note.getTitle());
		// The note's stored content string is parsed into items that ContentView renders and
		// edits.
		ContentItems contentItems = new ContentItems(activity);
		contentItems.setContentText(note.getContent());
		contentView.setContentItems(contentItems);

		ArrayList<Attachment> attachments = note.getAttachment();
		if (attachments != null) {
			restoreAttachments(attachments);
			refreshAttachments();
		}

		// The note body is given a minimum height of 140 dp when opened from a chat and 300 dp
		// otherwise.
		if (fromSource == ExtraKeys.FROM_CHAT) {
			noteBodyView
					.setMinimumHeight(DensityUtil.dp2px(activity, 140));
		} else {
			noteBodyView
					.setMinimumHeight(DensityUtil.dp2px(activity, 300));
		}
		// Always starts in view mode. The runnables posted in onActivityCreated switch to edit
		// mode later for new notes or when editMode was requested.
		setEditMode(false);

		titleMaxLength = getResources().getInteger(
				R.integer.title_maxLen);

		// Tapping the recent-picture popup inserts that image into the content.
		emojiPanel.setListener(new RecentImagePopup.OnImageSelectedListener() {
			@Override
			public void onImageSelected(String path) {
				addImageFromPath(path);
			}
		});
		// Each title edit re-evaluates the save button, so a title alone is enough to enable it.
		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					updateSaveButton();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	/**
	 * Reuses a stored image record with the same local path, and inserts into the content only
	 * when the record is new. The code is a random UUID plus the path's extension, e.g.
	 * "/sd/a.jpg" gives "<uuid>.jpg".
	 */
	private void addImageFromPath(String path) {
		NoteImage noteImage = imageDao.getByLocalPath(path);
		if (noteImage == null) {
			noteImage = new NoteImage();
			noteImage.setLocalPath(path);
			String code = UUID.randomUUID().toString()
					+ path.substring(path.lastIndexOf("."));
			noteImage.setCode(code);
			imageDao.insertImage(noteImage);
			contentView.insertImages(new NoteImage[] { noteImage });
		}
	}

	/**
	 * Milliseconds of the last picture already offered; 0 before any has been offered.
	 */
	protected long getLastPictureTime() {
		return recentPicturePrefs.getLong("last_picture_time", 0);
	}

	/**
	 * commit() writes synchronously, so the timestamp is stored before the popup is scheduled.
	 */
	protected void setLastPictureTime(long time) {
		SharedPreferences.Editor edit = recentPicturePrefs.edit();
		edit.putLong("last_picture_time", time);
		edit.commit();
	}

	/**
	 * Offers the newest gallery image once, and only if it is newer than the last one offered and
	 * no older than 10 minutes (600000 ms). For an image taken 4 minutes ago: its time is
	 * recorded, its thumbnail loaded, the popup shown after 300 ms and dismissed at 5300 ms, so it
	 * is visible for about 5 seconds.
	 */
	protected void attachRecentPicture() {
		ImageItem item = pictureCache.getLatestImage();
		if (item != null) {
			long lastPictureTime = getLastPictureTime();
			if (item.getTokenTime() > lastPictureTime
					&& System.currentTimeMillis() - item.getTokenTime() <= 10 * 60 * 1000) {
				setLastPictureTime(item.getTokenTime());
				String path = item.getImagePath();
				if (StringUtils.isEmpty(path)) {
					path = item.getImagePath();
				}
				if (!StringUtils.isEmpty(path)) {
					Glide.with(activity).load(path).into(emojiPanel.imageView);
					emojiPanel.setImagePath(path);
					uiHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							emojiPanel.showAtLocation(getView(),
									Gravity.BOTTOM, 0, 0);
							PopupManager.getInstance().addPopup(emojiPanel);
						}
					}, 300);

					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							emojiPanel.dismiss();
						}
					}, 5300);
				}
			}
		}
	}

	/**
	 * Any touch on the fragment closes the recent-picture popup before the base handling runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (emojiPanel.isShowing()) {
			emojiPanel.dismiss();
		}
		return super.onTouch(v, event);
	}

	/**
	 * Redraws the attachment strip. The save button is updated right away and again when the
	 * helper reports a change.
	 */
	final void refreshAttachments() {
		attachmentController.refresh(new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
		updateSaveButton();
	}

	/**
	 * Like the other attach helpers, it only forwards to NoteAttachmentHelper with a callback that
	 * re-evaluates the save button. Callers follow it with refreshAttachments.
	 */
	void attachGroups(List<Group> groups) {
		attachmentController.addGroups(groups, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	private void attachConversations(List<ConversationInfo> convs) {
		attachmentController.addConversations(convs, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	private void attachNotebooks(List<NoteBook> notebooks) {
		attachmentController.addNoteBooks(notebooks, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	/**
	 * Receives the attachment returned from the red-packet screen. It is later read by
	 * sendRedPacketAttach when the note is saved.
	 */
	private void attachRedPacket(Attachment redPaperAtt) {
		attachmentController.addAttachment(redPaperAtt, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	private void addAttachment(Attachment attachment) {
		attachmentController.addAttachment(attachment, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	/**
	 * Used by loadNoteContent to put the note's stored attachments back into the helper.
	 */
	private void restoreAttachments(List<Attachment> attachs) {
		attachmentController.addAttachments(attachs, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	/**
	 * Attachments returned from the web pages (sign-in, live, Q&A) launched with
	 * REQUEST_WEB_ATTACH.
	 */
	private void attachWebResults(List<Attachment> attachments) {
		attachmentController.addAttachments(attachments, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	/**
	 * Releases the picture cache registered in onResume. It saves unless the screen is closing, in
	 * which case the closing path has already saved.
	 */
	@Override
	public void onPause() {
		super.onPause();
		pictureCache.unregister();
		hideSoftInput();
		if (!isFinishing) {
			saveNote();
		}
	}

	// 设置当前笔记编辑状态
	void setEditMode(boolean isEdit) {
		// Edit mode shows the editable title and makes the right button "done". View mode copies
		// the edited title into the read-only view, turns the button into "share" and hides the
		// keyboard.
		editMode = isEdit;
		rightButton.setVisibility(View.VISIBLE);
		if (isEdit) {
			rightButton.setBackgroundColor(0);
			rightButton.setText("完成");
			noteTitleView.setVisibility(View.GONE);
			titleEdit.setVisibility(View.VISIBLE);
		} else {
			rightButton.setText("分享");
			noteTitleView.setVisibility(View.VISIBLE);
			titleEdit.setVisibility(View.GONE);
			noteTitleView.setText(titleEdit.getText());
			hideSoftInput();
		}
		contentView.setIsEdit(isEdit);
	}

	// 弹出菜单
	public void initMenuPopup() {
		// Builds the camera / album / cancel popup once; toggleMenu shows and hides it. A
		// background drawable is set because on older platform versions PopupWindow only closes on
		// outside touches when it has one.
		menuPopup = new PopupWindow(activity);
		menuView = activity.getLayoutInflater().inflate(R.layout.choosemenuview,
				null);
		menuButtons = menuView.findViewById(R.id.menuBtns);
		menuPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setContentView(menuView);
		Button camera = (Button) menuView.findViewById(R.id.choose_camera);
		Button pick = (Button) menuView.findViewById(R.id.choose_pick);
		Button cannel = (Button) menuView.findViewById(R.id.choose_canncel);
		camera.setOnClickListener(this);
		pick.setOnClickListener(this);
		cannel.setOnClickListener(this);
		menuButtons.setOnClickListener(this);
		menuView.findViewById(R.id.rlMain).setOnClickListener(this);
	}

	/**
	 * Focus goes to index -1, the same value scrollToEditPosition treats as the end of the
	 * content.
	 */
	public void enterEditMode() {
		if (!editMode) {
			setEditMode(true);
		}
		contentView.requestItemFocus(-1, true);
	}

	/**
	 * Saving is enabled if any one of title (after trimming), content items or attachments is
	 * non-empty, and disabled only when all three are empty.
	 */
	final void updateSaveButton() {
		ContentItems items = contentView.getContentItems();
		if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
			setSaveEnabled(true);
		} else if (!items.isEmpty()) {
			setSaveEnabled(true);
		} else {
			ArrayList<Attachment> attachments = attachmentController
					.getAttachments();
			if (attachments == null || attachments.isEmpty()) {
				setSaveEnabled(false);
			} else {
				setSaveEnabled(true);
			}
		}
	}

	/**
	 * Besides the colour, clickable is toggled, so taps on a disabled button are ignored.
	 */
	private void setSaveEnabled(boolean isEnabled) {
		if (isEnabled) {
			rightButton
					.setTextColor(getResources().getColor(
							R.color.blue_0099ff));
			rightButton.setClickable(true);
		} else {
			rightButton
					.setTextColor(getResources().getColor(
							R.color.gray_999999));
			rightButton.setClickable(false);
		}
	}

	/**
	 * The flag is set before saving so persistNote shows the overlay and closes the screen. The
	 * timer is cancelled so no periodic save fires afterwards.
	 */
	final void stopEditing() {
		isFinishing = true;
		autoSaveTimer.cancel();
		saveNote();
	}

	/**
	 * When title, body and attachments are all empty, nothing is saved, except while closing. In
	 * that case an existing note is saved back as its snapshot and a new note simply closes.
	 * Otherwise the trimmed title, the body and the helper's attachments are copied onto the note
	 * and persisted. An autosave on an empty new draft therefore does nothing.
	 */
	final void saveNote() {
		String title = titleEdit.getText().toString().trim();
		String body = contentView.getContentItems().getContentText().trim();
		if (TextUtils.isEmpty(body) && TextUtils.isEmpty(title)
				&& attachmentController.isEmpty()) {
			if (isFinishing) {
				if (originalNote != null) {
					note = originalNote;
					persistNote(note);
				} else {
					finishActivity();
				}
			}
		} else {
			note.setTitle(title);
			note.setContent(body);
			ArrayList<Attachment> noteAttachs = attachmentController
					.getAttachments();
			note.setAttachment(noteAttachs);
			persistNote(note);
		}
	}

	/**
	 * The chosen notebook's cid is copied onto the note; a null notebook leaves the note's
	 * previous cid. Reminders, the database write and the sync task run on the shared executor.
	 * Afterwards red packets are posted, and the overlay is hidden unless closing. If closing and
	 * no commit is awaited, the screen closes at once; otherwise it waits for onNoteCommitFinish.
	 */
	private void persistNote(final Note note) {
		if (notebook != null) {
			note.setNotebookCid(notebook.getCid());
		}
		if (isFinishing) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				syncReminders();
				noteManager.saveNote(note);
				// Recorded before the sync task is queued so that onNoteCommitFinish can match the
				// cid.
				pendingCommitCid = note.getCid();
				NoteSyncManager.getInstance(activity).addTask(
						"type_commit_note", note.getCid());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				sendRedPacketAttach();
				if (!isFinishing) {
					loadingView.setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(pendingCommitCid)) {
					finishActivity();
				}
			}
		}.executeOnExecutor(singleThreadExecutor);
	}

	/**
	 * Runs on the background executor. For type 27 attachments it builds the note's share JSON
	 * once and reuses it. Reminders with id 0 and a bean are collected and created in one
	 * addReminds call. Reminders that already have an id are updated by their creation time.
	 */
	final void syncReminders() {
		List<RemindBean> reminders = new ArrayList<>();
		List<Attachment> attachments = note.getAttachment();
		List<Attachment> remindAttachments = new ArrayList<>();
		if (attachments != null && !attachments.isEmpty()) {
			String shareContent = null;
			for (Attachment attachment : attachments) {
				if (attachment.getAttachmentType() == 27) {
					if (shareContent == null) {
						NoteInfo noteInfo = NoteInfo.convertFromNote(note);
						noteInfo.setCreaterId(currentUser.getId());
						noteInfo.setCreaterName(currentUser.getRealName());
						noteInfo.setCreaterPic(currentUser.getAvatarUrl());
						if (notebook != null) {
							noteInfo.setNotebookCid(notebook.getCid());
							noteInfo.setNotebookName(notebook.getName());
						}
						Attachment shareAttach = ForwardHelper.createNoteAttachment(activity,
								noteInfo);
						shareContent = JsonHelper.getInstance().toJson(shareAttach);
					}
					// Example: two reminders, one with id 0 and one with id 42. The first joins
					// the batch. The second is updated in place with the same share content.
					AttRemind attRemind = attachment.getAtt_remind();
					if (attRemind != null) {
						if (attRemind.getRemindId() == 0) {
							if (attRemind.getRemindBean() != null) {
								remindAttachments.add(attachment);
								reminders.add(attRemind.getRemindBean());
							}
						} else {
							RemindHelper.updateRemind(activity,
									Long.valueOf(attachment.getAtt_remind().getCreatTime()),
									shareContent);
						}
					}
				}
			}
			if (!reminders.isEmpty()) {
				List<RemindBean> resultBeans = RemindHelper.addReminds(activity,
						reminders, shareContent);
				// Returned beans are matched by reference. Each match gets its new id and loses
				// its bean, so the next save takes the update branch instead of creating the
				// reminder again.
				for (Attachment attachment : remindAttachments) {
					AttRemind attRemind = attachment.getAtt_remind();
					for (RemindBean remindBean : resultBeans) {
						if (remindBean == attRemind.getRemindBean()) {
							attRemind.setRemindId(remindBean.getId());
							attRemind.setRemindBean(null);
						}
					}
				}
			}
		}
	}

	/**
	 * For each type 19 attachment with red-packet data it adds {id, attachs}. attachs is the JSON
	 * of a parameter built from the note's cid, its title and stype "4". Nothing is sent when no
	 * such attachment exists. The result listener is empty, so the response is ignored. This runs
	 * after every persistNote.
	 */
	final void sendRedPacketAttach() {
		ArrayList<Attachment> attachments = note.getAttachment();
		if (attachments != null && !attachments.isEmpty()) {
			RedPaperParam param = new RedPaperParam();
			param.setSid(note.getCid());
			param.setName(note.getNoteTitle(activity));
			param.setStype("4");
			JSONArray attachJson = new JSONArray();
			try {
				for (Attachment attachment : attachments) {
					if (attachment.getAttachmentType() == 19) {
						AttRedPacket redPacket = attachment.getAtt_red_packet();
						if (redPacket != null) {
							JSONObject packetJson = new JSONObject();
							packetJson.put("id", redPacket.getId());
							packetJson.put("attachs",
									JsonHelper.getInstance().toJson(param));
							attachJson.put(packetJson);
						}
					}
				}
				if (attachJson.length() > 0) {
					String url = ApiUrls.getRedPacketAttachUrl();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("redpacketAttach",
							attachJson.toString()));
					AsyncJsonTask<RedpacketAttchResult> task = new AsyncJsonTask<>(
							activity, url, params,
							RedpacketAttchResult.class,
							new AsyncJsonTask.OnResultListener<RedpacketAttchResult>() {

								@Override
								public void onResult(RedpacketAttchResult result) {
								}
							});
					task.executeOnExecutor(singleThreadExecutor);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The picture cache is registered on every resume. The recent-picture check is delayed 300 ms,
	 * and the popup it shows is anchored to getView().
	 */
	@Override
	public void onResume() {
		super.onResume();

		pictureCache = AttachmentDao.getInstance();
		pictureCache.register(activity);
		// 加载插入最近拍摄的的一张图片
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				attachRecentPicture();
			}
		}, 300);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// ------------------------------------------------------
	// onClick Event here
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			discardOrExit();
		} else if (v == rightButton) {
			if (editMode) {
				onDoneClicked();
			} else {
				handleShare();
			}
		} else if (v.getId() == R.id.choose_camera) {// 弹出层照相按钮
			takePhoto();
			// Despite its name, showMenuDelayed closes the picture menu after 210 ms, once the
			// camera has been launched.
			showMenuDelayed();
		} else if (v.getId() == R.id.choose_canncel
				|| v.getId() == R.id.rlMain) {// 隐藏弹出层
			toggleMenu(false);
		} else if (v.getId() == R.id.llImgChooseTip) {// 显示图片选择菜单
			toggleMenu(true);
		} else if (v == cameraButton) {// 底部照相按钮
			takePhoto();
		} else if (v == pictureButton) {// 底部选择图片按钮
			pickPhoto();
		} else if (v == deleteButton) {// 底部删除按钮
			confirmDelete();
		} else if (v == contentView) {
			if (!editMode) {
				setEditMode(true);
			}
		} else if (v == cloudSyncButton) {
			// Placeholder; the button only shows a toast.
			ToastUtils.showText(activity, "攻城狮正在开发中，敬请期待");
		} else if (v == voiceButton) {
			ToastUtils.showText(activity, "攻城狮正在开发中，敬请期待");
		} else if (v == shareButton) {
			handleShare();
		} else if (v == noteTitleView) {
			if (!editMode) {
				setEditMode(true);
				titleEdit.requestFocus();
				titleEdit.requestFocusFromTouch();
				titleEdit.setSelection(titleEdit.getText().length());
				showSoftInput(titleEdit);
			}
		} else if (v == scrollView) {
			enterEditMode();
		} else if (v == noteBodyView) {
			enterEditMode();
		} else if (v == keyboardHiddenButton) {
			hideSoftInput();
			showKeyboardPanel();
			onSoftInputHidden();
		} else if (v == operationButton) {
			attachRecentPicture();
			if (isRecording) {// 如果当前正在录音，点切换回到录音页面；附件面板状态下点击提示放弃录音
				if (panelState == MODE_DEFAULT) {
					showRecordPanel();
				} else if (panelState == MODE_PANEL_OPEN) {
					showDiscardVoiceDialog();
				}
			} else {
				// 如果当前是文字状态，切换到附件状态
				if (panelState == MODE_DEFAULT) {
					// The operation panel fragment is placed into the footer each time the panel
					// opens from keyboard state, replacing the voice recorder if it is there.
					getChildFragmentManager()
							.beginTransaction()
							.replace(R.id.fl_footer_panel, footerFragment)
							.commitAllowingStateLoss();
					showRecordPanel();
				} else if (panelState == MODE_PANEL_OPEN) {
					showKeyboardPanel();
					onSoftInputHidden();
				}
			}
		}
	}

	/**
	 * The wording depends on whether an upload failed. Confirming returns to the keyboard and
	 * clears isRecording, but leaves the recorder fragment in place.
	 */
	public void showDiscardVoiceDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		if (recordingNotUploaded) {
			confirmDialog.setMessage("录音未上传，是否放弃上传？");
		} else {
			confirmDialog.setMessage("录音未完成，是否放弃录音？");
		}
		confirmDialog
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showKeyboardPanel();
						isRecording = false;
					}
				});
		confirmDialog.show();
	}

	/**
	 * isRecording is cleared before retrying so onDoneClicked or discardOrExit does not bring up
	 * this dialog again.
	 */
	public void showExitConfirm(final boolean savedAfterRecording) {
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		confirmDialog.setMessage("录音未完成，确定要退出编辑吗？");
		confirmDialog
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isRecording = false;
						if (savedAfterRecording) {
							onDoneClicked();
						} else {
							discardOrExit();
						}
					}
				});
		confirmDialog.show();
	}

	/**
	 * The keyboard is hidden first. Page 1 of the panel, the footer and panelState switch 50 ms
	 * later, so panelState still reads MODE_DEFAULT during that gap.
	 */
	public void showRecordPanel() {
		hideSoftInput();
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				footerFragment.selectPage(1);
				footerPanel.setVisibility(View.VISIBLE);
				keyboardLayout.setVisibility(View.GONE);
				operationButton.setImageResource(R.drawable.note_panelclose);
				panelState = MODE_PANEL_OPEN;
			}
		}, 50);
	}

	/**
	 * Switches back synchronously: page 0, footer hidden, keyboard row shown, and the state set to
	 * MODE_DEFAULT.
	 */
	public void showKeyboardPanel() {
		footerFragment.selectPage(0);
		footerPanel.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);
		operationButton.setImageResource(R.drawable.note_panel_open);
		panelState = MODE_DEFAULT;
	}

	// ------------------------------------------------------
	private void handleShare() {
		shareNote();
	}

	/**
	 * The note is read again from the database by its cid. Any edit status other than 0 only shows
	 * the loading overlay. Status 0 builds a NoteInfo with a share link and creator details and
	 * forwards it as source type 2.
	 */
	public void shareNote() {
		if (noteManager.getNote(note.getCid()).getEditStatus() != 0) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			NoteInfo noteInfo = NoteInfo.convertFromNote(note);
			String shareUrl = String.format(
					"http://share.example/share/note/%s/note_detail",
					note.getCid());
			noteInfo.setShareUrl(shareUrl);
			UserInfo userInfo = LoginManager.getInstance(activity).getCurrentUser();
			noteInfo.setCreaterId(userInfo.getId());
			noteInfo.setCreaterName(userInfo.getRealName());
			noteInfo.setCreaterPic(userInfo.getAvatarUrl());
			SourceData data = new SourceData();
			data.setSourceType(2);
			data.setNoteInfo(noteInfo);
			ForwardHelper.forward(activity, data);
		}
	}

	private void showMenuDelayed() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleMenu(false);
			}
		}, 210);
	}

	/**
	 * Shows the menu with the slide-in animation, or starts the slide-out and dismisses it when
	 * the animation ends. The animation listener is replaced on each hide. Requests that match the
	 * current state do nothing.
	 */
	private void toggleMenu(boolean shouldShow) {
		if (shouldShow && !menuPopup.isShowing()) {
			menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
			PopupManager.getInstance().addPopup(menuPopup);
			menuButtons.startAnimation(slideInAnimation);
		} else if (!shouldShow && menuPopup.isShowing() && !menuLocked) {
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					menuPopup.dismiss();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			menuButtons.startAnimation(slideOutAnimation);
		}
	}

	/**
	 * Fails fast when no image slot is left. The file name follows "yyyyMMdd HHmmss" plus ".jpg",
	 * so two shots in the same second get the same name. The intent is started from the host
	 * activity, not this fragment, so the request code reaches the activity unchanged.
	 */
	private void takePhoto() {
		if (remainingImageSlots() <= 0) {
			ToastUtils.showText(activity, "一篇笔记最多包含"
					+ MAX_IMAGES_PER_NOTE + "张图片哦");
			return;
		}
		if (!editMode) {
			setEditMode(true);
		}
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(StoragePaths.APP_ROOT
					+ "/topicimg/");
			if (!file.exists()) {
				file.mkdirs();
			}
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			photoFileName = new SimpleDateFormat("yyyyMMdd HHmmss")
					.format(new Date()) + ".jpg";
			photoFile = new File(file, photoFileName);
			Uri uri = Uri.fromFile(photoFile);
			intent.putExtra("orientation", 0);
			// 添加表示图片路径的uri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} else {
			ToastUtils.showText(activity, R.string.msg_no_sdcard);
		}
	}

	/**
	 * Opens the album with an empty preselection and a limit of 9 images per pick. The selection
	 * comes back under REQUEST_PICK_ALBUM.
	 */
	private void pickPhoto() {
		if (remainingImageSlots() <= 0) {
			ToastUtils.showText(activity, "一篇笔记最多包含"
					+ MAX_IMAGES_PER_NOTE + "张图片哦");
			return;// 不允许上传更多了；
		}
		if (!editMode) {
			setEditMode(true);
		}
		Intent intent = new Intent();
		intent.setClass(activity, AlbumActivity.class);
		List<ImageItem> listBitmap = new ArrayList<ImageItem>();
		intent.putExtra("selectedBmp", (ArrayList<ImageItem>) listBitmap);
		intent.putExtra("imgMaxSize", 9);
		getActivity().startActivityForResult(intent, REQUEST_PICK_ALBUM);
	}

	/**
	 * Always reports the back press as handled.
	 */
	@Override
	public boolean handleBackPress() {
		return true;
	}

	/**
	 * An existing note is always saved on the way out. A new note with nothing entered and no
	 * recording is deleted and closed without asking. Otherwise a dialog asks first. Confirming
	 * deletes the draft and sets isFinishing so onPause does not save it again.
	 */
	@Override
	public void discardOrExit() {
		if (isExistingNote) {
			onDoneClicked();
		} else {// 新建笔记
			String title = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(contentView.getContentItems().getContentText()
					.trim())
					&& TextUtils.isEmpty(title) && attachmentController.isEmpty()
					&& !isRecording) {
				noteManager.deleteNote(note);
				activity.finish();
			} else {
				new ConfirmDialog(activity)
						.setMessage("亲，您真的要放弃此次编辑吗？")
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								noteManager.deleteNote(note);
								isFinishing = true;
								activity.finish();
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	// 完成创建笔记
	private void onDoneClicked() {
		// While recording, the user must confirm first. Edit status 5 becomes 1 so the note is no
		// longer picked up as the draft in onActivityCreated.
		if (isRecording) {
			showExitConfirm(true);
		} else {
			if (note.getEditStatus() == 5) {
				note.setEditStatus(1);
			}
			stopEditing();
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (photoFile == null) {
			if (savedInstanceState != null) {
				photoFile = (File) savedInstanceState
						.getSerializable("mTakePhoto");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTakePhoto", photoFile);
	}

	/**
	 * Each request code adds its result through the matching attach helper and then redraws the
	 * strip. Camera and album results only fill listBitmap. The block at the end turns listBitmap
	 * into image records and inserts them into the content in one call.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<ImageItem> listBitmap = new ArrayList<ImageItem>();
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				if (photoFile != null) {
					ImageItem imgItem = new ImageItem();
					imgItem.setImagePath(photoFile.getPath());
					// Camera results always carry exactly one image, the file passed in
					// EXTRA_OUTPUT.
					listBitmap.add(imgItem);// 拍照只能选择一张图片，所以listSize为1
					processCapturedImage();
				}
			}
		} else if (requestCode == REQUEST_PICK_ALBUM) {
			// 已选择的图片,填充到listBitmap中,待上传
			if (resultCode == Activity.RESULT_OK) {
				// May set listBitmap to null; the null check before inserting images covers that.
				listBitmap = (List<ImageItem>) data
						.getSerializableExtra("selectedBmp");
			}
		} else if (requestCode == REQUEST_WEB_ATTACH) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<Attachment> attachments = data
						.getParcelableArrayListExtra("attachmentList");
				if (attachments != null) {
					attachWebResults(attachments);
					refreshAttachments();
				}
			}
		} else if (requestCode == REQUEST_RESOURCE_SELECT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle resourceData = data.getBundleExtra("data");
				if (resourceData != null) {
					ArrayList<Resource> resources = resourceData
							.getParcelableArrayList("selectedResource");
					if (resources != null) {
						attachResources(resources);
						refreshAttachments();
					}
				}
			}
		} else if (requestCode == REQUEST_NOTE_SELECT && data != null) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<Note> notes = data
						.getParcelableArrayListExtra("listSelectedNote");
				ArrayList<NoteBook> notebooks = data
						.getParcelableArrayListExtra("listSelectedNoteBook");
				if (notes != null) {
					attachNotes(notes);
				}
				if (notebooks != null) {
					attachNotebooksFromPicker(notebooks);
				}
				refreshAttachments();
			}
		} else if (requestCode == REQUEST_RED_PACKET) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Attachment redPacketAtt = data.getParcelableExtra("attachment");
				attachRedPacket(redPacketAtt);
				refreshAttachments();
			}
		} else if (requestCode == REQUEST_CHAT_SELECT) {
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					ArrayList<ConversationInfo> selectedItems = data
							.getParcelableArrayListExtra("selectedItems");
					if (selectedItems != null) {
						attachConversations(selectedItems);
					}

					refreshAttachments();
				}
			}
		} else if (requestCode == REQUEST_CLOUD_LIST) {// 获取云盘所选的文件
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle resourceData = data.getBundleExtra("data");
				if (resourceData != null) {
					ArrayList<ForwardCloudFile> cloudItems = resourceData
							.getParcelableArrayList("selectedCloudList");
					if (cloudItems != null) {
						attachCloudFiles(cloudItems);
						refreshAttachments();
						updateSaveButton();
					}
				}
			}
		} else if (requestCode == REQUEST_CHAT_GROUP_ALT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<NoteBook> notebooks = data
						.getParcelableArrayListExtra("selectedNotebooks");
				if (notebooks != null && !notebooks.isEmpty()) {
					// Only the first selected notebook is used. A cid of "-1" maps to the root,
					// which is represented as a null notebook.
					NoteBook notebook = notebooks.get(0);
					if ("-1".equals(notebook.getCid())) {
						this.notebook = null;
					} else {
						this.notebook = notebook;
					}
					updateNotebookHeader();
				}
			}
		} else if (requestCode == REQUEST_ATTACH_NOTE_ITEM) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Attachment attachment = data.getParcelableExtra("attachment");
				addAttachment(attachment);
				refreshAttachments();
			}
		} else if (requestCode == REQUEST_ATTACH_REMINDER) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				RemindBean reminder = (RemindBean) data
						.getSerializableExtra("reminder");
				if (reminder != null) {
					AttRemind remind = new AttRemind();
					remind.setHappenTime(reminder.happenTime);
					remind.setRemindContent(reminder.remindContent);
					remind.setCreatTime(reminder.getCreatTime());
					// A reminder that comes back with id 0 is created later by syncReminders
					// during the next save.
					remind.setRemindId(reminder.getId());
					remind.setRemindTime(reminder.getRemindTime());
					remind.setRemindBean(reminder);
					Attachment attachment = new Attachment();
					attachment.setAttachmentType(27);
					attachment.setAtt_remind(remind);
					addAttachment(attachment);
					refreshAttachments();
				}
			}
		} else if (requestCode == REQUEST_ATTACH_VOICE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<Attachment> attachMents = (List<Attachment>) data
						.getSerializableExtra("attachMents");
				if (attachMents != null && !attachMents.isEmpty()) {
					// The strip is refreshed once per added voice attachment.
					for (Attachment attachment : attachMents) {
						addAttachment(attachment);
						refreshAttachments();
					}
				}
			}
		} else if (requestCode == REQUEST_CLOUD_FILE_PICK) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String result = data.getStringExtra("value");
				// The picker returns a string, which is parsed into cloud file entries for the
				// current user.
				ArrayList<ForwardCloudFile> forwardCloudFiles = CloudDiskParser
						.parseCloudFiles(result, LoginManager.getInstance(getActivity()).getCurrentUser());
				if (forwardCloudFiles != null) {
					attachCloudFiles(forwardCloudFiles);
					refreshAttachments();
					updateSaveButton();
				}
			}
		}
		// Each path reuses a stored image record or creates one with a UUID-plus-extension code.
		// The result keeps the selection order, e.g. three picks give a three-element array
		// inserted together.
		if (listBitmap != null && !listBitmap.isEmpty()) {
			NoteImage[] attachImages = new NoteImage[listBitmap.size()];
			for (int i = 0; i < listBitmap.size(); i++) {
				String path = listBitmap.get(i).getImagePath();
				NoteImage noteImage = imageDao.getByLocalPath(path);
				if (noteImage == null) {
					noteImage = new NoteImage();
					noteImage.setLocalPath(path);
					String code = UUID.randomUUID().toString()
							+ path.substring(path.lastIndexOf("."));
					noteImage.setCode(code);
					imageDao.insertImage(noteImage);
				}
				attachImages[i] = noteImage;
			}
			contentView.insertImages(attachImages);
		}
	}

	/**
	 * run() is called directly, so the media-scan broadcast is sent on the calling thread before
	 * onActivityResult continues.
	 */
	private void processCapturedImage() {
		MediaScannerThread mediaScanThread = new MediaScannerThread();
		mediaScanThread.run();
	}

	/**
	 * Builds one attachment per cloud file, owned by the current user.
	 */
	List<Attachment> convertCloudFiles(
			ArrayList<ForwardCloudFile> cloudFiles) {
		List<Attachment> attachments = new ArrayList<Attachment>();
		for (ForwardCloudFile cloudFile : cloudFiles) {
			attachments.add(ForwardHelper.createCloudFileAttachment(cloudFile,
					LoginManager.getInstance(activity).getCurrentUser()));
		}
		return attachments;
	}

	/**
	 * The helper calls convert() only when it needs the attachments, so conversion happens on its
	 * schedule.
	 */
	private void attachCloudFiles(final ArrayList<ForwardCloudFile> cloudItems) {
		if (cloudItems != null) {
			attachmentController.addCloudFiles(cloudItems,
					new NoteAttachmentHelper.CloudFileCallback() {
						@Override
						public List<Attachment> convert() {
							return convertCloudFiles(cloudItems);
						}
					});
		}
	}

	private void attachResources(ArrayList<Resource> resources) {
		attachmentController.addResources(resources, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	private void attachNotes(ArrayList<Note> notes) {
		attachmentController.addNotes(notes, new NoteAttachmentHelper.AttachmentCallback() {
			@Override
			public void onAttachmentsChanged() {
				updateSaveButton();
			}
		});
	}

	private void attachNotebooksFromPicker(ArrayList<NoteBook> notebooks) {
		attachNotebooks(notebooks);
	}

	/**
	 * The timer null check covers a fragment destroyed before onActivityCreated ran. The group
	 * listener is cleared so a later selection does not reach this fragment.
	 */
	@Override
	public void onDestroy() {
		GroupSelectionManager.getInstance().clearListener();
		EventBus.getDefault().unregister(this);
		if (autoSaveTimer != null) {
			autoSaveTimer.cancel();
		}
		activeInstance = null;
		super.onDestroy();
	}

	/**
	 * Remaining room under the cap, e.g. 3 images in the note leave 99996.
	 */
	final int remainingImageSlots() {
		return MAX_IMAGES_PER_NOTE
				- contentView.getContentItems().getNoteImages().size();
	}

	private void confirmDelete() {
		new ConfirmDialog(activity)
				.setMessage("您确定要删除笔记？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteNote();
					}
				}).show();
	}

	/**
	 * A note with a cid is deleted and a sync task is queued. A note without one is only marked
	 * with edit status 2 in memory. isFinishing is set so onPause does not save the note back.
	 */
	final void deleteNote() {
		if (!TextUtils.isEmpty(note.getCid())) {
			noteManager.deleteNote(note);
			NoteSyncManager.getInstance(activity).addTask(
					"type_commit_note", note.getCid());
		} else {
			note.setEditStatus(2);
		}
		isFinishing = true;
		finishActivity();
	}

	/**
	 * 结束所在Activity。
	 */
	final void finishActivity() {
		activity.finish();
	}

	// ---------------------------------------------------------------------------------------
	@Override
	protected void onSoftInputShown() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboardPanel();
			}
		}, 30);
		if (activity instanceof FragmentWithHomeBottomActivity) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomBar.setVisibility(View.VISIBLE);
				}
			}, 30);
		}
	}

	@Override
	protected void onSoftInputHidden() {
		if (activity instanceof FragmentWithHomeBottomActivity) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateBottomBarVisibility();
				}
			}, 30);
		}
	}

	/**
	 * Only acts inside FragmentWithHomeBottomActivity. The editor's bottom bar is hidden while the
	 * host's home bar is visible and shown otherwise.
	 */
	void updateBottomBarVisibility() {
		if (activity instanceof FragmentWithHomeBottomActivity) {
			if (((FragmentWithHomeBottomActivity) activity)
					.isHomeBottomVisible()) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSmileSelected(SmileUtils.SmileEntry entry) {
	}

	// ------------------------------------------------操作面板
	@Override
	public boolean onSendText(CharSequence text) {
		return false;
	}

	@Override
	public void onAttachMenuSelected(int title) {
		if (title == R.string.attach_take_pic) {
			takePhoto();
		} else if (title == R.string.attach_picture) {
			pickPhoto();
		} else if (title == R.string.attach_note) {
			openNoteSelector();
		} else if (title == R.string.attach_vote) {
			// 不处理
		} else if (title == R.string.attach_my) {
			openResourceSelector();
		} else if (title == R.string.attach_yun_pan) {
			openCloudDisk();
		} else if (title == R.string.attach_qa) {
			openQaPage();
		} else if (title == R.string.attach_topic) {
			// 不处理
		} else if (title == R.string.attach_live) {
			openLivePage();
		} else if (title == R.string.attach_sign_in) {
			openSignIn();
		} else if (title == R.string.attach_preemptive_answer) {
			// 不处理
		} else if (title == R.string.attach_sel_person) {
			// 不处理
		} else if (title == R.string.attach_red_packet) {
			openRedPacket();
		} else if (title == R.string.attach_group) {
			openGroupPicker();
		} else if (title == R.string.attach_chat_group) {
			openChatGroupPicker();
		} else if (title == R.string.attach_voice) {
			openVoiceRecorder();
		} else if (title == R.string.attach_remind) {
			openRemindPage();
		} else if (title == R.string.attach_video) {
			showVideoPopup();
		}
	}

	/**
	 * The reminder screen's result is turned into a type 27 attachment in onActivityResult.
	 */
	protected void openRemindPage() {
		Intent intent = new Intent(activity, AddRemindActivity.class);
		intent.putExtra("fromFlag", 1);
		startActivityForResult(intent, REQUEST_ATTACH_REMINDER);
	}

	/**
	 * The video popup is built once and kept in reminderWindow. Picking an entry only shows a
	 * placeholder toast.
	 */
	private void showVideoPopup() {
		if (reminderWindow == null) {
			VideoPopupBuilder popupBuilder = new VideoPopupBuilder();
			popupBuilder.setOnVideoItemClickListener(new VideoPopupBuilder.OnVideoItemClickListener() {
				@Override
				public void onVideoItemClick(String videoUrl) {
					ToastUtils.showText(activity,
							"攻城狮正在开发中，敬请期待");
				}
			});
			reminderWindow = popupBuilder.createPopup(activity);
		}
		reminderWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		PopupManager.getInstance().addPopup(reminderWindow);
	}

	final void doNothing() {
	}

	final void openLinkedPage() {
		Intent intent = new Intent(activity, LinkedPageActivity.class);
		openActivity(intent);
	}

	/**
	 * The red-packet screen is opened with stype "4", the same value sendRedPacketAttach reports
	 * for notes.
	 */
	protected void openRedPacket() {
		// 先保存笔记
		saveNote();
		Intent intent = new Intent(activity, ChatBlessHost.class);
		RedPaperParam param = new RedPaperParam();
		param.setStype("4");
		intent.putExtra("attachs", param);
		intent.putExtra(ExtraKeys.KEY_FROM, ExtraKeys.FROM_NOTE_ATTACH);
		openActivityForResult(intent, REQUEST_RED_PACKET);
	}

	protected void openGroupPicker() {
		GroupSelectionManager.getInstance().setListener(chatGroupSelectListener);
		GroupSelectionManager.startGroupSelect(getActivity());
	}

	/**
	 * The conversations already attached (kind 23 in the helper) are passed in as the
	 * preselection.
	 */
	protected void openChatGroupPicker() {
		Intent intent = new Intent(activity, ConversationSelectFragment.class);
		intent.putParcelableArrayListExtra("selectedItems", attachmentController
				.getSelectedItems(ConversationInfo.class, 23));
		openActivityForResult(intent, REQUEST_CHAT_SELECT);
	}

	/**
	 * Sign-in, live and Q&A pages all report back under REQUEST_WEB_ATTACH and are handled by
	 * attachWebResults.
	 */
	protected void openSignIn() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getSignInUrl(activity, 5));
		// 允许显示客户端功能按钮
		params.setUseClientTool(1);
		params.setPostData(buildPostData());
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_ATTACH);
	}

	protected void openVoiceRecorder() {
		showVoiceRecorderFragment();
	}

	/**
	 * Any earlier recorder is removed before a fresh one is added to the footer container with the
	 * shared tag. Both recording flags are reset before the panel is shown.
	 */
	private void showVoiceRecorderFragment() {
		Fragment fragment = getChildFragmentManager().findFragmentByTag(
				voiceFragmentTag);
		if (fragment != null) {
			getChildFragmentManager().beginTransaction().remove(fragment)
					.commitAllowingStateLoss();
		}
		VoiceRecordFragment recordFragment = new VoiceRecordFragment();
		recordFragment.setVoiceRecordListener(this);
		getChildFragmentManager().beginTransaction()
				.add(R.id.fl_footer_panel, recordFragment, voiceFragmentTag)
				.commitAllowingStateLoss();
		isRecording = false;
		recordingNotUploaded = false;
		showRecordPanel();
	}

	private void openVoiceFileSelector() {
		Intent intent = new Intent(activity, VoiceFileSelectActivity.class);
		startActivityForResult(intent, REQUEST_ATTACH_VOICE);
	}

	// -------------------------------------------------------------------------------------------
	protected String buildPostData() {
		String postData = "";
		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("general", 0);
			postData = "data=" + dataObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postData;
	}

	// 通知媒体库扫描拍摄的图片
	class MediaScannerThread extends Thread {

		/**
		 * Tells the media scanner about the captured photo so it shows up in the gallery. Nothing
		 * happens when no photo file is set.
		 */
		@Override
		public void run() {
			if (photoFile != null) {
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(photoFile)));
			}
		}
	}

	protected void openResourceSelector() {
		Intent intent = ResourceSelectorFragment.createIntent(getActivity(),
				ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
		// createIntent may return null, in which case nothing is opened.
		if (intent != null) {
			startActivityForResult(intent, REQUEST_RESOURCE_SELECT);
		}
	}

	/**
	 * Notes (kind 2) and notebooks (kind 10) already attached are passed so the search screen
	 * shows them as selected.
	 */
	protected void openNoteSelector() {
		Intent intent = new Intent(activity, NoteSearchFragment.class);
		intent.putExtra("choiceModel", true);
		intent.putParcelableArrayListExtra("listSelectedNote", attachmentController
				.getSelectedItems(Note.class, 2));
		intent.putParcelableArrayListExtra("listSelectedNoteBook",
				attachmentController.getSelectedItems(NoteBook.class, 10));
		openActivityForResult(intent, REQUEST_NOTE_SELECT);
	}

	protected void openLivePage() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getLiveUrl(activity, 2));
		params.setUseClientTool(1);
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_ATTACH);
	}

	protected void openQaPage() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getQaUrl(activity, 5));
		params.setUseClientTool(1);
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_ATTACH);
	}

	@Override
	public void onPanelClose() {

	}

	@Override
	public void onVoiceCancelled() {
		Fragment pickerFragment = getChildFragmentManager().findFragmentByTag(
				voiceFragmentTag);
		if (pickerFragment != null) {
			getChildFragmentManager().beginTransaction().remove(pickerFragment)
					.commitAllowingStateLoss();
		}
		isRecording = false;
		showKeyboardPanel();
	}

	@Override
	public void onVoiceDiscarded() {
		Fragment pickerFragment = getChildFragmentManager().findFragmentByTag(
				voiceFragmentTag);
		if (pickerFragment != null) {
			getChildFragmentManager().beginTransaction().remove(pickerFragment)
					.commitAllowingStateLoss();
		}
		isRecording = false;
		showKeyboardPanel();
	}

	@Override
	public void onVoiceUploadFailed() {
		recordingNotUploaded = true;
	}

	@Override
	public void onUploadStarted() {
		uploadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVoiceRecording() {
		isRecording = true;
		recordingNotUploaded = false;
	}

	@Override
	public void onVoiceAttached(Attachment attachment) {
		if (attachment != null) {
			addAttachment(attachment);
			refreshAttachments();
		}
		Fragment pickerFragment = getChildFragmentManager().findFragmentByTag(
				voiceFragmentTag);
		if (pickerFragment != null) {
			getChildFragmentManager().beginTransaction().remove(pickerFragment)
					.commitAllowingStateLoss();
		}
		isRecording = false;
		uploadingView.setVisibility(View.GONE);
		showKeyboardPanel();
	}

	@Override
	public void onUploadStopped() {
		isRecording = false;
		uploadingView.setVisibility(View.GONE);
	}

	// ------------------------------------------------------------打开网盘
	private void openCloudDisk() {
		// The menu is anchored to the title view. Its listener is set after show(), and actions go
		// through CloudDiskActionListener, which holds this fragment.
		CloudDiskMenu cdMenu = new CloudDiskMenu(getActivity(),
				titleView);
		cdMenu.show();
		cdMenu.setActionListener(new CloudDiskActionListener(this));
	}

	/**
	 * Selected cloud files return under REQUEST_CLOUD_LIST as "selectedCloudList" inside the
	 * "data" bundle.
	 */
	final void openCloudDiskSelect() {
		Intent intent = new Intent(getActivity(), CloudDisk1Activity.class);
		Bundle data = new Bundle();
		data.putBoolean("editMode", true);
		intent.putExtra("args", data);
		startActivityForResult(intent, REQUEST_CLOUD_LIST);
	}

	/**
	 * This page returns its selection as a string extra "value", which onActivityResult parses
	 * under REQUEST_CLOUD_FILE_PICK.
	 */
	final void openForwardCloud() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getForwardCloudUrl());
		params.setUseClientTool(1);
		params.setShowCloseBtnOnForwardPage(0);
		Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_CLOUD_FILE_PICK);
	}
}
