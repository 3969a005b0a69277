package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.prefs.PrefsHelper;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.group.TopicEditResult;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.TopicHistory;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicUploadParam;
import com.elnoren.mobile.shuxiangjinghu.group.TopicUploadTask;
import com.elnoren.mobile.shuxiangjinghu.group.TopicUploadTask2;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;
import com.elnoren.mobile.shuxiangjinghu.group.dao.DraftDao;
import com.elnoren.mobile.shuxiangjinghu.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.shuxiangjinghu.group.widget.AttachmentPopup;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteTabFragment;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.note.ui.CreateNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.FolderPickerActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteNavigator;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookMenu;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteWidget;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.helper.RemindHelper;
import com.elnoren.util.StoragePaths;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.RoundedDisplayer;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ErrorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTopicActivity extends FragmentHost implements View.OnClickListener,
		FolderPickerActivity.VoiceRecordListener {

	private static final String VOICE_TAG = "voice";

	public static final int FROM_CREATE = 1;

	public static final int FROM_TOPIC_EDIT = 2;

	public static final int FROM_GROUP_TOPIC = 61221;

	public static final int REQUEST_PICK_GROUP = 65298;

	public static final int REQUEST_SELECT_NOTE = 65317;

	public static final int REQUEST_SELECT_RESOURCE = 65319;

	public static final int REQUEST_SELECT_ATTACHMENT = 65320;

	public static final int REQUEST_ADD_REMINDER = 65321;

	public static final int REQUEST_ATTACHMENT_VIEW = 65322;

	public static final int SOURCE_DEFAULT = 0;

	public static final int SOURCE_BOARD = 1;

	public static final int CLOSED = 100;

	public static final int OPENED = 101;

	private static final int LOADER_TOPIC_BODY = 0xff00;
	private static final int LOADER_SUBMIT = 0xff01;
	private static final int REQUEST_TAKE_PHOTO = 0xff21;
	private static final int REQUEST_PICK_PICTURE = 0xff22;
	static final int REQUEST_EDIT_PICTURES = 0xff23;
	private static final int REQUEST_WEB_VIEW = 0xff24;
	private static final int REQUEST_FORWARD_CHAT = 0xef20;
	private static final int REQUEST_FORWARD_WECHAT = 0xef22;
	private static final int REQUEST_CLOUD_DISK = 0xef23;
	// 网盘转发
	private static final int REQUEST_FORWARD_CLOUD = 0xef24;
	private View rootView;

	static int selectedImageCount = 0;
	File cameraFile;

	List<ImageItem> selectedImages;

	AtToInBlueEditText titleEdit;
	private AtToInBlueEditText contentEdit;
	private TextView sendButton;
	private TextView cancelButton;
	TextView titleText;
	TopicGridView gridView;
	private RelativeLayout imgGridContainer;
	private FrameLayout fragmentContainer;
	private ViewAttachment viewAttachment;
	LinearLayout attachmentLayout;
	private View viewLoading;
	private View viewReload;
	View loadingView;
	TextView loadingText;
	View picButton;
	ImageView recentPictureImage;
	ImageView picImage;
	View toolbar;
	View mainBottomView;
	View bottomBar;
	Context context;
	private Bundle args;
	private int fromType;

	private UserInfo userInfo;
	boolean isUploading = false;
	private boolean canSend = true;
	private int titleMaxLength = 32;
	private int maxImageCount = 9;
	int panelState = CLOSED;
	Handler handler = new Handler();

	// 更新时相关
	Topic topic = null;
	boolean isNewTopic = true;
	String cameraFileName;
	UUID uuid;
	ImageItem latestPicture;
	private TopicUploadTask2 topicUploadTask;
	private TopicUploadTask topicEditTask;
	private LoaderManager loaderManager;
	private ImageView operaButton;
	private ImageView hideKeyboardButton;
	FrameLayout footerPanel;

	private OperationPanelFragment footerFragment;
	RelativeLayout operaPanel;
	TextView uploadingText;
	private TextLengthWatcher titleWatcher;
	private TextLengthWatcher contentWatcher;
	AttachmentPopup attachmentPopup;
	private NoteAttachmentHelper attachmentHelper;
	private boolean isVoiceRecording;
	private boolean isUploadingVoice = false;

	// 从小组过来时的参数
	Group group;
	private TopicFolder folder;
	// 草稿实例相关
	AttachmentDao draftManager;
	TopicHistory draftHistory;
	private DraftDao draftDao;

	List<Attachment> attachments = new ArrayList<Attachment>();
	ArrayList<Attachment> selectedAttachments = new ArrayList<Attachment>();
	PopupWindow popupWindow;
	private PopupWindow optionsPopupWindow;
	private PopupWindow toolbarPopupWindow;
	NoteWidget noteWidget;
	private NoteBook noteBook;
	private int maxImageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.new_create_topic_view, null);
		context = this;
		setContentView(rootView);
		args = getIntent().getBundleExtra("args");
		loaderManager = getSupportLoaderManager();

		attachmentHelper = new NoteAttachmentHelper(this);
		if (args == null) {
			finish();
			return;
		}

		group = args.getParcelable("groupInfo");
		topic = args.getParcelable("topic");
		folder = args.getParcelable("folder");
		if (topic == null) {
			isNewTopic = true;
		} else {
			isNewTopic = false;
		}

		fromType = args.getInt("from");
		userInfo = LoginManager.getInstance(this).getUserInfo();

		String topicId = null;
		if (fromType == FROM_CREATE) {
			String groupId = args.getString("groupId");
			String groupBbsId = args.getString("groupBBSId");
			group = new Group();
			group.setId(groupId);
			group.setBbsid(groupBbsId);
			args.putParcelable("groupInfo", group);
		} else if (fromType == FROM_TOPIC_EDIT) {
			isNewTopic = false;
			topicId = args.getString("topicId");
		}
		draftDao = DraftDao.getInstance(context);
		initViews(topicId);
		// 此处初始化数据
		if (fromType != FROM_TOPIC_EDIT) {
			draftHistory = draftDao.getHistory(userInfo.getId(), group.getId(), group.getBbsid());
			setupTopicMode();
			updateSendButton();
			initHeader();
		}
		// 此处初始化工具栏面板
		footerFragment = new OperationPanelFragment();
		footerFragment.setOperationListener(new AttachmentMenuListener());
		draftManager = AttachmentDao.getInstance();
		draftManager.init(this);
		NoteTabFragment noteTabFragment = new NoteTabFragment();
		Bundle extras = getIntent().getExtras();
		extras.putString("tabTag", "tabNote");
		noteTabFragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_main_bottom, noteTabFragment)
				.commitAllowingStateLoss();
	}

	private void initViews(String topicId) {
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleEdit = (AtToInBlueEditText) findViewById(R.id.etTitle);
		contentEdit = (AtToInBlueEditText) findViewById(R.id.etContent);
		cancelButton = (TextView) findViewById(R.id.tvCanncel);
		sendButton = (TextView) findViewById(R.id.tvSend);
		gridView = (TopicGridView) findViewById(R.id.imgGridView);
		imgGridContainer = (RelativeLayout) findViewById(R.id.rlImgGridView);

		titleEdit.setOnTouchListener(new TitleTouchListener(this));
		gridView.setOnItemClickListener(new ImageGridClickListener(this));
		gridView.setOnItemLongClickListener(new ImageItemLongClickListener(this));

		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		titleWatcher = new TextLengthWatcher(0);
		contentWatcher = new TextLengthWatcher(1);
		titleEdit.addTextChangedListener(titleWatcher);
		contentEdit.addTextChangedListener(contentWatcher);

		loadingView = findViewById(R.id.loading_view);
		loadingText = (TextView) findViewById(R.id.tvLoading);

		operaButton = (ImageView) findViewById(R.id.btnOperaPanel);
		operaButton.setOnClickListener(this);
		attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);
		footerPanel = (FrameLayout) findViewById(R.id.fl_footer_panel);
		operaPanel = (RelativeLayout) findViewById(R.id.rlOperaPanel);
		picButton = findViewById(R.id.ll_new_picture);
		recentPictureImage = (ImageView) findViewById(R.id.iv_new_picture);
		picButton.setOnClickListener(this);
		picImage = (ImageView) findViewById(R.id.img_new_picture);
		toolbar = findViewById(R.id.rlToolbar);

		if (fromType == FROM_TOPIC_EDIT) {
			viewLoading = findViewById(R.id.viewLoading);
			viewLoading.setVisibility(View.GONE);
			viewReload = findViewById(R.id.viewReload);
			viewReload.setVisibility(View.GONE);
			viewReload.setOnClickListener(new ReloadClickListener(topicId));
			loadTopicBody(topicId);
		}
		mainBottomView = findViewById(R.id.fl_main_bottom);
		bottomBar = findViewById(R.id.llBottom);
		hideKeyboardButton = (ImageView) findViewById(R.id.btn_hide_key_board);
		hideKeyboardButton.setOnClickListener(this);
		uploadingText = (TextView) findViewById(R.id.tvUploading);
		uploadingText.setVisibility(View.GONE);
	}

	private void initHeader() {
		if (args.getInt("source", SOURCE_DEFAULT) == SOURCE_BOARD) {
			sendButton.setText(R.string.submit);
			titleText.setText(R.string.create_new_topic_qikan);
		}
		updateGroupTitle();
	}

	final void updateGroupTitle() {
		if (fromType == ExtraKeys.SOURCE_TYPE_23 || fromType == FROM_GROUP_TOPIC) {
			String topicGroup = "[小组] ";
			String title = topicGroup + group.getName();
			SpannableString ss = new SpannableString(title);
			int begin = topicGroup.length();
			int end = title.length();
			if (fromType == FROM_GROUP_TOPIC) {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), begin, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
			} else {
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), begin, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
			}
			ss.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(this, 13)), 0, begin,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(ss);
			titleText.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));

			setTitleClickListener();
		}
	}

	private void setTitleClickListener() {
		if (fromType == FROM_GROUP_TOPIC) {
			titleText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openGroupSelector();
				}
			});
		} else {
			titleText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openNoteBookPicker();
				}
			});
		}
	}

	final void openGroupSelector() {
		GroupSelectionManager.getInstance().setListener(groupSelectListener);
		GroupSelectionManager.openGroupSelector(this, "小组");
	}

	final void openNoteBookPicker() {
		NoteNavigator.selectNoteBook(this);
	}

	private void showNoteBookMenu(View anchorView) {
		NoteBookMenu menu = new NoteBookMenu(noteBook, group, 1);
		menu.setListener(new NoteBookMenuCallback(this));

		PopupWindow popup = menu.createPopup(this);
		popup.showAsDropDown(anchorView, 0, DensityUtil.dp2px(this, 1));
		PopupManager.getInstance().addPopup(popup);
	}

	void confirmSaveToNoteBook(final NoteBook targetNoteBook) {
		if (draftHistory != null || !isDraftEmpty()) {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("是否保存草稿？");
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					startCreateNote(targetNoteBook);
				}
			});
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					saveDraft();
					startCreateNote(targetNoteBook);
				}
			});
			dialog.show();
		} else {
			startCreateNote(targetNoteBook);
		}
	}

	void startCreateNote(NoteBook targetNoteBook) {
		Intent intent = new Intent(this, CreateNoteActivity.class);
		intent.putExtra("noteBook", targetNoteBook);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
		startActivity(intent);
		finish();
	}

	void showDeletePopup(View anchorView, final int position) {
		View popupView = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
		LinearLayout itemViews = (LinearLayout) popupView.findViewById(R.id.llItems);
		final PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		pw.setOutsideTouchable(true);
		Button itemButton = (Button) popupView.findViewById(R.id.btn);
		itemButton.setText("删除");
		itemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedImageCount--;
				selectedImages.remove(position);
				updateSendButton();
				gridView.notifyDataSetChanged();
				pw.dismiss();
			}
		});
		popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int popupWidth = popupView.getMeasuredWidth();
		int popupHeight = popupView.getMeasuredHeight();
		int offsetX = 0;
		if (anchorView.getWidth() > popupWidth) {
			offsetX = (anchorView.getWidth() - popupWidth) / 2;
		}
		int offsetY = -popupHeight - anchorView.getHeight();
		pw.showAsDropDown(anchorView, offsetX, offsetY);
		PopupManager.getInstance().addPopup(pw);
	}

	final boolean isTitleTooLong() {
		String title = titleEdit.getText().toString().trim();
		int length = title.length();
		if (length * 17 + 32 >= DensityUtil.getDisplayWidth(this)) {
			return true;
		}
		return false;
	}

	private void setupTopicMode() {
		selectedImages = new ArrayList<ImageItem>();
		ImageGridAdapter adapter = new ImageGridAdapter(this);
		gridView.setAdpter(adapter);
		if (isNewTopic) {
			titleText.setText(getString(R.string.topiclist_createTopic));
			fillFromDraft();
		} else {
			titleText.setText("编辑话题");
			fillFromTopic();
		}
	}

	private void fillFromDraft() {
		String selectImg;
		String title;
		String content;
		int count = 0;
		String groupId = null;

		if (group != null) {
			groupId = group.getId();
		}
		if (draftHistory != null) {
			title = draftHistory.getTitle();
			content = draftHistory.getContent();
			selectImg = draftHistory.getSelectImg();
			if (title.length() > 0) {
				titleEdit.setText(title);
				titleEdit.setSelection(title.length());
			}
			if (content.length() > 0) {
				contentEdit.setText(content);
				contentEdit.setSelection(content.length());
			}
			if (selectImg.length() > 0) {
				String[] selectedImgFile = selectImg.split(";");
				for (String imgFile : selectedImgFile) {
					ImageItem imageInfo = new ImageItem();
					imageInfo.setImagePath(imgFile);
					File af = new File(imgFile);
					if (af.exists()) {
						selectedImages.add(imageInfo);
						count++;
					}

				}
				selectedImageCount = count;
				gridView.notifyDataSetChanged();
			}
			String attachsStr = draftHistory.getAttachments();
			if (!StringUtils.isEmpty(attachsStr)) {
				List<Attachment> oldAttachments = (List<Attachment>) JsonHelper.getGson().fromJson(attachsStr,
						new TypeToken<List<Attachment>>() {
						}.getType());
				attachments = oldAttachments;
				addAttachments(attachments);
			}
		}
	}

	private void fillFromTopic() {
		String title = topic.getTitle();
		String content = topic.getTopicBody().getText_content();

		if (!TextChecker.isEmpty(title)) {
			titleEdit.setText(title);
			titleEdit.setSelection(title.length());
		}
		if (!TextChecker.isEmpty(content)) {
			contentEdit.setText(content);
			contentEdit.setSelection(content.length());
		}

		List<TopicImage> imgs = topic.getTopicBody().getImg_data();
		if (imgs != null && !imgs.isEmpty()) {
			for (int i = 0; i < imgs.size(); i++) {
				ImageItem item = new ImageItem();
				String thumUrl;
				TopicImage img = imgs.get(i);
				item.setImgUrl(img.getImgUrl());
				thumUrl = img.getLitimg();
				item.setImagePath(thumUrl);
				item.setFromServer(true);
				selectedImages.add(item);
			}
			selectedImageCount = imgs.size();
			gridView.notifyDataSetChanged();
		}
		List<Attachment> attachments = topic.getTopicBody().getAttachment();
		if (attachments != null && !attachments.isEmpty()) {
			addAttachments(attachments);
		}
	}

	final void updateSendButton() {
		if (selectedImageCount == 0) {
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.VISIBLE);
		}

		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if (title.length() > 0 || content.length() > 0 || selectedImageCount > 0 || selectedAttachments.size() > 0) {
			sendButton.setTextColor(getResources().getColor(R.color.blue_0099ff));
			sendButton.setClickable(true);
			if (selectedImageCount > 0) {
			}
		} else {
			sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
			sendButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			if (!isUploading) {
				onBackPressed();
			}
		} else if (v == sendButton) {
			if (isVoiceRecording) {
				confirmSendVoice(true);
			} else {
				sendTopic();
			}
		} else if (v.getId() == R.id.llImgChooseTip) {
			hideKeyboard();
			showAttachmentPopup();
		} else if (v.getId() == R.id.btnOperaPanel) {
			if (isVoiceRecording) {
				if (panelState == CLOSED) {
					openOperaPanel();
				} else if (panelState == OPENED) {
					confirmDiscardVoice();
				}
			} else {
				if (panelState == CLOSED) {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.fl_footer_panel, footerFragment).commitAllowingStateLoss();
					openOperaPanel();
					startBackgroundTask();
				} else if (panelState == OPENED) {
					closeOperaPanel();
					onKeyboardHiden();
					picButton.setVisibility(View.GONE);
				}
			}
		} else if (v == picButton) {
			if (selectedImageCount >= maxImageCount) {
				ToastUtils.show(this, "最多选择" + maxImageCount + "张图片");
			} else {
				addPicture();
			}
		} else if (v == hideKeyboardButton) {
			hideKeyboard();
		}
	}

	final void sendTopic() {
		if (!isUploading) {
			hideKeyboard();
			if (isNewTopic) {
				submitTopic();
			} else {
				submitTopicEdit();
			}
			if (picButton.getVisibility() == View.VISIBLE) {
				picButton.setVisibility(View.GONE);
			}
		}
	}

	public void confirmDiscardVoice() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		if (isUploadingVoice) {
			dialog.setMessage("录音未上传，是否放弃上传？");
		} else {
			dialog.setMessage("录音未完成，是否放弃录音？");
		}
		dialog.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok,
				new DiscardVoiceListener(this));
		dialog.show();
	}

	public void confirmSendVoice(final boolean publish) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage("录音未完成，确定要发表吗？");
		dialog.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok,
				new SendConfirmListener(this, publish));
		dialog.show();
	}

	private void addPicture() {
		if (latestPicture != null) {
			if (!containsImage(latestPicture)) {
				selectedImages.add(latestPicture);
				selectedImageCount++;
				gridView.notifyDataSetChanged();
				updateSendButton();
			}
			saveRecentPictureTime();
		}
		picButton.setVisibility(View.GONE);
	}

	final void saveRecentPictureTime() {
		context.getSharedPreferences("recent_picture", Context.MODE_PRIVATE).edit()
				.putLong("last_picture_time", latestPicture.getTokenTime()).commit();
	}

	private void openOperaPanel() {
		hideKeyboard();
		footerFragment.setCurrentItem(0);
		footerPanel.setVisibility(View.VISIBLE);
		operaPanel.setVisibility(View.VISIBLE);
		operaButton.setImageResource(R.drawable.note_panel_close);
		panelState = OPENED;
		hideKeyboardButton.setVisibility(View.GONE);
	}

	final void closeOperaPanel() {
		footerFragment.setCurrentItem(0);
		footerPanel.setVisibility(View.GONE);
		operaPanel.setVisibility(View.GONE);
		operaButton.setImageResource(R.drawable.note_panel_open);
		panelState = CLOSED;
	}

	final void openAlbum() {

		Intent intent = new Intent();
		intent.setClass(this, AlbumActivity.class);
		intent.putExtra("selectedBmp", (Serializable) selectedImages);
		intent.putExtra("imgMaxSize", maxImageCount);
		startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	final void scheduleDelayedAction() {
		handler.postDelayed(new DelayedActionRunnable(this), 210L);

	}

	final void hideKeyboard() {
		ErrorUtils.hideKeyboard(this, getCurrentFocus());
	}

	final void showAttachmentPopup() {
		if (attachmentPopup == null) {
			attachmentPopup = new AttachmentPopup(this);
			attachmentPopup.setListener(new AttachmentPopupListener(this));
		}
		attachmentPopup.show(rootView);
	}

	final void takePhoto() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!sdCardExist) {
			ToastUtils.show(this, R.string.msg_no_sdcard);
			return;
		}
		File path = new File(StoragePaths.ROOT_DIR + "/topicimg/");
		if (!path.exists()) {
			path.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
		cameraFileName = df.format(new Date()) + ".jpg";
		cameraFile = new File(path, cameraFileName);
		Uri uri = Uri.fromFile(cameraFile);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	public void onBackPressed() {
		if (hasUnsavedChanges()) {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessage("亲，您真的要放弃此次编辑吗？");
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialog.dismiss();
					exitEditor();
				}
			});
			dialog.show();
		} else {
			exitEditor();
		}
	}

	private boolean hasUnsavedChanges() {
		if (isNewTopic) {
			if (draftHistory == null) {
				if (StringUtils.isBlank(titleEdit.getText().toString().trim())
						&& StringUtils.isBlank(contentEdit.getText().toString().trim())
						&& selectedImages.size() == 0 && selectedAttachments.size() == 0) {
					return false;
				}
			} else {
				String title = draftHistory.getTitle();
				String content = draftHistory.getContent();
				String imagesString = draftHistory.getSelectImg();
				String attachString = draftHistory.getAttachments();
				if (titleEdit.getText().toString().trim().equals(title)
						&& contentEdit.getText().toString().trim().equals(content)) {
					if (!StringUtils.isBlank(imagesString)) {
						String[] ss = imagesString.split(";");
						List<String> oldImages = new ArrayList<>();
						if (ss != null) {
							List<String> oldTmpList = Arrays.asList(ss);
							if (oldTmpList != null) {
								oldImages.addAll(oldTmpList);
							}
						}
						if (selectedImages.size() == oldImages.size()) {
							List<String> tempCurrentImages = new ArrayList<>();
							for (ImageItem imageInfo : selectedImages) {
								tempCurrentImages.add(imageInfo.getImagePath());
							}
							if (!tempCurrentImages.containsAll(oldImages)
									&& !oldImages.containsAll(tempCurrentImages)) {
								return true;
							}
						} else {
							return true;
						}

					} else {
						if (!selectedImages.isEmpty()) {
							return true;
						}
					}
					if (!StringUtils.isEmpty(attachString)) {
						List<Attachment> oldAttachments = (List<Attachment>) JsonHelper.getGson().fromJson(
								attachString, new TypeToken<List<Attachment>>() {
								}.getType());
						if (oldAttachments != null) {
							if (oldAttachments.size() != selectedAttachments.size()
									|| (!oldAttachments.containsAll(selectedAttachments) && !selectedAttachments
											.containsAll(oldAttachments))) {
								return true;
							}
						}

					} else {
						if (!selectedAttachments.isEmpty()) {
							return true;
						}
					}
					return false;
				}
				return true;
			}
			return true;

		} else {
			boolean shouldCompareImages = false;
			boolean shouldCompareAttachments = false;
			if (topic == null || topic.getTopicBody() == null) {
				return false;
			}
			TopicBody body = topic.getTopicBody();
			String title = body.getTitle();
			if (title == null) {
				title = "";
			}
			String content = body.getText_content();
			if (content == null) {
				content = "";
			}
			if (titleEdit.getText().toString().trim().equals(title)
					&& contentEdit.getText().toString().trim().equals(content)) {
				for (int i = 0; selectedImages != null && i < selectedImages.size(); i++) {
					if (!selectedImages.get(i).isFromServer()) {
						shouldCompareImages = true;
						break;
					}
				}
				if (!shouldCompareImages && body.getImg_data() != null) {
					if (selectedImages.size() != body.getImg_data().size()) {
						shouldCompareImages = true;
					}
				}

				List<Attachment> attachments = topic.getTopicBody().getAttachment();
				if (attachments != null) {
					if (!attachments.containsAll(selectedAttachments)
							|| !selectedAttachments.containsAll(attachments)) {
						shouldCompareAttachments = true;
					}
				} else if (!selectedAttachments.isEmpty()) {
					shouldCompareAttachments = true;
				}

				if (shouldCompareAttachments) {
					return true;
				}
				if (shouldCompareImages) {
					return true;
				}
				return false;
			}
			return true;
		}
	}

	final void exitEditor() {
		if (isUploading) {
			cancelTask(topicUploadTask);
			cancelTask(topicEditTask);
			loadingView.setVisibility(View.GONE);
			setUploading(false);
		} else {
			hideKeyboard();
			if (isNewTopic && (draftHistory != null || !isDraftEmpty())) {
				saveDraft();
			}
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean outDated = false;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				ImageItem img = new ImageItem();
				img.setImagePath(cameraFile.getPath());
				selectedImages.add(img);
				scanNewPhoto();
				selectedImageCount++;
				outDated = true;
			} else if (resultCode == RESULT_CANCELED) {

			}
		} else if (requestCode == REQUEST_PICK_PICTURE) {
			if (resultCode == RESULT_OK) {
				List<ImageItem> tmpList = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
				if (tmpList != null && !tmpList.isEmpty()) {
					selectedImages.clear();
					selectedImages.addAll(tmpList);
				} else {
					selectedImages.clear();
				}
				selectedImageCount = selectedImages.size();
				outDated = true;
			} else if (resultCode == RESULT_CANCELED) {

			}
		} else if (requestCode == REQUEST_EDIT_PICTURES) {
			if (resultCode == RESULT_OK) {
				List<ImageItem> tmpList = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
				if (tmpList != null && !tmpList.isEmpty()) {
					selectedImages.clear();
					selectedImages.addAll(tmpList);
				} else {
					selectedImages.clear();
				}
				selectedImageCount = selectedImages.size();
				outDated = true;
			}
		} else if (requestCode == REQUEST_SELECT_NOTE) {
			if (resultCode == RESULT_OK) {
				ArrayList<Note> listSelectedNote = data.getParcelableArrayListExtra("listSelectedNote");
				ArrayList<NoteBook> listSelectedNoteBook = data
						.getParcelableArrayListExtra("listSelectedNoteBook");
				List<NoteBook> noteBooks = new ArrayList<NoteBook>();
				List<Note> notes = new ArrayList<Note>();
				if (listSelectedNote != null && !listSelectedNote.isEmpty()) {
					addAttachments(notesToAttachments(listSelectedNote));
				}
				if (listSelectedNoteBook != null && !listSelectedNoteBook.isEmpty()) {
					addAttachments(noteBooksToAttachments(listSelectedNoteBook));
				}
			}
		} else if (requestCode == REQUEST_SELECT_RESOURCE) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle args = data.getBundleExtra("data");
				if (args != null) {
					ArrayList<Resource> selectedResource = args.getParcelableArrayList("selectedResource");
					if (selectedResource != null && !selectedResource.isEmpty()) {
						addAttachments(resourcesToAttachments(selectedResource));
					}
				}
			}
		} else if (requestCode == REQUEST_SELECT_ATTACHMENT) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<Attachment> newAttachments = data.getParcelableArrayListExtra("attachmentList");
				if (newAttachments != null) {
					addAttachments(newAttachments);
				}
			}
		} else if (requestCode == REQUEST_FORWARD_CHAT) {
			if (resultCode == RESULT_OK && data != null) {
				Attachment attachment = data.getParcelableExtra("attachment");
				if (attachment != null) {
					ArrayList<Attachment> forwardAttachments = new ArrayList<Attachment>();
					forwardAttachments.add(attachment);
					addAttachments(forwardAttachments);
				}
			}
		} else if (requestCode == REQUEST_FORWARD_WECHAT && resultCode == RESULT_OK) {
			if (data != null) {
				ArrayList<ConversationInfo> convList = data.getParcelableArrayListExtra("selectedItems");
				if (convList != null) {
					List<Attachment> attachments = conversationsToAttachments(convList);
					addAttachments(attachments);
				}
			}
		} else if (requestCode == REQUEST_CLOUD_DISK) {
			if (resultCode == RESULT_OK && data != null) {
				Bundle args = data.getBundleExtra("data");
				if (args != null) {
					ArrayList<ForwardCloudFile> objList = args.getParcelableArrayList("selectedCloudList");
					if (objList != null) {
						addAttachments(cloudFilesToAttachments(objList));
					}

				}

			}
		} else if (requestCode == 888) {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<NoteBook> selectedNotebooks = data.getParcelableArrayListExtra("selectedNotebooks");
				if (selectedNotebooks != null && !selectedNotebooks.isEmpty()) {
					NoteNavigator.openNoteBook(this, selectedNotebooks.get(0));
					finish();

				}
				popupWindow.dismiss();
			}
		} else if (requestCode == REQUEST_FORWARD_CLOUD) {
			if (resultCode == RESULT_OK && data != null) {
				String fileList = data.getStringExtra("value");
				ArrayList<ForwardCloudFile> files = CloudDiskParser.parseCloudFiles(fileList,
						LoginManager.getInstance(this).getUserInfo());
				if (files != null) {
					addAttachments(cloudFilesToAttachments(files));
				}

			}
		} else if (requestCode == REQUEST_ADD_REMINDER) {
			if (resultCode == RESULT_OK && data != null) {
				RemindBean remindBean = (RemindBean) data.getSerializableExtra("reminder");
				if (remindBean != null) {
					AttRemind attRemind = new AttRemind();
					attRemind.setHappenTime(remindBean.happenTime);
					attRemind.setRemindContent(remindBean.remindContent);
					attRemind.setCreatTime(remindBean.getCreatTime());
					attRemind.setRemindId(remindBean.getId());
					attRemind.setRemindTime(remindBean.getRemindTime());
					attRemind.setRemindBean(remindBean);
					Attachment att = new Attachment();
					att.setAttachmentType(27);
					att.setAtt_remind(attRemind);
					addAttachment(att);
					refreshAttachmentViews();
				}
			}
		} else if (requestCode == REQUEST_ATTACHMENT_VIEW) {
			if (resultCode == RESULT_OK && data != null) {
				Attachment attachment = data.getParcelableExtra("attachment");
				addAttachment(attachment);
				refreshAttachmentViews();
			}
		}
		if (outDated) {
			gridView.notifyDataSetChanged();
			updateSendButton();
		}
	}

	private void addAttachment(Attachment att) {
		attachmentHelper.addAttachment(att, new AttachmentAddCallback(this));
		if (att != null) {
			addAttachments(attachmentHelper.getAttachments());
			attachmentHelper.clear();
		}
	}

	void saveGroupDynamic(Group groupInfo) {
		if (!StringUtils.equals(groupInfo.getId(), group.getId())) {
			String groupString = JsonHelper.getGson().toJson(groupInfo);
			PrefsHelper.putString(this, "dynamic_new_group", groupString);
		}
	}

	private List<Attachment> cloudFilesToAttachments(ArrayList<ForwardCloudFile> files) {
		List<Attachment> attachments = new ArrayList<>();
		for (ForwardCloudFile cloudFile : files) {
			attachments.add(ForwardHelper.toAttachment(cloudFile, LoginManager.getInstance(this).getUserInfo()));
		}
		return attachments;
	}

	private List<Attachment> conversationsToAttachments(ArrayList<ConversationInfo> convList) {
		List<Attachment> atts = new ArrayList<Attachment>();
		for (ConversationInfo conversationInfo : convList) {
			atts.add(ForwardHelper.toAttachment(conversationInfo));
		}
		return atts;
	}

	List<Attachment> groupsToAttachments(ArrayList<Group> groupList) {
		List<Attachment> atts = new ArrayList<Attachment>();
		for (Group listedGroup : groupList) {
			atts.add(ForwardHelper.toAttachment(listedGroup));
		}
		return atts;
	}

	private void refreshAttachmentViews() {
		attachmentLayout.removeAllViews();
		for (int i = 0; i < selectedAttachments.size(); i++) {
			final Attachment attachment = selectedAttachments.get(i);
			AttachmentItemView itemView = new AttachmentItemView(this);
			attachmentLayout.addView(itemView);
			itemView.bindAttachment(attachment, false, true);
			itemView.setOnOptionListener(new AttachmentRemoveListener(this, attachment, itemView));
		}
	}

	private List<Attachment> notesToAttachments(List<Note> notes) {
		List<Attachment> attachments = new ArrayList<Attachment>();
		UserInfo userInfo = LoginManager.getInstance(this).getUserInfo();
		for (Note note : notes) {
			attachments.add(ForwardHelper.toAttachment(this, note, userInfo));
		}
		return attachments;
	}

	private List<Attachment> noteBooksToAttachments(List<NoteBook> noteBooks) {

		List<Attachment> attachments = new ArrayList<Attachment>();
		for (NoteBook noteBook : noteBooks) {
			attachments.add(ForwardHelper.toAttachment(noteBook));
		}
		return attachments;
	}

	private List<Attachment> resourcesToAttachments(List<Resource> selectedResource) {
		List<Attachment> attachments = new ArrayList<Attachment>();
		UserInfo userInfo = LoginManager.getInstance(this).getUserInfo();
		for (Resource resource : selectedResource) {
			attachments.add(ForwardHelper.toAttachment(resource, userInfo));
		}
		return attachments;
	}

	public void addAttachments(List<Attachment> attachments) {
		Iterator<Attachment> attachmentIterator = attachments.iterator();
		while (attachmentIterator.hasNext()) {
			Attachment attachment = attachmentIterator.next();
			for (Attachment item : selectedAttachments) {
				if (item.compareTo(attachment)) {
					attachmentIterator.remove();
					break;
				}
			}
		}
		selectedAttachments.addAll(attachments);
		refreshAttachmentViews();
		updateSendButton();
	}

	private void scanNewPhoto() {
		new CameraFileScanner(this).start();
	}

	private void cancelTask(MyAsyncTask task) {
		if (task != null && !task.isFinished()) {
			if (task instanceof TopicUploadTask2) {
				((TopicUploadTask2) task).setCallback((TaskCallback) null);
			}
			task.cancel(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedImageCount = 0;
		if (selectedImages != null) {
			selectedImages.clear();
		}
		GroupSelectionManager.getInstance().release();
	}

	// ////////////////////////////////////////////////////////////////////////
	// draft
	final boolean isDraftEmpty() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if (StringUtils.isEmpty(content) && StringUtils.isEmpty(content) && StringUtils.isEmpty(title)
				&& StringUtils.isEmpty(title) && selectedImages.isEmpty() && selectedAttachments.isEmpty()) {
			return true;
		}
		return false;
	}

	final void saveDraft() {
		TopicHistory history = buildDraft();
		draftDao.saveHistory(history);
	}

	private TopicHistory buildDraft() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String selectedImage = "";
		for (int i = 0; i < selectedImageCount; i++) {
			if (i == selectedImageCount - 1) {
				selectedImage += selectedImages.get(i).getImagePath();
				break;
			} else {
				selectedImage += selectedImages.get(i).getImagePath() + ";";
			}
		}
		String attachString = JsonHelper.getGson().toJson(selectedAttachments);
		TopicHistory history = new TopicHistory();
		history.setUid(userInfo.getId());
		history.setSelectImg(selectedImage);
		history.setTitle(title);
		history.setContent(content);
		history.setGroupId(group.getId());
		history.setGroupBBSId(group.getBbsid());
		history.setAttachments(attachString);
		return history;
	}

	final void clearDraft() {
		boolean isExist = draftDao.hasHistory(userInfo.getId(), group.getId(), group.getBbsid());
		if (isExist) {
			draftDao.deleteHistory(userInfo.getId(), group.getId(), group.getBbsid());
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// 点击加号展开的操作面板

	private void openRedPacket() {
		Intent intent = new Intent(this, ChatBlessHost.class);
		RedPaperParam paperParam = new RedPaperParam();
		paperParam.setStype("3");
		intent.putExtra("attachs", paperParam);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
		intent.putExtra("memberCount", group.getMem_count());
		startFragmentForResult(intent, REQUEST_FORWARD_CHAT);
	}

	private void openLive() {
		WebViewerParams params = new WebViewerParams();
		String url = ApiUrls.getLiveUrl(this, 1);
		params.setUrl(url);
		params.setUseClientTool(1);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_SELECT_ATTACHMENT);
	}

	private void openSignIn() {
		WebViewerParams params = new WebViewerParams();
		String url = "";
		if (group != null && !StringUtils.isEmpty(group.getBbsid())) {
			url = ApiUrls.getSignInUrl(this, 6, group.getBbsid());

		}
		params.setUrl(url);
		params.setUseClientTool(1);
		String postData = buildPostData();
		params.setPostData(postData);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_SELECT_ATTACHMENT);
	}

	private void openTopicWebPage() {
		WebViewerParams params = new WebViewerParams();
		String url = ApiUrls.getTopicUrl(this, 2);
		params.setUrl(url);
		params.setUseClientTool(1);
		String postData = buildPostData();
		params.setPostData(postData);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_VIEW);
	}

	private void openVoteWebPage() {
		WebViewerParams params = new WebViewerParams();
		String url = ApiUrls.getVoteUrl(this, 2);
		params.setUrl(url);
		params.setUseClientTool(1);
		String postData = buildPostData();
		params.setPostData(postData);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_WEB_VIEW);
	}

	private void openFanyaQa() {
		WebViewerParams wp = new WebViewerParams();
		String url = ApiUrls.getQaUrl(this, 6);
		wp.setUrl(url);
		String postData = buildPostData();
		wp.setPostData(postData);
		wp.setUseClientTool(2);
		Intent intent = new Intent(this, FanYaWebAppActivity.class);
		intent.putExtra("webViewerParams", wp);
		startActivityForResult(intent, REQUEST_SELECT_ATTACHMENT);
	}

	protected String buildPostData() {
		try {
			JSONObject json = new JSONObject();
			json.put("general", 0);
			return "data=" + json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	private void openNotePicker() {
		Intent intent = new Intent(this, NoteListFragment.class);
		intent.putExtra("choiceModel", true);
		startFragmentForResult(intent, REQUEST_SELECT_NOTE);
	}

	final void openCloudDisk() {
		Intent intent = new Intent(this, CloudDisk1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("editMode", true);
		intent.putExtra("args", bundle);
		startActivityForResult(intent, REQUEST_CLOUD_DISK);
	}

	@Override
	protected void onKeyboardShow() {
		mainBottomView.setVisibility(View.GONE);
		hideKeyboardButton.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (picButton.getVisibility() == View.VISIBLE) {
					picButton.setVisibility(View.GONE);
				}
			}
		}, 30L);
	}

	@Override
	protected void onKeyboardHiden() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (operaPanel.getVisibility() != View.VISIBLE) {
					mainBottomView.setVisibility(View.VISIBLE);
					hideKeyboardButton.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				} else {
					hideKeyboardButton.setVisibility(View.GONE);
				}
			}
		}, 30L);
	}

	private void openResourceSelector() {
		Intent intent = ResourceSelectorFragment.createIntent(this,
				ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
		if (intent != null) {
			startActivityForResult(intent, REQUEST_SELECT_RESOURCE);
		}
	}

	protected void openRemindPicker() {
		Intent intent = new Intent(this, AddRemindActivity.class);
		intent.putExtra("fromFlag", 1);
		startActivityForResult(intent, REQUEST_ADD_REMINDER);
	}

	protected void openVoiceRecorder() {
		showVoiceFragment();

	}

	private void showVoiceFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
		FolderPickerActivity layout = new FolderPickerActivity();
		layout.setVoiceRecordListener(this);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_footer_panel, layout, VOICE_TAG).commitAllowingStateLoss();
		openOperaPanel();
	}

	private void openYunPan() {
		CloudDiskMenu cloudDiskMenu = new CloudDiskMenu(this, titleText);
		cloudDiskMenu.show();
		cloudDiskMenu.setActionListener(new CloudDiskMenuListener(this));

	}

	final void openForwardCloud() {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(ApiUrls.getCloudForwardUrl());
		params.setShowCloseBtnOnForwardPage(0);
		params.setUseClientTool(1);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_FORWARD_CLOUD);
	}

	private void openWechatForward() {
		Intent intent = new Intent(this, ConversationSelectFragment.class);
		Bundle bundle = new Bundle();
		ArrayList<Attachment> atts = new ArrayList<>();
		atts.addAll(selectedAttachments);
		bundle.putParcelableArrayList("attachmentList", atts);
		intent.putExtras(bundle);
		startFragmentForResult(intent, REQUEST_FORWARD_WECHAT);
	}

	private void openGroupList() {
		GroupSelectionManager.getInstance().setListener(groupListListener);
		GroupSelectionManager.openGroupList(this);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// 更新话题
	void loadTopicBody(String topicId) {
		loaderManager.destroyLoader(LOADER_TOPIC_BODY);
		maxImageWidth = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 24);
		String url = ApiUrls.getTopicBodyUrl(Integer.parseInt(topicId), userInfo.getId(), maxImageWidth);
		Bundle args = new Bundle();
		args.putString("url", url);
		viewReload.setVisibility(View.GONE);
		viewReload.setOnClickListener(null);
		viewLoading.setVisibility(View.VISIBLE);
		loaderManager.initLoader(LOADER_TOPIC_BODY, args, new TopicBodyLoaderCallbacks(topicId));
	}

	private void copyTopicBody(TopicBody body, Topic topic) {
		topic.setTopicBody(body);
		topic.setChoice(body.getChoice());
		topic.setContent(body.getText_content());
		topic.setContent_imgs(body.getImg_data());
		topic.setCreaterId(body.getCreaterId());
		topic.setCreaterName(body.getCreaterName());
		topic.setCreate_time(body.getCreate_time());
		topic.setId(body.getId());
		topic.setIsPraise(body.getIsPraise());
		topic.setPhoto(body.getPhoto());
		topic.setPraise_count(body.getPraise_count());
		topic.setReply_count(body.getReply_count());
		topic.setTitle(body.getTitle());
		topic.setTop(body.getTop());
		topic.setCreaterFacility(body.getCreaterFacility());
		topic.setIsRepost(body.getIsRepost());
		topic.setType(body.getType());
		topic.setAttachment(body.getAttachment());
		topic.setReadPersonCount(body.getReadPersonCount());
		topic.setShareUrl(body.getShareUrl());
	}

	private void dispatchLoaderResult(int id, Result result) {
		switch (id) {
			case LOADER_SUBMIT:
				handleSubmitResult(result);
				break;
			default:
				break;
		}
	}

	private void handleSubmitResult(Result result) {
		if (result == null) {
			return;
		}
		String rawData = result.getRawData();
		if (!StringUtils.isEmpty(rawData)) {
			try {
				JSONObject json = new JSONObject(rawData);
				Gson gson = JsonHelper.getGson();
				TypeToken<ArrayList<Attachment>> listType = new TypeToken<ArrayList<Attachment>>() {
				};
				String message = json.getJSONArray("message").toString();
				ArrayList<Attachment> attachments = gson.fromJson(message, listType.getType());
				addAttachments(attachments);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(this, result.getMessage());
		}
	}

	private void startBackgroundTask() {
		RecentPictureLoader backgroundThread = new RecentPictureLoader(this);
		backgroundThread.start();
	}

	private boolean containsImage(ImageItem info) {
		boolean hasImage = false;
		for (ImageItem ii : selectedImages) {
			if (StringUtils.equals(info.getImagePath(), ii.getImagePath())) {
				hasImage = true;
				break;
			}
		}
		return hasImage;
	}

	void setUploading(boolean uploading) {
		isUploading = uploading;

	}

	private TopicUploadParam buildUploadParam() {
		String circleId = "";
		String groupBbsId = "";
		TopicUploadParam param = null;
		if (group != null) {
			circleId = group.getId();
			groupBbsId = group.getBbsid();

			if (TextChecker.isEmpty(circleId) && StringUtils.isEmpty(groupBbsId)) {
				ToastUtils.show(context, "未选择小组");
				return null;
			}
		}

		if (userInfo != null) {
			String userId = userInfo.getId();
			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();

			if (!isNewTopic) {
				boolean shouldCompareImages = false;
				boolean shouldUploadAttach = false;
				for (int i = 0; i < selectedImages.size(); i++) {
					if (!selectedImages.get(i).isFromServer()) {
						shouldCompareImages = true;
						break;
					}
				}
				if (shouldCompareImages == false && topic.getTopicBody().getImg_data() != null) {
					if (selectedImages.size() != topic.getTopicBody().getImg_data().size()) {
						shouldCompareImages = true;
					}
				}

				List<Attachment> attachments = topic.getTopicBody().getAttachment();
				if (attachments != null) {
					if (attachments.containsAll(selectedAttachments)
							&& selectedAttachments.containsAll(attachments)) {

					} else {
						shouldUploadAttach = true;
					}
					if (!shouldUploadAttach) {
						if (selectedAttachments.size() != topic.getTopicBody().getAttachment().size()) {
							shouldUploadAttach = true;
						}
					}
				} else if (!selectedAttachments.isEmpty()) {
					shouldUploadAttach = true;
				}

				String oldTitle = topic.getTitle();
				String oldContent = topic.getTopicBody().getText_content();
				if (oldTitle == null) {
					oldTitle = "";
				}
				if (oldContent == null) {
					oldContent = "";
				}
				if (oldTitle.equals(title) && oldContent.equals(content)) {
					if (!shouldCompareImages && !shouldUploadAttach) {
						ToastUtils.show(this, "亲，话题内容没有变化嗷");
						return null;
					}
				}
			}
			param = new TopicUploadParam();
			param.setCircleId(circleId);
			param.setGroupBBSId(groupBbsId);
			param.setUid(userId);
			if (!isNewTopic) {
				param.setTopicId("" + topic.getId());
				param.setMaxW(args.getInt("maxW"));
			}
			param.setTitle(title);
			param.setContent(content);
			int count = selectedImages.size();
			List<String> pathList = new ArrayList<String>();
			String filesUrl = "";
			ImageItem item;
			for (int i = 0; i < count; i++) {
				item = selectedImages.get(i);
				if (item.isFromServer()) {
					filesUrl += (item.getImgUrl() + ";");
				} else {
					pathList.add(selectedImages.get(i).getImagePath());
				}
			}
			if (filesUrl.length() == 0) {
				filesUrl = ";";
			}
			param.setFiles(pathList);
			if (!isNewTopic) {
				if (filesUrl.length() == 0 && pathList.size() == 0) {
				} else {
					param.setFilesUrl(filesUrl);
				}
			}
			if (uuid == null) {
				uuid = UUID.randomUUID();
			}
			param.setUuid(uuid.toString());
			if (folder != null) {
				param.setFolderId("" + folder.getId());
			}
			if (selectedAttachments != null) {
				param.setAttachment(JsonHelper.getGson().toJson(selectedAttachments));
			}
		} else {
			ToastUtils.show(context, "未登录");
		}
		return param;
	}

	private void submitTopic() {
		if (!HttpUtils.isNetworkAvailable(this)) {
			ToastUtils.showNoNetwork(this);
			return;
		}
		topicUploadTask = new TopicUploadTask2(context);
		topicUploadTask.setCallback(uploadCallback);
		TopicUploadParam param = buildUploadParam();
		if (param != null) {
			topicUploadTask.execute(new TopicUploadParam[] { param });
		}
	}

	private void submitTopicEdit() {
		if (!HttpUtils.isNetworkAvailable(this)) {
			ToastUtils.showNoNetwork(this);
			return;
		}
		topicEditTask = new TopicUploadTask(context);
		topicEditTask.setCallback(uploadCallback);
		TopicUploadParam param = buildUploadParam();
		if (param != null) {
			topicEditTask.execute(new TopicUploadParam[] { param });
		}
	}

	void handleEditResult(TData<TopicEditResult> result) {
		List<Attachment> remindAttachments = new ArrayList<>();
		List<RemindBean> beans = new ArrayList<>();
		List<TopicImage> topicImages = new ArrayList<>();
		if (selectedAttachments != null && !selectedAttachments.isEmpty()) {
			for (Attachment attachment : selectedAttachments) {
				if (attachment.getAttachmentType() == 27) {
					remindAttachments.add(attachment);
					beans.add(attachment.getAtt_remind().getRemindBean());
				}
			}
			if (!remindAttachments.isEmpty()) {
				if (selectedImages != null && !selectedImages.isEmpty()) {
					for (ImageItem imageItem : selectedImages) {
						TopicImage image = new TopicImage();
						image.setImgUrl(imageItem.getImgUrl());
						topicImages.add(image);
					}
				}
				if (isNewTopic) {
					Topic newTopic = new Topic();
					newTopic.setContent(contentEdit.getText().toString().trim());
					newTopic.setTitle(titleEdit.getText().toString().trim());
					newTopic.setGroup(group);
					newTopic.setContent_imgs(topicImages);
					newTopic.setShareUrl("");
					newTopic.setCreaterId(Integer.parseInt(userInfo.getId()));
					newTopic.setCreaterName(userInfo.getRealName());
					newTopic.setCreaterFacility(userInfo.getDepartment());
					newTopic.setPhoto(userInfo.getAvatarUrl());
					newTopic.setId(result.getData().getTopicId());
					topic = newTopic;
					Attachment att = ForwardHelper.toAttachment(topic);
					// 这块不做是否设置提醒的判断了,代码走到此处,就一定是设置提醒了
					RemindHelper.addReminds(this, beans, JsonHelper.getGson().toJson(att));
				} else {
					Attachment att = ForwardHelper.toAttachment(topic);
					String bodyString = JsonHelper.getGson().toJson(att);
					for (Attachment remindAttachment : remindAttachments) {
						RemindHelper.updateRemind(this,
								Long.valueOf(remindAttachment.getAtt_remind().getCreatTime()), bodyString);
					}

				}
			}
		}
	}

	void updateTopicFromResult(TData<TopicEditResult> result) {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		topic.setTitle(title);
		topic.setContent(content);

		topic.getTopicBody().setTitle(title);
		topic.getTopicBody().setText_content(content);
		topic.getTopicBody().setUpdateText(result.getData().getUpdateText());
		topic.getTopicBody().setImg_data(result.getData().getImg_data());
		topic.getTopicBody().setAttachment(selectedAttachments);
		topic.setContent_imgs(result.getData().getImg_data());
	}

	private TaskCallback uploadCallback = new CreateTopicCallback(this);

	private GroupSelectionManager.GroupSelectionListener groupSelectListener = new GroupSelectCallback(this);
	private GroupSelectionManager.GroupSelectionListener groupListListener = new GroupListCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onVoiceClosed() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
		isVoiceRecording = false;
		closeOperaPanel();
	}

	@Override
	public void onVoiceCanceled() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
		isVoiceRecording = false;
		isUploadingVoice = false;
		uploadingText.setVisibility(View.GONE);
		closeOperaPanel();
	}

	@Override
	public void onVoiceUploadStart() {
		isUploadingVoice = true;
		onShowUploading();
	}

	// Not part of VoiceRecordListener: the voice panel's upload start (onVoiceUploadStart) shows it.
	public void onShowUploading() {
		uploadingText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordStart() {
		isVoiceRecording = true;
		isUploadingVoice = false;
	}

	@Override
	public void onVoiceUploaded(Attachment attachment) {
		if (attachment != null) {
			addAttachment(attachment);
			refreshAttachmentViews();
		}
		Fragment f = getSupportFragmentManager().findFragmentByTag(VOICE_TAG);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
		isVoiceRecording = false;
		isUploadingVoice = false;
		uploadingText.setVisibility(View.GONE);
		closeOperaPanel();
	}

	@Override
	public void onRecordReset() {
		isVoiceRecording = false;
		uploadingText.setVisibility(View.GONE);
	}

	public class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			return new DataLoader(CreateTopicActivity.this, args);
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			loaderManager.destroyLoader(loader.getId());
			dispatchLoaderResult(loader.getId(), result);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

	}

	/*
	 * 重新加载话题正文
	 */
	class ReloadClickListener implements View.OnClickListener {
		public String topicId;

		public ReloadClickListener(String topicId) {
			this.topicId = topicId;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.viewReload) {
				loadTopicBody(topicId);
			}
		}
	}

	/*
	 * attachment panel fragment事件监听器
	 */
	class AttachmentMenuListener implements OperationListener {

		@Override
		public void onEmojiSelected(SmileUtils.Emojicon emoji) {
		}

		@Override
		public void onMenuItemClick(int stringId) {
			if (stringId == R.string.attach_take_pic) {
				if (selectedImageCount >= maxImageCount) {
					ToastUtils.show(CreateTopicActivity.this, "最多选择" + maxImageCount
							+ "张图片");
					return;
				}
				takePhoto();
			} else if (stringId == R.string.attach_picture) {
				openAlbum();
			} else if (stringId == R.string.attach_note) {
				openNotePicker();
			} else if (stringId == R.string.attach_vote) {
			} else if (stringId == R.string.attach_my) {
				openResourceSelector();
			} else if (stringId == R.string.attach_qa) {
				openFanyaQa();
			} else if (stringId == R.string.attach_topic) {
			} else if (stringId == R.string.attach_live) {
				openLive();
			} else if (stringId == R.string.attach_sign_in) {
				openSignIn();
			} else if (stringId == R.string.attach_preemptive_answer) {
			} else if (stringId == R.string.attach_sel_person) {
			} else if (stringId == R.string.attach_red_packet) {
				openRedPacket();
			} else if (stringId == R.string.attach_grouplist) {
				openGroupList();
			} else if (stringId == R.string.attach_wechat) {
				openWechatForward();
			} else if (stringId == R.string.attach_yun_pan) {
				openYunPan();
			} else if (stringId == R.string.attach_remind) {
				openRemindPicker();
			} else if (stringId == R.string.attach_voice) {
				openVoiceRecorder();
			}

			if (picButton.getVisibility() == View.VISIBLE) {
				picButton.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onSendText(CharSequence text) {
			return false;
		}

		@Override
		public void onPanelClose() {
		}
	}

	public class ImageGridAdapter implements TopicGridView.GridAdapter {
		private DisplayOptions optionsLoader;
		LayoutInflater inflater;
		private ImageLoader2 imageLoader;

		public ImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader2.getInstance();
			initImageOptions();
		}

		private void initImageOptions() {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			optionsLoader = new DisplayOptions.Builder().setLoadingImage(0)
					.setDisplayer(new RoundedDisplayer(30))
					.setCacheInMemory(false).setCacheOnDisk(false).setDecodingOptions(decodeOptions).build();
		}

		@Override
		public int getCount() {
			int imgSize = selectedImages.size();
			return imgSize >= maxImageCount ? maxImageCount : imgSize;
		}

		@Override
		public View getView(View view, int position) {
			GridItemHolder holder;
			String url;
			if (view == null) {
				holder = new GridItemHolder();
				view = inflater.inflate(R.layout.item_topicimg_grid, null);
				holder.imageView = (ImageView) view.findViewById(R.id.item_grid_image);
				view.setTag(holder);
			} else {
				holder = (GridItemHolder) view.getTag();
			}

			ImageItem imgItem = selectedImages.get(position);

			if (imgItem.isFromServer()) {
				String chImgPath = CacheUtils.getImageCachePath(imgItem.getImagePath());
				if (TextChecker.isEmpty(chImgPath)) {
					url = imgItem.getImagePath();
				} else {
					File cacheImg = new File(chImgPath);
					if (cacheImg.exists()) {
						url = "file://" + chImgPath;
					} else {
						url = imgItem.getImagePath();
					}
				}
			} else {
				String imgPath;
				imgPath = imgItem.getThumbnailPath();
				if (TextChecker.isEmpty(imgPath)) {
					imgPath = imgItem.getImagePath();
				} else {
					File cacheImg = new File(imgPath);
					if (!cacheImg.exists()) {
						imgPath = imgItem.getImagePath();
					}
				}
				url = "file://" + imgPath;
			}

			imageLoader.displayImage(url, holder.imageView, optionsLoader);
			holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
			return view;
		}

		public class GridItemHolder {
			public ImageView imageView;
		}
	}

	/*
	 * 标题、内容框字符计数监听事件
	 */
	private class TextLengthWatcher implements TextWatcher {

		int lastLength = 0;
		private int watchType;

		public TextLengthWatcher(int watchType2) {
			watchType = watchType2;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			lastLength = s.toString().trim().length();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int length = s.toString().trim().length();
			if ((lastLength == 0 && length > 0) || (lastLength > 0 && length == 0)) {
				updateSendButton();
			}
		}

		private int countChars(CharSequence text) {
			double len = 0;
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch > '\u0000' && ch < '\u007f') {
					len += 0.5;
				} else {
					len += 1;
				}
			}
			return (int) Math.round(len);
		}
	}

	class TopicBodyLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<TopicBody>> {
		final CreateTopicActivity activity = CreateTopicActivity.this;
		String topicId;

		public TopicBodyLoaderCallbacks(String topicId) {
			this.topicId = topicId;
		}

		@Override
		public Loader<TData<TopicBody>> onCreateLoader(int id, Bundle args) {
			if (id == LOADER_TOPIC_BODY) {
				return new DepDataLoader<TopicBody>(context, args, TopicBody.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<TopicBody>> loader, TData<TopicBody> result) {
			onTopicBodyLoaded(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<TData<TopicBody>> loader) {
		}

		public void onTopicBodyLoaded(Loader<TData<TopicBody>> loader, TData<TopicBody> result) {
			loaderManager.destroyLoader(LOADER_TOPIC_BODY);
			viewLoading.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				TopicBody body = result.getData();
				Topic newTopic = new Topic();
				copyTopicBody(body, newTopic);
				topic = newTopic;
				setupTopicMode();
				initHeader();
			} else {
				viewLoading.setVisibility(View.GONE);
				viewReload.setVisibility(View.VISIBLE);
				viewReload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadTopicBody(topicId);
					}
				});
				String errorMessage = result.getErrorMsg();
				if (StringUtils.isEmpty(errorMessage)) {
					errorMessage = "话题正文加载失败了";
				}
				ToastUtils.show(context, errorMessage);
			}
		}

	}
}
