/*
 * Drives the detail screen of one group topic: a body header built by TopicBodyView above a paged,
 * deduplicated list of replies, with praise, reply, edit, delete, top and move actions. Loading
 * runs as a chain of LoaderManager callbacks chosen by the from argument: group info, then topic
 * auth, then the body for id-only entries. A loaded body rebuilds the header and a fresh
 * TopicReplyAdapter, then the reply position is fetched, and onPositionLoaded starts the footer's
 * loading, with reply pages coming through loadReplies and ListPositioner. The replies,
 * topReplies, pageNumber, replyRecord and totalPages fields are shared by these steps and by
 * onActivityResult, which applies editor and dialog results to the held objects in place. Some
 * request kinds share a loader id, so starting one drops a pending request of the other.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.LogUtils;
import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.MoveTopicToFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyPosition;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicAuth;
import com.elnoren.mobile.shuxiangjinghu.group.TopicBody;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicInfo;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReplyCache;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReplyOrder;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardUserInfo;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicListView;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.main.Model.CurrentUserAuth;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeReplyTopResult;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TopActionListener so the reply adapter can call onReplyTop and canTopReply;
 * canTopReply here always answers true.
 */
public class TopicDetailFragment extends BaseFragment2 implements TopicReplyAdapter.TopActionListener {
    /**
     * Loader ids. Every initLoader in this class is preceded by destroyLoader on the same id,
     * because initLoader on an id that still exists keeps the old loader and its arguments, so a
     * new URL would be ignored. Each callback also destroys its own id as soon as its result
     * arrives.
     */
    private final static int LOADER_CANCEL_TOP_TOPIC = 8;
    private final static int CONST_9 = 9;
    private final static int LOADER_GROUP_INFO = 10;
    private final static int LOADER_USER_AUTH = 11;
    private final static int LOADER_REPLY_POSITION = 12;
    private final static int LOADER_REPLY_ACTION = 13;
    private final static int LOADER_REWARD_USERS = 14;
    private final static int LOADER_TOP_REPLIES = 15;
    /**
     * Replies requested per page. computeReplyPageOffset rounds record offsets down to multiples
     * of this, and loadReplies divides by it to count the pages to skip.
     */
    private final static int PAGE_LIMIT = 20;
    private final static int LIMIT_1080 = 1080;

    /**
     * Request codes for screens opened for a result. Several are started through
     * getActivity().startActivityForResult, so their results reach the activity first and arrive
     * in onActivityResult here only if the activity hands them on. The topic editor uses the
     * literal 65298 both in openCreateTopic and in onActivityResult, so those two must change
     * together.
     */
    private final static int REQUEST_LOGIN = 65281; // 登录
    private final static int REQUEST_EDITOR = 65285; // 编辑
    private final static int REQUEST_VALIDATE_FRIEND = 65446; // 验证好友
    private final static int REQUEST_MOVE_FOLDER = 65447; // 移动话题到其它文件夹
    final static int REQUEST_SEARCH = 65448; // 搜索话题或者评论

    /**
     * Values of the from argument. onCreateView picks the load chain from them, bindViews hides
     * the toolbar and search bar for FROM_SEARCH, and ListPositioner scrolls to a located reply
     * only for FROM_3. resetToFirstPage sets from back to FROM_0, which ends that located-reply
     * handling.
     */
    public static final int FROM_0 = 0;
    public static final int FROM_1 = 1;
    public static final int FROM_2 = 2;
    public static final int FROM_3 = 3;
    public static final int FROM_4 = 4;
    public static final int FROM_5 = 5;
    public static final int FROM_6 = 6;
    public static final int FROM_SEARCH = 14;

    /**
     * Reply order values kept in replyOrderInfo and sent with each reply page request;
     * toggleReplyOrder switches between them, and bindViews picks the order icon from them.
     */
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;

    private final static int LOADER_TOPIC_BODY = 1;
    private final static int LOADER_REPLIES = 2;
    private final static int OPTION_3 = 3;
    private final static int OPTION_4 = 4;
    private final static int LOADER_DELETE_TOPIC = 5;
    private final static int LOADER_DELETE_REPLY = 6;
    private final static int OPTION_7 = 7;

    private final static int PAGE_SIZE = 2;

    TopicListView topicListView;
    TopicReplyOrder replyOrderInfo;
    TopicBody topicBody;
    Topic topic;
    Group group;
    UserInfo userInfo;
    private boolean toppingInProgress;
    private boolean cancelTopInProgress;
    /**
     * Next reply page to request, 1-based. loadReplies adds the pages skipped for a located reply,
     * and ListPositioner advances it after each page or sets it to totalPages + 1 after the last
     * one, so pageNumber > totalPages means the whole list is held.
     */
    int pageNumber = 1;
    /**
     * Page count reported by the latest reply page; zero until a page has arrived.
     */
    private int totalPages;
    /**
     * 1-based record number of the located reply, stored by ReplyPanel. Zero means no jump, and
     * ListPositioner clears it after every successful page.
     */
    private int replyRecord;
    /**
     * Total reply count from ReplyPanel, used only by the descending branch of
     * computeReplyPageOffset; toggleReplyOrder zeroes it.
     */
    int totalReplies;
    /**
     * Id of the reply to locate. It is set from the arguments only for FROM_3 and cleared by
     * resetToFirstPage; it also goes into the reply position request and to the adapter as the
     * located reply.
     */
    private int replyId;
    /**
     * Reply that the next editor result answers; null means a reply to the topic itself. It is set
     * by openReplyEditor, openEditReply and a restored draft in refreshDraftHint, and cleared once
     * an editor result is applied or cancelled.
     */
    private TopicReply parentReply;
    int from; // 3--定位到某条回复
    private int sourceType;
    private boolean showFrom;
    /**
     * Reply being edited or topped. A non-null value turns the editor result into an in-place
     * update and tells ReplyTopCallback to flip the reply locally; both clear it when done.
     */
    private TopicReply editReply;

    /**
     * -1 until ListPositioner computes it.
     */
    int scrollOffset = -1;
    private int pageHeight;

    TopicReplyListFooter replyFooter;
    Activity activity;
    private Bundle arguments;
    private com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager contactManager;
    private TopicInfo topicInfo;
    private TopicFolder folder;
    private ArrayList<TopicFolder> folderList;

    /**
     * Topics the move-folder screen reported back, collected for the host and returned by
     * getRefreshTopics.
     */
    private ArrayList<Topic> refreshTopics = new ArrayList<>();

    View toolbarView;
    private Button btnLeft;
    private TextView tvTitle;
    private Button btnRight;
    private Button btnRight2;
    View loadingView;
    private View loadingView2;
    private View reloadView;
    ImageView toTopView;
    private RelativeLayout loadAllLayout;
    private TextView etReplyText;
    private Button btnPraise;
    private Button btnShare;
    private Button btnSelectImage;
    private TextView tvImageCount;
    TopicBodyView topicBodyView;
    private Button btnSmilies;
    private View bottomBar;

    private View searchBarView;
    private String searchContent;

    private InputMethodManager inputMethodManager;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Result flags exposed to the host through isTopicDeleted, isSearchTopicDeleted,
     * isTopicChanged and isTopReplyChanged.
     */
    private boolean topicDeleted;
    private boolean searchTopicDeleted;
    boolean topicChanged;
    private boolean topReplyChanged;

    private LoaderManager loaderManager;
    private int maxWidth;
    private int resultWidth;

    TopicReplyAdapter replyAdapter;
    com.elnoren.mobile.shuxiangjinghu.group.module.HeaderViewAdapter headerAdapter;
    private com.elnoren.mobile.shuxiangjinghu.group.dao.TopicReplyCacheDao replyCacheDao;

    /**
     * True between PraiseTaskCallback.onPreExecute and the end of onPostExecute; praiseTopic
     * ignores taps while it is set, and TopicPraiseDao is told of each change.
     */
    boolean isPraising;
    private boolean folderChanged = false;
    com.elnoren.mobile.shuxiangjinghu.live.LiveStatusManager liveManager;
    /**
     * True when the current user's role is 1; handed to the header view and the reply adapter.
     */
    private boolean isSuperMan = false;
    /**
     * Set from the arguments for the id-only entries. After the first successful reply page,
     * ListPositioner opens the reply editor once and clears it.
     */
    private boolean replyMode;
    private int replyOrder;
    /**
     * Index of a reply just added by onActivityResult, or -1 when nothing was added that needs
     * scrolling to.
     */
    int scrollTarget;
    public int pendingCount = 0;
    private boolean pendingFlag = false;
    private com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2 flowerManager;
    /**
     * Replies on screen in display order, topped replies included once merged. applyTopicBody
     * creates a new list for each new TopicReplyAdapter; elsewhere the list is changed in place
     * and followed by headerAdapter.notifyDataSetChanged.
     */
    private List<TopicReply> replies = new ArrayList<>();
    private RewardUserInfo rewardUserInfo = new RewardUserInfo();
    /**
     * Topped replies from TopRepliesCallback or ReplyTopCallback. ListPositioner merges them into
     * replies on every page, removing earlier copies first.
     */
    private List<TopicReply> topReplies = new ArrayList<>();
    /**
     * Makes the jump to the located reply happen at most once per fragment instance.
     */
    private boolean scrolledToReply;
    private boolean bodyLoaded = false;
    private boolean authLoaded = false;
    /**
     * While set, loadTopicBody leaves the loading view hidden and applyTopicBody rebinds the
     * existing header instead of creating one. ListPositioner resets it and ends the list's pull
     * refresh.
     */
    boolean needScroll = false;
    /**
     * Registered with TopicPraiseDao in onAttach and removed in onDetach, so it receives praise
     * changes only while the fragment is attached.
     */
    com.elnoren.mobile.shuxiangjinghu.group.TopicNotifier groupChangeObserver = new PraiseListener(this);

    private LiveRefresher liveCallback = new LiveRefresher();

    /**
     * Rebinds the header with the current state whenever the LiveStatusManager reports a change.
     * It dereferences topicBodyView and headerAdapter, which are set only once a body has been
     * applied.
     */
    class LiveRefresher implements com.elnoren.mobile.shuxiangjinghu.live.LiveStatusManager.LiveStatusListener {

        @Override
        public void onLiveStatusChanged() {
            topicBodyView.bindTopic(topic, searchContent, group, showFrom, rewardUserInfo, folder, liveManager, from);
            headerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Arguments are read in onAttach, so they must be set here before the fragment is attached.
     */
    public static TopicDetailFragment newInstance(Bundle args) {
        TopicDetailFragment instance = new TopicDetailFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Sets up what onCreateView reads: the activity, loader manager, handler, arguments and the
     * logged-in user. A null user makes onCreateView back out.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        handler = new Handler();
        arguments = getArguments();
        userInfo = com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(this.activity).getUserInfo();
        inputMethodManager = (InputMethodManager) this.activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(activity);
        com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao.getInstance().registerObserver(groupChangeObserver);
        new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.RGB_565;

        // Seven screen heights, passed to computeOffset in ListPositioner.
        pageHeight = com.fanzhou.util.DensityUtil.getScreenHeight(activity) * 7;
        contactManager = new com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager(this.activity);
        // The live manager follows onResume, onPause and onDestroy below and reports changes to
        // liveCallback.
        liveManager = new com.elnoren.mobile.shuxiangjinghu.live.LiveStatusManager(this.activity, liveCallback);
    }

    /**
     * Toggles the top state of a reply. A top value of 1 sends flag 0 to cancel, and any other
     * value sends 1. Fast repeated clicks are dropped. editReply is set so that ReplyTopCallback
     * can flip the reply locally, and it is cleared there. LOADER_REPLY_ACTION is also the
     * praiseReply loader id, so starting either request destroys a pending request of the other.
     */
    @Override
    public void onReplyTop(TopicReply reply) {
        if (!com.android.common.utils.ClickUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            loadingView.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            if (reply.getTop() == 1) {
                args.putString("url",
                      com.elnoren.mobile.shuxiangjinghu.ApiUrls.getReplyTopUrl(
                             com.elnoren.mobile.shuxiangjinghu.ApiUrls.getApiHost(activity), reply.getId(), 0));
            } else {
                args.putString("url",
                      com.elnoren.mobile.shuxiangjinghu.ApiUrls.getReplyTopUrl(
                             com.elnoren.mobile.shuxiangjinghu.ApiUrls.getApiHost(activity), reply.getId(), 1));
            }
            editReply = reply;
            loaderManager.initLoader(LOADER_REPLY_ACTION, args, new ReplyTopCallback(reply));
        }
    }

    /**
     * True when the bottom of the body content sits above the bottom bar, so the list does not yet
     * fill the screen. Example: screen height 1920, bar 120, content top 300 and height 1000 gives
     * 1300 < 1800, so true. onActivityResult uses it to decide whether to post DelayedRefreshTask.
     */
    public boolean isContentShort() {
        @SuppressWarnings("deprecation")
        int screenHeight = ((WindowManager) getActivity()
              .getSystemService(Context.WINDOW_SERVICE))
              .getDefaultDisplay().getHeight();
        int navHeight = bottomBar.getHeight();
        int[] location = topicBodyView.getContentHeightOnScreen();
        int contentTop = location[0];
        int contentHeight = location[1];
        if ((contentTop + contentHeight) < (screenHeight - navHeight)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the object held in topReplies with the same id, or null. Matching on id finds the
     * held entry even when the given reply is a different object.
     */
    private TopicReply findTopReply(TopicReply editReply) {
        TopicReply topReply;
        for (int i = 0; i < topReplies.size(); i++) {
            topReply = topReplies.get(i);
            if (topReply.getId() == editReply.getId()) {
                return topReply;
            }
        }
        return null;
    }

    /**
     * Sorts replies in place with ReplyComparator after topped replies are merged or toggled; a
     * null list is left as it is.
     */
    private void sortReplies() {
        if (replies != null) {
            ReplyComparator comparator = new ReplyComparator(this);
            Collections.sort(replies, comparator);
        }
    }

    /**
     * Pairs with the register in onResume. EventBus rejects a second register of the same
     * subscriber, so the two calls must stay balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        liveManager.onPause();
    }

    /**
     * Returns null without a view when there is no container. It also shows a message and backs
     * out when nobody is logged in, no arguments were given, or no topic can be formed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if (!com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(activity).isLogin() || userInfo == null) {
            Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        if (arguments == null) {
            Toast.makeText(activity, "获取话题正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        // Parcels from callers that already hold the group and topic; the id-only entries below
        // replace both.
        group = arguments.getParcelable("groupInfo");
        topic = arguments.getParcelable("topic");
        folder = arguments.getParcelable("folder");
        replyOrder = arguments.getInt("replyOrder", 0);
        from = arguments.getInt("from", 0);
        folderList = arguments.getParcelableArrayList("folderlist");
        sourceType = arguments.getInt(com.elnoren.mobile.shuxiangjinghu.common.SourceTypes.KEY_SOURCE_TYPE);
        showFrom = arguments.getBoolean("showFrom", false);
        // replyId is read only for FROM_3. Other entry points keep 0, and ListPositioner skips
        // the jump when it is 0.
        if (from == FROM_3) {
            replyId = arguments.getInt("replyId");
        }
        // These entries carry only ids, so a stub group and topic are built from them. The empty
        // GroupAuth and OperationAuth give the topic a non-null UserAuth until real auth arrives.
        // FROM_1 is not in this list, so it relies on the groupInfo and topic parcels, yet it
        // still goes through loadGroupInfo.
        if (from == FROM_2 || from == FROM_3 || from == FROM_4 || from == FROM_5 || from == FROM_6) {
            String groupId = arguments.getString("groupId");
            String groupName = arguments.getString("groupName");
            String groupBBSId = arguments.getString("groupBBSId");
            int topicId = arguments.getInt("topicId");
            group = new Group();
            group.setId(groupId);
            group.setBbsid(groupBBSId);
            group.setName(groupName);
            topic = new Topic();
            topic.setId(topicId);
            topic.setGroup(group);
            UserAuth userAuth = new UserAuth();
            userAuth.setGroupAuth(new GroupAuth());
            userAuth.setOperationAuth(new OperationAuth());
            topic.setUserAuth(userAuth);
            replyMode = arguments.getBoolean("replyMode");
        }
        if (topic == null) {
            Toast.makeText(activity, "获取话题正文失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        // Role 1 of the current user turns on isSuperMan, which is passed to the header and the
        // adapter later.
        if (isAdded()) {
            CurrentUserAuth currentUserAuth = com.elnoren.mobile.shuxiangjinghu.main.ui.CurrentUserAuthManager
                    .getInstance(getActivity()).getCurrentUserAuth();
            if (currentUserAuth != null && currentUserAuth.getRole() == 1) {
                isSuperMan = true;
            }
        }
        // Built before bindViews, which reads its order to pick the order icon. Its order is also
        // sent with every reply page request.
        replyOrderInfo = new TopicReplyOrder();
        replyOrderInfo.setId(topic.getId());
        replyOrderInfo.setType(0);
        replyOrderInfo.setOrders(replyOrder);
        // Needed before refreshDraftHint, which the FROM_SEARCH and default branches call right
        // below.
        replyCacheDao = new com.elnoren.mobile.shuxiangjinghu.group.dao.TopicReplyCacheDao(activity);

        View rootView = inflater.inflate(R.layout.fragment_topic_body, container, false);
        bindViews(rootView);

        // Load chain per entry point. FROM_1 to FROM_5 fetch group info, then topic auth, then the
        // body (TopBarPanel, loadTopicAuth, FooterPanel, loadTopicBody, BottomPanel).
        // FROM_SEARCH uses the body passed in and makes no body request. FROM_6 skips group info
        // and takes the title from the arguments. Every other value loads the body directly with
        // the group it was given.
        refreshSourceTitle();
        if (from == FROM_2 || from == FROM_3 || from == FROM_4 || from == FROM_1
              || from == FROM_5) {
            loadGroupInfo();
        } else if (from == FROM_SEARCH) {
            // Search results pass the body already loaded, so applyTopicBody runs at once and no
            // body request is made.
            topicBody = arguments.getParcelable("topicBody");
            searchContent = arguments.getString("searchContent");
            applyTopicBody();
            refreshDraftHint();
        } else if (from == FROM_6) {
            loadTopicBody();
            String name = arguments.getString("groupName");
            if (!com.fanzhou.util.StringUtils.isBlank(name)) {
                setGroupTitle(name);
            } else {
                tvTitle.setText("未知");
            }
        } else {
            loadTopicBody();
            refreshDraftHint();
        }
        return rootView;
    }

    /**
     * Looks up and wires every view; each ClickHandler instance dispatches on the view id. from
     * and replyOrderInfo must already be set, since both decide what is shown.
     */
    private void bindViews(View parent) {
        toTopView = (ImageView) parent.findViewById(R.id.to_top);
        toTopView.setOnClickListener(new ClickHandler());
        toolbarView = parent.findViewById(R.id.viewToolbar);
        bottomBar = parent.findViewById(R.id.bottomBar);
        if (from == FROM_SEARCH) {
            toolbarView.setVisibility(View.GONE);
        } else {
            toolbarView.setVisibility(View.VISIBLE);
        }

        toolbarView.setOnClickListener(new ClickHandler());
        btnLeft = (Button) parent.findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new ClickHandler());
        tvTitle = (TextView) parent.findViewById(R.id.tvTitle);
        tvTitle.setTextSize(18);
        if (group != null) {
            setGroupTitle(group.getName());
        }
        btnRight = (Button) parent.findViewById(R.id.btnRight);
        // The icon follows the starting order, but the button stays hidden. Its enabled state is
        // still kept in step by ListPositioner, DeleteReplyCallback and toggleReplyOrder.
        if (replyOrderInfo.getOrders() == ORDER_ASC) {
            btnRight.setCompoundDrawablesWithIntrinsicBounds(
                  getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null, null);
        } else {
            btnRight.setCompoundDrawablesWithIntrinsicBounds(
                  getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null,
                  null);
        }
        btnRight.setOnClickListener(new RefreshClickListener(this));
        // Disabled here; ListPositioner enables it once more than one reply is held.
        btnRight.setEnabled(false);
        btnRight.setVisibility(View.GONE);

        btnRight2 = (Button) parent.findViewById(R.id.btnRight2);
        btnRight2.setCompoundDrawablesWithIntrinsicBounds(
              getResources().getDrawable(R.drawable.group_shared), null, null, null);
        btnRight2.setOnClickListener(new ClickHandler());

        loadAllLayout = (RelativeLayout) parent.findViewById(R.id.rlLoadAll);
        loadAllLayout.setOnClickListener(new ClickHandler());

        topicListView = (TopicListView) parent.findViewById(R.id.lvTopic);
        topicListView.initRefreshHeader();
        topicListView.setOnRefreshListener(new PullRefreshListener2(this));

        // The search bar is added as a list header only outside search mode, and its clicks go to
        // SearchTopicBodyListener.
        searchBarView = inflater.inflate(R.layout.search_bar_normal, null);
        if (from != FROM_SEARCH) {
            topicListView.addHeaderView(searchBarView);
            searchBarView.setOnClickListener(new SearchTopicBodyListener(this));
        }

        // Load-more row at the end of the list; its events go to ReloadCallback.
        replyFooter = new TopicReplyListFooter(activity);
        replyFooter.setTopicReplyListFooterListener(new ReloadCallback(this));
        topicListView.setOnScrollListener(new TopicListScrollListener(this));
        topicListView.addFooterView(replyFooter);

        loadingView = parent.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        loadingView2 = parent.findViewById(R.id.viewLoading2);
        loadingView2.setVisibility(View.GONE);
        reloadView = parent.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ClickHandler());

        etReplyText = (TextView) parent.findViewById(R.id.etReplyText);
        etReplyText.setHint(getString(R.string.topiclist_code_Comments));
        etReplyText.setOnClickListener(new ClickHandler());
        btnPraise = (Button) parent.findViewById(R.id.btnPraise);
        btnPraise.setOnClickListener(new ClickHandler());
        tvPraiseCount = (TextView) parent.findViewById(R.id.tv_praise_count);
        // topic is non-null here, because onCreateView returns before bindViews when it is
        // missing.
        showPraiseCount(topic.getPraise_count());
        btnShare = (Button) parent.findViewById(R.id.btnShare);
        btnShare.setVisibility(View.GONE);
        btnShare.setOnClickListener(null);
        btnSelectImage = (Button) parent.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new ClickHandler());
        tvImageCount = (TextView) parent.findViewById(R.id.tvImageCount);

        btnSmilies = (Button) bottomBar.findViewById(R.id.btn_smilies);
        btnSmilies.setVisibility(View.VISIBLE);
        btnSmilies.setOnClickListener(new ClickHandler());
    }

    private TextView tvPraiseCount;

    /**
     * Shows the count only when it is positive; zero or a negative count hides the label.
     */
    private void showPraiseCount(int count) {
        if (count > 0) {
            tvPraiseCount.setText(count + "");
            tvPraiseCount.setVisibility(View.VISIBLE);
        } else {
            tvPraiseCount.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to share, link or forward sources with a non-blank group name: the title
     * becomes the group title, shown grey unless the source is a link.
     */
    private void refreshSourceTitle() {
        if ((sourceType == com.elnoren.mobile.shuxiangjinghu.common.SourceTypes.SOURCE_TYPE_SHARE
              || sourceType == com.elnoren.mobile.shuxiangjinghu.common.SourceTypes.SOURCE_TYPE_LINK
              || sourceType == com.elnoren.mobile.shuxiangjinghu.common.SourceTypes.SOURCE_TYPE_FORWARD) && group != null
              && !com.fanzhou.util.StringUtils
              .isBlank(group.getName())) {

            if (sourceType != com.elnoren.mobile.shuxiangjinghu.common.SourceTypes.SOURCE_TYPE_LINK) {
                tvTitle.setTextColor(0xff999999);
            }
            setGroupTitle(group.getName());
            tvTitle.setCompoundDrawablePadding(com.fanzhou.util.DensityUtil.dp2px(activity, 2));
        }
    }

    /**
     * Builds the title as a fixed prefix plus the name. The prefix span covers [0, prefix length)
     * at 13sp and the name span covers the rest in blue. A null name becomes empty, leaving the
     * prefix alone with an empty colour span. Each call sets a new GroupEnterClickListener on the
     * title.
     */
    public void setGroupTitle(String name) {
        if (name == null) {
            name = "";
        }
        tvTitle.setTextSize(17);
        String prefix = "[小组] ";
        String suffix = prefix + name;
        SpannableString span = new SpannableString(suffix);
        int endIndex = suffix.length();
        int startIndex = prefix.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), startIndex, endIndex,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan prefixSizeSpan = new AbsoluteSizeSpan(
              com.fanzhou.util.DensityUtil.sp2px(activity, 13));
        span.setSpan(prefixSizeSpan, 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(span);

        tvTitle.setOnClickListener(new GroupEnterClickListener(this));
    }

    /**
     * Reached from the retry in onActionClick. ActionPanel stores the returned UserAuth and then
     * continues with loadGroupInfo.
     */
    final void loadUserAuth() {
        loaderManager.destroyLoader(LOADER_USER_AUTH);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);

        Bundle args = new Bundle();
        args.putString("url",
              com.elnoren.mobile.shuxiangjinghu.ApiUrls.getUserAuthUrl(userInfo.getId(), group.getId(),
                    topic.getId()));
        loaderManager.initLoader(LOADER_USER_AUTH, args, new ActionPanel());
    }

    /**
     * First step for FROM_1 to FROM_5, and also called by onTopBarClick. TopBarPanel replaces
     * group with the server's copy and then calls loadTopicAuth.
     */
    final void loadGroupInfo() {
        loaderManager.destroyLoader(LOADER_GROUP_INFO);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("url",
              com.elnoren.mobile.shuxiangjinghu.ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(),
                    userInfo.getId(), 0X100));
        loaderManager.initLoader(LOADER_GROUP_INFO, args, new TopBarPanel());
    }

    /**
     * Requests the body URL under LOADER_TOPIC_BODY but reads the answer as TopicAuth in
     * FooterPanel, which then calls loadTopicBody for the same URL. maxWidth is the screen width
     * less 24dp: on a 1080 px screen at density 3 that is 1080 - 72 = 1008.
     */
    private void loadTopicAuth() {
        loaderManager.destroyLoader(LOADER_TOPIC_BODY);
        maxWidth = com.fanzhou.util.DensityUtil.getScreenWidth(activity) - com.fanzhou.util.DensityUtil
              .dp2px(activity, 24);
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopicBodyUrl(topic.getId(),
              userInfo.getId(), maxWidth);
        Bundle args = new Bundle();
        args.putString("url", url);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_TOPIC_BODY, args, new FooterPanel());
    }

    /**
     * Last step of every load chain that makes a request; BottomPanel applies the result. maxWidth
     * is recomputed as in loadTopicAuth and is later also passed to the topic editor.
     */
    final void loadTopicBody() {
        loaderManager.destroyLoader(LOADER_TOPIC_BODY);
        maxWidth = com.fanzhou.util.DensityUtil.getScreenWidth(activity) - com.fanzhou.util.DensityUtil
              .dp2px(activity, 24);
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopicBodyUrl(topic.getId(),
              userInfo.getId(), maxWidth);
        Bundle args = new Bundle();
        args.putString("url", url);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        if (!needScroll) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loaderManager.initLoader(LOADER_TOPIC_BODY, args, new BottomPanel());
    }

    /**
     * Runs RewardUsersTask, not a loader, for the first page of three rewarding users. It is
     * called on each resume and after each body load when rewards are enabled.
     */
    public void loadRewardUsers() {
        loaderManager.destroyLoader(LOADER_REWARD_USERS);
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getRewardListUrl(userInfo.getId(),
              "8", topic.getId() + "", 1, 3);
        new RewardUsersTask().execute(new String[]{url});
    }

    /**
     * The page number is passed to ListPositioner so its result knows which page it answered.
     */
    void loadReplies() {
        loaderManager.destroyLoader(LOADER_REPLIES);
        // The offset is a record count that is already a multiple of PAGE_LIMIT, and dividing
        // gives whole pages to skip. An offset of 40 becomes 2, so a request for page 1 asks for
        // page 3 instead, which holds records 41 to 60. ListPositioner clears replyRecord after
        // every successful page, so in ascending order the skip applies only to the first request.
        int offset = computeReplyPageOffset();
        if (offset > 0) {
            offset /= PAGE_LIMIT;
        }
        pageNumber = pageNumber + offset;
        resultWidth = com.fanzhou.util.DensityUtil.getScreenWidth(activity) - com.fanzhou.util.DensityUtil
              .dp2px(activity, 70);

        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopicReplyListUrl(topic.getId(),
              userInfo.getId(), pageNumber, PAGE_LIMIT, replyOrderInfo.getOrders(), resultWidth,
              searchContent);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLIES, args, new ListPositioner(pageNumber));
    }

    /**
     * Fetches the topped replies. TopRepliesCallback then starts the normal page load, so the top
     * list and the next page arrive as a pair.
     */
    public void loadTopReplies() {
        loaderManager.destroyLoader(LOADER_TOP_REPLIES);
        resultWidth = com.fanzhou.util.DensityUtil.getScreenWidth(activity) - com.fanzhou.util.DensityUtil
              .dp2px(activity, 70);

        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopReplyListUrl(topic.getId(),
              userInfo.getId(), resultWidth, 1);
        Bundle args = new Bundle();
        args.putString("url", url);

        // Earlier top replies are taken out of the held list before topReplies is cleared. After
        // clearing they could no longer be found, and ListPositioner would add the fresh set on
        // top of them.
        for (TopicReply reply : topReplies) {
            replies.remove(reply);
        }
        topReplies.clear();

        loaderManager.initLoader(LOADER_TOP_REPLIES, args, new TopRepliesCallback());
    }

    /**
     * The direction comes from the body's current praise state; the local state flips only in
     * PraiseTaskCallback after the server reports success. topicBody must already be loaded.
     */
    private void praiseTopic() {
        if (!isPraising) {
            String url;
            if (topicBody.getIsPraise() == 0) {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getPraiseTopicUrl(topicBody.getId(),
                      userInfo.getId());
            } else {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getCancelPraiseTopicUrl(topicBody.getId(),
                      userInfo.getId());
            }
            com.elnoren.mobile.shuxiangjinghu.group.PraiseTask task = new com.elnoren.mobile.shuxiangjinghu.group.PraiseTask(getActivity());
            task.setTaskListener(new PraiseTaskCallback());
            task.start(new String[]{url});
        }
    }

    /**
     * Sets the reply to answer and opens the editor in plain mode; onActivityResult then nests the
     * result under that reply.
     */
    final void openReplyEditor(TopicReply reply) {
        parentReply = reply;
        openEditor(0, false);
    }

    /**
     * Counts come from the held lists, not from the topic's stored totals: replies holds only
     * loaded pages plus merged topped replies. Example: 20 held replies and 3 praise users give
     * setPraiseAndReplyCount(3, 20).
     */
    final void updateCounts() {
        int replyCount = replies == null || replies.isEmpty() ? 0 : replies.size();
        int praiseCount = topicBody == null || topicBody.getPraise_users() == null || topicBody
              .getPraise_users().isEmpty() ? 0 : topicBody.getPraise_users().size();
        topicBodyView.setPraiseAndReplyCount(praiseCount, replyCount);
    }

    /**
     * Starts a new background thread for each call; an empty list still starts one.
     */
    private void collectLiveIdsFromReplies(List<TopicReply> replies) {
        if (replies != null) {
            new Thread(new LiveIdCollectorFromReplies(this, replies)).start();
        }
    }

    /**
     * Same for the topic itself; a null topic starts nothing.
     */
    private void collectLiveIdsFromTopic(Topic topic) {
        if (topic != null) {
            new Thread(new LiveIdCollectorFromTopic(this, topic)).start();
        }
    }

    /**
     * Attaches the loaded body to the topic, builds or rebinds the header, and replaces the list
     * with a new empty replies list and a fresh adapter. Any replies held before are dropped, and
     * loadReplyPosition starts loading them again from the position step.
     */
    private void applyTopicBody() {
        topic.setTitle(topicBody.getTitle());
        topic.setTopicBody(topicBody);

        if (needScroll) {
            if (topicBodyView != null) {
                topicBodyView
                      .bindTopic(topic, searchContent, group, showFrom, rewardUserInfo, folder,
                            liveManager, from);
            }
        } else {
            topicBodyView = new TopicBodyView(activity);
            topicBodyView.setIsSuperMan(isSuperMan);
            topicBodyView.setReplyOrder(replyOrderInfo.getOrders());
            topicBodyView.setTopicBodyListener(new DialogPanel());
            topicBodyView.bindTopic(topic, searchContent, group, showFrom, rewardUserInfo, folder,
                  liveManager, from);
            updateCounts();

            if (from == FROM_SEARCH) {
                topicBodyView.setSearchMode();
            }
        }
        updatePraiseIcon();

        replies = new ArrayList<TopicReply>();
        // A topic without UserAuth still gets an empty OperationAuth, so the adapter is never
        // given null.
        OperationAuth auth = topic.getUserAuth() != null ? topic.getUserAuth()
              .getOperationAuth() : null;
        if (auth == null) {
            auth = new OperationAuth();
        }
        replyAdapter = new TopicReplyAdapter(activity, replies, auth,
              contactManager, liveManager);
        replyAdapter.setIsSuperMan(isSuperMan);
        replyAdapter.setSearchContent(searchContent);
        replyAdapter.setLocatedReplyId(replyId);
        replyAdapter.setTopic(topic);
        replyAdapter.setTopActionListener(this);
        headerAdapter = new com.elnoren.mobile.shuxiangjinghu.group.module.HeaderViewAdapter(replyAdapter);
        headerAdapter.addHeaderView(topicBodyView);
        topicListView.setAdapter(headerAdapter);
        replyAdapter.setReplyActionListener(new ReplyActionListener(this));

        // Posted rather than run, so it executes on a later turn of the main loop, after this
        // method and the adapter change have finished.
        handler.post(new SelectLastReplyTask(this));
        toolbarView.getViewTreeObserver()
              .addOnGlobalLayoutListener(new TitleBarHeightListener(this));
        // The replies of the fresh list: their position first, then the first page (ReplyPanel).
        loadReplyPosition();
    }

    final void updatePraiseIcon() {
        if (topicBody != null) {
            if (topicBody.getIsPraise() == 0) {
                btnPraise.setCompoundDrawablesWithIntrinsicBounds(
                      getResources().getDrawable(R.drawable.group_unpraise), null, null, null);
            } else {
                btnPraise.setCompoundDrawablesWithIntrinsicBounds(
                      getResources().getDrawable(R.drawable.group_praised), null, null, null);
            }
        }
    }

    /**
     * Asks where replyId sits among the replies; entries that do not locate a reply send 0.
     * ReplyPanel stores the record and total, then onPositionLoaded starts paging.
     */
    final void loadReplyPosition() {
        loaderManager.destroyLoader(LOADER_REPLY_POSITION);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getReplyPositionUrl(userInfo.getId(),
              replyId);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_POSITION, args, new ReplyPanel());
    }

    /**
     * Turns on the footer, starts its loading and re-enables the header's order switch.
     */
    final void onPositionLoaded() {
        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoadMore();
        topicBodyView.setReplyOrderEnable(true);
    }

    /**
     * Turns the located reply's 1-based record number into a record offset that is a whole
     * multiple of PAGE_LIMIT, so loadReplies can jump straight to the page that holds it. In
     * ascending order, record 45 gives (45 - 1) / 20 * 20 = 40. In descending order the record
     * counts from the newest end: with 100 replies, record 45 sits at position 100 - 45 + 1 = 56,
     * giving (56 - 1) / 20 * 20 = 40. Both cases return 40, which loadReplies turns into two skipped
     * pages.
     */
    private int computeReplyPageOffset() {
        int offset = 0;
        if (replyOrderInfo.getOrders() == ORDER_ASC) {
            // Records 1 to 20 give 0, so no page is skipped; record 21 gives 20, which is one
            // page.
            if (replyRecord - 1 > 0) {
                offset = (replyRecord - 1) / PAGE_LIMIT * PAGE_LIMIT;
            }
        } else {
            int nextRecord = replyRecord + 1;
            // Record 100 of 100 is the newest and already on the first descending page, so the
            // guard returns 0, the same value the formula would give. A zero record also gives 0.
            if (replyRecord > 0 && nextRecord <= totalReplies) {
                offset = (totalReplies - replyRecord) / PAGE_LIMIT * PAGE_LIMIT;
            }
        }
        return offset;
    }

    /**
     * The chosen folder comes back under REQUEST_MOVE_FOLDER in onActivityResult.
     */
    private void openMoveFolder(Topic topic) {
        Intent intent = new Intent(getActivity(), MoveTopicToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", folderList);
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("group", group);
        bundle.putParcelable("mfolder", folder);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    public ArrayList<Topic> getRefreshTopics() {
        return refreshTopics;
    }

    public boolean isFolderChanged() {
        return folderChanged;
    }

    /**
     * Opens the topic editor on this topic. Its result comes back under 65298 and replaces topic
     * and topicBody.
     */
    private void openCreateTopic() {
        Intent i = new Intent(activity, CreateTopicActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putParcelable("topic", topic);
        if (folder != null) {
            args.putParcelable("folder", folder);
        }
        args.putInt("maxW", maxWidth);
        i.putExtra("args", args);
        activity.startActivityForResult(i, 65298);
    }

    /**
     * Drops the located-reply state and the held replies so paging starts again from page 1 in the
     * current order. from becomes FROM_0 so ListPositioner no longer treats results as a located
     * view, and both load-all controls are hidden.
     */
    private void resetToFirstPage() {
        from = FROM_0;
        pageNumber = 1;
        replyRecord = 0;
        replyId = 0;
        replies.clear();
        headerAdapter.notifyDataSetChanged();

        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoadMore();
        topicBodyView.setReplyOrderEnable(true);
        loadAllLayout.setVisibility(View.GONE);
        topicBodyView.setLoadAllVisibility(View.GONE);
    }

    /**
     * Forwards the whole topic with source type 1 through ForwardHelper.
     */
    private void forwardTopic() {
        SourceData data = new SourceData();
        data.setSourceType(1);
        data.setTopic(topic);
        com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper.forward(activity, data);
    }

    /**
     * Returns the index in the given list of the top-level reply that is replyId or holds it as a
     * second-level reply, or -1 if none does. Example: a replyId matching the second child of the
     * fifth entry gives 4.
     */
    private int findReplyIndex(List<TopicReply> replies) {
        for (int i = 0, size = replies.size(); i < size; i++) {
            TopicReply reply = replies.get(i);
            if (reply.getId() == replyId) {
                return i;
            }

            List<TopicReply> subReplies = reply.getSecond_data();
            for (int j = 0; subReplies != null && j < subReplies.size(); j++) {
                TopicReply subReply = subReplies.get(j);
                if (subReply.getId() == replyId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Opens the reply editor for a result under REQUEST_EDITOR, carrying parentReply and editReply
     * so the result can be placed. Callers pass inputType 1 from the image button, 2 when editing
     * a reply with attachments, 3 from the smilies button and 0 otherwise; editorReplyBodyMode is
     * true only from the header's reply action.
     */
    private void openEditor(int inputType, boolean editorReplyBodyMode) {
        Bundle args = new Bundle();
        args.putBoolean("replyBody", editorReplyBodyMode);
        args.putParcelable("topic", topic);
        args.putParcelable("parentReply", parentReply);
        args.putParcelable("editReply", editReply);
        args.putParcelable("group", group);
        args.putInt("resultImageWidth", resultWidth);
        args.putInt("inputType", inputType);

        Intent intent = new Intent(activity, TopicReplyEditorActivity.class);
        intent.putExtra("args", args);
        getActivity().startActivityForResult(intent, REQUEST_EDITOR);
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * The group id is parsed as an int inside the try; a non-numeric id throws before the loader
     * starts, so nothing is sent and only the stack trace is printed.
     */
    final void deleteTopic() {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
            loadingView2.setVisibility(View.VISIBLE);
            String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDeleteTopicUrl(userInfo.getId(),
                  Integer.parseInt(group.getId()), topicBody.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_TOPIC, args, new DeleteTopicCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isTopicDeleted() {
        return topicDeleted;
    }

    public boolean isTopicChanged() {
        return topicChanged;
    }

    public boolean isTopReplyChanged() {
        return topReplyChanged;
    }

    public boolean isSearchTopicDeleted() {
        return searchTopicDeleted;
    }

    /**
     * DeleteReplyCallback gets the reply so it can find the held entry by id once the server
     * confirms.
     */
    public void deleteReply(TopicReply reply) {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.VISIBLE);
            String url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getDeleteReplyUrl(topicBody.getId(),
                  reply.getId(),
                  userInfo.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_REPLY, args, new DeleteReplyCallback(reply));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens LoginInfoActivity for the given id; its REQUEST_LOGIN result only resets the adapter's
     * opening-profile flag.
     */
    protected void openLogin(String puid) {
        LoginInfoActivity.startForResult(activity, puid, REQUEST_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (replyAdapter != null) {
                replyAdapter.setOpeningProfile(false);
            }
        } else if (requestCode == 65298) {// 编辑话题
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The edited topic replaces the held object wholesale, so the body, counts and
                // flags are all taken from it.
                Topic updateTopic = data.getParcelableExtra("topic");
                topic = updateTopic;
                topicBody = topic.getTopicBody();
                topicBodyView
                      .bindTopic(topic, searchContent, group, showFrom, rewardUserInfo, folder, liveManager,
                            from);
                updateCounts();
                topicChanged = true;
            }
        } else if (requestCode == REQUEST_EDITOR) {// 回复编辑器返回
            if (resultCode == Activity.RESULT_OK) {
                TopicReply reply = data.getParcelableExtra("reply");
                if (reply != null) {
                    // A one-element list, so the new reply goes through the same live id
                    // collection as a loaded page.
                    List<TopicReply> newReplies = new ArrayList<TopicReply>();
                    newReplies.add(reply);
                    collectLiveIdsFromReplies(newReplies);

                    // Builds the topic's last-reply summary: the text, else an image marker, else
                    // the last attachment's type label in brackets. The user id is parsed as an
                    // int, and a failure skips both the summary and topicChanged.
                    try {
                        LastReply lastReply = new LastReply();
                        lastReply.setUid(Integer.parseInt(userInfo.getId()));
                        lastReply.setName(userInfo.getRealName());
                        lastReply.setNick(userInfo.getNickName());
                        lastReply.setReplyId(reply.getId());
                        lastReply.setTime(System.currentTimeMillis());
                        if (!com.fanzhou.util.StringUtils.isBlank(reply.getContent())) {
                            lastReply.setContent(reply.getContent());
                        } else if (reply.getImg_data() != null && !reply.getImg_data().isEmpty()) {
                            lastReply.setContent("[图片]");
                        } else if (reply.getAttachment() != null && !reply.getAttachment()
                              .isEmpty()) {
                            List<Attachment> attach = reply.getAttachment();
                            lastReply.setContent(
                                  "[" + attach.get(attach.size() - 1).getTypeLabel() + "]");
                        }
                        topic.setLastReply(lastReply);
                        topicChanged = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null editReply means a new reply; otherwise the editor changed an existing
                    // one.
                    if (editReply == null) {
                        scrollTarget = -1;
                        // A reply to a reply is nested under the top-level reply that holds its
                        // parent. When the parent is itself a second-level reply, the new one also
                        // records whom it answers; when the parent is not in the held list,
                        // nothing is added.
                        if (parentReply != null) {
                            // 找到被回复的评论及其所在的一级评论
                            TopicReply matched = null;
                            TopicReply container = null;
                            search:
                            for (TopicReply topreply : replies) {
                                List<TopicReply> seconds = topreply.getSecond_data();
                                if (topreply.getId() != parentReply.getId() && seconds != null) {
                                    for (TopicReply secondreply : seconds) {
                                        if (secondreply.getId() == parentReply.getId()) {
                                            matched = secondreply;
                                            container = topreply;
                                            break search;
                                        }
                                    }
                                } else if (topreply.getId() == parentReply.getId()) {
                                    matched = topreply;
                                    container = topreply;
                                    break;
                                }
                            }
                            if (matched != null) {
                                if (!matched.equals(container)) {
                                    TopicReply replyTo = new TopicReply();
                                    // The answered person comes from parentReply, the reply the
                                    // editor was opened on.
                                    replyTo.setReplyToUid(parentReply.getCreater_id());
                                    replyTo.setReplyToName(parentReply.getCreater_name());
                                    reply.setReplyTo(replyTo);
                                }
                                if (container.getSecond_data() == null) {
                                    container.setSecond_data(new ArrayList<TopicReply>());
                                }
                                container.getSecond_data().add(reply);
                            }
                        } else if (replyOrderInfo.getOrders() == ORDER_ASC) {//正序
                            // In ascending order the new reply belongs at the end, which is held
                            // only once every page is loaded. Example: totalPages 3 with all
                            // loaded gives pageNumber 4, so it is appended; with pageNumber 2 it
                            // is left for a later page.
                            if (pageNumber > totalPages) {
                                replies.add(reply);
                                scrollTarget = replies.size() - 1;
                            }
                        } else {//倒序
                            // In descending order the newest reply goes first.
                            replies.add(0, reply);
                            scrollTarget = 1;
                        }
                        // Only top-level replies count toward the topic's reply count; nested ones
                        // leave it unchanged, matching DeleteReplyCallback.
                        if (parentReply == null) {
                            topicBody.setReply_count(topicBody.getReply_count() + 1);
                            topic.setReply_count(topicBody.getReply_count());
                            topicBodyView.setReplyCount(topicBody.getReply_count());
                        }
                        headerAdapter.notifyDataSetChanged();
                        boolean isShort = isContentShort();
                        // When the list still ends above the bottom bar, a refresh is posted 100
                        // ms later.
                        if (scrollTarget != -1 && isShort) {
                            handler.postDelayed(new DelayedRefreshTask(this), 100);
                        }
                        parentReply = null;
                        // One reply or none shows an empty end text, the same rule ListPositioner
                        // uses.
                        if (replies.size() <= 1) {
                            replyFooter.showEndText("");
                        }
                        updateCounts();
                    } else {
                        // An edit copies the new fields into the held reply object so its row
                        // updates. Attachments are replaced only when the result has some, so an
                        // empty list keeps the old ones.
                        editReply.setContent(reply.getContent());
                        editReply.setImg_data(reply.getImg_data());
                        editReply.setUpdateText(reply.getUpdateText());
                        editReply.setAtTo(reply.getAtTo());
                        if (reply.getAttachment() != null && reply.getAttachment().size() > 0) {
                            editReply.setAttachment(reply.getAttachment());
                        }
                        headerAdapter.notifyDataSetChanged();
                        editReply = null;
                        parentReply = null;
                    }
                    // Flowers are reloaded for the creators of all held replies after either case.
                    refreshFlowers();
                }
            } else {
                // A cancelled editor clears both, so the next editor opens as a plain reply to the
                // topic.
                editReply = null;
                parentReply = null;
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {// 好友验证
            if (resultCode == Activity.RESULT_OK) {
                headerAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_MOVE_FOLDER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bundle.getInt("isNeedFush");
                    Topic topic = bundle.getParcelable("needFulsh");
                    TopicFolder nowFolder = bundle.getParcelable("folder");
                    // A topic that had no folder and now has one puts that folder at the front of
                    // folderList and marks folderChanged for the host; the moved topic is kept for
                    // getRefreshTopics.
                    if (folder == null && nowFolder != null) {
                        folderList.add(0, nowFolder);
                        folderChanged = true;
                    }
                    if (topic != null) {
                        refreshTopics.add(topic);
                    }
                }
            }
        } else if (requestCode == REQUEST_SEARCH) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle args = data.getBundleExtra("args");
                if (args != null) {
                    boolean isDeleteTopic = args.getBoolean("isDeleteTopicOnSearch");
                    boolean isUpdate = args.getBoolean("isUpdate");
                    Topic updateTopic = args.getParcelable("topic");
                    // A deletion made inside the search backs out at once; an update rebinds the
                    // header with the returned topic.
                    if (isDeleteTopic) {
                        searchTopicDeleted = isDeleteTopic;
                        activity.onBackPressed();
                    }

                    if (updateTopic != null && isUpdate) {
                        this.topic = updateTopic;
                        topicBody = updateTopic.getTopicBody();
                        topicBodyView
                              .bindTopic(topic, searchContent, group, showFrom, rewardUserInfo, folder,
                                    liveManager, from);
                    }
                }
            }
        }

    }

    /**
     * Flips the order and restarts paging from page 1. The counters tied to a located reply are
     * zeroed so computeReplyPageOffset returns 0, the held replies are cleared and the footer
     * starts again. Example: ascending (0) becomes descending (1).
     */
    final synchronized void toggleReplyOrder() {
        topicBodyView.setReplyOrderEnable(false);
        btnRight.setEnabled(false);

        replyOrderInfo.setOrders(replyOrderInfo.getOrders() == ORDER_ASC ? ORDER_DESC : ORDER_ASC);
        topicBodyView.setReplyOrder(replyOrderInfo.getOrders());
        if (replyOrderInfo.getOrders() == ORDER_ASC) {// 0--正序;1--倒序
            btnRight.setCompoundDrawablesWithIntrinsicBounds(
                  getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null,
                  null);
            totalReplies = 0;
            replyRecord = 0;
        } else {
            btnRight.setCompoundDrawablesWithIntrinsicBounds(
                  getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null,
                  null);
            totalReplies = 0;
            replyRecord = 0;
        }

        pageNumber = 1;
        replies.clear();
        headerAdapter.notifyDataSetChanged();

        replyFooter.setLoadMoreEnable(true);
        replyFooter.startLoadMore();
        topicBodyView.setReplyOrderEnable(true);
        btnRight.setEnabled(true);
    }

    /**
     * The flag blocks a second request until TopCallback clears it; a repeat tap only shows a
     * message.
     */
    private void topTopic() {
        if (toppingInProgress) {
            com.fanzhou.util.ToastUtils.showText(activity, "正在置顶中...");
            return;
        }
        toppingInProgress = true;
        // The top request shares the reply page loader id, so this destroys any reply page request
        // still pending.
        loaderManager.destroyLoader(LOADER_REPLIES);
        Bundle args = new Bundle();
        args.putString("url",
              com.elnoren.mobile.shuxiangjinghu.ApiUrls.getTopTopicUrl(topicBody.getId(),
                    userInfo.getId()));
        loaderManager.initLoader(LOADER_REPLIES, args, new TopCallback());
    }

    /**
     * Same guard as topTopic, cleared in CancelTopCallback.
     */
    private void cancelTopTopic() {
        if (cancelTopInProgress) {
            com.fanzhou.util.ToastUtils.showText(activity, "正在取消置顶中...");
            return;
        }
        cancelTopInProgress = true;
        loaderManager.destroyLoader(LOADER_CANCEL_TOP_TOPIC);
        Bundle args = new Bundle();
        args.putString("url",
              com.elnoren.mobile.shuxiangjinghu.ApiUrls.getCancelTopTopicUrl(topicBody.getId(),
                    userInfo.getId()));
        loaderManager.initLoader(LOADER_CANCEL_TOP_TOPIC, args, new CancelTopCallback());
    }

    /**
     * Picks the editor mode from the reply's content: images or plain text open mode 0,
     * attachments without images open mode 2. editReply and parentReply are set first so the
     * result updates this reply in place.
     */
    private void openEditReply(TopicReply reply, TopicReply parent) {
        editReply = reply;
        parentReply = parent;
        List<TopicImage> images = reply.getImg_data();
        if (images != null && images.size() > 0) {
            openEditor(0, false);
        } else if (reply.getAttachment() != null && !reply.getAttachment().isEmpty()) {
            openEditor(2, false);
        } else {
            openEditor(0, false);
        }
    }

    /**
     * Pairs with the observer registration in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao.getInstance().unregisterObserver(groupChangeObserver);
    }

    /**
     * Copies the body's fields into the existing Topic, so the object other code already holds,
     * and the one getTopic returns, carries the loaded values. UserAuth is replaced by the body's,
     * overriding what FooterPanel set.
     */
    private void copyBodyToTopic(TopicBody body, Topic topic) {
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
        topic.setUserAuth(body.getUserAuth());
    }

    /**
     * Report screen for a topic or a reply, keyed by the type and the source id.
     */
    final void openReportPage(String type, int id) {
        Intent intent = new Intent(activity, GroupReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", userInfo.getId());
        bundle.putString("type", type);
        bundle.putInt("sourceId", id);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    /**
     * Starts the screen as the FROM_2 entry, which carries only ids and so loads group info, auth
     * and body in turn.
     */
    public static final void startTopicBody(Context context, String groupId, String groupBBSId,
                                            String groupName, int topicId) {
        context.startActivity(
              buildTopicBodyIntent(context, groupId, groupBBSId, groupName, topicId));
    }

    public static final Intent buildTopicBodyIntent(Context context, String groupId,
                                                    String groupBBSId, String groupName,
                                                    int topicId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("groupBBSId", groupBBSId);
        args.putString("groupName", groupName);
        args.putInt("topicId", topicId);
        args.putInt("from", FROM_2);

        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    /**
     * Without a group name or bbs id, the stub group holds null for both until TopBarPanel loads
     * the group. editorMode becomes replyMode, which opens the editor after the first reply page.
     */
    public static final void startTopicBodyForReply(Context context, String groupId, int topicId,
                                                    boolean editorMode) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putInt("topicId", topicId);
        args.putInt("from", FROM_2);
        args.putBoolean("replyMode", editorMode);
        Intent intent = new Intent(context, TopicBodyActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    /**
     * The direction comes from the reply's current state. LOADER_REPLY_ACTION is shared with
     * onReplyTop, so starting either request destroys a pending request of the other.
     */
    private void praiseReply(TopicReply reply) {
        if (!com.android.common.utils.ClickUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            String url;
            if (reply.getIsPraise() == 0) {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getPraiseReplyUrl(userInfo.getId(),
                      reply.getId());
            } else {
                url = com.elnoren.mobile.shuxiangjinghu.ApiUrls.getCancelPraiseReplyUrl(userInfo.getId(),
                      reply.getId());
            }
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_REPLY_ACTION, args, new ReplyPraiseCallback(reply));
        }
    }

    /**
     * Restores the reply bar from a saved draft for this user and group; a null group id or "0"
     * leaves the bar as it is. A cached parent is restored only when the draft belongs to this
     * topic and has a positive parent id.
     */
    private void refreshDraftHint() {
        if (group != null && group.getId() != null && !group.getId().equals("0")) {
            TopicReplyCache item = replyCacheDao.getCache(userInfo.getId(), group.getId());
            if (item == null) {
                etReplyText.setHint(getString(R.string.topiclist_code_Comments));
                tvImageCount.setVisibility(View.GONE);
                tvImageCount.setText("");
            } else {
                if (item.getTopicId() == topic.getId() && item.getParentId() > 0) {
                    parentReply = new TopicReply();
                    parentReply.setId(item.getParentId());
                    parentReply.setCreater_name(item.getParentName());
                }
                String content = item.getContent();
                if (parentReply == null) {
                    if (!com.fanzhou.util.StringUtils.isEmpty(content)) {
                        etReplyText.setHint(content);
                    } else {
                        etReplyText.setHint(getString(R.string.topiclist_code_Comments));
                    }
                } else {
                    if (!com.fanzhou.util.StringUtils.isEmpty(content)) {
                        etReplyText.setHint(content);
                    } else {
                        etReplyText.setHint(
                              getString(R.string.topiclist_code_Reply) + parentReply.getCreater_name());
                    }
                }

                // The draft's images are a JSON list of strings, and only non-empty entries count.
                // Example: ["a.jpg", ""] gives 1. A parse failure counts 0 and hides the badge.
                String images = item.getImages();
                int imgCount = 0;
                if (!com.fanzhou.util.StringUtils.isEmpty(images)) {
                    try {
                        List<String> data = (List<String>) com.fanzhou.common.JsonHelper.getInstance().fromJson(images,
                              new StringListTypeToken(this).getType());
                        if (data != null && !data.isEmpty()) {
                            for (String s : data) {
                                if (!com.fanzhou.util.StringUtils.isEmpty(s)) {
                                    imgCount++;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (imgCount > 0) {
                    tvImageCount.setText(imgCount + "");
                    tvImageCount.setVisibility(View.VISIBLE);
                } else {
                    tvImageCount.setVisibility(View.GONE);
                    tvImageCount.setText("");
                }
            }
        }
    }

    /**
     * The manager is created once and reused; each call asks for the flowers of the creators of
     * every held reply.
     */
    private void refreshFlowers() {
        if (flowerManager == null) {
            flowerManager = new com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2(activity,
                  loaderManager);
            flowerManager.setOnFlowerLoadListener(new FlowerChangeListener(this));
        }
        flowerManager.loadFlowers(getReplyUserIds());
    }

    /**
     * One id per top-level held reply, in list order, with duplicates kept; nested replies are not
     * included.
     */
    private List<String> getReplyUserIds() {
        List<String> userIds = new ArrayList<String>();
        if (replies != null) {
            for (TopicReply reply : replies) {
                userIds.add(reply.getCreater_id() + "");
            }
        }
        return userIds;
    }

    /**
     * Null until refreshFlowers has run once.
     */
    final UserFlower getFlower(int uid) {
        return flowerManager == null ? null : flowerManager.getUserFlower(uid + "");
    }

    /**
     * Its REQUEST_VALIDATE_FRIEND result only redraws the list.
     */
    private void openValidateFriend(String puid, boolean byRemote) {
        Intent i = new Intent(getActivity(), ValidateFriendActivity.class);
        i.putExtra("friendid", puid);
        i.putExtra("removeFriend", byRemote);
        getActivity().startActivityForResult(i, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Registers with EventBus on each resume, matched by the unregister in onPause. The draft hint
     * is refreshed every time, and reward users reload when rewards are enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshDraftHint();
        EventBus.getDefault().register(this);
        if (com.fanzhou.AppConfig.showReward) {
            loadRewardUsers();
        }
        liveManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveManager.onDestroy();
    }

    @Subscribe
    public void openLive(com.elnoren.mobile.shuxiangjinghu.chat.event.OpenLiveEvent launchParams) {
    }

    public void onLiveIdSelected(String liveParams) {
        handleLiveParams(liveParams, false);
    }

    /**
     * Parses the JSON into LiveParams and passes its puid on to checkContact.
     */
    public void handleLiveParams(String liveParams, boolean chatTitleVisible) {
        LiveParams live = com.fanzhou.common.JsonHelper.getInstance().fromJson(liveParams, LiveParams.class);
        checkContact(live.getPuid());
    }

    public void checkContact(int puid) {
        if (TextUtils.isEmpty(puid + "")
              || com.elnoren.mobile.shuxiangjinghu.contacts.data.ContactPersonDao
              .getInstance(activity).getContactPerson(puid + "") == null) {
        }
    }

    /**
     * Tells the adapter that top actions are allowed.
     */
    @Override
    public boolean canTopReply() {
        return true;
    }

    /**
     * Handles only events raised for this fragment's own activity, since EventBus delivers each
     * event to every registered subscriber.
     */
    @Subscribe
    public void openRedPacket(com.elnoren.mobile.shuxiangjinghu.chat.event.OpenRedPacketEvent params) {
        if (params.getContext() == activity) {
            Intent intent = new Intent(activity, com.elnoren.mobile.shuxiangjinghu.chat.ui.OpenRedPacketFragment.class);
            intent.putExtra("redPacketId", params.getName());
            startFragmentForResult(intent, 2);
        }
    }

    /**
     * Applies a reply top toggle. On success with editReply set, the reply flips locally: leaving
     * top removes the held entry from topReplies by id, becoming top puts it first. Without
     * editReply it reloads the top list and the next page instead. editReply is cleared on every
     * result.
     */
    private final class ReplyTopCallback
          implements LoaderManager.LoaderCallbacks<TData<NoticeReplyTopResult>> {

        TopicReply reply;

        ReplyTopCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<NoticeReplyTopResult>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_ACTION) {
                return new DepDataLoader<NoticeReplyTopResult>(activity, args,
                      NoticeReplyTopResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<NoticeReplyTopResult>> loader,
                                   TData<NoticeReplyTopResult> data) {
            handleResult(loader, data);
        }

        public void handleResult(Loader<TData<NoticeReplyTopResult>> loader,
                                 TData<NoticeReplyTopResult> data) {
            // Destroyed first, so the next request under this id builds a new loader.
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            if (data.getResult() == 1) {
                if (editReply == null) {
                    loadTopReplies();
                } else {
                    editReply.setTop(1 - editReply.getTop());
                    if (editReply.getTop() == 0) {
                        TopicReply topReply = findTopReply(editReply);
                        if (topReply != null) {
                            topReplies.remove(topReply);
                        }
                    } else {
                        topReplies.add(0, editReply);
                    }
                    collectLiveIdsFromReplies(topReplies);
                    sortReplies();

                    headerAdapter.notifyDataSetChanged();
                }
            } else {
                com.fanzhou.util.ToastUtils.showText(activity, data.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
            editReply = null;
        }

        @Override
        public void onLoaderReset(Loader<TData<NoticeReplyTopResult>> loader) {
        }

    }

    /**
     * Fills topReplies on success and starts the normal page load whatever the result.
     */
    private class TopRepliesCallback
          implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOP_REPLIES) {
                return new DataListLoader<TopicReply>(activity, args, TopicReply.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader,
                                   TDataList<TopicReply> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {

        }

        public void handleResult(Loader<TDataList<TopicReply>> loader, TDataList<TopicReply> data) {
            loaderManager.destroyLoader(LOADER_TOP_REPLIES);
            replyFooter.loadComplete();
            // The reply page is requested whatever the outcome, so a failed top list still leads
            // to normal replies. topReplies is filled right after the page loader starts, and
            // ListPositioner reads it when that load finishes.
            loadReplies();
            if (data.getResult() == 1) {
                List<TopicReply> list = data.getData().getList();
                if (list != null) {
                    topReplies.clear();
                    topReplies.addAll(list);
                }
            } else {
                String msg = data.getMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "置顶评论加载失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * Removes the deleted reply from the held list after success. A top-level match lowers the
     * reply counts and re-checks the end text and the order switch; a second-level match is only
     * taken out of its parent's list. The search stops at the first match.
     */
    private class DeleteReplyCallback
          implements LoaderManager.LoaderCallbacks<TData<String>> {

        private TopicReply reply;

        public DeleteReplyCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_REPLY) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView2.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                com.elnoren.mobile.shuxiangjinghu.group.GroupCache.getInstance().markDirty();
                com.fanzhou.util.ToastUtils.showText(activity, data.getMsg());
                for (int i = 0; i < replies.size(); i++) {
                    TopicReply heldReply = replies.get(i);
                    if (heldReply.getId() == reply.getId()) {
                        replies.remove(i);
                        topicBody.setReply_count(topicBody.getReply_count() - 1);
                        topic.setReply_count(topicBody.getReply_count());
                        topicBodyView.setReplyCount(topicBody.getReply_count());

                        if (replies.size() <= 1) {
                            replyFooter.showEndText("");
                        }

                        headerAdapter.notifyDataSetChanged();
                        // Fewer than two remaining replies disables the order toggle, the same
                        // rule ListPositioner applies.
                        if (replies == null || replies.isEmpty() || replies.size() == 1) {
                            btnRight.setEnabled(false);
                        } else {
                            topicBodyView.setReplyOrderEnable(true);
                            btnRight.setEnabled(true);
                        }
                        updateCounts();
                        return;
                    }

                    List<TopicReply> seconds = heldReply.getSecond_data();
                    for (int j = 0; seconds != null && j < seconds.size(); j++) {
                        TopicReply second = seconds.get(j);
                        if (second.getId() == reply.getId()) {
                            seconds.remove(j);
                            headerAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } else {
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "抱歉，回复删除失败~~(>_<)~~，请稍后再试";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * On success marks the caches dirty, lowers the group's topic count and backs out; a screen
     * opened from search also sets searchTopicDeleted.
     */
    private class DeleteTopicCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_TOPIC) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_DELETE_TOPIC);
            loadingView2.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager.getInstance().notifyTopicUpdated(topic);
                com.elnoren.mobile.shuxiangjinghu.group.GroupCache.getInstance().markDirty();
                topicDeleted = true;
                com.fanzhou.util.ToastUtils.showText(activity, data.getMsg());
                group.setTopic_Count(group.getTopic_Count() - 1);
                if (from == FROM_SEARCH) {
                    searchTopicDeleted = true;
                    activity.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
            } else {
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * User auth step. Success stores the auth and moves on to group info; failure shows the reload
     * view wired to a retry of this step.
     */
    class ActionPanel implements LoaderManager.LoaderCallbacks<TData<UserAuth>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private ActionPanel() {
        }

        @Override
        public Loader<TData<UserAuth>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_USER_AUTH) {
                return new DepDataLoader<UserAuth>(activity, args, UserAuth.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<UserAuth>> loader, TData<UserAuth> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<UserAuth>> loader) {

        }

        public void handleResult(Loader<TData<UserAuth>> loader, TData<UserAuth> data) {
            loaderManager.destroyLoader(LOADER_USER_AUTH);
            if (data.getResult() == 1) {
                UserAuth userAuth = data.getData();
                topic.setUserAuth(userAuth);
                loadGroupInfo();
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ActionClickListener(this));
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "权限获取失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * Group info step. Success replaces the stub group with the server's, sets the title and
     * continues with loadTopicAuth; failure offers a retry.
     */
    class TopBarPanel implements LoaderManager.LoaderCallbacks<TData<Group>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private TopBarPanel() {
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            handleResult(loader, data);
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_GROUP_INFO) {
                return new DepDataLoader<Group>(activity, args, Group.class, false);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {

        }

        public void handleResult(Loader<TData<Group>> loader, TData<Group> data) {
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            if (data.getResult() == 1) {
                group = data.getData();
                topic.setGroup(group);
                setGroupTitle(group.getName());
                loadTopicAuth();
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new TopBarClickListener(this));
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "小组信息获取失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * Topic auth step. Success stores the UserAuth from the answer, then loads the body and
     * refreshes the draft hint now that the real group is known.
     */
    class FooterPanel implements LoaderManager.LoaderCallbacks<TData<TopicAuth>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private FooterPanel() {
        }

        @Override
        public Loader<TData<TopicAuth>> onCreateLoader(int id, Bundle args) {
            // LOADER_TOPIC_BODY is the id that loadTopicAuth uses.
            if (id == LOADER_TOPIC_BODY) {
                return new DepDataLoader<TopicAuth>(activity, args, TopicAuth.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<TopicAuth>> loader, TData<TopicAuth> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<TopicAuth>> loader) {

        }

        public void handleResult(Loader<TData<TopicAuth>> loader, TData<TopicAuth> data) {
            loaderManager.destroyLoader(LOADER_TOPIC_BODY);
            if (data.getResult() == 1) {
                TopicAuth topicAuth = data.getData();
                topic.setUserAuth(topicAuth.getUserAuth());
                loadTopicBody();
                refreshDraftHint();
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new FooterClickListener(this));
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "话题正文加载失败了";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * Body step. Success copies the body into topic, starts live id collection, applies it to the
     * header and list, and shows the share button; failure offers a retry of the body load.
     */
    class BottomPanel implements LoaderManager.LoaderCallbacks<TData<TopicBody>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private BottomPanel() {
        }

        @Override
        public Loader<TData<TopicBody>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_TOPIC_BODY) {
                return new DepDataLoader<TopicBody>(activity, args, TopicBody.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<TopicBody>> loader, TData<TopicBody> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<TopicBody>> loader) {

        }

        public void handleResult(Loader<TData<TopicBody>> loader, TData<TopicBody> data) {
            loaderManager.destroyLoader(LOADER_TOPIC_BODY);
            if (data.getResult() == 1) {
                topicBody = data.getData();
                copyBodyToTopic(topicBody, topic);
                collectLiveIdsFromTopic(topic);
                applyTopicBody();
                topic.setReadPersonCount(topicBody.getReadPersonCount());
                // The share button appears only once a body has loaded.
                showPraiseCount(topic.getPraise_count());

                if (com.fanzhou.AppConfig.showReward) {
                    loadRewardUsers();
                }
                btnRight2.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new BottomClickListener(this));
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "话题正文加载失败了";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
            if (needScroll) {
                bodyLoaded = true;
                if (bodyLoaded && authLoaded) {
                    needScroll = false;
                    bodyLoaded = false;
                    authLoaded = false;
                    topicListView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Receives one reply page, merges it with the held and topped replies, and advances paging;
     * page is the number this request asked for.
     */
    class ListPositioner implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        int page;

        public ListPositioner(int page) {
            this.page = page;
        }

        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLIES) {
                return new DataListLoader<TopicReply>(activity, args, TopicReply.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader,
                                   TDataList<TopicReply> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {

        }

        public void handleResult(Loader<TDataList<TopicReply>> loader, TDataList<TopicReply> data) {
            loaderManager.destroyLoader(LOADER_REPLIES);
            replyFooter.loadComplete();
            if (data.getResult() == 1) {
                totalPages = data.getData().getPageCount();
                // When locating a reply, any page other than 1 shows the load-all control so the
                // user can go back to the whole list.
                if (from == FROM_3) {
                    if (page == 1) {
                        topicBodyView.setLoadAllVisibility(View.GONE);
                    } else {
                        topicBodyView.setLoadAllVisibility(View.VISIBLE);
                    }
                }
                List<TopicReply> replies = data.getData().getList();
                if (replies == null) {
                    replies = new ArrayList<TopicReply>();
                }

                //去重
                for (int i = 0; i < TopicDetailFragment.this.replies.size(); i++) {
                    // Each held reply removes at most one entry with its id from the new page.
                    // Example: held ids 5 and 6 with page ids 6 and 7 leave only 7.
                    TopicReply reply = TopicDetailFragment.this.replies.get(i);
                    for (int j = 0; j < replies.size(); j++) {
                        TopicReply node = replies.get(j);
                        if (reply.getId() == node.getId()) {
                            replies.remove(j);
                            break;
                        }
                    }
                }

                collectLiveIdsFromReplies(replies);
                // Topped replies are removed and added back so each appears once; the new page
                // follows and the whole list is sorted.
                TopicDetailFragment.this.replies.removeAll(TopicDetailFragment.this.topReplies);
                TopicDetailFragment.this.replies.addAll(TopicDetailFragment.this.topReplies);
                TopicDetailFragment.this.replies.addAll(replies);
                sortReplies();
                // A search inside the topic with nothing held after the merge tells the user that
                // no matching reply was found.
                if (from == FROM_SEARCH && TopicDetailFragment.this.replies.isEmpty()) {
                    String toastInfo = TopicDetailFragment.this
                          .getString(R.string.topicbody_notopicsearch_text);
                    com.fanzhou.util.ToastUtils.showText(getActivity(), toastInfo);
                }
                headerAdapter.notifyDataSetChanged();
                refreshFlowers();

                // Computed once, on the first successful page.
                if (scrollOffset <= -1) {
                    scrollOffset = com.fanzhou.util.ErrorUtils.computeOffset(topicListView, pageHeight);
                }

                // Only the located view jumps, and only once. The jump is posted 200 ms later, and
                // an index at or past the adapter's count is skipped.
                if (from == FROM_3 && replyId != 0 && TopicDetailFragment.this.replies.size() > 0) {
                    if (!scrolledToReply) {
                        scrolledToReply = true;

                        int pos = findReplyIndex(TopicDetailFragment.this.replies);
                        if (pos >= 0) {
                            if (pos < topicListView.getAdapter().getCount()) {
                                handler.postDelayed(new ListPositionRunnable(this, pos), 200);
                            }
                        } else {
                            com.fanzhou.util.ToastUtils
                                  .showText(activity, "没有找到该评论");
                        }
                    }
                }

                // Both load-all controls are hidden when no located record applied to this page.
                if (replyRecord <= 0) {
                    loadAllLayout.setVisibility(View.GONE);
                    topicBodyView.setLoadAllVisibility(View.GONE);
                }
                replyRecord = 0;
                // Last page reached: pageNumber moves past totalPages so later checks see a
                // complete list, and load-more stops. Example: totalPages 3 and pageNumber 3 gives
                // 4. Otherwise pageNumber advances, and a page left empty by deduplication starts
                // the next load at once.
                if (pageNumber >= totalPages) {
                    pageNumber = totalPages + 1;
                    replyFooter.setLoadMoreEnable(false);
                    if (TopicDetailFragment.this.replies.size() <= 1) {
                        replyFooter.showEndText("");
                    } else {
                        replyFooter.showEndText(getString(R.string.topiclist_code_thatall));
                    }
                } else {
                    pageNumber++;
                    if (replies.isEmpty()) {
                        replyFooter.startLoadMore();
                    } else {
                        replyFooter.setLoadMoreEnable(true);
                    }
                }

                // For replyMode entries the reply editor opens here, after the first page, and
                // only once.
                if (replyMode) {
                    openEditor(0, false);
                    replyMode = false;
                }
                updateCounts();
            } else {
                String msg = data.getMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "评论加载失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }

            // Here replies is the held list again, since the page list was local to the success
            // branch; fewer than two held replies disable the order switch.
            if (replies == null || replies.isEmpty() || replies.size() == 1) {
                btnRight.setEnabled(false);
            } else {
                topicBodyView.setReplyOrderEnable(true);
                btnRight.setEnabled(true);
            }

            if (needScroll) {
                needScroll = false;
                topicListView.onRefreshComplete();
            }
        }
    }

    /**
     * On success flips the reply's praise state and count locally; a failure changes nothing and
     * shows no message.
     */
    private final class ReplyPraiseCallback
          implements LoaderManager.LoaderCallbacks<TData<PraiseReplyResult>> {

        TopicReply reply;

        ReplyPraiseCallback(TopicReply reply) {
            this.reply = reply;
        }

        @Override
        public Loader<TData<PraiseReplyResult>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_ACTION) {
                return new DepDataLoader<PraiseReplyResult>(activity, args,
                      PraiseReplyResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<PraiseReplyResult>> loader,
                                   TData<PraiseReplyResult> data) {
            handlePraiseResult(loader, data);
        }

        public void handlePraiseResult(Loader<TData<PraiseReplyResult>> loader,
                                       TData<PraiseReplyResult> data) {
            loaderManager.destroyLoader(LOADER_REPLY_ACTION);
            if (data.getResult() == 1) {
                if (reply.getIsPraise() == 0) {
                    reply.setIsPraise(1);
                    reply.setPraiseCount(reply.getPraiseCount() + 1);
                    headerAdapter.notifyDataSetChanged();
                } else {
                    reply.setIsPraise(0);
                    reply.setPraiseCount(reply.getPraiseCount() - 1);
                    headerAdapter.notifyDataSetChanged();
                }
            }
            loadingView2.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<TData<PraiseReplyResult>> loader) {
        }

    }

    /**
     * Reply position step. Success stores the record and total and starts paging through
     * onPositionLoaded; failure offers a retry through the reload view.
     */
    final class ReplyPanel implements LoaderManager.LoaderCallbacks<TData<ReplyPosition>> {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private ReplyPanel() {
        }

        @Override
        public Loader<TData<ReplyPosition>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLY_POSITION) {
                return new DepDataLoader<ReplyPosition>(activity, args, ReplyPosition.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyPosition>> loader,
                                   TData<ReplyPosition> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyPosition>> loader) {

        }

        public void handleResult(Loader<TData<ReplyPosition>> loader,
                                 TData<ReplyPosition> data) {
            loaderManager.destroyLoader(LOADER_REPLY_POSITION);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                replyRecord = data.getData().getRecord();
                totalReplies = data.getData().getAllCount();
                onPositionLoaded();
            } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ReplyPanelClickListener(this));
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "加载失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * Routes the header view's actions to this fragment.
     */
    final class DialogPanel implements TopicBodyView.TopicBodyListener {
        final TopicDetailFragment fragment = TopicDetailFragment.this;

        private DialogPanel() {
        }

        @Override
        public void onBodyClick() {
        }

        @Override
        public void onDeleteTopic() {
            final com.elnoren.core.widget.ConfirmDialog dialog = new com.elnoren.core.widget.ConfirmDialog(activity);
            dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
            dialog.setNegativeButton(getString(R.string.topiclist_code_Cancel),
                  new DialogDismissListener(this, dialog));
            dialog.setPositiveButton(getString(R.string.topiclist_code_Delete),
                  new DialogConfirmListener(this));
            dialog.show();
        }

        @Override
        public void onCreatorClick() {
            openLogin(topicBody.getCreaterId() + "");
        }

        @Override
        public void onTopTopic() {
            topTopic();
        }

        @Override
        public void onCancelTopTopic() {
            cancelTopTopic();
        }

        @Override
        public void onPraiseTopic() {
            praiseTopic();
        }

        @Override
        public void onEditTopic() {
            openCreateTopic();
        }

        @Override
        public void onReplyClick() {
        }

        /**
         * true edits the topic itself; false starts a reply to the topic with no parent.
         */
        @Override
        public void onReply(boolean editReplyBody) {
            if (editReplyBody) {
                openCreateTopic();
            } else {
                parentReply = null;
                openEditor(0, true);
            }
        }

        @Override
        public void onToggleReplyOrder() {
            toggleReplyOrder();
        }

        @Override
        public void onReportTopic() {
            openReportPage("topic", topicBody.getId());
        }

        @Override
        public void onForwardTopic() {
            forwardTopic();
        }

        @Override
        public void onLoadAllReplies() {
            resetToFirstPage();
        }

        @Override
        public void onMoveToFolder() {
            openMoveFolder(topic);
        }

    }

    /**
     * Dispatches every click wired in bindViews on the view id.
     */
    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Tapping the toolbar or the to-top button jumps to the first list position and hides
            // the button.
            if (id == R.id.viewToolbar || id == R.id.to_top) {
                if (topicListView != null) {
                    topicListView.setSelection(0);
                    toTopView.setVisibility(View.GONE);
                }
            } else if (id == R.id.btnLeft) {
                activity.onBackPressed();
            } else if (id == R.id.viewReload) {
                reloadView.setVisibility(View.GONE);
                loadTopicBody();
            } else if (id == R.id.btnPraise) {
                praiseTopic();
            } else if (id == R.id.rlLoadAll) {
                resetToFirstPage();
            } else if (id == R.id.btnShare) {
            } else if (id == R.id.etReplyText) {
                openEditor(0, false);
            } else if (id == R.id.btnSelectImage) {
                openEditor(1, false);
            } else if (id == R.id.btnRight2) {
                forwardTopic();
            } else if (id == R.id.btn_smilies) {
                openEditor(3, false);
            }
        }

    }

    /**
     * Result of topping the topic under the shared LOADER_REPLIES id. Success marks the topic as
     * top, sets topReplyChanged for the host and tells TopicManager; the guard flag is cleared in
     * both outcomes.
     */
    private class TopCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REPLIES) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_REPLIES);
            toppingInProgress = false;
            if (data.getResult() == 1) {
                topicBody.setTop(1);
                topic.setTop(topicBody.getTop());
                String msg = data.getMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "置顶成功";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
                topReplyChanged = true;

                com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager.getInstance().notifyTopicRemoved(topic);
            } else {
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "置顶失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }

    }

    /**
     * Result of cancelling the top. Success clears the top mark, sets topReplyChanged and tells
     * TopicManager; the guard flag is cleared in both outcomes.
     */
    private class CancelTopCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_CANCEL_TOP_TOPIC) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_CANCEL_TOP_TOPIC);
            cancelTopInProgress = false;
            if (data.getResult() == 1) {
                topicBody.setTop(0);
                topic.setTop(topicBody.getTop());
                String msg = data.getMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "取消置顶成功";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
                topReplyChanged = true;

                com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager.getInstance().notifyTopicMoved(topic);
            } else {
                String msg = data.getErrorMsg();
                if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                    msg = "取消置顶失败";
                }
                com.fanzhou.util.ToastUtils.showText(activity, msg);
            }
        }

    }

    /**
     * Disables the praise button while the task runs and tells TopicPraiseDao. On success it flips
     * the praise state, count and praise user list on both the body and the topic, then updates
     * the header, the button and TopicManager.
     */
    private class PraiseTaskCallback implements com.fanzhou.task.AsyncTaskListener {

        @Override
        public void onPreExecute() {
            isPraising = true;
            com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao.getInstance()
                  .notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
            btnPraise.setClickable(false);
        }

        @Override
        public void onUpdateProgress(Object progress) {

        }

        @Override
        public void onPostExecute(Object result) {
            if (!isFinishing()) {
                btnPraise.setClickable(true);
                TData<?> data = (TData<?>) result;
                if (data.getResult() == 1) {
                    com.elnoren.mobile.shuxiangjinghu.group.GroupCache.getInstance().markDirty();
                    if (topicBody.getIsPraise() == 0) {
                        topicBody.setIsPraise(1);
                        topic.setIsPraise(topicBody.getIsPraise());
                        topicBody.setPraise_count(topicBody.getPraise_count() + 1);
                        topic.setPraise_count(topicBody.getPraise_count());
                        PraiseUser praise = new PraiseUser();
                        praise.setUid(Integer.parseInt(userInfo.getId()));
                        praise.setUname(userInfo.getRealName());
                        List<PraiseUser> list = topicBody.getPraise_users();
                        if (list == null) {
                            list = new ArrayList<PraiseUser>();
                            topicBody.setPraise_users(list);
                        }
                        // The current user is put first in the praise list.
                        list.add(0, praise);
                        // GroupManager keeps its own set of praised topic ids, updated in both
                        // directions.
                        GroupManager.getInstance(activity).addPraisedTopic(topicBody.getId());
                    } else {
                        topicBody.setIsPraise(0);
                        topic.setIsPraise(topicBody.getIsPraise());
                        topicBody.setPraise_count(topicBody.getPraise_count() - 1);
                        topic.setPraise_count(topicBody.getPraise_count());
                        List<PraiseUser> list = topicBody.getPraise_users();
                        if (list != null) {
                            for (int j = 0; j < list.size(); j++) {
                                PraiseUser user = list.get(j);
                                // Matching compares the uid as a string with the user id, for
                                // example uid 123 against id "123".
                                if (("" + user.getUid()).equals(userInfo.getId())) {
                                    list.remove(j);
                                    break;
                                }
                            }
                        }
                        GroupManager.getInstance(activity).removePraisedTopic(topicBody.getId());
                    }
                    com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao.getInstance()
                          .notifyTopicChanged(topic, NotifyFrom.TOPICBODY);
                    topicBodyView.setPraiseState(topicBody.getIsPraise());
                    topicBodyView.setPraiseUsers(topic);
                    updateCounts();
                    // The steps below need the fragment attached, since updatePraiseIcon reads
                    // resources.
                    if (!isAdded()) {
                        return;
                    }
                    updatePraiseIcon();
                    showPraiseCount(topicBody.getPraise_count());
                    com.elnoren.mobile.shuxiangjinghu.group.branch.TopicManager.getInstance()
                          .notifyProgress(topicBody.getId(), topicBody.getIsPraise());
                } else {
                    String msg = data.getErrorMsg();
                    if (com.fanzhou.util.StringUtils.isEmpty(msg)) {
                        if (topicBody.getIsPraise() == 0) {
                            msg = "点赞失败了";
                        } else {
                            msg = "取消点赞失败了";
                        }
                    }
                    com.fanzhou.util.ToastUtils.showText(activity, msg);
                }
                // Cleared in both outcomes while not finishing, so later taps work again.
                isPraising = false;
                com.elnoren.mobile.shuxiangjinghu.group.TopicPraiseDao.getInstance()
                      .notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
            }
        }

    }

    /**
     * Loads the reward user list over HTTP and parses it with org.json into a TDataList; any
     * exception yields null, which is shown as a load failure.
     */
    private class RewardUsersTask extends com.android.common.async.BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((TDataList<RewardListUserBean>) result);
        }

        protected TDataList<RewardListUserBean> doInBackground(String... params) {
            TDataList<RewardListUserBean> tDataList = null;
            try {
                String jsonResult = com.fanzhou.util.HttpUtils
                      .getString(params[0]);
                tDataList = new TDataList<RewardListUserBean>();
                // An empty response becomes result 0 with a message instead of null.
                if (com.fanzhou.util.StringUtils.isEmpty(jsonResult)) {
                    tDataList.setResult(0);
                    tDataList.setErrorMsg("数据加载失败了");
                } else {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    int result = jsonObject.optInt("result");
                    tDataList.setResult(result);
                    if (result == 1) { // 成功
                        TList<RewardListUserBean> tList = new TList<RewardListUserBean>();
                        List<RewardListUserBean> users = new ArrayList<RewardListUserBean>();

                        // A missing data object makes optJSONObject return null and the next line
                        // throw, which the catch turns into a null result.
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        int allCount = dataObj.optInt("allCount");
                        int pageCount = dataObj.optInt("pageCount");

                        tList.setAllCount(allCount);
                        tList.setPageCount(pageCount);
                        JSONArray listArray = dataObj.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            RewardListUserBean bean = new RewardListUserBean();
                            JSONObject object = listArray.getJSONObject(i);
                            bean.setUid(object.optInt("uid"));
                            bean.setName(object.optString("name"));
                            bean.setFid(object.optString("fid"));
                            bean.setPhoto(object.optString("photo"));
                            bean.setPuid(object.optString("puid"));
                            bean.setSchoolName(object.optString("schoolName"));
                            bean.setSex(object.optInt("sex"));
                            bean.setFee(object.optString("fee"));
                            users.add(bean);
                        }
                        tList.setList(users);
                        tDataList.setData(tList);
                    } else {
                        tDataList.setErrorMsg(jsonObject.optString("errorMsg"));
                    }
                }

            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
                tDataList = null;
            }
            return tDataList;
        }

        /**
         * Skips the run when finishing or already running; with no network it reports the failure
         * through onPostExecute right away.
         */
        @Override
        protected boolean checkBeforeExecute() {
            if (TopicDetailFragment.this.isFinishing()) {
                LogUtils.debug("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.debug("isRunning");
                return false;
            }
            if (!com.android.common.utils.NetworkUtils.isNetworkAvailable(activity)) {
                LogUtils.debug("无网络");
                onPostExecute((TDataList<RewardListUserBean>) null);
                return false;
            }
            return true;
        }

        /**
         * A successful non-null list replaces the held reward list, while the count is always
         * taken; the header updates only once it exists.
         */
        protected void onPostExecute(TDataList<RewardListUserBean> result) {
            if (TopicDetailFragment.this.isFinishing()) {
                return;
            }
            if (result == null) {
                com.fanzhou.util.ToastUtils.showText(activity, "数据加载失败了");
            } else if (result.getResult() == 1) {
                List<RewardListUserBean> rsRewardListUserBean = result.getData().getList();
                if (rsRewardListUserBean != null) {
                    rewardUserInfo.getRewardLists().clear();
                    rewardUserInfo.getRewardLists().addAll(rsRewardListUserBean);
                }
                rewardUserInfo.setRewardCount(result.getData().getAllCount());
                if (topicBodyView != null) {
                    topicBodyView.setRewardText(rewardUserInfo);
                    updateCounts();
                }
            } else {
                com.fanzhou.util.ToastUtils.showText(activity, result.getErrorMsg());
            }
        }
    }


    // Retry and confirm handlers called by the panels' listeners (ActionClickListener,
    // TopBarClickListener, FooterClickListener, BottomClickListener, ReplyPanelClickListener,
    // DialogConfirmListener, ReloadCallback).
    final void onActionClick() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadUserAuth();
    }

    final void onTopBarClick() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadGroupInfo();
    }

    final void onFooterClick() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadTopicBody();
    }

    final void onReplyClick() {
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadReplyPosition();
    }

    final void onDialogConfirm() {
        deleteTopic();
    }

    /**
     * Called for each further page; the paging fields decide which page loadReplies asks for.
     */
    final void loadMoreReplies() {
        loadReplies();
    }

    /** The title bar's refresh: the body again and the replies from the first page. */
    final void reload() {
        resetToFirstPage();
        loadTopicBody();
    }

    /** The topic body screen for a topic of a group, as the reply lists open it. */
    public static Intent newIntent(Context context, String groupId, String groupBBSId, String groupName, int topicId) {
        return buildTopicBodyIntent(context, groupId, groupBBSId, groupName, topicId);
    }
}
