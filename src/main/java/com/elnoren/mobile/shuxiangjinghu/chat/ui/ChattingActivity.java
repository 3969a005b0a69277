/*
 * Runs one chat screen, for either a single contact or a group, on the Easemob chat SDK. onCreate
 * builds the managers, views, footer fragment and adapter, then initChat works out the chat target
 * from the intent, fixing chatId, isGroupChat and the conversation, and starts the background
 * loads and delayed first sends. Every outgoing message goes through sendMessage. It checks the
 * user's real name, adds the message to the conversation and hands it to messageManager. Picker
 * results come back through onActivityResult and are sent as attachments. onResume and onPause
 * register and unregister the SDK event listener, attachment watching and live polling in pairs.
 * Voice recording is driven by dispatchTouchEvent and the countdown handler.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatLiveInfo2;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.PacketReceiveInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.RedPacketPayStatusInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.GroupChatInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.chat.event.OpenLiveEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.event.OpenRedPacketEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.b.PacketStub;
import com.elnoren.mobile.shuxiangjinghu.chat.event.PlayNextVoiceEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.event.RedPacketOpenedEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.b.StringFlagHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.event.UpdateChatListEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.AtMentionManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatMessageManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.GroupChatInfoManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoicePlayer;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MutedChatIds;
import com.elnoren.mobile.shuxiangjinghu.chat.util.RedPacketMessages;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.chat.util.VoiceCallHelper;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatLiveHeader;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatRecordListView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TextActionPopup;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.VoiceRcdWindow;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.CommonConstants;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactCallback;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.live.LiveLauncher;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteChoiceFragment;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.TopicDiscussionActivity;
import com.elnoren.mobile.shuxiangjinghu.prefs.SpUtils;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.VoiceRecorder;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.storage.StorageHelper;
import com.fanzhou.task.JsonDataTask;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onSuccess, onError and onProgress are the EMCallBack methods, reached after a re-login.
 * onResult(boolean) toggles the empty-chat tip. The emoji, attachment, send and record-start
 * callbacks come from the chat footer.
 */
public class ChattingActivity extends FragmentHost
		implements View.OnClickListener,
		OperationListener,
		BooleanCallback,
		EMCallBack {
	/**
	 * Error code that onError answers by logging out when still connected, or by logging in again
	 * when not.
	 */
	public static final int ERROR_RELOGIN = 21;
	/**
	 * Milliseconds that sendIntentContent waits before sending the text, draft, images and live
	 * data carried by the intent.
	 */
	public static final int INITIAL_SEND_DELAY = 300;
	/**
	 * Shared-preference keys for the live state. saveLiveInfo writes the group or chat id and the
	 * info, and clearLiveInfo removes all five keys.
	 */
	public static final String SP_LIVE_IMGROUP_ID = "sp_live_imgroup_id";
	public static final String SP_LIVE_ANCHOR_ID = "sp_live_anchor_id";
	public static final String SP_LIVE_CHAT_ID = "sp_live_chat_id";
	public static final String SP_LIVE_INFO = "sp_live_info";
	public static final String SP_LIVE_COURSE_INFO = "sp_live_course_info";
	/**
	 * Request codes for the screens started for a result. REQUEST_VOTE, REQUEST_WEB_ATTACHMENT,
	 * REQUEST_TOPIC and REQUEST_CODE_65328 share one branch in onActivityResult, which reads an
	 * "attachmentList" extra.
	 */
	private static final int REQUEST_CLOUD_DISK = 65351;
	private static final int REQUEST_PC_FILE = 65352;
	public static final int REQUEST_TAKE_PHOTO = 65313;
	private static final int FLAG_DEFAULT = 1;
	public static final int REQUEST_PICK_PICTURE = 65314;
	public static final int REQUEST_CODE_65315 = 65315;
	public static final int REQUEST_GROUP_SETTING = 65316;
	public static final int REQUEST_NOTE = 65317;
	public static final int REQUEST_VOTE = 65318;
	public static final int REQUEST_RESOURCE = 65319;
	public static final int REQUEST_WEB_ATTACHMENT = 65320;
	public static final int REQUEST_TOPIC = 65321;
	public static final int REQUEST_CODE_65328 = 65328;
	public static final int REQUEST_START_LIVE = 65337;
	public static final int REQUEST_RED_PACKET = 65346;
	public static final int REQUEST_OPEN_RED_PACKET = 65347;
	public static final int REQUEST_CODE_65348 = 65348;
	public static final int REQUEST_CHAT_GROUP = 65350;
	/**
	 * Set by the chat connection listener: true while the connection is lost, false once it is
	 * back.
	 */
	public static boolean isSilentEnabled = false;
	/**
	 * One static pool of five threads, shared by every instance of this screen, runs the
	 * background tasks: chat init, marking messages read, saving contacts and group info, and
	 * image download.
	 */
	protected static Executor sExecutor = Executors.newFixedThreadPool(5);
	protected Button btnRight;
	protected Button btnRight2;//按钮二
	protected View loadingView;
	/**
	 * Popup that offers a just-taken photo; showRecentImage fills and times it, and onTouchEvent
	 * dismisses it.
	 */
	protected RecentImagePopup recentImagePopup;
	protected View maskView;
	protected ChatLiveHeader liveHeader;	// 直播头部
	/**
	 * Id that messageManager scrolls to when the new-message badge is tapped.
	 */
	public String newMsgId;
	protected ChatManager chatManager;
	/**
	 * Source screen, taken from the KEY_FROM extra each time initChat runs.
	 */
	protected int fromType;
	protected LiveStatusManager liveStatusManager;
	public ChatMessageManager messageManager;
	/** Sends a failed message again (the resend button of a message row). */
	public final MessageSender messageSender = new MessageSender();
	private TextView tvNoMessageTip;
	private TextView tvAtMe;
	private Button btnLeft;
	/**
	 * Recording overlay; its cancel flag decides whether stopRecording sends or discards the clip.
	 */
	VoiceRcdWindow voiceRcdWindow;
	private VoiceRecorder voiceRecorder;
	/**
	 * Target file for the camera. It is kept in the saved instance state, so the
	 * REQUEST_TAKE_PHOTO result can still find it after the activity is recreated.
	 */
	private File takePhotoFile;
	TextView tvNewMsgCount;
	/**
	 * Preferences file "chat_info", holding drafts under "message_" plus chatId.
	 */
	private SharedPreferences chatInfoPrefs;
	ContactManager contactManager;
	private LoaderManager loaderManager;
	private AttachmentDao attachmentDao;
	AtMentionManager atMentionManager;
	ChatManager2 chatManager2;
	/**
	 * Id of the packet opened last through openRedPacket; onRedPacketOpened ignores results for
	 * any other packet.
	 */
	private String redPacketId;
	private GroupChatInfoManager groupChatInfoManager;
	protected TextView tvTitle;
	protected TextView tvTitle2;
	protected ChatRecordListView chatListView;	// 聊天记录列表控件
	protected ChatSearchHost chatFooter;
	protected ContactPersonInfo personInfo;	// 单聊用户
	protected EMGroup emGroup;
	/**
	 * Group id in a group chat, or the other user's uid in a single chat. It is the conversation
	 * key, the receipt of every outgoing message and part of the draft key.
	 */
	protected String chatId;
	public ChatAdapter chatAdapter;
	protected EMConversation conversation;
	//是否是群聊
	protected boolean isGroupChat = false;
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Height of the bottom strip in which a recording is kept; initChat sets it to one sixth of
	 * the screen height.
	 */
	private int cancelAreaHeight = 0;
	protected Handler handler = new Handler();
	/**
	 * Id of a message that mentions the user. When it is non-empty, initChat skips the bulk unread
	 * load, and tapping tvAtMe scrolls to it.
	 */
	public String atMsgId = "";
	/**
	 * Handler passed to VoiceRecorder.
	 */
	private Handler recordHandler = new RecordingHandler(this);
	/**
	 * Delivers the recording countdown ticks and the automatic stop that onRecordStart schedules.
	 */
	private Handler messageHandler = new MessageHandler();
	/**
	 * Lets onResume skip its refresh the first time, because initChat has just filled the list.
	 */
	private boolean firstResume = true;
	/**
	 * Set when a silentTalk command for this group arrives. setGroup then schedules a group
	 * refresh after 5 seconds, instead of applying the mute flag read from the group object.
	 */
	boolean silentChanged = false;
	/**
	 * The same list instance is given to messageManager and chatAdapter, so rows the manager adds
	 * or removes are the rows the adapter shows.
	 */
	private List<ChatItemInfo> chatItems = new ArrayList<ChatItemInfo>();
	EMEventListener eventListener = new ChatEventListener(this);
	private GroupSelectionManager.GroupSelectionListener groupSelectedListener = new GroupSelectedListener(this);
	/**
	 * Stops handleAutoCommand from starting a second AutoCommandTask; the text "end" clears it.
	 */
	boolean commandTaskRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		liveStatusManager = LiveStatusManager.getInstance(this);
		chatManager2 = ChatManager2.getInstance(getApplicationContext());
		// messageManager must exist before initChat, which gives it the conversation and asks it
		// about loading.
		messageManager = new ChatMessageManager(this, chatItems);
		chatManager = new ChatManager(this);
		contactManager = ContactManager.getInstance(this);
		loaderManager = getSupportLoaderManager();
		chatInfoPrefs = getSharedPreferences("chat_info", Context.MODE_PRIVATE);
		atMentionManager = new AtMentionManager(this);
		groupChatInfoManager = GroupChatInfoManager.getInstance(this);
		// Matched by the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
		chatFooter = new ChatSearchHost();
		// commitAllowingStateLoss schedules the transaction rather than running it at once, so the
		// footer fragment's own views are set up shortly after this line.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_footer, chatFooter).commitAllowingStateLoss();
		chatAdapter = new ChatAdapter(this, chatItems);
		chatListView.setAdapter(chatAdapter);
		messageManager.bindListView(chatListView);
		// initChat needs btnRight, chatListView and chatAdapter, so it has to run after initViews
		// and the adapter setup.
		initChat();
		btnRight.setOnClickListener(new RightButtonClickListener(this));
	}

	/**
	 * Returns "" when no draft is stored for this chat. sendIntentContent reads it once and hands
	 * it to InitialSendRunnable.
	 */
	private String getDraft() {
		return this.chatInfoPrefs.getString("message_" + this.chatId, "");
	}

	/**
	 * Called from onPause. Empty input leaves any draft stored earlier untouched.
	 */
	private void saveDraftFromInput() {
		String input = chatFooter.getInputText();
		if (!TextUtils.isEmpty(input)) {
			saveDraft(input);
		}
	}

	/**
	 * Returns 0 when no photo time was ever stored, so the first recent image always passes the
	 * newer-than check in showRecentImage.
	 */
	protected long getLastPictureTime() {
		SharedPreferences sp = getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
		return sp.getLong("last_picture_time", 0);
	}

	protected void saveLastPictureTime(long time) {
		SharedPreferences sp = getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("last_picture_time", time);
		editor.commit();
	}

	/**
	 * A whitespace-only draft is not stored, but a non-blank draft is stored untrimmed.
	 */
	private void saveDraft(String draft) {
		if (!TextUtils.isEmpty(draft.trim())) {
			SharedPreferences.Editor editor = this.chatInfoPrefs.edit();
			editor.putString("message_" + this.chatId, draft);
			editor.commit();
		}
	}

	private void clearDraft() {
		SharedPreferences.Editor editor = this.chatInfoPrefs.edit();
		editor.remove("message_" + this.chatId);
		editor.commit();
	}

	/**
	 * Runs from onCreate and again from onNewIntent, so every step reads the current intent and
	 * may replace chatId and conversation.
	 */
	protected void initChat() {
		// Hidden first; parseGroupIntent or initSingleChat shows it again once group members or a
		// stored contact are known.
		btnRight.setVisibility(View.GONE);
		fromType = getIntent().getIntExtra(CommonConstants.KEY_FROM, 0);
		parseGroupIntent();
		// Returns true for every group chat, and for a single chat once personInfo is set. It
		// returns false only after finish() when the intent names no user.
		if (initSingleChat()) {
			try {
				// Any exception from the SDK here ends the screen with an account-error toast,
				// because nothing below works without a conversation.
				conversation = EMChatManager.getInstance().getConversation(chatId);
			} catch (Exception e) {
				ToastUtils.showText(this, "帐号异常,无法收发消息");
				e.printStackTrace();
				finish();
				return;
			}
			messageManager.setConversation(conversation);
			if (isGroupChat) {
				checkAtMe();
			}
			// When opening on a mention, the list is not filled with unread messages first.
			if (TextUtils.isEmpty(atMsgId)) {
				loadUnreadMessages();
			}
			new ChatInitTask(this).executeOnExecutor(sExecutor, new Void[0]);
			EventBus.getDefault().post(new NoticeStub());
			// With ten or fewer items in the list, the manager is marked as fully loaded.
			if (chatItems.size() <= 10) {
				messageManager.setAllLoaded(true);
			}
			UserInfo user = LoginManager.getInstance(this).getCurrentUser();
			if (user != null) {
				chatAdapter.setMyAvatarUrl(user.getAvatarUrl());
			}
			// Sending is blocked only in a single chat whose contact has status 2.
			messageManager.setBlocked(!isGroupChat && personInfo != null && personInfo.getStatus() == 2);
			// A non-empty list hides the no-message tip.
			if (!chatAdapter.isEmpty()) {
				onResult(false);
			}
			screenWidth = DensityUtil.getScreenWidth(this);
			screenHeight = DensityUtil.getScreenHeight(this);
			// For example, a 1920-pixel screen gives a 320-pixel strip, and isInRecordArea is true
			// for y from 1600 down to the bottom edge.
			cancelAreaHeight = screenHeight / 6;
			voiceRecorder = new VoiceRecorder(recordHandler);
			recentImagePopup.setListener(new RecentImageListener(this));
			if (isGroupChat) {
				btnRight.setBackgroundResource(R.drawable.icon_im_group);
			} else {
				btnRight.setBackgroundResource(R.drawable.icon_im_person);
			}
			sendIntentContent();
			refreshLiveInfo();
		}
	}

	/**
	 * Text, draft, images and live data are sent after 300 ms, and attachments after 350 ms. Both
	 * go through the same handler, so the attachments follow the initial text.
	 */
	private void sendIntentContent() {
		Intent intent = getIntent();
		String liveData = intent.getStringExtra("liveData");
		String text = intent.getStringExtra("imSendText");
		ArrayList<String> images = intent.getStringArrayListExtra("imSendImgs");
		String draft = getDraft();
		handler.postDelayed(new InitialSendRunnable(this, text, draft, images, liveData), INITIAL_SEND_DELAY);
		List<Attachment> attachments = intent.getParcelableArrayListExtra("attachmentList");
		if ((attachments != null) && (!attachments.isEmpty())) {
			handler.postDelayed(new AttachmentSendRunnable(this, attachments), 350L);
		}
	}

	/**
	 * The stored mention is cleared as soon as it is read, so reopening the chat does not show the
	 * badge again. The new-message badge is hidden so that only one jump badge shows.
	 */
	private void checkAtMe() {
		atMsgId = chatManager2.getAtMessageId(chatId);
		if (!TextUtils.isEmpty(atMsgId)) {
			chatManager2.clearAtMessage(chatId);
			tvAtMe.setVisibility(View.VISIBLE);
			tvAtMe.setOnClickListener(this);
			tvNewMsgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Bulk loading starts only at 20 or more unread messages. For example, 35 unread starts
	 * UnreadLoadTask with the newest message id as the anchor and a count of 35; 19 unread loads
	 * nothing extra.
	 */
	private void loadUnreadMessages() {
		int unreadCount = conversation.getUnreadMsgCount();
		if (unreadCount >= 20) {
			String lastMsgId = conversation.getLastMessage().getMsgId();
			UnreadLoadTask task = new UnreadLoadTask(this, lastMsgId, unreadCount);
			task.executeOnExecutor(sExecutor, new Void[0]);
		}
	}

	/**
	 * The header starts hidden, and only group chats whose id is not in MutedChatIds.IDS ask for a
	 * live list. LiveStatusCallback decides whether to show it again.
	 */
	protected void refreshLiveInfo() {
		liveHeader.container.setVisibility(View.GONE);
		if (isGroupChat && !MutedChatIds.IDS.contains(chatId)) {
			liveStatusManager.fetchChatLiveList(chatId, new LiveStatusCallback(this));
		}
	}

	/**
	 * The title is set only when non-empty; the page's result returns to onActivityResult under
	 * the given request code.
	 */
	protected void openWebPage(String link, String title, int requestCode) {
		WebViewerParams params = new WebViewerParams();
		params.setUrl(link);
		if (!TextUtils.isEmpty(title)) {
			params.setTitle(title);
		}
		params.setUseClientTool(1);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, requestCode);
	}

	public void hideAtMe() {
		tvAtMe.setVisibility(View.GONE);
		atMsgId = "";
	}

	public void hideNewMsgCount() {
		tvNewMsgCount.setVisibility(View.GONE);
	}

	/**
	 * setIntent has to come before initChat, because initChat and its helpers read their extras
	 * from getIntent().
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initChat();
	}

	/**
	 * 获取是否是群聊
	 */
	private void parseGroupIntent() {
		// A non-empty "imGroupName" extra makes this a group chat. When the SDK knows the group,
		// chatId becomes its group id; otherwise the name itself is used as chatId.
		String imGroupName = getIntent().getStringExtra("imGroupName");
		if (!TextUtils.isEmpty(imGroupName)) {
			isGroupChat = true;
			EMGroup group = ChatManager2.getGroupWithMembers(imGroupName);
			if (group != null) {
				setGroup(group);
				if (!group.getMembers().isEmpty()) {
					btnRight.setVisibility(View.VISIBLE);
				}
			} else {
				chatId = imGroupName;
			}
			// Runs in both cases, so the group is fetched again under whatever chatId was set.
			loadGroup(chatId);
		} else {
			isGroupChat = false;
		}
	}

	/**
	 * A null group is ignored, leaving the current group and title as they were.
	 */
	protected void setGroup(EMGroup group) {
		if (group != null) {
			emGroup = group;
			saveGroupInfo(emGroup);
			chatId = emGroup.getGroupId();
			updateTitle();
			// A mute change that arrived by command takes priority, so the group's own mute flag
			// is not applied until the delayed refresh has run.
			if (silentChanged) {
				handler.postDelayed(new ChattingGroupRefreshTask(this), 5000L);
			} else {
				setSilentDelayed(ChatManager2.isMuted(group), 500L);
			}
		}
	}

	private void saveGroupInfo(EMGroup group) {
		new GroupInfoTask(this, group).executeOnExecutor(sExecutor, new Void[0]);
	}

	/**
	 * Uses execute, the task's default executor, not sExecutor.
	 */
	private void loadGroup(String groupId) {
		GroupByNameTask task = new GroupByNameTask(this, groupId);
		task.execute(new String[0]);
	}

	/**
	 * Resolves the contact in order: a "personInfo" parcel, then a stored contact for
	 * "imUsername", then a placeholder with that uid. The placeholder is named after
	 * "showUsername" when given, otherwise after the uid. Group chats return true at once.
	 */
	private boolean initSingleChat() {
		if (isGroupChat) {
			return true;
		} else {
			// Single chats are never muted, so the muted state is cleared through the usual
			// delayed path.
			setSilent(false);
			Intent intent = getIntent();
			personInfo = intent.getParcelableExtra("personInfo");
			if (personInfo == null) {
				String imUsername = intent.getStringExtra("imUsername");
				if (TextUtils.isEmpty(imUsername)) {
					ToastUtils.showText(this.getApplicationContext(), "获取好友账号失败！");
					finish();
					return false;
				}
				String showUsername = intent.getStringExtra("showUsername");
				personInfo = getContact(imUsername);
				if (personInfo == null) {
					personInfo = new ContactPersonInfo();
					personInfo.setUid(imUsername);
					if (!TextUtils.isEmpty(showUsername)) {
						String avatarUrl = intent.getStringExtra("avatarUrl");
						if (!TextUtils.isEmpty(avatarUrl)) {
							personInfo.setPic(avatarUrl);
						}
						// Stores the shown name and any avatar in the background, so later lookups
						// of this uid find a contact.
						saveContact(showUsername, imUsername, personInfo.getPic());
						personInfo.setName(showUsername);
					} else {
						personInfo.setName(imUsername);
					}
				} else {
					// The info button is shown only when a real contact exists, not for a
					// placeholder.
					btnRight.setVisibility(View.VISIBLE);
				}
			} else {
				btnRight.setVisibility(View.VISIBLE);
			}
			chatId = personInfo.getUid();
			updateTitle();
			Set<String> uids = new HashSet<String>();
			uids.add(personInfo.getUid());
			// Fetches the contact again from the server; ContactInfoCallback receives the result
			// after this method has returned.
			loadContacts(uids, new ContactInfoCallback(this));
			return true;
		}
	}

	/**
	 * 根据UID选择联系人
	 */
	protected ContactPersonInfo getContact(String uid) {
		return contactManager.getContact(uid);
	}

	protected void saveContact(String name, String uid, String pic) {
		new SaveContactTask(this, name, uid, pic).executeOnExecutor(sExecutor, new Void[0]);
	}

	/**
	 * 控件实例化
	 */
	private void initViews() {
		tvTitle = findView(R.id.tvTitle);
		tvTitle2 = findView(R.id.tvTitle2);
		btnRight = findView(R.id.btnRight);
		btnRight2 = findView(R.id.btnRight2);
		tvNewMsgCount = findView(R.id.tvNewMsgCount);
		tvNoMessageTip = findView(R.id.tv_no_message_tip);
		tvAtMe = findView(R.id.tvAtMe);
		chatListView = findView(R.id.lv_chat_his);
		btnLeft = findView(R.id.btnLeft);
		voiceRcdWindow = findView(R.id.window_voice_rcd);
		maskView = findView(R.id.vMask);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);

		// All chat-list gestures go to these two listeners.
		chatListView.setOnTouchListener(new ChatListTouchListener(this));
		chatListView.init();
		chatListView.setOnRefreshListener(new ChatListRefreshListener(this));

		recentImagePopup = new RecentImagePopup(this);

		View viewLiveHeader = findViewById(R.id.vLiveHeader);
		liveHeader = new ChatLiveHeader(viewLiveHeader);
		loadingView = findViewById(R.id.viewLoading);

		View mLoading = findViewById(R.id.viewLoading2);
		// The second loading view is handed to LoadingHideRunnable after 800 ms, whatever the load
		// state.
		handler.postDelayed(new LoadingHideRunnable(this, mLoading), 800L);
	}

	/**
	 * The return type is inferred from the assignment, so a wrong layout id surfaces as a
	 * ClassCastException at the call site.
	 */
	public <T extends View> T findView(int id) {
		return CoreViewUtils.findView(this, id);
	}

	/**
	 * The first resume skips refreshMessages because initChat has just loaded the list. The
	 * event listener, the attachment registration and the polling started here are undone in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		// The listener, attachment registration and live polling started here are each undone in
		// onPause.
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		EMChatManager.getInstance().registerEventListener(eventListener);
		new Thread(new ResumeRunnable(this)).start();
		if (firstResume) {
			firstResume = false;
		} else {
			refreshMessages();
		}
		// attachmentDao is assigned here, and onPause relies on it when unregistering.
		attachmentDao = AttachmentDao.getInstance();
		attachmentDao.register(this);
		liveStatusManager.startPolling();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the stored mention while leaving, so it is not shown again next time.
		if (isGroupChat) {
			chatManager2.clearAtMessage(chatId);
		}
		chatFooter.hideKeyboard();
		// A chat that is not in front takes no events: its list would mark new messages read.
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		new Thread(new PauseRunnable(this)).start();
		saveDraftFromInput();
		attachmentDao.unregister();
		liveStatusManager.stopPolling();
	}

	//语音播放停止。
	protected void stopVoicePlay() {
		VoicePlayer.stop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the footer reports recording, this activity consumes every touch event, so nothing
		// below reacts during a recording.
		if (chatFooter.isRecording()) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Recording starts on the first MOVE, not on DOWN. If the recorder fails to start,
				// the clip is marked cancelled and stopped, so nothing is sent and a permission
				// hint is shown.
				if (voiceRcdWindow.getVisibility() == View.GONE) {
					stopVoicePlay();
					voiceRcdWindow.setVisibility(View.VISIBLE);
					try {
						voiceRecorder.startRecording(null, chatId, this.getApplicationContext());
					} catch (Exception e) {
						voiceRcdWindow.setCancelRecord(true);
						stopRecording();
						ToastUtils.showText(this, "请检查是否开启录音权限!");
					}
				}
				// The finger's height picks keep or cancel on every move. On a 1920-pixel screen,
				// y 1700 keeps the clip, while y 1200 marks it cancelled.
				if (isInRecordArea((int) event.getY())) {
					voiceRcdWindow.setCancelRecord(false);
				} else {
					voiceRcdWindow.setCancelRecord(true);
				}
			} else if ((event.getAction() == MotionEvent.ACTION_UP)
					|| (event.getAction() == MotionEvent.ACTION_CANCEL)) {
				stopRecording();
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * The countdown and auto-stop messages are removed first, so none of them fires after a manual
	 * stop.
	 */
	private void stopRecording() {
		messageHandler.removeMessages(MessageHandler.MSG_STOP_RECORD);
		messageHandler.removeMessages(MessageHandler.MSG_COUNTDOWN);
		voiceRcdWindow.setVisibility(View.GONE);
		chatFooter.resetRecordButton();
		if (voiceRcdWindow.isCancelRecord()) {
			voiceRecorder.discardRecording();
		} else {
			int result = voiceRecorder.stopRecoding();
			String noPermissionTip = getResources().getString(R.string.recording_without_permission);
			String tooShortTip = getResources().getString(R.string.the_recording_time_is_too_short);
			getResources().getString(R.string.send_failure_please);
			// A positive result is the clip length, passed on as a string. -1011 shows the
			// no-permission tip, and any other value shows the too-short tip.
			if (result > 0) {
				sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(chatId), Integer.toString(result), false);
			} else if (result == -1011) {
				ToastUtils.showText(getApplicationContext(), noPermissionTip);
			} else {
				ToastUtils.showText(getApplicationContext(), tooShortTip);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnLeft) {
			onBackPressed();
		} else if (v == tvAtMe) {
			tvAtMe.setVisibility(View.GONE);
			messageManager.scrollToMessage(atMsgId);
		} else if (v == tvNewMsgCount) {
			tvNewMsgCount.setVisibility(View.GONE);
			messageManager.scrollToMessage(newMsgId);
		}
	}

	/**
	 * Returns false for blank text, which gets a toast, and for text interceptText takes.
	 * Otherwise it returns the result of sendMessage. In a group chat, any @ mentions found are
	 * added as an "atToInfo" JSON attribute.
	 */
	public boolean sendText(CharSequence text) {
		String content = text.toString();
		if (TextUtils.isEmpty(content.trim())) {
			ToastUtils.showText(this, "不能发送空白消息");
		} else if (!interceptText(content)) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody body = new TextMessageBody(content);
			message.addBody(body);
			if (isGroupChat) {
				List<AtToInfo> atToInfos = atMentionManager.parseAtMentions(content);
				if ((atToInfos != null) && (!atToInfos.isEmpty())) {
					message.setAttribute("atToInfo", JsonHelper.getInstance().toJson(atToInfos));
				}
			}
			onBeforeSendText();
			return sendMessage(message);
		}
		return false;
	}

	/**
	 * Hook run just before a text message is sent; empty here.
	 */
	protected void onBeforeSendText() {}

	/**
	 * Nothing is sent when the audio file is missing. The duration must be a decimal integer
	 * string, or parseInt throws.
	 */
	protected void sendVoice(String audioPath, String username, String duration, boolean cancel) {
		if (new File(audioPath).exists()) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			message.setReceipt(chatId);
			int seconds = Integer.parseInt(duration);
			VoiceMessageBody body = new VoiceMessageBody(new File(audioPath), seconds);
			message.addBody(body);
			sendMessage(message);
		}
	}

	final void sendImagePath(String path) {
		if (!TextUtils.isEmpty(path)) {
			sendImage(new File(path));
		}
	}

	/**
	 * A missing file is skipped silently. sendMessage sets the receipt again, along with the group
	 * chat type.
	 */
	protected void sendImage(File file) {
		if (file.exists()) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
			message.setReceipt(chatId);
			message.addBody(new ImageMessageBody(file));
			sendMessage(message);
		}
	}

	protected void sendFile(File file) {
		if (file.exists()) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
			message.setReceipt(chatId);
			message.addBody(new NormalFileMessageBody(file));
			sendMessage(message);
		}
	}

	/**
	 * When checkRealName fails it has already opened the name-completion screen, and the message
	 * is dropped. Adding the message to the conversation before messageManager.send lets it show
	 * locally during the upload.
	 */
	public boolean sendMessage(EMMessage message) {
		if (!checkRealName()) {
			return false;
		} else {
			if (isGroupChat) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			message.setReceipt(chatId);
			conversation.addMessage(message);
			messageManager.send(message);
			MobclickAgent.onEvent(this, "sendMessage");
			syncConversations(this);
			return true;
		}
	}

	/**
	 * Static, so code without a chat screen can also trigger the conversation-list preload.
	 */
	public static void syncConversations(Context context) {
		new PreloadConversationsTask(context).execute(new Void[0]);
	}

	@Override
	public void onEmojiSelected(SmileUtils.Emoticon emoticon) {
		chatFooter.insertEmoji(emoticon);
	}

	@Override
	public void onAttachmentSelected(int attachment) {
		// -1 asks for the recent-photo popup. Every other value is the string resource id of the
		// chosen menu item, matched below against R.string ids after the footer has been told of
		// the click.
		if (attachment == -1) {
			showRecentImage();
		} else {
			chatFooter.onAttachmentClicked(attachment);
			if (attachment == R.string.attach_take_pic) {
				takePhoto();
			} else if (attachment == R.string.attach_picture) {
				pickPicture();
			} else if (attachment == R.string.attach_red_packet) {
				sendRedPacket();
			} else if (attachment == R.string.attach_note) {
				pickNote();
			} else if (attachment == R.string.attach_vote) {
				startVote();
			} else if (attachment == R.string.attach_my) {
				pickResource();
			} else if (attachment == R.string.attach_yun_pan) {
				showCloudDiskMenu();
			} else if (attachment == R.string.attach_qa) {
				startQa();
			} else if (attachment == R.string.attach_topic) {
				startTopic();
			} else if (attachment == R.string.attach_live) {
				startLive();
			} else if (attachment == R.string.attach_sign_in) {
				startSignIn();
			} else if (attachment == R.string.attach_preemptive_answer) {
				startPreemptiveAnswer();
			} else if (attachment == R.string.attach_sel_person) {
				startSelPerson();
			} else if (attachment == R.string.attach_sync_ppt) {
				syncPpt();
			} else if (attachment == R.string.attach_thesis) {
				startThesis();
			} else if (attachment == R.string.attach_grade) {
				startGrade();
			} else if (attachment == R.string.attach_group) {
				pickGroup();
			} else if (attachment == R.string.attach_chat_group) {
				pickChatGroup();
			} else if (attachment == R.string.attach_voice_call) {
				startVoiceCall();
			}
		}
	}

	// 十分钟内新拍的图片，弹出最近图片提示
	protected void showRecentImage() {
		// A photo is offered only when it is newer than the last one offered and at most 600000 ms
		// old. For example, one taken 3 minutes ago is shown and its time stored, so it is not
		// offered again, while one taken 12 minutes ago is ignored.
		ImageItem item = attachmentDao.getLatestImage();
		if (item != null) {
			long lastTime = getLastPictureTime();
			if (item.getTokenTime() > lastTime && System.currentTimeMillis() - item.getTokenTime() <= 600000L) {
				saveLastPictureTime(item.getTokenTime());
				String imagePath = item.getImagePath();
				if (StringUtil.isEmpty(imagePath)) {
					imagePath = item.getImagePath();
				}
				if (!StringUtil.isEmpty(imagePath)) {
					com.bumptech.glide.Glide.with(this).load(imagePath).into(recentImagePopup.imageView);
					recentImagePopup.setImagePath(imagePath);
					// Shown after 300 ms and hidden at 5300 ms, so the popup stays up about five
					// seconds unless a touch dismisses it earlier.
					handler.postDelayed(new RecentImageShowRunnable(this), 300L);
					handler.postDelayed(new RecentImageHideRunnable(this), 5300L);
				}
			}
		}
	}

	@Override
	public boolean onSend(CharSequence text) {
		return sendText(text);
	}

	// 录音第50秒起倒计时，59秒后自动停止
	@Override
	public void onRecordStart() {
		// Nine ticks are queued: i = 50 shows 9 at 50 s, and i = 58 shows 1 at 58 s. The stop
		// follows at 59.1 s.
		for (int i = 50; i < 59; i++) {
			Message message = new Message();
			message.what = MessageHandler.MSG_COUNTDOWN;
			message.arg1 = (59 - i);
			messageHandler.sendMessageDelayed(message, i * 1000);
		}
		messageHandler.sendEmptyMessageDelayed(MessageHandler.MSG_STOP_RECORD, 59100L);
	}

	/**
	 * After a re-login, all conversations and groups are reloaded and the conversation is fetched
	 * again, since the old object may be stale. The refresh is posted to the main-thread handler.
	 */
	@Override
	public void onSuccess() {
		try {
			EMChatManager.getInstance().loadAllConversations();
			EMGroupManager.getInstance().loadAllGroups();
			conversation = EMChatManager.getInstance().getConversation(chatId);
			handler.post(new RefreshMessagesRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String message) {
		// Code -2000 is handled by posting LeaveGroupRunnable; every other code is ignored.
		if (code == ERROR_RELOGIN) {
			if (EMChatManager.getInstance().isConnected()) {
				ChatManager2.getInstance(this).logout(new MessageSendCallback(this));
			} else {
				chatManager2.login(this);
			}
		} else if (code == -2000) {
			handler.post(new LeaveGroupRunnable(this));
		}
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	/**
	 * When the last row is visible, the list is refreshed and kept pinned to the bottom. Otherwise
	 * it is refreshed in place, so a user reading older messages is not pulled down. Messages are
	 * marked read in the background either way.
	 */
	public void refreshMessages() {
		if (chatListView.getLastVisiblePosition() == chatListView.getCount() - 1) {
			messageManager.refreshToBottom();
		} else {
			messageManager.refresh();
		}
		new MarkReadTask(this).executeOnExecutor(sExecutor, new Void[0]);
	}

	protected void handleCmdMessage(EMMessage message) {
		String action = ((CmdMessageBody) message.getBody()).action;
		// silentTalk is applied only in a group chat, and only when the command is addressed to
		// this chatId. The "silent" attribute 1 mutes, and any other value unmutes.
		if ("silentTalk".equals(action)) {
			if (isGroupChat) {
				try {
					String to = message.getTo();
					int silent = message.getIntAttribute("silent");
					if (to.equals(chatId)) {
						silentChanged = true;
						setSilent(silent == 1);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		} else if ("REVOKE_FLAG".equals(action)) {
			// The revoked message is looked up in the command's own conversation. It is removed
			// only when the sender of the command also sent that message, and the list refreshes
			// even when no message was found.
			try {
				String msgId = message.getStringAttribute("msgId");
				String conversationId = ChatManager2.getConversationId(message);
				EMMessage revoked = EMChatManager.getInstance().getConversation(conversationId).getMessage(msgId);
				if (revoked != null && revoked.getFrom().equals(message.getFrom())) {
					deleteMessage(revoked);
				}
				messageManager.refresh();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		} else if ("redPacketReceive".equals(action)) {
			String to = message.getTo();
			// A group command matches on its target, while a single-chat command matches on its
			// sender.
			if ((!isGroupChat ? message.getFrom() : to).equals(chatId)) {
				refreshMessages();
			}
		}
	}

	/**
	 * Without a thread mode this runs on the posting thread; setSilent still applies the change
	 * through the main handler.
	 */
	@Subscribe
	public void onSilentTalk(StringFlagHolder holder) {
		if (chatId.equals(holder.getChatId())) {
			setSilent(holder.isSilent());
		}
	}

	protected void setSilent(boolean silent) {
		setSilentDelayed(silent, 500L);
	}

	/**
	 * Every mute change goes through SilentModeRunnable on the main handler after the delay;
	 * setSilent uses 500 ms.
	 */
	protected void setSilentDelayed(boolean silence, long delay) {
		handler.postDelayed(new SilentModeRunnable(this, silence), delay);
	}

	/**
	 * Protected so that a subclass can supply its own muted-chat tip.
	 */
	protected String getSilentTip() {
		return "你已开启成员禁言";
	}

	public boolean isInRecordArea(int y) {
		return y >= screenHeight - cancelAreaHeight;
	}

	/**
	 * An empty image directory means external storage is not mounted, so only a toast is shown.
	 * The photo is named after the current time in milliseconds and its Uri passed as the "output"
	 * extra.
	 */
	private void takePhoto() {
		String imageDir = getImageDir();
		if (TextUtils.isEmpty(imageDir)) {
			ToastUtils.showTextRes(this, R.string.no_sdcard);
		} else {
			takePhotoFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(takePhotoFile));
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}

	protected void pickPicture() {
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("selectedBmp", new ArrayList());
		// Starts with nothing preselected and allows at most 10 images.
		intent.putExtra("imgMaxSize", 10);
		startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	protected void sendRedPacket() {
		Intent intent = new Intent(this, ChatBlessHost.class);
		RedPaperParam param = new RedPaperParam();
		// stype is "1" for a group and "2" for a single chat. The id also goes in as "emGroupId"
		// or "personId".
		param.setStype(isGroupChat ? "1" : "2");
		param.setSid(chatId);
		param.setName(tvTitle.getText().toString());
		intent.putExtra("attachs", param);
		if (isGroupChat) {
			intent.putExtra("emGroupId", chatId);
		} else {
			intent.putExtra("personId", chatId);
		}
		startFragmentForResult(intent, REQUEST_RED_PACKET);
	}

	protected void pickNote() {
		Intent intent = new Intent(this, NoteChoiceFragment.class);
		intent.putExtra("choiceModel", true);
		startFragmentForResult(intent, REQUEST_NOTE);
	}

	/**
	 * A null intent from the selector starts nothing.
	 */
	protected void pickResource() {
		Intent intent = ResourceSelectorFragment.createIntent(this,
				ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
		if (intent != null) {
			startActivityForResult(intent, REQUEST_RESOURCE);
		}
	}

	protected void startTopic() {
		// Each member is sent as a ContactPersonInfo carrying only a uid.
		ArrayList<ContactPersonInfo> infos = getMemberPersons();
		if ((infos != null) && (!infos.isEmpty())) {
			Intent intent = new Intent(this, TopicDiscussionActivity.class);
			SelPersonInfo selPersonInfo = new SelPersonInfo();
			selPersonInfo.list_person.addAll(infos);
			intent.putExtra("selPersonInfo", selPersonInfo);
			startActivityForResult(intent, REQUEST_TOPIC);
		}
	}

	/**
	 * The web-feature starters all share one shape: member uids, a feature URL, post data from
	 * buildPostData, then the in-app web viewer. A null or empty uid array starts nothing. Vote
	 * alone returns under REQUEST_VOTE, while the others return under REQUEST_WEB_ATTACHMENT.
	 */
	protected void startVote() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getVoteUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_VOTE);
		}
	}

	protected void startQa() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getQaUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void startLive() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getLiveUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void startSignIn() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getSignInUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void startPreemptiveAnswer() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getPreemptiveAnswerUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void startSelPerson() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getSelPersonUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void syncPpt() {
	}

	protected void startThesis() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			String url = ApiUrls.getThesisUrl(this, 1);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void startGrade() {
		JSONArray array = getMemberUids();
		if ((array != null) && (array.length() != 0)) {
			WebViewerParams params = new WebViewerParams();
			// Unlike the other feature URLs, the grade URL takes no second argument.
			String url = ApiUrls.getGradeUrl(this);
			params.setUrl(url);
			params.setUseClientTool(1);
			String postData = buildPostData(array);
			params.setPostData(postData);
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
		}
	}

	protected void pickGroup() {
		GroupSelectionManager.getInstance().setListener(this.groupSelectedListener);
		GroupSelectionManager.open(this);
	}

	protected void pickChatGroup() {
		startFragmentForResult(new Intent(this, ConversationSelectFragment.class), REQUEST_CHAT_GROUP);
	}

	protected void startVoiceCall() {
		VoiceCallHelper.startCall(this, chatId);
	}

	/**
	 * Yields a JSON object holding general 0 and chatid, or "" if building the JSON fails.
	 */
	protected String buildChatData() {
		String baseForward = "";
		try {
			JSONObject json = new JSONObject();
			json.put("general", 0);
			json.put("chatid", chatId);
			baseForward = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseForward;
	}

	/**
	 * For uids [{"uid":"a"},{"uid":"b"}] and chatId "c", it returns "data=" followed by one JSON
	 * object with uids, general 0 and chatid "c". A JSON failure returns "".
	 */
	protected String buildPostData(JSONArray uids) {
		String postData = "";
		try {
			JSONObject json = new JSONObject();
			json.put("uids", uids);
			json.put("general", 0);
			json.put("chatid", chatId);
			postData = "data=" + json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postData;
	}

	/**
	 * Group chats use the SDK member list, and with no group or no members they show a toast and
	 * return null. Single chats always give two entries, the user's own uid and chatId. Each uid
	 * is wrapped as {"uid": uid}.
	 */
	private JSONArray getMemberUids() {
		List<String> uids = new ArrayList<String>();
		boolean hasMembers;
		if (isGroupChat) {
			hasMembers = false;
			if (emGroup != null) {
				uids = emGroup.getMembers();
				if ((uids != null) && (!uids.isEmpty())) {
					hasMembers = true;
				}
			}
			if (!hasMembers) {
				ToastUtils.showText(this, "获取群聊信息失败！请稍后重试！");
				return null;
			}
		} else {
			uids.add(ApiUrls.getUid(this));
			uids.add(chatId);
		}
		try {
			JSONArray array = new JSONArray();
			for (String uid : uids) {
				array.put(buildUidObject(uid));
			}
			return array;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private JSONObject buildUidObject(String uid) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		return json;
	}

	/**
	 * Same member rules as getMemberUids, but each uid becomes a bare ContactPersonInfo.
	 */
	private ArrayList<ContactPersonInfo> getMemberPersons() {
		List<String> uids = new ArrayList<String>();
		boolean hasMembers;
		if (isGroupChat) {
			hasMembers = false;
			if (emGroup != null) {
				uids = emGroup.getMembers();
				if ((uids != null) && (!uids.isEmpty())) {
					hasMembers = true;
				}
			}
			if (!hasMembers) {
				ToastUtils.showText(this, "获取群聊信息失败！请稍后重试！");
				return null;
			}
		} else {
			uids.add(ApiUrls.getUid(this));
			uids.add(chatId);
		}
		ArrayList<ContactPersonInfo> persons = new ArrayList<ContactPersonInfo>();
		for (String uid : uids) {
			ContactPersonInfo info = new ContactPersonInfo();
			info.setUid(uid);
			persons.add(info);
		}
		return persons;
	}

	/**
	 * Returns "" unless external storage reports "mounted", and creates the images directory when
	 * it is missing.
	 */
	private String getImageDir() {
		String dir;
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			dir = "";
		} else {
			File file = StorageHelper.getInstance().getDirectory("images");
			if (!file.exists()) {
				file.mkdirs();
			}
			dir = file.toString();
		}
		return dir;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A file already set is kept; only a null field is filled from the "mTakePhoto" entry that
		// onSaveInstanceState writes.
		if (takePhotoFile == null) {
			takePhotoFile = ((File) savedInstanceState.getSerializable("mTakePhoto"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTakePhoto", takePhotoFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo is sent whatever the result code, and sendImage skips a file that does not
		// exist. Storing the current time makes this photo's time no newer than the stored one, so
		// the recent-photo popup will not offer it again.
		if (requestCode == REQUEST_TAKE_PHOTO) {
			saveLastPictureTime(System.currentTimeMillis());
			sendImage(takePhotoFile);
		} else if (requestCode == REQUEST_GROUP_SETTING) {
			// Settings result 1 reloads the group and title, and result 2 closes the chat.
			if (resultCode == 1) {
				setGroup(ChatManager2.getGroupWithMembers(chatId));
			} else if (resultCode == 2) {
				finish();
			}
		} else if (requestCode == REQUEST_PICK_PICTURE) {
			if ((resultCode == RESULT_OK) && (data != null)) {
				List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
				// Each picked image goes out as its own image message.
				for (ImageItem item : images) {
					sendImage(new File(item.getImagePath()));
				}
			}
		} else if (requestCode == REQUEST_NOTE) {
			if ((resultCode == RESULT_OK) && (data != null)) {
				ArrayList<NoteBook> noteBooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
				ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
				int count = noteBooks == null ? 0 : noteBooks.size();
				// The limit of 10 counts notebooks and notes together; 4 notebooks with 7 notes
				// gives 11, so a toast is shown and nothing is sent.
				if ((notes != null ? notes.size() : 0) + count > 10) {
					ToastUtils.showText(this, "选择笔记数最多为10");
				} else {
					sendNoteBooks(noteBooks);
					sendNotes(notes);
				}
			}
		} else if (requestCode == REQUEST_RESOURCE) {
			if ((resultCode == RESULT_OK) && (data != null)) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					ArrayList<Resource> resources = bundle.getParcelableArrayList("selectedResource");
					if ((resources != null ? resources.size() : 0) > 10) {
						ToastUtils.showText(this, "选择书房收藏数最多为10");
					} else {
						sendResources(resources);
					}
				}
			}
		} else if ((requestCode != REQUEST_VOTE) && (requestCode != REQUEST_WEB_ATTACHMENT)
				&& (requestCode != REQUEST_TOPIC) && (requestCode != REQUEST_CODE_65328)) {
			if (requestCode == REQUEST_START_LIVE) {
				if ((resultCode == RESULT_OK) && (data != null)) {
					ChatLiveInfo2 liveInfo = data.getParcelableExtra("chatLiveInfo");
					// The live info is applied 100 ms later through StartLiveRunnable.
					handler.postDelayed(new StartLiveRunnable(this, liveInfo), 100L);
				}
			} else if (requestCode == REQUEST_RED_PACKET) {
				if ((resultCode == RESULT_OK) && (data != null)) {
					sendAttachment(data.getParcelableExtra("attachment"));
				}
			} else if (requestCode == REQUEST_CHAT_GROUP && data != null) {
				if (resultCode == RESULT_OK) {
					ArrayList<ConversationInfo> conversations = data.getParcelableArrayListExtra("selectedItems");
					if ((conversations != null ? conversations.size() : 0) > 10) {
						ToastUtils.showText(this, "选择群聊数最多为10");
					} else if (conversations != null) {
						sendConversations(conversations);
					}
				}
			} else if (requestCode == REQUEST_CLOUD_DISK) {
				if ((resultCode == RESULT_OK) && (data != null)) {
					Bundle bundle = data.getBundleExtra("data");
					if (bundle != null) {
						ArrayList<ForwardCloudFile> cloudFiles = bundle.getParcelableArrayList("selectedCloudList");
						if ((cloudFiles != null ? cloudFiles.size() : 0) > 10) {
							ToastUtils.showText(this, "选择云盘文件数最多为10");
						} else if (cloudFiles != null) {
							sendCloudFiles(cloudFiles);
						}
					}
				}
			} else if (requestCode == REQUEST_PC_FILE && resultCode == RESULT_OK && data != null) {
				// The web page returns its chosen files as a "value" string, which CloudDiskParser
				// turns into file entries for the current user.
				ArrayList<ForwardCloudFile> pcFiles = CloudDiskParser.parseFiles(data.getStringExtra("value"),
						LoginManager.getInstance(this).getCurrentUser());
				if ((pcFiles != null ? pcFiles.size() : 0) > 10) {
					ToastUtils.showText(this, "选择电脑文件数最多为10");
				} else if (pcFiles != null) {
					sendCloudFiles(pcFiles);
				}
			}
		} else if ((resultCode == RESULT_OK) && (data != null)) {
			List<Attachment> attachments = data.getParcelableArrayListExtra("attachmentList");
			sendAttachments(attachments);
		}
	}

	/**
	 * One notebook may expand into several attachments. All of them are collected first and sent
	 * in a single sendAttachments call.
	 */
	private void sendNoteBooks(ArrayList<NoteBook> noteBooks) {
		if ((noteBooks != null) && (!noteBooks.isEmpty())) {
			ArrayList<Attachment> allAttachments = new ArrayList<Attachment>();
			for (NoteBook note : noteBooks) {
				List<Attachment> attachments = AttachmentHelper.attachmentsFromNoteBook(this, note);
				if ((attachments != null) && (!attachments.isEmpty())) {
					allAttachments.addAll(attachments);
				}
			}
			sendAttachments(allAttachments);
		}
	}

	/**
	 * Notes that ForwardHelper cannot convert come back null and are dropped.
	 */
	private void sendNotes(ArrayList<Note> notes) {
		if ((notes != null) && (!notes.isEmpty())) {
			ArrayList<Attachment> attachments = new ArrayList<Attachment>();
			for (Note note : notes) {
				Attachment attachment = ForwardHelper.noteToAttachment(this, note,
						LoginManager.getInstance(this).getCurrentUser());
				if (attachment != null) {
					attachments.add(attachment);
				}
			}
			sendAttachments(attachments);
		}
	}

	private void sendResources(ArrayList<Resource> resources) {
		if ((resources != null) && (!resources.isEmpty())) {
			ArrayList<Attachment> allAttachments = new ArrayList<Attachment>();
			for (Resource resource : resources) {
				List<Attachment> attachments = AttachmentHelper.attachmentsFromResource(this, resource);
				if ((attachments != null) && (!attachments.isEmpty())) {
					allAttachments.addAll(attachments);
				}
			}
			sendAttachments(allAttachments);
		}
	}

	private void sendCloudFiles(ArrayList<ForwardCloudFile> cloudFiles) {
		if ((cloudFiles != null) && (!cloudFiles.isEmpty())) {
			List<Attachment> attachments = new ArrayList<Attachment>();
			// Each converted file is added unchecked, unlike the other senders, which skip null
			// conversions.
			for (ForwardCloudFile file : cloudFiles) {
				attachments.add(ForwardHelper.cloudFileToAttachment(file, LoginManager.getInstance(this).getCurrentUser()));
			}
			sendAttachments(attachments);
		}
	}

	void sendGroups(ArrayList<Group> groups) {
		if ((groups != null) && (!groups.isEmpty())) {
			ArrayList<Attachment> attachments = new ArrayList<Attachment>();
			for (Group group : groups) {
				Attachment attachment = ForwardHelper.groupToAttachment(group);
				if (attachment != null) {
					attachments.add(attachment);
				}
			}
			sendAttachments(attachments);
		}
	}

	private void sendConversations(ArrayList<ConversationInfo> conversations) {
		if ((conversations != null) && (!conversations.isEmpty())) {
			ArrayList<Attachment> attachments = new ArrayList<Attachment>();
			for (ConversationInfo info : conversations) {
				Attachment attachment = ForwardHelper.conversationToAttachment(info);
				if (attachment != null) {
					attachments.add(attachment);
				}
			}
			sendAttachments(attachments);
		}
	}

	/**
	 * A null or empty list starts no task. The task runs on its default executor, not sExecutor.
	 */
	public void sendAttachments(List<Attachment> attachments) {
		if ((attachments != null) && (!attachments.isEmpty())) {
			new SendAttachmentsTask(this, attachments).execute(new Void[0]);
		}
	}

	/**
	 * Reads the "_data" column of the first row that managedQuery returns for the Uri.
	 */
	protected File getFileFromUri(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { "_data" },
				null, null, null);
		int column = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		String path = cursor.getString(column);
		return new File(path);
	}

	/**
	 * For a group, showGroupChatTitle takes over when group-chat info exists. Otherwise an unnamed
	 * group shows "群聊（n）" with n the affiliation count; for example, 5 affiliations gives "群聊（5）".
	 * A single chat shows the contact's shown name, or the raw chatId when no contact is stored.
	 */
	public void updateTitle() {
		if (isGroupChat) {
			if (!showGroupChatTitle()) {
				if (emGroup == null) {
					tvTitle.setText("未命名");
				} else {
					tvTitle.setText(isUnnamedGroup(emGroup) ? "群聊（" + emGroup.getAffiliationsCount() + "）" : emGroup.getGroupName());
				}
			}
		} else if (!TextUtils.isEmpty(chatId)) {
			ContactPersonInfo contact = getContact(chatId);
			if (contact != null) {
				tvTitle.setText(contact.getShowName());
			} else {
				tvTitle.setText(chatId);
			}
		}
	}

	protected void loadContact(String uid, ContactCallback callback) {
		if (!TextUtils.isEmpty(uid)) {
			Set<String> uids = new HashSet<String>();
			uids.add(uid);
			loadContacts(uids, callback);
		}
	}

	/**
	 * A null or empty set starts no fetch, so the callback is never called.
	 */
	public void loadContacts(Set<String> uids, ContactCallback callback) {
		if (uids != null && !uids.isEmpty()) {
			ContactFetcher.getInstance(this).fetch(uids, new ContactsLoadCallback(this, callback));
		}
	}

	void updateContacts(List<ContactPersonInfo> contacts) {
		new SaveContactsTask(this, contacts).executeOnExecutor(sExecutor, new Void[0]);
	}

	@Override
	public void onResult(boolean empty) {
		if (empty) {
			tvNoMessageTip.setVisibility(View.VISIBLE);
		} else {
			tvNoMessageTip.setVisibility(View.GONE);
		}
	}

	/**
	 * The first action fills the button built into the layout (R.id.btn), and each further action
	 * gets an inflated row. Text without an attachment offers copy, forward and delete. A
	 * forwardable message offers forward and delete, anything else only delete. Revoke is added
	 * for messages this user sent.
	 */
	public void showMessageMenu(View anchor, EMMessage message, Attachment attachment) {
		chatFooter.hideKeyboard();
		chatFooter.hidePanels();

		View menuView = getLayoutInflater().inflate(R.layout.pw_toolbar_1, null);
		LinearLayout items = (LinearLayout) menuView.findViewById(R.id.llItems);
		PopupWindow popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		popup.setOutsideTouchable(true);

		Button copyBtn;
		Button forwardBtn;
		Button delBtn;
		if ((message.getType() == EMMessage.Type.TXT) && (attachment == null)) {
			copyBtn = (Button) menuView.findViewById(R.id.btn);
			View forwardItem = getLayoutInflater().inflate(R.layout.pw_toolbar_item, null);
			forwardBtn = (Button) forwardItem.findViewById(R.id.btn1);
			items.addView(forwardItem);

			View deleteItem = getLayoutInflater().inflate(R.layout.pw_toolbar_item, null);
			delBtn = (Button) deleteItem.findViewById(R.id.btn1);
			items.addView(deleteItem);
		} else if (canForward(message, attachment)) {
			forwardBtn = (Button) menuView.findViewById(R.id.btn);
			View deleteItem = getLayoutInflater().inflate(R.layout.pw_toolbar_item, null);
			delBtn = (Button) deleteItem.findViewById(R.id.btn1);
			items.addView(deleteItem);
			copyBtn = null;
		} else {
			delBtn = (Button) menuView.findViewById(R.id.btn);
			forwardBtn = null;
			copyBtn = null;
		}

		//只有消息发送方可以撤回消息
		Button backBtn;
		if (message.direct == EMMessage.Direct.SEND) {
			View revokeItem = getLayoutInflater().inflate(R.layout.pw_toolbar_item, null);
			backBtn = (Button) revokeItem.findViewById(R.id.btn1);
			items.addView(revokeItem);
		} else {
			backBtn = null;
		}

		if (copyBtn != null) {
			copyBtn.setText("复制");
			copyBtn.setOnClickListener(new CopyClickListener(this, popup, message));
		}

		if (forwardBtn != null) {
			forwardBtn.setText("转发");
			forwardBtn.setOnClickListener(new ForwardClickListener(this,
					popup, message, attachment));
		}

		delBtn.setText("删除");
		delBtn.setOnClickListener(new DeleteClickListener(this, popup, message));

		if (backBtn != null) {
			backBtn.setText("撤回");
			backBtn.setOnClickListener(new RevokeClickListener(this, popup, message));
		}

		// Measured unconstrained first, so the popup's natural size is known before it is placed.
		menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int measuredWidth = menuView.getMeasuredWidth();
		int measuredHeight = menuView.getMeasuredHeight();
		// showAsDropDown places the popup below the anchor, so the y offset lifts it above with a
		// 6 dp gap. For example, a 200×80 anchor and a 300×100 menu at 3× density give x -50 and y
		// -(100+80+18) = -198.
		popup.showAsDropDown(anchor,
				anchor.getWidth() / 2 - measuredWidth / 2, -measuredHeight - anchor.getHeight() - DensityUtil.dp2px(this, 6.0F));
		PopupManager.getInstance().register(popup);
	}

	/**
	 * Images are always forwardable, and text is forwardable unless its attachment rules it out.
	 * Type 19 never is; type 15 is only when its course has type 4; a notice tagged "homework"
	 * never is. All other message types are not.
	 */
	private boolean canForward(EMMessage message, Attachment attachment) {
		boolean forwardable = true;
		EMMessage.Type type = message.getType();
		if (type != EMMessage.Type.IMAGE) {
			if (type == EMMessage.Type.TXT) {
				if (attachment != null) {
					if (attachment.getAttachmentType() == 19) {//红包
						forwardable = false;
					} else if (attachment.getAttachmentType() == 15) {
						AttChatCourse attChatCourse = attachment.getAtt_chat_course();
						if (attChatCourse == null || attChatCourse.getType() != 4) {
							forwardable = false;
						}
					} else if ((attachment.getAtt_notice() != null)
							&& ("homework".equals(attachment.getAtt_notice().getTag()))) {
						forwardable = false;
					}
				}
			} else {
				forwardable = false;
			}
		}
		return forwardable;
	}

	void confirmDelete(EMMessage message) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(R.string.del_chat_message_tip).setPositiveButton(R.string.ok, new DeleteConfirmListener(this, message))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * In a group left with at most one message, a remaining non-tip message ends the method. A
	 * remaining tip clears the conversation. A fresh tip, timed at the deleted message's time and
	 * sent from this user to chatId, is then imported, including when no message was left at all.
	 */
	void deleteMessage(EMMessage message) {
		conversation.removeMessage(message.getMsgId());
		if ((isGroupChat) && (conversation.getAllMsgCount() <= 1)) {
			EMMessage lastMessage = conversation.getLastMessage();
			long msgTime = message.getMsgTime();
			if (lastMessage != null) {
				if (!MessageFactory.isTipMessage(lastMessage)) {
					return;
				}
				EMChatManager.getInstance().clearConversation(chatId);
			}
			EMMessage tipMessage = MessageFactory.createTipMessage();
			tipMessage.setMsgTime(msgTime);
			tipMessage.setFrom(ApiUrls.getUid(this));
			tipMessage.setTo(chatId);
			EMChatManager.getInstance().importMessage(tipMessage, true);
		}
	}

	/**
	 * Only messages up to 120000 ms old can be revoked. One sent 90 s ago gets a REVOKE_FLAG
	 * command carrying its id, while one sent 150 s ago only gets a toast. Receivers handle the
	 * command in handleCmdMessage.
	 */
	void revokeMessage(EMMessage message) {
		long msgTime = message.getMsgTime();
		if (System.currentTimeMillis() - msgTime > 120000L) {
			ToastUtils.showText(this, "只能撤回2分钟内的消息!");
		} else {
			EMMessage command = EMMessage.createSendMessage(EMMessage.Type.CMD);
			if (isGroupChat) {
				command.setChatType(EMMessage.ChatType.GroupChat);
			}
			command.addBody(new CmdMessageBody("REVOKE_FLAG"));
			command.setReceipt(chatId);
			command.setAttribute("msgId", message.getMsgId());
			EMChatManager.getInstance().sendMessage(command, new RevokeSendCallback(this, message));
		}
	}

	final void forwardMessage(EMMessage message, Attachment attachment) {
		if (attachment != null) {
			forwardAttachment(message, attachment);
		} else {
			forwardPlainMessage(message);
		}
	}

	/**
	 * The forward source is marked type 9, with a sender that carries only the message's from id.
	 */
	private void forwardAttachment(EMMessage message, Attachment attachment) {
		SourceData sourceData = new SourceData();
		sourceData.setSourceType(9);
		sourceData.setChatAttachment(attachment);
		UserInfo sender = new UserInfo();
		sender.setId(message.getFrom());
		sourceData.setUser(sender);
		ForwardHelper.forward(this, sourceData);
	}

	/**
	 * Image messages go through ImageDownloadTask on the pool before forwarding; other types are
	 * forwarded straight from their body.
	 */
	private void forwardPlainMessage(EMMessage message) {
		if (message.getType() == EMMessage.Type.IMAGE) {
			new ImageDownloadTask(this, message).executeOnExecutor(sExecutor, new Void[0]);
		} else {
			forwardBody(message.getType(), message.getBody());
		}
	}

	void forwardBody(EMMessage.Type type, MessageBody body) {
		ChatMessageBody chatMessageBody = new ChatMessageBody();
		chatMessageBody.setType(type);
		chatMessageBody.setMessageBody(body);
		forwardChatMessageBody(chatMessageBody);
	}

	/**
	 * The body is passed twice, as a one-item "chatMessageBodyList" and as "MessageBody", with
	 * both from-keys set to FROM_CHAT_MESSAGE. No result is expected.
	 */
	public void forwardChatMessageBody(ChatMessageBody body) {
		Intent intent = new Intent(this, ConversationSelectFragment.class);
		Bundle args = new Bundle();
		args.putInt(CommonConstants.KEY_FROM, CommonConstants.FROM_CHAT_MESSAGE);
		args.putInt(CommonConstants.KEY_FROM_TYPE, CommonConstants.FROM_CHAT_MESSAGE);
		ArrayList<ChatMessageBody> bodies = new ArrayList<ChatMessageBody>();
		bodies.add(body);
		args.putParcelableArrayList("chatMessageBodyList", bodies);
		args.putParcelable("MessageBody", body);
		intent.putExtras(args);
		startFragment(intent);
	}

	final void copyText(String text) {
		((ClipboardManager) getSystemService("clipboard")).setText(text);
		ToastUtils.showText(this, "内容已成功复制到粘贴板");
	}

	/**
	 * Null, an empty name, or a name ending in "_" plus the group id all count as unnamed; for
	 * example, id "1001" with name "abc_1001".
	 */
	public static boolean isUnnamedGroup(EMGroup group) {
		return group == null || "".equals(group.getGroupName())
				|| group.getGroupName().endsWith("_" + group.getGroupId());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the recent-photo popup. Failures while
		// dismissing are only logged.
		if (recentImagePopup.isShowing()) {
			try {
				recentImagePopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onTouchEvent(event);
	}

	public void sendAttachment(Attachment attachment) {
		if (attachment != null) {
			// A type 15 attachment with no course sends nothing. Course status 1 is stored only
			// locally, as a group text message, and the method returns without sending. A course
			// of type 4 also opens the live view, then is sent like any other attachment.
			if (attachment.getAttachmentType() == 15) {
				AttChatCourse attChatCourse = attachment.getAtt_chat_course();
				if (attChatCourse == null) {
					return;
				}
				if (attChatCourse.getMsgStatus() == 1) {
					EMMessage message = createCourseMessage(attachment);
					EMChatManager.getInstance().importMessage(message, true);
					messageManager.refresh();
					return;
				}
				if (attChatCourse.getType() == 4) {
					playLive(JsonHelper.getInstance().toJson(attChatCourse.getDescription()));
				}
			} else if (attachment.getAttachmentType() == 19) {
				// The payment status is checked in the background, and the attachment is still
				// sent just below.
				String url = ApiUrls.getRedPacketPayStatusUrl(attachment.getId());
				new JsonDataTask<>(this, url, RedPacketPayStatusInfo.class, new RedPacketStatusCallback(this))
						.executeOnExecutor(sExecutor, new String[0]);
			}
			sendAttachmentJson(JsonHelper.getInstance().toJson(attachment), true);
		}
	}

	/**
	 * The message is always marked GroupChat, from this user to chatId, and stamped with the
	 * current time.
	 */
	private EMMessage createCourseMessage(Attachment attachment) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody("欢迎使用");
		message.setAttribute("attachment", JsonHelper.getInstance().toJson(attachment));
		message.addBody(body);
		message.setFrom(ApiUrls.getUid(this));
		message.setTo(chatId);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.setMsgTime(System.currentTimeMillis());
		return message;
	}

	/**
	 * The text body is the fallback clients show when they cannot read the "attachment" attribute,
	 * which carries the JSON. The boolean has no effect here.
	 */
	public void sendAttachmentJson(String attachmentJson, boolean unused) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("您的设备不支持该类型，请升级客户端"));
		message.setAttribute("attachment", attachmentJson);
		sendMessage(message);
	}

	public void showLoginInfo(String uid) {
		LoginInfoActivity.start(this, uid);
	}

	public void atPerson(ContactPersonInfo person) {
		// Mentions work only in a group chat, and in a muted group only for its owner.
		if (isGroupChat && (!ChatManager2.isMuted(emGroup) || isGroupOwner())) {
			chatFooter.insertAtPerson(person);
		}
	}

	@Override
	protected void onDestroy() {
		// EventBus is unregistered after super.onDestroy, matching the register call in onCreate.
		GroupSelectionManager.getInstance().clearListener();
		liveStatusManager.clearEntries();
		stopVoicePlay();
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		atMentionManager.clear();
	}

	public boolean isGroupOwner() {
		if (emGroup == null) {
			return false;
		}
		// False without a group; otherwise the owner is compared with this user's uid.
		return emGroup.getOwner().equals(ApiUrls.getUid(this));
	}

	@Override
	protected void onKeyboardShow() {
		if (chatFooter != null) {
			// Waits 50 ms before KeyboardShowRunnable runs.
			handler.postDelayed(new KeyboardShowRunnable(this), 50L);
		}
	}

	public boolean isGroupChat() {
		return isGroupChat;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 需要进行个人信息登记
	private boolean checkRealName() {
		boolean realNameSet = true;
		UserInfo user = LoginManager.getInstance(this).getCurrentUser();
		// A user with login state 1 and no real name is sent to the name-completion screen, and
		// the caller gets false.
		if ((user.getLoginState() == 1) && (TextUtils.isEmpty(user.getRealName()))) {
			startActivity(new Intent(this, CompleteUserNameActivity.class));
			realNameSet = false;
		}
		return realNameSet;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void openRedPacket(OpenRedPacketEvent event) {
		// EventBus reaches every registered chat screen, so only the activity named in the event
		// opens the packet. It remembers the id for onRedPacketOpened.
		if (event.getActivity() == this) {
			Intent intent = new Intent(this, OpenRedPacketFragment.class);
			intent.putExtra("redPacketId", event.getRedPacketId());
			intent.putExtra(CommonConstants.KEY_FROM,
					isGroupChat ? CommonConstants.FROM_GROUP_CHAT : CommonConstants.FROM_SINGLE_CHAT);
			startFragmentForResult(intent, REQUEST_OPEN_RED_PACKET);
			redPacketId = event.getRedPacketId();
		}
	}

	@Subscribe
	public void onRedPacketOpened(RedPacketOpenedEvent event) {
		String data = event.getData();
		PacketReceiveInfo info = JsonHelper.getInstance().fromJson(data, PacketReceiveInfo.class);
		// When the creator opened their own packet, a receipt message is only imported locally.
		// Otherwise the raw data goes to the chat as a redPacketReceive command, so other clients
		// refresh in handleCmdMessage.
		if (info != null && info.getPacketId().equals(redPacketId)) {
			if (info.getCreateId().equals(info.getReceiveId())) {
				EMMessage message = RedPacketMessages.createReceiveMessage(info, chatId);
				EMChatManager.getInstance().importMessage(message, true);
			} else {
				sendRedPacketReceived(data);
			}
		}
	}

	private void sendRedPacketReceived(String data) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		if (isGroupChat) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else {
			message.setChatType(EMMessage.ChatType.Chat);
		}
		message.addBody(new CmdMessageBody("redPacketReceive"));
		message.setReceipt(chatId);
		message.setAttribute("data", data);
		// Sent with a null callback, so no result of this send is handled.
		EMChatManager.getInstance().sendMessage(message, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateChatList(UpdateChatListEvent event) {
		chatAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void openLive(OpenLiveEvent event) {
		if (event.getActivity() == this) {
			playLiveWithTitle(event.getLiveData(), event.getLiveInfo().getSubTitle());
		}
	}

	public void playLive(String liveData) {
		playLiveWithTitle(liveData, null);
	}

	/**
	 * The stored live info is removed once the live view has been opened.
	 */
	public void playLiveWithTitle(String liveData, String title) {
		LiveLauncher.openLive(this, liveData, title);
		clearLiveInfo();
	}

	public void startPushLive(ChatLiveInfo2 info) {
		LiveParams params = new LiveParams();
		// The puid must be a decimal integer string, or parseInt throws before anything opens.
		params.setPuid(Integer.parseInt(info.getPuid()));
		params.setStreamName(info.getStreamName());
		params.setPushUrl(info.getPushUrl());
		params.setViewerName(info.getViewerName());
		params.setPullUrl(info.getPullUrl());
		playLiveWithTitle(JsonHelper.getInstance().toJson(params), null);
		ContactPersonInfo anchor = new ContactPersonInfo();
		anchor.setName(info.getUserName());
		anchor.setPic(info.getIconUrl());
	}

	/**
	 * Group chats store chatId under SP_LIVE_IMGROUP_ID, and single chats under SP_LIVE_CHAT_ID.
	 */
	protected void saveLiveInfo(String liveInfo) {
		if (isGroupChat()) {
			SpUtils.putString(this, SP_LIVE_IMGROUP_ID, chatId);
		} else {
			SpUtils.putString(this, SP_LIVE_CHAT_ID, chatId);
		}
		SpUtils.putString(this, SP_LIVE_INFO, liveInfo);
	}

	public void clearLiveInfo() {
		SpUtils.remove(this, SP_LIVE_IMGROUP_ID);
		SpUtils.remove(this, SP_LIVE_CHAT_ID);
		SpUtils.remove(this, SP_LIVE_INFO);
		SpUtils.remove(this, SP_LIVE_ANCHOR_ID);
		SpUtils.remove(this, SP_LIVE_COURSE_INFO);
	}

	private boolean handleAutoCommand(CharSequence text) {
		boolean handled = true;
		String command = text.toString();
		// Text starting with "start" launches AutoCommandTask on its own new single-thread
		// executor, unless the flag shows one running. "end" clears the flag, and any other text
		// returns false.
		if (command.startsWith("start")) {
			if (!commandTaskRunning) {
				new AutoCommandTask(this, command).executeOnExecutor(Executors.newSingleThreadExecutor(), new Void[0]);
			}
		} else if ("end".equals(command)) {
			commandTaskRunning = false;
		} else {
			handled = false;
		}
		return handled;
	}

	public void showLinkActions(String text) {
		TextActionPopup actionPopup = new TextActionPopup();
		actionPopup.setListener(new TextActionListener(this, text));
		PopupWindow window = actionPopup.create(this, text);
		// The action popup is centred over the chat list and registered with PopupManager.
		window.showAtLocation(chatListView, Gravity.CENTER, 0, 0);
		PopupManager.getInstance().register(window);
	}

	/** A phone number tapped in a message: offers call, SMS, saving and copying it. */
	public void handlePhoneClick(String phone) {
		showLinkActions(phone);
	}

	/** An email address tapped in a message: offers mailing and copying it. */
	public void handleEmailClick(String address) {
		showLinkActions(address);
	}

	public void sendEmail(String address) {
		String[] addresses = {address};
		// Opens a chooser titled "发送" with the address in the EMAIL extra.
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("plain/text");
		intent.putExtra("android.intent.extra.EMAIL", addresses);
		startActivity(Intent.createChooser(intent, "发送"));
	}

	final void callPhone(String phone) {
		try {
			startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
		} catch (SecurityException e) {
			// Without the permission, open the dialer with the number filled in instead.
			startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
		}
	}

	void sendSms(String phone) {
		Uri uri = Uri.parse("smsto:" + phone);
		startActivity(new Intent("android.intent.action.SENDTO", uri));
	}

	final void addContactPhone(String phone) {
		// Opens the contact insert screen with the number passed as the "phone" extra.
		Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts"), "contacts"));
		intent.setType("vnd.android.cursor.dir/person");
		intent.setType("vnd.android.cursor.dir/contact");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("phone", phone);
		startActivity(intent);
	}

	public void mention(String name) {
		atMentionManager.addAtName(name);
	}

	@Subscribe
	public void playNextVoice(PlayNextVoiceEvent event) {
		messageManager.playVoice(event.getMessage());
	}

	public void updateMessage(EMMessage msg) {
		messageManager.updateMessage(msg);
	}

	/**
	 * True for a group message addressed to this chat, or for a non-group message sent by chatId.
	 */
	protected boolean isCurrentChatMessage(EMMessage em) {
		return em.getChatType() == EMMessage.ChatType.GroupChat ? em.getTo().equals(chatId)
				: em.getFrom().equals(chatId);
	}

	public void notifyDataChanged() {
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true only when group-chat info exists for chatId.
	 */
	protected boolean showGroupChatTitle() {
		GroupChatInfo groupChatInfo = groupChatInfoManager.getGroupChatInfo(chatId);
		boolean shown;
		if (groupChatInfo != null) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
			tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			tvTitle2.setTextColor(0xff0099ff);
			tvTitle.setText("[小组群聊]");
			tvTitle2.setText(groupChatInfo.getCircleName());
			tvTitle.setOnClickListener(new GroupNameClickListener(this, groupChatInfo));
			tvTitle2.setOnClickListener(new GroupCircleClickListener(this, groupChatInfo));
			shown = true;
		} else {
			shown = false;
		}
		return shown;
	}

	void openCircle(GroupChatInfo info) {
		if (info != null) {
			GroupChatLauncher.openCircle(this,
					"" + info.getCircleId(), null, info.getCircleName());
		}
	}

	@Subscribe
	public void onUpdateGroupChat(PacketStub p) {
		showGroupChatTitle();
	}

	public boolean interceptText(String text) {
		return false;
	}

	/**
	 * Handles text starting with "getlog", reading the rest as a day count. "getlog7" asks for 7
	 * days; "getlog" or "getlog 7" fail to parse and keep the default of 3. The command goes out
	 * through the SDK's sendMessage without a callback, and the list is refreshed.
	 */
	public boolean sendGetLogCommand(String text) {
		if (!text.startsWith("getlog")) {
			return false;
		}
		String daysText = text.substring("getlog".length());
		int days = 3;
		try {
			days = Integer.parseInt(daysText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		CmdMessageBody body = new CmdMessageBody("CMD_GET_ERROR_LOG");
		message.setAttribute("days", days);
		message.addBody(body);
		message.setReceipt(chatId);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		messageManager.refresh();
		return true;
	}

	public boolean sendGetDbCommand(String text) {
		// Acts only on the exact text "getdb".
		if (!text.equals("getdb")) {
			return false;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		message.addBody(new CmdMessageBody("CMD_GET_DB"));
		message.setReceipt(chatId);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		messageManager.refresh();
		return true;
	}

	private void showCloudDiskMenu() {
		// The menu is anchored to the title, and its callback is set right after it is shown.
		CloudDiskMenu cloudDiskMenu = new CloudDiskMenu(this, tvTitle);
		cloudDiskMenu.show();
		cloudDiskMenu.setCallback(new CloudDiskMenuCallback(this));
	}

	/**
	 * The result comes back in onActivityResult as a "data" bundle holding "selectedCloudList".
	 */
	final void openCloudDisk() {
		Intent intent = new Intent(this, CloudDisk1Activity.class);
		Bundle args = new Bundle();
		args.putBoolean("editMode", true);
		intent.putExtra("args", args);
		startActivityForResult(intent, REQUEST_CLOUD_DISK);
	}

	/**
	 * The web page's "value" result is parsed in the REQUEST_PC_FILE branch of onActivityResult.
	 */
	final void openPcFiles() {
		WebViewerParams params = new WebViewerParams();
		String url = ApiUrls.getPcFileUrl();
		params.setUrl(url);
		params.setUseClientTool(1);
		params.setShowCloseBtnOnForwardPage(0);
		Intent intent = new Intent(this, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivityForResult(intent, REQUEST_PC_FILE);
	}

	/** Resends a message whose sending failed; it stays where it is in the conversation. */
	public class MessageSender {
		/**
		 * Skips conversation.addMessage, which sendMessage does, so no second copy is added; only
		 * the real-name check is repeated.
		 */
		public void resendMessage(EMMessage message) {
			if (checkRealName()) {
				messageManager.send(message);
			}
		}
	}

	// 录音超时停止与倒计时显示
	private class MessageHandler extends Handler {
		public static final int MSG_STOP_RECORD = 9;
		public static final int MSG_COUNTDOWN = 10;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_STOP_RECORD) {
				// The automatic stop acts only while the footer still reports recording, so a clip
				// already stopped by hand is left alone.
				if (chatFooter.isRecording()) {
					stopRecording();
				}
			} else if (msg.what == MSG_COUNTDOWN) {
				voiceRcdWindow.showCountdown(msg.arg1);
			}
		}
	}
}
