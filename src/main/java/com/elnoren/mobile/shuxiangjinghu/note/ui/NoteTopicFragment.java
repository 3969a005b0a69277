/*
 * Shows one note as the header of a list with its paged replies below it, and lets the user
 * praise, reward, share, report, edit or delete the note, and reply to, praise, edit or delete
 * replies. onAttach builds the managers, onCreateView reads the arguments and wires the views, and
 * onActivityCreated starts the note load. A successful note load runs bindNoteBody, which creates
 * the header view, an empty reply list and fresh adapters. Reply pages fetched by loadReplies are
 * merged into that list, and onRepliesLoaded then refreshes the footer, sort button and scroll
 * target. The fields replies, replyTotal, recordPosition and replyOrder are shared by paging,
 * sorting, deleting and editor results, so each of these paths must keep them consistent.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.async.BaseAsyncTask;
import com.android.common.utils.ClickUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ChatLaunchParams;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyPosition;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ReplyDraftDao;
import com.elnoren.mobile.shuxiangjinghu.group.module.HeaderViewAdapter;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupReportActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyListFooter;
import com.elnoren.mobile.shuxiangjinghu.group.ui.RewardUserListActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.SwipePanel;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicLayout;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicListView;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteEventPublisher;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfoLoader;
import com.elnoren.mobile.shuxiangjinghu.note.NoteReplyOrder;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteUpdateCallbacks;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBodyView;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoCell;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteMarker;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.AppConfig;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the reply adapter's action listener; bindNoteBody registers it on each new
 * TopicReplyAdapter, and reply deletion itself runs through deleteReply.
 */
public class NoteTopicFragment extends BaseFragment2 implements TopicReplyAdapter.OnReplyActionListener {

    public static final int KIND_THREE = 3;
    private static final int IMAGE_MAX_WIDTH = 1080;
    /**
     * Replies per page, used for both the page number and the skipped-reply offset; for example,
     * 45 loaded replies with no offset request page 45 / 20 + 1 = 3.
     */
    private static final int PAGE_SIZE = 20;
    // request codes
    private static final int REQUEST_LOGIN = 0xff01;
    private static final int REQUEST_ALBUM = 0xff02;
    private static final int REQUEST_CAMERA = 0xff03;
    /**
     * Album, camera, reply-editor, login and friend-validation requests are started through the
     * host activity, so their results go to the activity's onActivityResult and reach this
     * fragment only if the activity passes them on; REQUEST_EDIT_NOTE is started from the fragment
     * itself.
     */
    private static final int REQUEST_REPLY_EDITOR = 0xff05;
    private static final int REQUEST_EDIT_NOTE = 0xff04;
    private static final int REQUEST_VALIDATE_FRIEND = 0xffa6;
    // loaders id
    private static final int LOADER_NOTE = 1;
    /**
     * Every load destroys its id before initLoader, so initLoader builds a new loader and fetches
     * again instead of handing back the finished result of an earlier loader with the same id.
     */
    private static final int LOADER_REPLY_LIST = 2;
    private static final int LOADER_THREE = 3;
    private static final int LOADER_FOUR = 4;
    private static final int LOADER_FIVE = 5;
    private static final int LOADER_DELETE_REPLY = 6;
    private static final int LOADER_SEVEN = 7;
    private static final int LOADER_EIGHT = 8;
    private static final int LOADER_NINE = 9;
    private static final int LOADER_PRAISE_REPLY = 13;
    private static final int LOADER_REWARD = 14;
    private static final int LOADER_REPLY_POSITION = 12;
    /**
     * Polling runs only between onResume and onPause, and its entries are cleared in onDestroy.
     */
    protected LiveStatusManager liveStatusManager;
    private Activity activity;
    private Bundle args;
    private String noteId;
    /**
     * Read from ExtraKeys.EXTRA_FROM; SOURCE_TYPE_6 removes the reply footer and makes loadReplies
     * do nothing, while SOURCE_TYPE_21, 22 and 23 switch the title bar to the notebook title.
     */
    int fromType;
    /**
     * Read from the "from" argument; SOURCE_TYPE_29 means a target reply id is taken from the
     * activity intent and the list scrolls to that reply once after replies arrive.
     */
    int fromSource;
    /**
     * When true, bindNoteBody opens the reply editor after each successful note load.
     */
    private boolean openEditor;
    /**
     * True only when NoteDao held this note at view creation; startNoteEditor returns at once when
     * it is false.
     */
    private boolean noteExists = false;
    private Handler handler;
    private InputMethodManager inputMethodManager;
    private String createrId;
    private String notebookCid;
    private String notebookName;
    private LayoutInflater layoutInflater;
    /**
     * Server copy of the note, set by a successful LOADER_NOTE result or by a RESULT_OK for
     * request 0xff12; praise, reward, reply and report paths read it and expect it to be loaded.
     */
    NoteInfo note;
    UserInfo currentUser;
    private ContactManager contactManager;
    private NoteDao noteManager;
    private View rootView;
    /**
     * One shared listener that dispatches on view id or on field identity, so the same instance
     * serves the title bar, the bottom bar and the reload view.
     */
    private ClickHandler clickHandler = new ClickHandler();
    /**
     * Wraps replyAdapter with noteBodyWidget added as a header view; bindNoteBody replaces both
     * each time a note loads.
     */
    HeaderViewAdapter replyListAdapter;
    /**
     * Orders 0 shows the ascending icon and 1 the descending icon; the value is also sent in the
     * reply list URL.
     */
    private NoteReplyOrder replyOrder;
    /**
     * Set to true by startReplyEdit; setReplyTarget turns it off and clears the edit fields before
     * answering a reply.
     */
    private boolean replyMode;
    private boolean editFlag;
    private boolean fromEditor;
    private boolean commentPending;
    /**
     * Count of top-level replies: taken from the server's allCount when a page arrives while the
     * list is empty, and moved by one on each local add or delete of a top-level reply. Compared
     * with replies.size() plus the skipped offset to decide whether more pages exist.
     */
    private int replyTotal;
    private int screenWidth;
    /**
     * Top-level replies, each possibly holding second-level replies in getSecond_data; created in
     * bindNoteBody and shared with the adapter, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<TopicReply> replies;
    /**
     * Reply being answered; null means the new reply goes to the note itself.
     */
    private TopicReply parentReply;
    /**
     * Reply open for editing and its index; both are cleared when the editor returns or a reply
     * target is chosen.
     */
    private TopicReply editingReply;
    private int editingReplyIndex;
    private int pageIndex = 1;
    boolean loadingMore = false;
    /**
     * Used with loadingMore and replyLoadFailed: during a refresh, a note failure sets this flag
     * and a reply failure sets replyLoadFailed, and only when both are set are all three flags
     * cleared together.
     */
    private boolean loadMoreFailed = false;
    private boolean replyLoadFailed = false;
    /**
     * When true, the next successful reply page clears the list before merging, then the flag
     * turns off.
     */
    boolean repliesReset = false;
    /**
     * Stays -1 until onRepliesLoaded computes it once from the list view.
     */
    int scrollPosition = -1;
    /**
     * Screen width minus 24dp, sent in the note URL; with a 1080px screen at density 3 this is
     * 1080 - 72 = 1008.
     */
    private int bodyWidth;
    /**
     * Screen width minus 70dp, set by loadReplies and sent both in the reply list URL and to the
     * reply editor; it is 0 until replies are first requested.
     */
    private int imageWidth;
    // loaders
    private LoaderManager loaderManager;
    // 查看的评论的位置；查看的评论的ID
    private int recordPosition;
    private int targetReplyId;
    /**
     * Total reply count from the reply-position response.
     */
    private int allReplyCount;

    /**
     * reloadView appears when the note fails to load; loadingView covers the note, position and
     * reply-praise requests; loadingView2 covers reply deletion and opening the note editor.
     */
    private View reloadView;
    private View loadingView;
    private View loadingView2;
    /**
     * Shown after a failed load when a local copy exists whose edit status is not 2.
     */
    private TextView editHintView;

    private TextView titleView;
    private TextView subtitleView;
    private Button leftButton;
    Button replyOrderButton;
    private Button shareButton;
    /**
     * Added to the list only when fromType is not SOURCE_TYPE_6, matching loadReplies, which also
     * skips that type.
     */
    ReplyListFooter replyFooter;
    TopicListView topicListView;
    private TopicLayout topicLayout;
    private RelativeLayout loadAllLayout;
    LiveManager liveManager;
    private LiveRefreshCallback liveCallback = new LiveRefreshCallback();
    /**
     * File the camera app is told to write to; a new timestamped name is made for each capture.
     */
    private File cameraFile;
    /**
     * Images chosen for the reply; the capture limit is 9 for a reply to the note and 3 for a
     * reply to a reply.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();
    private ArrayList<ImageItem> pendingImages = new ArrayList<ImageItem>();
    private TextView replyHintView;
    private Button smileyButton;
    private TextView praiseCountView;
    private TextView imageCountView;
    ImageView toTopButton;
    private Button shareButton2;
    /**
     * Draft store for the logged-in user; drafts for this note use the key "note_" plus noteId.
     */
    private ReplyDraftDao replyDraftDao;
    private View bottomBar;
    /**
     * Rebuilt by each bindNoteBody and null before the first successful load, which is why
     * showRewardList checks it.
     */
    NoteBodyView noteBodyWidget;
    private TopicReplyAdapter replyAdapter;
    /**
     * Created on first use by showFlowerPanel and kept for the fragment's life.
     */
    private FlowerManager2 flowerManager;
    SwipePanel reportPopup;
    private Button praiseButton;
    private Button selectImageButton;
    /**
     * Set in PraiseTaskCallback.onPreExecute and cleared in onPostExecute, and each change is
     * broadcast through notifyPraiseState so other views can lock their own praise buttons.
     */
    boolean praiseInProgress; // 点赞的标识(禁止多点)
    private DisplayOptions imageLoader;
    /**
     * One-shot guard so the jump to the target reply happens only after the first page that
     * contains replies.
     */
    private boolean scrolledToTarget = false;

    /**
     * The bundle must carry noteId; onAttach reads it back through getArguments.
     */
    public static NoteTopicFragment newInstance(Bundle args) {
        NoteTopicFragment fragment = new NoteTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        liveStatusManager = LiveStatusManager.getInstance(activity);
        noteManager = NoteDao.getInstance(activity);
        loaderManager = getLoaderManager();
        contactManager = new ContactManager(activity);
        handler = new Handler();
        args = getArguments();

        currentUser = LoginManager.getInstance(this.activity).getUserInfo();
        inputMethodManager = (InputMethodManager) this.activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(activity);
        // Pairs with unregisterObserver in onDetach, so note and praise events reach this fragment
        // for as long as it is attached; the field is initialised at construction, before this
        // runs.
        NoteEventPublisher.getInstance().registerObserver(updateCallbacks);
        screenWidth = 7 * DensityUtil.getScreenHeight(activity);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores each decoded pixel in 2 bytes instead of the 4 used by ARGB_8888, at the
        // cost of alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = new DisplayOptions.DisplayOptionsBuilder().setDecodingOptions(opts).build();
        // Scoped to the current user id, so one user's drafts do not appear for another.
        replyDraftDao = ReplyDraftDao.getInstance(this.activity,
                                        LoginManager.getInstance(this.activity).getUserId());
        // liveCallback redraws reply rows on live-state changes; the manager is resumed, paused
        // and destroyed with the fragment.
        liveManager = new LiveManager(this.activity, liveCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        liveStatusManager.startPolling();
        restoreReplyDraft();
        // Registered only while resumed; openLive is the @Subscribe method that lets EventBus
        // accept this subscriber.
        EventBus.getDefault().register(this);
        if (AppConfig.REWARD_ENABLED) {
            // refreshPraiseStatus does nothing until the note has loaded.
            refreshPraiseStatus();
        }
        liveManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        liveStatusManager.stopPolling();
        EventBus.getDefault().unregister(this);
        liveManager.pause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container the fragment has nowhere to show a view, so nothing is
        // inflated.
        if (container == null) {
            return null;
        }
        if (currentUser == null) {
            Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        if (args == null) {
            Toast.makeText(activity, "获取笔记正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        noteId = args.getString("noteId");
        notebookCid = args.getString("notebookCid");
        notebookName = args.getString("notebookName");
        createrId = args.getString("createrId");
        fromType = args.getInt(ExtraKeys.EXTRA_FROM, 0);
        fromSource = args.getInt("from", 0);
        openEditor = args.getBoolean("edit", false);

        // Decides whether startNoteEditor may open the editor later.
        noteExists = NoteDao.getInstance(activity).getNote(noteId) != null;
        if (StringUtils.isEmpty(noteId)) {
            Toast.makeText(activity, "获取笔记正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        // Replies start in ascending order (orders 0) for this note's id.
        replyOrder = new NoteReplyOrder();
        replyOrder.setCid(noteId);
        replyOrder.setType(0);
        replyOrder.setOrders(0);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_note_body,
                                     container,
                                     false);
        initViews(root);
        return root;
    }

    /**
     * Binds the title bar, list and bottom bar. The sort button starts hidden, disabled and
     * unclickable; onRepliesLoaded makes it clickable and toggleReplyOrder re-enables it.
     */
    private void initViews(View rootView) {
        this.rootView = rootView;
        toTopButton = (ImageView) rootView.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(new ScrollToTopClickListener(this));
        topicLayout = (TopicLayout) rootView.findViewById(R.id.myLayout);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(clickHandler);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        subtitleView = (TextView) rootView.findViewById(R.id.tvTitle2);
        titleView.setText("笔记");
        replyOrderButton = (Button) rootView.findViewById(R.id.btnRight);
        replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.ic_topic_reply_order_asc), null, null, null);
        shareButton = (Button) rootView.findViewById(R.id.btnRight2);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.group_shared), null, null, null);
        shareButton.setOnClickListener(new ButtonClickListener(this));
        shareButton.setVisibility(View.VISIBLE);
        replyOrderButton.setOnClickListener(new ActionClickListener(this));
        // Stays off until replies exist, so sorting an empty list cannot be requested.
        replyOrderButton.setEnabled(false);
        replyOrderButton.setClickable(false);
        replyOrderButton.setVisibility(View.GONE);
        bottomBar = rootView.findViewById(R.id.bottomBar);
        replyHintView = (TextView) rootView.findViewById(R.id.etReplyText);
        replyHintView.setHint("回复笔记");
        praiseCountView = (TextView) rootView.findViewById(R.id.tv_praise_count);
        shareButton2 = (Button) rootView.findViewById(R.id.btnShare);
        praiseButton = (Button) rootView.findViewById(R.id.btnPraise);
        // Hidden, yet still wired to clickHandler, which shares the note when it is clicked.
        shareButton2.setVisibility(View.GONE);
        replyHintView.setOnClickListener(clickHandler);
        praiseButton.setOnClickListener(clickHandler);
        shareButton2.setOnClickListener(clickHandler);
        topicListView = (TopicListView) rootView.findViewById(R.id.lvTopic);
        replyFooter = new ReplyListFooter(activity);
        replyFooter.setTopicReplyListFooterListener(new ConfirmCallbackListener(this));
        // Scroll and pull-to-refresh behaviour live in ListScrollListener and
        // PullRefreshListener2.
        topicListView.setOnScrollListener(new ListScrollListener(this));
        topicListView.enablePullRefresh();
        topicListView.setOnRefreshListener(new PullRefreshListener2(this));
        // Only replies shown outside SOURCE_TYPE_6 get the paging footer.
        if (fromType != ExtraKeys.SOURCE_TYPE_6) {
            topicListView.addFooterView(replyFooter);
        }
        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        loadingView2 = rootView.findViewById(R.id.viewLoading2);
        loadingView2.setVisibility(View.GONE);
        reloadView = rootView.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(clickHandler);
        editHintView = (TextView) rootView.findViewById(R.id.tv_to_edit);
        imageCountView = (TextView) rootView.findViewById(R.id.tvImageCount);
        if (fromType == ExtraKeys.SOURCE_TYPE_6) {
        }
        // The target reply id comes from the activity's intent, not the fragment arguments; 0
        // means no target, and onRepliesLoaded checks for that.
        if (fromSource == ExtraKeys.SOURCE_TYPE_29) {
            targetReplyId = activity.getIntent().getIntExtra("replyId", 0);
            replyOrder.setOrders(0);
        }
        selectImageButton = (Button) rootView.findViewById(R.id.btnSelectImage);
        selectImageButton.setOnClickListener(clickHandler);
        loadAllLayout = (RelativeLayout) rootView.findViewById(R.id.rlLoadAll);
        loadAllLayout.setOnClickListener(clickHandler);
        smileyButton = (Button) bottomBar.findViewById(R.id.btn_smilies);
        smileyButton.setVisibility(View.VISIBLE);
        // A separate ClickHandler behaves like the shared one, because the handler keeps no state
        // and compares against the fragment's fields.
        smileyButton.setOnClickListener(new ClickHandler());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // loadNote starts the network load; bindNoteBookTitle then sets the title from the
        // arguments, which a successful note load may later overwrite.
        super.onActivityCreated(savedInstanceState);
        loadNote(); // 初始加载
        bindNoteBookTitle();
    }

    /**
     * Does nothing until the note has loaded; otherwise forwards it wrapped in a SourceData with
     * source type 2.
     */
    final void shareNote() {
        if (note != null) {
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(2);
            sourceData.setNoteInfo(note);
            ForwardHelper.forward(activity, sourceData);
        }
    }

    /**
     * Takes one of three paths. A local copy with edit status 3 opens the editor. Offline mode
     * also opens the editor, even if there is no local copy. Otherwise the note is fetched from
     * the network. Both editor paths stop inside startNoteEditor when noteExists is false.
     */
    final void loadNote() {
        // This local Note from the DAO shadows the NoteInfo field of the same name.
        Note note = noteManager.getNote(noteId);
        if (note != null && note.getEditStatus() == 3) {
            startNoteEditor(-1, note);
            return;
        }
        boolean translateNote = LoginManager.getInstance(activity).isOfflineMode();
        if (translateNote) {
            startNoteEditor(-1, note);
        } else {
            // Destroying first makes initLoader fetch again even when a finished note loader is
            // still registered under this id.
            loaderManager.destroyLoader(LOADER_NOTE);
            bodyWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 24F);

            String url = ApiUrls.getNoteUrl(getActivity(), noteId, bodyWidth);
            Bundle args = new Bundle();
            args.putString("url", url);
            reloadView.setVisibility(View.GONE);
            // During a pull-to-refresh the list shows its own indicator, so the full-screen
            // spinner is skipped.
            if (!loadingMore) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loaderManager.initLoader(LOADER_NOTE, args, new NoteLoaderCallback());
        }
    }

    /**
     * Page number counts both loaded replies and those skipped before a target position; for
     * example, 25 loaded plus an offset of 40 gives (25 + 40) / 20 + 1 = 4. It needs replies,
     * which exists only after bindNoteBody.
     */
    final void loadReplies() {
        if (fromType != ExtraKeys.SOURCE_TYPE_6) {
            loaderManager.destroyLoader(LOADER_REPLY_LIST);
            int page = (replies.size() + computeLoadedOffset()) / PAGE_SIZE + 1;
            imageWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 70F);
            String url = ApiUrls.getReplyListUrl(getActivity(), noteId, page, PAGE_SIZE, replyOrder.getOrders(), imageWidth);
            Bundle args = new Bundle();
            args.putString("url", url);
            // The callback keeps the page it asked for, so it can tell the first page from later
            // ones.
            loaderManager.initLoader(LOADER_REPLY_LIST, args, new ReplyListLoaderCallback(page));
        }
    }

    /**
     * Chooses the praise or cancel URL from the note's current state; the local state changes only
     * after the server confirms, in PraiseTaskCallback.
     */
    private void praiseNote() {
        if (praiseInProgress) {
            return;
        }

        String url = null;
        if (note.getIsPraise() == 0) {
            // 未点赞，点击进行点赞
            url = ApiUrls.getPraiseNoteUrl(getActivity(), noteId);
        } else {
            // 已点赞，点击进行取消点赞
            url = ApiUrls.getCancelPraiseNoteUrl(getActivity(), noteId);
        }
        PraiseTask praiseTask = new PraiseTask(getActivity());
        praiseTask.setCallback(new PraiseTaskCallback());
        praiseTask.start(new String[] {url});
    }

    /**
     * Built once per fragment instance; onAttach registers it and onDetach removes it.
     */
    NoteUpdateCallbacks updateCallbacks = new PraiseToggleListener(this);

    /**
     * Switches the editor to answering the given reply: any pending edit is dropped, the hint
     * names the reply's author, and the editor opens with parentReply set.
     */
    private void setReplyTarget(TopicReply reply) {
        parentReply = reply;
        replyHintView.setHint("回复 " + reply.getCreater_name());
        if (replyMode) {
            setReplyMode(false);
            pendingReplyTag = null;
            editingReply = null;
            editingReplyIndex = -1;
        }
        pendingReplyTag = null;
        openReplyEditor();
    }

    private void setReplyMode(boolean replyMode) {
        this.replyMode = replyMode;
    }

    @Override
    public void onDeleteReply(TopicReply reply) {
    }

    /**
     * Uses the loaded note's cid when available, then reads the local copy; index is the tapped
     * text position, or -1 to edit the whole note.
     */
    private void openNoteEditor(int index) {
        if (note != null) {
            noteId = note.getCid();
        }
        Note note = noteManager.getNote(noteId);
        startNoteEditor(index, note);
    }

    /**
     * Needs a local copy; the spinner stays up while the editor runs, and the REQUEST_EDIT_NOTE
     * result finishes the whole activity.
     */
    void startNoteEditor(int index, Note note) {
        if (!noteExists) {
            return;
        }
        loadingView2.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
        intent.putExtra("editMode", true);
        intent.putExtra("editPos", index);
        intent.putExtra("note", note);
        startActivityForResult(intent, REQUEST_EDIT_NOTE);
    }

    /**
     * Rewarding your own note only shows a toast. Otherwise the reward page opens with a form body
     * like "category=9&sid=<cid>&inUid=<creator>&res=<encoded json>".
     */
    private void rewardNote() {
        String uid = ApiUrls.getUid(activity);
        // On your own note only a toast appears; the reward page opens only for another author's
        // note.
        if (note.getCreaterId().equals(uid)) {
            ToastUtils.showToast(activity, R.string.note_reward_toast);
        } else {
            WebViewerParams webParams = new WebViewerParams();
            webParams.setUrl(ApiUrls.getRewardUrl());
            webParams.setTitle(getString(R.string.common_reward));
            RedPaperParam redPaperParam = new RedPaperParam();
            redPaperParam.setStype("4");
            redPaperParam.setSid(note.getCid());
            redPaperParam.setName(note.getNoteTitle(activity));
            redPaperParam.setAttachment(ForwardHelper.createAttachment(activity, note));
            // Uri.encode percent-encodes the JSON, so characters such as & and = in it cannot
            // split the form body into extra fields.
            String res = Uri.encode(JsonHelper.getInstance().toJson(redPaperParam));
            webParams.setPostData(String.format("category=%s&sid=%s&inUid=%s&res=%s", "9", note.getCid(),
                    note.getCreaterId(), res));
            webParams.setUseClientTool(1);
            webParams.setCanPull(true);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", webParams);
            activity.startActivity(intent);
        }
    }

    /**
     * Category "9" is the same category used in the reward form and the reward-list URL.
     */
    private void openRewardList(int count) {
        Intent intent = new Intent(activity, RewardUserListActivity.class);
        intent.putExtra("id", noteId);
        intent.putExtra("rewardCount", count);
        intent.putExtra("category", "9");
        intent.putExtra("createid", note.getCreaterId());
        startActivity(intent);
    }

    /**
     * Fetches page 1 with 3 reward users; the result only labels the header's reward tag, and
     * nothing is fetched until the note has loaded.
     */
    private void refreshPraiseStatus() {
        if (note != null) {
            loaderManager.destroyLoader(LOADER_REWARD);
            String url = ApiUrls.getRewardListUrl(currentUser.getId(), "9", noteId, 1, 3);
            new RewardListTask().execute(new String[] {url});
        }
    }

    private String pendingReplyTag;

    /**
     * Common refresh after the reply list changes, used by page loads and deletes. Load-more turns
     * off once loaded plus skipped replies reach replyTotal; for example, 20 of 45 keeps it on and
     * 45 of 45 turns it off.
     */
    public void onRepliesLoaded() {
        replyListAdapter.notifyDataSetChanged();

        if (replies.size() + computeLoadedOffset() >= replyTotal) {
            replyFooter.setLoadMoreEnable(false);
            if (replies.size() == 0) {
                replyFooter.setNoMoreText("");
                replyFooter.setNoMoreText(getString(R.string.something_xuexitong_NoCommentsFound)); // 暂无评论
            } else {
                replyFooter.setNoMoreText(getString(R.string.topiclist_code_thatall)); // 加载完成
            }
        } else {
            replyFooter.setLoadMoreEnable(true);
        }

        showFlowerPanel();

        // Computed only once; later calls keep the first value.
        if (scrollPosition <= -1) {
            scrollPosition = ErrorUtils.getScrollPosition(topicListView, screenWidth);
        }

        // Runs once, on the first page with replies; the index is a position in replies, and the
        // scroll is posted 200 ms later so the list has laid out its new rows first.
        if (fromSource == ExtraKeys.SOURCE_TYPE_29 && targetReplyId != 0 && replies.size() > 0
                && !scrolledToTarget) {
            scrolledToTarget = true;
            int position = findReplyIndex(replies);
            if (position >= 0) {
                // The adapter count includes the header view, so this only rules out indexes
                // beyond the rows the list shows.
                if (position < topicListView.getAdapter().getCount()) {
                    handler.postDelayed(new ScrollToPositionTask(this, position), 200);
                }
            } else {
                ToastUtils.showToast(activity, "没有找到该评论");
            }
        }
        if (!replies.isEmpty()) {
            noteBodyWidget.setReplyOrderVisible(true);
            noteBodyWidget.setReplyOrder(replyOrder.getOrders());
            if (replyOrder.getOrders() == 0) {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.ic_topic_reply_order_asc), null,
                                                                         null,
                                                                         null);
            } else {
                replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        R.drawable.ic_topic_reply_order_desc), null,
                                                                         null,
                                                                         null);
            }
            replyOrderButton.setClickable(true);
        } else {
            noteBodyWidget.setReplyOrderVisible(false);
            // The praise panel is hidden only when there are neither replies nor praising users.
            if (note.getPraise_users() == null || note.getPraise_users().isEmpty()) {
                noteBodyWidget.setPraisePanelVisiable(View.GONE);
            }
        }

        // Once every reply is in memory, both "load all" entries are hidden.
        if (replies.size() >= replyTotal) {
            loadAllLayout.setVisibility(View.GONE);
            noteBodyWidget.setLoadAllVisibility(View.GONE);
        }
    }

    private void openReplyEditor() {
        openReplyEditorMode(0);
    }

    // mode: 0 文字, 1 图片, 2 附件, 3 表情
    private void openReplyEditorMode(int mode) {
        Bundle args = new Bundle();
        args.putParcelable("parentReply", parentReply);
        args.putParcelable("editReply", editingReply);
        args.putParcelable("noteInfo", note);
        args.putInt("resultImageWidth", imageWidth);
        args.putInt("inputType", mode);
        Intent intent = new Intent(activity, NoteReplyEditorActivity.class);
        intent.putExtra("args", args);
        // Started through the activity, so the result arrives at the activity first.
        getActivity().startActivityForResult(intent, REQUEST_REPLY_EDITOR);
    }

    /**
     * Refuses a capture once the image limit is reached: 9 when replying to the note, 3 when
     * replying to a reply.
     */
    final void pickImageFromCamera() {
        if (parentReply == null) {
            if (selectedImages.size() >= 9) {
                // 评论最多能添加9张图片
                ToastUtils.showToast(activity, "评论最多只能添加9张图片");
                return;
            }
        } else {
            if (selectedImages.size() >= 3) {
                // 回复评论最多能添加3张图片
                ToastUtils.showToast(activity, "回复评论最多只能添加3张图片");
                return;
            }
        }

        // mkdirs creates the whole cache path if it is missing.
        File imgDir = new File(StoragePaths.CACHE_DIR, "topicimg");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }

        cameraFile = new File(imgDir, System.currentTimeMillis() + ".jpg");
        // "android.media.action.IMAGE_CAPTURE" and "output" are the values of
        // MediaStore.ACTION_IMAGE_CAPTURE and MediaStore.EXTRA_OUTPUT, so the camera writes the
        // photo to cameraFile.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(cameraFile));
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Sends a copy of the current selection plus the limit (9 for the note, 3 for a reply), so the
     * album screen cannot change selectedImages directly.
     */
    final void pickImageFromAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        ArrayList<ImageItem> selectedImgs = new ArrayList<ImageItem>();
        if (parentReply == null) {
            selectedImgs.addAll(selectedImages);
            intent.putExtra("imgMaxSize", 9);
        } else {
            selectedImgs.addAll(selectedImages);
            intent.putExtra("imgMaxSize", 3);
        }
        intent.putExtra("selectedBmp", selectedImgs);
        getActivity().startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onSoftInputHidden() {

    }

    public void onSoftInputStateChanged(boolean shown) {
    }

    /**
     * Posts the note as last seen here, including local praise and reply-count changes, to any
     * EventBus subscriber.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (note != null) {
            EventBus.getDefault().post(new NoteInfoCell(note));
        }
        liveStatusManager.clearEntries();
        liveManager.destroy();
    }

    public NoteInfo getNoteInfo() {
        return note;
    }

    public boolean isEditing() {
        return editFlag;
    }

    /**
     * Becomes true after a RESULT_OK for request 0xff12 replaces the note.
     */
    public boolean isFromEditor() {
        return fromEditor;
    }

    public boolean isCommentPending() {
        return commentPending;
    }

    /**
     * The callback keeps the reply so it can be found and removed after the server confirms; any
     * exception while starting is printed and the spinner stays up.
     */
    public void deleteReply(TopicReply reply) {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.VISIBLE);
            String url = ApiUrls.getDeleteReplyUrl(getActivity(), reply.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_REPLY, args, new DeleteReplyLoaderCallback(reply));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its REQUEST_LOGIN result unlocks the reply adapter's item clicks.
     */
    protected void openLoginInfo(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        getActivity().startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // Re-enables reply item clicks that are locked while the profile screen is open.
            if (replyAdapter != null) {
                replyAdapter.setItemClickLocked(false);
            }
        }
        else if (requestCode == 0xff12) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Replaces the note with the returned copy and redraws the header without fetching
                // it again.
                note = data.getParcelableExtra("noteInfo");
                noteBodyWidget.setData(note);
                fromEditor = true;
            }
        }
        else if (requestCode == REQUEST_REPLY_EDITOR) {
            if (resultCode == Activity.RESULT_OK) {
                TopicReply reply = data.getParcelableExtra("reply");
                if (reply != null) {
                    if (editingReply == null) {
                        // Finds the top-level reply that owns the answered reply. Answering
                        // top-level reply r sets parent and target to r. Answering second-level
                        // reply s under r sets parent to r and target to s, and the new reply
                        // records s's author as its reply-to.
                        if (parentReply != null) {
                            // 找到被回复的评论及其所在的一级评论
                            TopicReply parent = null;
                            TopicReply target = null;
                            // The labelled break leaves both loops at a second-level match; the
                            // plain break at a top-level match already leaves the only loop
                            // running.
                            outter:
                            for (TopicReply r : replies) {
                                List<TopicReply> seconds = r.getSecond_data();
                                if (r.getId() == parentReply.getId()) {
                                    parent = r;
                                    target = r;
                                    break;
                                } else if (seconds != null) {
                                    for (TopicReply s : seconds) {
                                        if (s.getId() == parentReply.getId()) {
                                            parent = r;
                                            target = s;
                                            break outter;
                                        }
                                    }
                                }
                            }
                            // If the answered reply is not among the loaded pages, the new reply
                            // is not inserted locally.
                            if (parent != null) {
                                if (!target.equals(parent)) {
                                    TopicReply replyTo = new TopicReply();
                                    replyTo.setReplyToUid(parentReply.getCreater_id());
                                    replyTo.setReplyToName(parentReply.getCreater_name());
                                    reply.setReplyTo(replyTo);
                                }
                                if (parent.getSecond_data() == null) {
                                    parent.setSecond_data(new ArrayList<TopicReply>());
                                }
                                parent.getSecond_data().add(reply);
                            }
                        } else {
                            // Ascending order appends and descending order inserts at the front,
                            // so the new reply sits at the end matching the current order.
                            if (replyOrder.getOrders() == 0) {
                                replies.add(reply);
                            } else {
                                replies.add(0, reply);
                            }
                        }
                        // Only top-level replies count toward replyTotal and the note's
                        // reply_count; answers to replies leave both unchanged.
                        if (parentReply == null) {
                            replyTotal++;
                            note.setReply_count(note.getReply_count() + 1);
                        }
                        replyListAdapter.notifyDataSetChanged();
                        parentReply = null;
                        replyHintView.setHint("回复笔记");

                        // 加载更多判断
                        if (replies.size() + computeLoadedOffset() >= replyTotal) {
                            replyFooter.setLoadMoreEnable(false);
                            if (replies.size() == 0) {
                                // 暂无回复
                                replyFooter.setNoMoreText(getString(R.string.something_xuexitong_NoCommentsFound));
                                noteBodyWidget.setReplyOrderVisible(false);
                                if (note.getPraise_users() == null || note.getPraise_users().isEmpty()) {
                                    noteBodyWidget.setPraisePanelVisiable(View.GONE);
                                }
                            } else {
                                replyFooter.setNoMoreText(getString(R.string.topiclist_code_thatall));
                                noteBodyWidget.setPraisePanelVisiable(View.VISIBLE);
                                noteBodyWidget.setReplyOrderVisible(true);
                            }
                        } else {
                            replyFooter.setLoadMoreEnable(true);
                        }
                    } else {
                        // Copies the edited fields into the existing object so the adapter's row
                        // updates in place; attachments are replaced only when the result has
                        // some, so an empty result keeps the old ones.
                        editingReply.setContent(reply.getContent());
                        editingReply.setImg_data(reply.getImg_data());
                        editingReply.setUpdateText(reply.getUpdateText());
                        editingReply.setAtTo(reply.getAtTo());
                        if (reply.getAttachment() != null && reply.getAttachment().size() > 0) {
                            editingReply.setAttachment(reply.getAttachment());
                        }
                        replyListAdapter.notifyDataSetChanged();
                        replyHintView.setHint("回复笔记");
                        editingReply = null;
                        parentReply = null;
                    }
                    // Reloads flowers because the set of reply authors may have changed.
                    showFlowerPanel();
                }
            } else {
                // Cancelling the editor drops both the reply target and any pending edit.
                replyHintView.setHint("回复笔记");
                editingReply = null;
                parentReply = null;
            }
        }
        else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                replyListAdapter.notifyDataSetChanged();
            }
        }
        else if (requestCode == REQUEST_EDIT_NOTE) {
            // Finishes the activity for any result code, including cancel.
            activity.finish();
        }
    }

    /**
     * Shows the saved draft text as the hint, not as text, and counts non-empty image paths; for
     * example ["a.jpg", "", "b.jpg"] gives 2. A JSON parse failure is printed and leaves the count
     * at 0.
     */
    private void restoreReplyDraft() {
        String id = "note_" + noteId;
        Map<String, String> draft = replyDraftDao.getDraft(id);
        if (draft != null) {
            String hint = draft.get("replyContent");
            if (StringUtils.isBlank(hint)) {
                replyHintView.setHint("回复笔记");
            } else {
                replyHintView.setHint(hint);
            }

            int imageCount = 0;
            String images = draft.get("images");
            if (!StringUtils.isEmpty(images)) {
                try {
                    List<String> image_data = (List<String>) JsonHelper.getInstance().fromJson(images,
                            new ImagePathListType(this).getType());
                    if (image_data != null && !image_data.isEmpty()) {
                        for (String path : image_data) {
                            if (!StringUtils.isEmpty(path)) {
                                imageCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (imageCount > 0) {
                imageCountView.setText("" + imageCount);
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
                imageCountView.setText("");
            }
        } else {
            replyHintView.setHint("回复笔记");
            imageCountView.setVisibility(View.GONE);
            imageCountView.setText("");
        }
    }

    /**
     * Flips orders between 0 and 1. If every reply is already in memory (for example 12 of 12),
     * the list is just reversed. Otherwise it is emptied, replyTotal is reset to 0 so the next
     * page sets it again, and the footer starts loading in the new order.
     */
    final synchronized void toggleReplyOrder() {
        // Both sort controls stay disabled until the switch is set up, so repeated taps cannot
        // flip the order twice.
        noteBodyWidget.setReplyOrderEnable(false);
        replyOrderButton.setEnabled(false);

        int orders = replyOrder.getOrders() != 0 ? 0 : 1;
        replyOrder.setOrders(orders);
        noteBodyWidget.setReplyOrder(replyOrder.getOrders());
        if (replyOrder.getOrders() == 0) {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ic_topic_reply_order_asc), null,
                                                                     null,
                                                                     null);
        } else {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    R.drawable.ic_topic_reply_order_desc), null,
                                                                     null,
                                                                     null);
        }
        if (replies != null && !replies.isEmpty()) {
            if (replies.size() + computeLoadedOffset() == replyTotal) {
                Collections.reverse(replies);
                replyListAdapter.notifyDataSetChanged();
                noteBodyWidget.setReplyOrderEnable(true);
                replyOrderButton.setEnabled(true);
                return;
            }
        }

        replies.clear();
        replyTotal = 0;
        replyListAdapter.notifyDataSetChanged();
        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoading();
        noteBodyWidget.setReplyOrderEnable(true);
        replyOrderButton.setEnabled(true);
    }

    /**
     * Picks the editor tab from the reply's content: images open mode 1, attachments mode 2, and
     * anything else mode 0 (text).
     */
    void startReplyEdit(TopicReply reply, int index) {
        setReplyMode(true);
        editingReply = reply;
        editingReplyIndex = index;
        List<TopicImage> images = reply.getImg_data();
        if (images != null && images.size() > 0) {
            openReplyEditorMode(1);
        } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
            openReplyEditorMode(2);
        } else {
            openReplyEditorMode(0);
        }
    }

    /**
     * The panel is built once and reused for later shows.
     */
    private void showPopupMenu() {
        if (reportPopup == null) {
            reportPopup = new SwipePanel(getActivity());
            reportPopup.setListener(new ToolbarPanelListener(this));
        }
        reportPopup.show(rootView, true);
    }

    /**
     * Posts RefreshRunnable 210 ms later on the main thread.
     */
    final void postRefreshDelayed() {
        handler.postDelayed(new RefreshRunnable(this), 210);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with registerObserver in onAttach.
        NoteEventPublisher.getInstance().unregisterObserver(updateCallbacks);
    }

    /**
     * Redraws reply rows whenever LiveManager reports a live-state change.
     */
    class LiveRefreshCallback implements LiveManager.LiveCallback {

        @Override
        public void onLiveStateChanged() {
            replyListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks from the note header; bindNoteBody creates a new instance for each new header.
     */
    final class NoteBodyListener implements NoteBodyView.NoteBodyListener {

        @Override
        public void onBodyClick() {
            onSoftInputHidden();
        }

        @Override
        public void onDeleteClick() {
            // Deletion runs only after the positive button; the cancel button has no listener and
            // simply closes the dialog.
            new ConfirmDialog(getActivity())
                    .setMessage("删除笔记后将无法恢复！\n确认删除？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", new DialogClickListener(this))
                    .show();
        }

        /**
         * Marks the local note deleted and asks NoteSyncManager to commit it by cid, then posts
         * NoteInfoHolder and a sticky NoteMarker, which EventBus keeps for subscribers that
         * register later, before closing the screen.
         */
        final void commitNoteAndFinish() {
            noteManager.markAsDeleted(note);
            NoteSyncManager.getInstance(getActivity()).requestSyncFor("type_commit_note", note.getCid());
            EventBus.getDefault().post(new NoteInfoHolder(note));
            EventBus.getDefault().postSticky(new NoteMarker());
            activity.finish();
        }

        @Override
        public void onAuthorClick() {
            onSoftInputHidden();
            openLoginInfo(note.getCreaterId());
        }

        @Override
        public void onTextClick(int position) {
            openNoteEditor(position);
        }

        @Override
        public void onEditClick() {
            openNoteEditor(-1);
        }

        @Override
        public void onReplyOrderClick() {
            toggleReplyOrder();
        }

        /**
         * Same as the "load all" bar: drops the target position and reloads from the first page.
         */
        @Override
        public void onLoadAllClick() {
            clearReplies();
        }

        @Override
        public void onRewardButtonClick() {
            rewardNote();
        }

        @Override
        public void onRewardClick(int count) {
            openRewardList(count);
        }

        @Override
        public void onReport(NoteInfo note) {
            if (note != null) {
                // Reported with type "note", source id 0 and the note's cid as the string id.
                openReport("note", 0, note.getCid());
            }
        }
    }

    /**
     * Checks each branch in order and stops at the first match, comparing either the view id or
     * the view itself; the title views are wired only in notebook mode for SOURCE_TYPE_23.
     */
    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnLeft) {
                activity.onBackPressed();
            }
            else if (id == R.id.viewReload) {
                // Hides the reload view and starts the note load again.
                reloadView.setVisibility(View.GONE);
                loadNote();
            }
            else if (id == R.id.btnPraise || v == praiseButton) {
                praiseNote();
            }
            else if (id == R.id.rlTakePhoto) {
                pickImageFromCamera();
            }
            else if (v == shareButton2) {
                shareNote();
            }
            else if (v == replyHintView) {
                openReplyEditor();
            }
            else if (id == R.id.btnSelectImage) {
                openReplyEditorMode(1);
            }
            else if (id == R.id.rlLoadAll) {
                clearReplies();
            }
            else if (v == titleView || v == subtitleView) {
                openShareNoteList(notebookCid, notebookName);
            }
            else if (v == smileyButton) {
                openReplyEditorMode(3);
            }
        }
    }

    class NoteLoaderCallback implements LoaderManager.LoaderCallbacks {
        final NoteTopicFragment fragment = NoteTopicFragment.this;

        private NoteLoaderCallback() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleNoteResult(loader, (TData) data);
        }

        /**
         * Builds a NoteInfoLoader only for LOADER_NOTE and returns null for any other id.
         */
        @Override
        public Loader<TData<NoteInfo>> onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_NOTE) {
                loader = new NoteInfoLoader(activity, args, NoteInfo.class, false);
            }
            return loader;
        }

        /**
         * Ignores results that arrive after the activity is destroyed. Otherwise it destroys the
         * loader so a later loadNote fetches again, hides the spinner and ends any
         * pull-to-refresh.
         */
        public void handleNoteResult(Loader<TData<NoteInfo>> loader, TData<NoteInfo> result) {
            if (ErrorUtils.isActivityDestroyed(activity)) {
                return;
            }
            loaderManager.destroyLoader(LOADER_NOTE);
            loadingView.setVisibility(View.GONE);
            topicListView.onRefreshComplete();

            if (result.getResult() == 1) {
                NoteInfo note = result.getData();
                // A successful result with no data keeps the previous note, and bindNoteBody still
                // rebuilds the header and empties the reply list.
                if (note != null) {
                    NoteTopicFragment.this.note = note;
                }
                bindNoteBody(); // set note data
                if (fromType == ExtraKeys.SOURCE_TYPE_21 || fromType == ExtraKeys.SOURCE_TYPE_23
                        || fromType == ExtraKeys.SOURCE_TYPE_22) {
                    // The notebook's sharing label is shown only for the user's own notes; the
                    // subtitle always shows the notebook name in these modes.
                    if (TextUtils.equals(NoteTopicFragment.this.note.getCreaterId(),
                            ApiUrls.getUid(activity))) {
                        setNoteTypeTitle(NoteTopicFragment.this.note.getOpenedState());
                    }
                    subtitleView.setText(NoteTopicFragment.this.note.getNotebookName());
                }
                if (AppConfig.REWARD_ENABLED) {
                    refreshPraiseStatus();
                }
            } else {
                reloadView.setVisibility(View.VISIBLE);
                // On failure, a local copy whose edit status is not 2 offers an edit link, and a
                // status other than 0 also queues a commit sync for it.
                Note localNote = noteManager.getNote(noteId);
                if (localNote != null && localNote.getEditStatus() != 2) {
                    editHintView.setVisibility(View.VISIBLE);
                    editHintView.setOnClickListener(new NoteClickListener(this, localNote));
                    if (localNote.getEditStatus() != 0) {
                        NoteSyncManager.getInstance(activity)
                                .requestSyncFor("type_commit_note",
                                                localNote.getCid());
                    }
                }
                String msg = result.getErrorMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "笔记正文加载失败了";
                }
                ToastUtils.showToast(activity, msg);
                // During a refresh both the note and the reply request must fail before the three
                // flags are cleared together.
                if (loadingMore) {
                    loadMoreFailed = true;
                    if (loadMoreFailed && replyLoadFailed) {
                        loadingMore = false;
                        loadMoreFailed = false;
                        replyLoadFailed = false;
                        topicListView.onRefreshComplete();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    /**
     * Keeps the page number requested so the result can tell the first page from later ones.
     */
    private final class ReplyListLoaderCallback implements LoaderManager.LoaderCallbacks {

        int page;

        public ReplyListLoaderCallback(int page) {
            this.page = page;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleReplyList(loader, (TDataList) data);
        }

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_LIST) {
                return new DataListLoader<TopicReply>(activity, args, TopicReply.class, false);
            }
            return null;
        }

        /**
         * Destroys the loader and resets the footer before handling the result. For
         * SOURCE_TYPE_29, "load all" appears only after later pages, since earlier replies were
         * skipped. Replies already in memory are removed from the new page; for example, if ids 1
         * to 20 are loaded and the page holds 20 to 39, id 20 is dropped. allCount is used only
         * when the list was empty.
         */
        public void handleReplyList(Loader<TDataList<TopicReply>> loader,
                                    TDataList<TopicReply> result) {
            loaderManager.destroyLoader(LOADER_REPLY_LIST);
            replyFooter.reset();

            if (result.getResult() == 1) {
                if (fromSource == ExtraKeys.SOURCE_TYPE_29) {
                    if (page == 1) {
                        noteBodyWidget.setLoadAllVisibility(View.GONE);
                    } else {
                        noteBodyWidget.setLoadAllVisibility(View.VISIBLE);
                    }
                }

                List<TopicReply> list = result.getData().getList();
                if (list != null) {
                    if (repliesReset) {
                        repliesReset = false;
                        replies.clear();
                    }
                    if (replies.isEmpty()) {
                        replyTotal = result.getData().getAllCount();
                    }
                    for (int i = 0; i < replies.size(); i++) {
                        TopicReply reply = replies.get(i);
                        for (int j = 0; j < list.size(); j++) {
                            TopicReply listReply = list.get(j);
                            if (reply.getId() == listReply.getId()) {
                                list.remove(j);
                                break;
                            }
                        }
                    }
                    // Only the new, de-duplicated replies are passed on before being appended.
                    prefetchImages(list);
                    replies.addAll(list);
                }
                onRepliesLoaded();
            } else {
                // The toast falls back to a default message when the server sends none.
                String msg = result.getMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "评论加载失败";
                }
                ToastUtils.showToast(activity, msg);
                if (loadingMore) {
                    replyLoadFailed = true;
                    if (loadMoreFailed && replyLoadFailed) {
                        loadingMore = false;
                        loadMoreFailed = false;
                        replyLoadFailed = false;
                        topicListView.onRefreshComplete();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Removes the old header, builds a new NoteBodyView, sets the praise icon and count, then
     * creates a new empty reply list and adapters. Any replies loaded before are dropped, so
     * paging starts again from the computed offset.
     */
    private void bindNoteBody() {
        if (noteBodyWidget != null && replyListAdapter != null) {
            replyListAdapter.removeHeaderView(noteBodyWidget);
        }
        noteBodyWidget = new NoteBodyView(activity);
        noteBodyWidget.setReplyOrder(replyOrder.getOrders());
        noteBodyWidget.setNoteBodyListener(new NoteBodyListener());
        noteBodyWidget.setData(note);
        bottomBar.setVisibility(View.VISIBLE);

        if (note.getIsPraise() == 0) {
            // 未点赞
            praiseButton
                    .setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.group_unpraise), null, null, null);
        } else {
            // 已点赞
            praiseButton
                    .setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                            R.drawable.group_praised), null, null, null);
        }
        setPraiseCount(note.getPraise_count());
        // A new list instance, so the old adapter, which may still be referenced elsewhere, no
        // longer sees later changes.
        replies = new ArrayList<>();
        replyAdapter = new TopicReplyAdapter(activity, replies, null, note.getUserAuth(), contactManager, liveManager);
        replyListAdapter = new HeaderViewAdapter(replyAdapter);
        replyListAdapter.addHeaderView(noteBodyWidget);
        topicListView.setAdapter(replyListAdapter);
        replyAdapter.setOnReplyActionListener(this);
        replyAdapter.setReplyItemListener(new ReplyActionListener(this));
        // Posted, so StateRefreshRunnable runs after the new adapter is set and this call returns.
        handler.post(new StateRefreshRunnable(this));
        if (openEditor) {
            openReplyEditor(); // 直接回复编辑界面
        }
    }

    /**
     * All report details travel in a bundle under "args", with the current user as reporter.
     */
    void openReport(String source, int reportType, String id) {
        Intent intent = new Intent(activity, GroupReportActivity.class);
        Bundle reportArgs = new Bundle();
        reportArgs.putString("uid", currentUser.getId());
        reportArgs.putString("type", source);
        reportArgs.putInt("sourceId", reportType);
        reportArgs.putString("sourceIdstr", id);
        intent.putExtra("args", reportArgs);
        startActivity(intent);
    }

    /**
     * Asks the server where targetReplyId sits among the note's replies; it needs the note loaded,
     * because it reads note.getCid().
     */
    final void loadReplyPosition() {
        loaderManager.destroyLoader(LOADER_REPLY_POSITION);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getReplyPositionUrl(currentUser.getId(), targetReplyId, noteId, note.getCid());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_POSITION, args, new ReplyPositionLoaderCallback());
    }

    /**
     * On success, flips isPraise, moves the count by one and updates the praiser list (the current
     * user is put first, or the first entry with the same uid is removed). It then broadcasts the
     * change and redraws. praiseInProgress is cleared whatever the outcome.
     */
    private class PraiseTaskCallback implements TaskCallback {

        @Override
        public void onPreExecute() {
            // 点赞之前锁定
            praiseInProgress = true;
            NoteEventPublisher.getInstance().notifyPraiseState(praiseInProgress, NotifyFrom.TOPICBODY, note);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onPostExecute(Object result) {
            TData<String> taskResult = (TData<String>) result;
            if (taskResult.getResult() == 1) {
                // Invalidates the group cache so cached data is not shown with the old praise
                // state.
                GroupCache.getInstance().invalidate();
                // 更新本地缓存
                if (note.getIsPraise() == 0) {
                    // 未点赞
                    note.setIsPraise(1);
                    note.setPraise_count(note.getPraise_count() + 1);
                    PraiseUser newPraise = new PraiseUser();
                    newPraise.setUid(Integer.parseInt(currentUser.getId()));
                    newPraise.setUname(currentUser.getRealName());
                    List<PraiseUser> praiseList = note.getPraise_users();
                    if (praiseList == null) {
                        praiseList = new ArrayList<PraiseUser>();
                        note.setPraise_users(praiseList);
                    }
                    praiseList.add(0, newPraise);
                } else {
                    // 已点赞
                    note.setIsPraise(0);
                    note.setPraise_count(note.getPraise_count() - 1);
                    List<PraiseUser> praiseList = note.getPraise_users();
                    if (praiseList != null) {
                        for (int i = 0; i < praiseList.size(); i++) {
                            // PraiseUser keeps an int uid while the user id is a String, so the
                            // uid is turned into a string before comparing.
                            if (("" + praiseList.get(i).getUid()).equals(currentUser.getId())) {
                                praiseList.remove(i);
                                break;
                            }
                        }
                    }
                }
                NoteEventPublisher.getInstance().notifyNoteChanged(note, NotifyFrom.TOPICBODY);
                noteBodyWidget.setPraiseState(note.getIsPraise());
                noteBodyWidget.setPraiseUsers(note);
                // The panel is hidden only when there are neither praising users nor replies left.
                if ((note.getPraise_users() == null || note.getPraise_users().isEmpty())
                        && (replies == null || replies.isEmpty())) {
                    noteBodyWidget.setPraisePanelVisiable(View.GONE);
                }

                if (note.getIsPraise() == 0) {
                    // 未点赞
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                            R.drawable.group_unpraise), null, null, null);
                } else {
                    // 已点赞
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                            R.drawable.group_praised), null, null, null);
                }
                setPraiseCount(note.getPraise_count());
            } else {
                String errorMsg = taskResult.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    // The fallback message follows the state before the failed request: praise
                    // failed, or cancel failed.
                    if (note.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(activity, errorMsg);
            }
            praiseInProgress = false;
            NoteEventPublisher.getInstance().notifyPraiseState(praiseInProgress, NotifyFrom.TOPICBODY, note);
        }
    }

    /**
     * On failure recordPosition becomes 0, so the skipped offset is 0 and loading starts from the
     * first reply.
     */
    private final class ReplyPositionLoaderCallback implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handlePositionResult(loader, (TData) data);
        }

        @Override
        public Loader<TData<ReplyPosition>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_POSITION) {
                return new DepDataLoader<ReplyPosition>(activity, args, ReplyPosition.class, false);
            } else {
                return null;
            }
        }

        public void handlePositionResult(Loader<TData<ReplyPosition>> loader,
                                         TData<ReplyPosition> result) {
            loaderManager.destroyLoader(LOADER_REPLY_POSITION);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                recordPosition = result.getData().getRecord();
                allReplyCount = result.getData().getAllCount();
                onReplyPositionLoaded();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "加载失败";
                }
                recordPosition = 0;
                onReplyPositionLoaded();
                ToastUtils.showToast(activity, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Turns on and starts footer loading, which begins from the position just stored.
     */
    final void onReplyPositionLoaded() {
        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoading();
        noteBodyWidget.setReplyOrderEnable(true);
    }

    /**
     * FlowerManager2 is created once with this fragment's LoaderManager; each call requests
     * flowers for the current reply authors.
     */
    private void showFlowerPanel() {
        if (flowerManager == null) {
            flowerManager = new FlowerManager2(activity, loaderManager);
            flowerManager.setOnFlowerLoadedListener(new FlowerRefreshListener(this));
        }
        flowerManager.loadFlowers(collectReplierIds());
    }

    /**
     * One id per top-level reply, so an author with several replies appears several times, and
     * authors of second-level replies are not included.
     */
    private List<String> collectReplierIds() {
        List<String> uids = new ArrayList<>();
        if (replies != null) {
            for (TopicReply reply : replies) {
                uids.add("" + reply.getCreater_id());
            }
        }
        return uids;
    }

    UserFlower getFlowerOf(int position) {
        if (flowerManager == null) {
            return null;
        } else {
            return flowerManager.getFlower("" + position);
        }
    }

    /**
     * Passes baseInfo as the "removeFriend" extra; the result refreshes the reply rows.
     */
    private void openValidateFriend(String friendUid, boolean baseInfo) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", friendUid);
        intent.putExtra("removeFriend", baseInfo);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Notebook-title mode applies only to source types 21, 22 and 23 with a non-blank notebook
     * name: a 13sp title over a 17sp blue subtitle, clickable only for SOURCE_TYPE_23.
     */
    private void bindNoteBookTitle() {
        if (fromType == ExtraKeys.SOURCE_TYPE_21
                || fromType == ExtraKeys.SOURCE_TYPE_23
                || fromType == ExtraKeys.SOURCE_TYPE_22) {
            if (!StringUtils.isBlank(notebookName)) {
                if (fromType == ExtraKeys.SOURCE_TYPE_23) {
                    titleView.setOnClickListener(clickHandler);
                    subtitleView.setOnClickListener(clickHandler);
                }
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F);
                // 0xff0099ff is an ARGB colour with full alpha.
                subtitleView.setTextColor(0xff0099ff);

                subtitleView.setText(notebookName);
                bindNoteBookName(notebookCid, createrId);
            }
        }
    }

    // 打开笔记本详情列表
    private void openShareNoteList(String noteBookId, String noteBookName) {
        Intent intent = new Intent(activity, ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", noteBookId);
        intent.putExtra("noteBookName", noteBookName);
        startActivity(intent);
    }

    /**
     * An empty creator id or a notebook not found locally gives the plain title; only the user's
     * own notebook found locally sets the sharing label and notebook name. At the only call site
     * the field and the parameter hold the same cid.
     */
    private void bindNoteBookName(String notebookCid, String creatorId) {
        if (TextUtils.isEmpty(creatorId)) {
            titleView.setText("[笔记]");
        } else {
            boolean bindFromDb = false;
            if (TextUtils.equals(creatorId, ApiUrls.getUid(activity))) {
                if (!StringUtils.isBlank(this.notebookCid)) {
                    NoteBook notebook = NoteBookDao.getInstance(activity).getByLocalIdForUser(
                            notebookCid);
                    if (notebook != null) {
                        // 设置title
                        setNoteTypeTitle(notebook.getOpenedState());
                        // 设置子标题
                        subtitleView.setText(notebook.getName());
                        bindFromDb = true;
                    }
                }
            }
            if (!bindFromDb) {
                titleView.setText("[笔记]");
            }
        }
    }

    /**
     * Maps open states 0 to 3 to the private, friends-shared, partly-shared and public labels; any
     * other value keeps the plain label. Nothing happens outside notebook modes.
     */
    private void setNoteTypeTitle(int notebookOpenStatus) {
        if (fromType == ExtraKeys.SOURCE_TYPE_21
                || fromType == ExtraKeys.SOURCE_TYPE_23
                || fromType == ExtraKeys.SOURCE_TYPE_22) {
            String name = "[笔记]";
            if (notebookOpenStatus == 0) {
                name = "[私有笔记]";
            } else if (notebookOpenStatus == 1) {
                name = "[好友共享]";
            } else if (notebookOpenStatus == 2) {
                name = "[部分共享]";
            } else if (notebookOpenStatus == 3) {
                name = "[公开笔记]";
            }
            titleView.setText(name);
        }
    }

    public void loadPage(String url) {
        loadPageWithFlag(url, false);
    }

    public void loadPageWithFlag(String url, boolean flag) {
    }

    /**
     * Drops the target reply and its position, so the offset becomes 0; for example,
     * recordPosition 45 gave an offset of 40 and now gives 0. Then it starts loading from the
     * first page.
     */
    final void clearReplies() {
        recordPosition = 0;
        targetReplyId = 0;
        replies.clear();
        replyListAdapter.notifyDataSetChanged();
        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoading();
        noteBodyWidget.setReplyOrderEnable(true);
        loadAllLayout.setVisibility(View.GONE);
        noteBodyWidget.setLoadAllVisibility(View.GONE);
    }

    /**
     * Returns the top-level index even when the match is a second-level reply; for example, target
     * 7 under the reply at index 2 returns 2, and no match returns -1.
     */
    private int findReplyIndex(List<TopicReply> replies) {
        for (int i = 0; i < replies.size(); i++) {
            TopicReply reply = replies.get(i);
            if (reply.getId() == targetReplyId) {
                return i;
            }
            List<TopicReply> seconds = reply.getSecond_data();
            for (int j = 0; seconds != null && j < seconds.size(); j++) {
                TopicReply second = seconds.get(j);
                if (second.getId() == targetReplyId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Ascending order: record 45 gives 44 / 20 * 20 = 40. Descending order: with allCount 100,
     * record 45 gives (100 - 45 + 1) / 20 * 20 = 40.
     */
    private int computePageOffset() {
        int offset = 0;
        if (replyOrder.getOrders() == 0) {
            if (recordPosition - 1 > 0) {
                offset = (recordPosition - 1) / PAGE_SIZE * PAGE_SIZE;
            }
        } else if (recordPosition + 1 <= allReplyCount) {
            offset = (allReplyCount - recordPosition + 1) / PAGE_SIZE * PAGE_SIZE;
        }
        return offset;
    }

    // 从指定评论位置开始加载时，之前跳过的评论数
    private int computeLoadedOffset() {
        // Rounds down to a whole number of pages; record 45 gives 44 / 20 * 20 = 40, record 21
        // gives 20, and record 0 or 1 gives 0.
        return recordPosition - 1 <= 0 ? 0 : (recordPosition - 1) / PAGE_SIZE * PAGE_SIZE;
    }

    /**
     * Fetches and parses the reward list off the main thread, then labels the header's reward tag;
     * prepare can cancel the run before it starts.
     */
    public class RewardListTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRewardList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showRewardList((TDataList<RewardListUserBean>) result);
        }

        /**
         * An empty response becomes result 0 with a default message. A result of 1 maps every list
         * item into a bean. Any exception, including a missing "data" or "list", logs and returns
         * null, which showRewardList reports with a toast.
         */
        protected TDataList<RewardListUserBean> fetchRewardList(String... params) {
            TDataList<RewardListUserBean> result;
            try {
                String response = HttpUtils.getString(params[0]);
                result = new TDataList<RewardListUserBean>();
                if (StringUtils.isEmpty(response)) {
                    result.setResult(0);
                    result.setErrorMsg("数据加载失败了");
                } else {
                    JSONObject dataObj = new JSONObject(response);
                    int resultCode = dataObj.optInt("result");
                    result.setResult(resultCode);
                    if (resultCode == 1) {
                        TList<RewardListUserBean> list = new TList<RewardListUserBean>();
                        List<RewardListUserBean> userList = new ArrayList<RewardListUserBean>();
                        JSONObject data = dataObj.optJSONObject("data");
                        list.setAllCount(data.optInt("allCount"));
                        list.setPageCount(data.optInt("pageCount"));
                        JSONArray jsonArr = data.getJSONArray("list");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            RewardListUserBean rewardListUserBean = new RewardListUserBean();
                            JSONObject item = jsonArr.getJSONObject(i);
                            rewardListUserBean.setUid(item.optInt("uid"));
                            rewardListUserBean.setName(item.optString("name"));
                            rewardListUserBean.setFid(item.optString("fid"));
                            rewardListUserBean.setPhoto(item.optString("photo"));
                            rewardListUserBean.setPuid(item.optString("puid"));
                            rewardListUserBean.setSchoolName(item.optString("schoolName"));
                            rewardListUserBean.setSex(item.optInt("sex"));
                            rewardListUserBean.setFee(item.optString("fee"));
                            userList.add(rewardListUserBean);
                        }
                        list.setList(userList);
                        result.setData(list);
                    } else {
                        String errorMsg = dataObj.optString("errorMsg");
                        result.setErrorMsg(errorMsg);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
                result = null;
            }
            return result;
        }

        @Override
        protected boolean prepare() {
            // Skips the task when the fragment is finishing or a run is already active.
            if (NoteTopicFragment.this.isFinishing()) {
                LogUtils.debug("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.debug("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                LogUtils.debug("无网络");
                // With no network, the failure toast appears at once through showRewardList(null).
                showRewardList(null);
                return false;
            }
            return true;
        }

        /**
         * Joins names with "、", drops the trailing separator and appends "等" when allCount exceeds
         * 3; for example, three names with allCount 5 give "A、B、C等".
         */
        protected void showRewardList(TDataList<RewardListUserBean> result) {
            if (result == null) {
                ToastUtils.showToast(activity, "数据加载失败了");
                return;
            }
            if (result.getResult() == 1) {
                List<RewardListUserBean> userList = result.getData().getList();
                StringBuilder names = new StringBuilder();
                for (RewardListUserBean bean : userList) {
                    names.append(bean.getName()).append("、");
                }
                if (names.length() > 0) {
                    names.deleteCharAt(names.length() - 1);
                }
                if (result.getData().getAllCount() > 3) {
                    names.append("等");
                }
                if (noteBodyWidget != null) {
                    noteBodyWidget.showRewardTag(names.toString(), result.getData().getAllCount());
                }
            }
        }
    }

    /**
     * Keeps the praised reply so that, after the server confirms, its state and count are flipped
     * in place; a failure only hides the spinner.
     */
    private final class PraiseReplyLoaderCallback implements LoaderManager.LoaderCallbacks {

        TopicReply reply;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handlePraiseResult(loader, (TData) data);
        }

        PraiseReplyLoaderCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<PraiseReplyResult>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_PRAISE_REPLY) {
                return new DepDataLoader<PraiseReplyResult>(activity, args,
                        PraiseReplyResult.class, false);
            } else {
                return null;
            }
        }

        public void handlePraiseResult(Loader<TData<PraiseReplyResult>> loader,
                                       TData<PraiseReplyResult> result) {
            loaderManager.destroyLoader(LOADER_PRAISE_REPLY);
            if (result.getResult() == 1) {
                if (reply.getIsPraise() == 0) {
                    reply.setIsPraise(1);
                    reply.setPraiseCount(reply.getPraiseCount() + 1);
                    replyListAdapter.notifyDataSetChanged();
                } else {
                    reply.setIsPraise(0);
                    reply.setPraiseCount(reply.getPraiseCount() - 1);
                    replyListAdapter.notifyDataSetChanged();
                }
            }
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    void praiseReply(TopicReply reply) {
        // Fast double taps are ignored, so one tap cannot send both a praise and a cancel.
        if (!ClickUtils.isFastDoubleClick()) {
            loaderManager.destroyLoader(LOADER_PRAISE_REPLY);
            loadingView.setVisibility(View.VISIBLE);
            String url = null;
            if (reply.getIsPraise() == 1) {
                // 已经点赞了取消点赞
                url = ApiUrls.getCancelPraiseReplyUrl(activity, "" + reply.getId());
            } else {
                url = ApiUrls.getPraiseReplyUrl(activity, "" + reply.getId());
            }
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_PRAISE_REPLY, args, new PraiseReplyLoaderCallback(
                    reply));
        }
    }

    /**
     * Removes the deleted reply after the server confirms: a top-level match also lowers
     * reply_count and replyTotal, while a second-level match changes neither. The search stops at
     * the first match.
     */
    private final class DeleteReplyLoaderCallback implements LoaderManager.LoaderCallbacks {

        private TopicReply targetReply;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleDeleteResult(loader, (TData) data);
        }

        public DeleteReplyLoaderCallback(TopicReply reply) {
            targetReply = reply;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_REPLY) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            } else {
                return null;
            }
        }

        public void handleDeleteResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                GroupCache.getInstance().invalidate();
                // Shows the server's own success message.
                ToastUtils.showToast(activity, result.getMsg());
                for (int i = 0; i < replies.size(); i++) {
                    TopicReply reply = replies.get(i);
                    if (reply.getId() == targetReply.getId()) {
                        replies.remove(i);
                        note.setReply_count(note.getReply_count() - 1);
                        replyTotal--;
                        onRepliesLoaded();
                        return;
                    }
                    for (int j = 0; reply.getSecond_data() != null && j < reply.getSecond_data().size(); j++) {
                        TopicReply second = reply.getSecond_data().get(j);
                        if (second.getId() == targetReply.getId()) {
                            reply.getSecond_data().remove(j);
                            onRepliesLoaded();
                            return;
                        }
                    }
                }
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "抱歉，回复删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showToast(activity, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Hands only the new page to LiveIdCollector on a separate background thread; a null page
     * starts nothing.
     */
    private void prefetchImages(List<TopicReply> replies) {
        if (replies != null) {
            new Thread(new LiveIdCollector(this, replies)).start();
        }
    }

    public boolean isPraiseEnabled() {
        return false;
    }

    /**
     * Receives ChatLaunchParams events only between onResume and onPause, when the fragment is
     * registered.
     */
    @Subscribe
    public void openLive(ChatLaunchParams params) {

    }

    /**
     * Hides the count when it is zero or below and otherwise shows the number.
     */
    private void setPraiseCount(int count) {
        if (count > 0) {
            praiseCountView.setText("" + count);
            praiseCountView.setVisibility(View.VISIBLE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }
}
