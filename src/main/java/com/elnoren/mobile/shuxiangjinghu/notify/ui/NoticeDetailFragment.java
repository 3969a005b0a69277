/*
 * Shows one notice, assignment notice or topic together with a paged list of its replies, and lets
 * the user praise, reply to, edit, delete, accept and top or untop replies. The notice comes
 * either from the arguments or from a loader. After that, showNotice builds a NoticeBodyView
 * header over a ReplyToolbarAdapter and starts loadReplies. Each network operation runs through
 * the LoaderManager under its own id, and its callback class destroys that loader, hides
 * loadingView and updates the shared replies list, replyTotal and the footer in place. Replies are
 * written in NoticeReplyEditorActivity, and onActivityResult merges its result back into the list.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.LiveStatusManager;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseTask;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyPosition;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReplyOrder;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ReplyDraftDao;
import com.elnoren.mobile.shuxiangjinghu.group.module.HeaderViewAdapter;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyListFooter;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicLayout;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicListView;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeReplyTopResult;
import com.elnoren.mobile.shuxiangjinghu.notify.bean.NoticeReadResult;
import com.elnoren.mobile.shuxiangjinghu.notify.event.NoticeOperEvent;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.NoticeBodyView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.task.GetDataTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener for the title-bar buttons, the load-all row and the to-top button.
 * Implements ReplyToolbarAdapter.OnReplyActionListener so the adapter can top or untop a reply
 * through onReplyAction.
 */
public class NoticeDetailFragment extends BaseFragment2 implements OnClickListener, ReplyToolbarAdapter.OnReplyActionListener {
    public TextView replyInput;
    public Button shareButton;
    View loadingView;
    UserInfo userInfo;
    TopicReplyOrder replyOrder;
    TopicListView replyListView;
    HeaderViewAdapter listAdapter;
    ReplyListFooter footerView;
    ImageView toTopButton;
    /**
     * One single-thread executor shared by every instance, so read-mark requests from
     * markNoticeRead run one after another.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();


    /**
     * Request codes for activities started through getActivity(). Those results reach the host
     * activity's onActivityResult, and this fragment's onActivityResult sees them only when that
     * activity passes them on.
     */
    private static final int REQUEST_LOGIN = 0xFF01;
    /**
     * Replies per page. getPageOffset and loadReplies both round to multiples of this value, so
     * changing it moves the page numbers used for the target-reply jump.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REQUEST_PRAISE_USER = 0xFF02;
    private static final int REQUEST_REPLY_EDITOR = 0xFF05;
    private static final int REQUEST_REPLY_DETAIL = 0xFF03;
    private static final int REQUEST_VALIDATE_FRIEND = 0xFFA6;
    private static final int REQUEST_REFRESH = 0xFF06;

    /**
     * Loader ids. Each operation destroys its id before initLoader, because initLoader on an
     * existing id reuses the old loader and ignores the new URL bundle.
     */
    private static final int LOADER_NOTICE                 = 1;
    private static final int LOADER_REPLY_LIST             = 2;
    private static final int LOADER_UNUSED_3               = 3;
    private static final int LOADER_UNUSED_4               = 4;
    private static final int LOADER_UNUSED_5               = 5;
    private static final int LOADER_DELETE_REPLY           = 6;
    private static final int LOADER_UNUSED_7               = 7;
    private static final int LOADER_UNUSED_8               = 8;
    private static final int LOADER_UNUSED_9               = 9;
    private static final int LOADER_REPLY_POSITION         = 12;
    private static final int LOADER_PRAISE_REPLY           = 13;
    private static final int LOADER_REPLY_TOP              = 14;
    private static final int LOADER_NOTICE_ACCEPT          = 15;

    Activity activity;

    private Handler handler;

    protected LiveStatusManager chatManager;
    private LoaderManager loaderManager;

    /**
     * When true, the next reply load asks for page 1 and its result replaces the list instead of
     * being appended. The flag is cleared when the first successful page with a non-null list
     * arrives.
     */
    boolean refreshingReplies = false;
    private ContactManager friendDao;

    /**
     * Non-null means the editor result is a sub-reply, attached under the top-level reply that is
     * this reply or contains it. It is reset after every editor result that carries a reply, and
     * on cancel.
     */
    private TopicReply parentReply;// record parent reply
    private String replyToName;
    /**
     * While set, the editor result overwrites this object instead of adding a new reply.
     */
    private TopicReply editReply;// a reply to be edited
    private int editIndex;
    private boolean replyToMode;
    private Bundle arguments;
    private NoticeBodyView noticeView;
    private TextView titleTextView;
    private Button leftButton;
    private Button rightButton;
    NoticeInfo notice;
    private List<TopicReply> replies;
    private ReplyToolbarAdapter replyAdapter;
    private View reloadView;
    /**
     * Server total, taken from the first page that arrives while the list is empty. It is then
     * changed by one on local adds and deletes, and compared with replies.size() plus the page
     * offset to decide whether more pages exist.
     */
    private int replyTotal;
    private ViewGroup loadAllView;
    private TopicLayout topicLayout;
    /**
     * Seven screen heights, computed in onAttach and passed to ErrorUtils.getScrollPosition when
     * the first scroll target is chosen.
     */
    private int scrollThreshold;
    LiveManager liveManager;
    private AdapterRefreshListener refreshListener = new AdapterRefreshListener();
    /**
     * Guards togglePraise. It is set in PraiseTaskCallback.onPreExecute and cleared after the
     * result is applied, so taps made while a request is running are ignored.
     */
    private boolean praising;
    /**
     * Makes the jump to the target reply in SOURCE_TYPE_29 mode happen once, on the first
     * non-empty page.
     */
    private boolean scrolledToTarget;
    private FlowerManager2 flowerPanel;
    private int contentWidth;
    private ReplyDraftDao draftDao;
    private int imageWidth;
    private View rootView;
    public TextView titleView;
    private TextView imageCountView;
    private View dividerLine;
    private InputMethodManager inputMethodManager;

    /**
     * Arguments are read in onAttach and onCreateView. They must hold EXTRA_FROM and either a
     * parcelable notice or an int noticeId; title and clazzId are optional.
     */
    public static NoticeDetailFragment newInstance(Bundle args) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        chatManager = LiveStatusManager.getInstance(activity);
        loaderManager = getLoaderManager();
        friendDao = new ContactManager(activity);
        handler = new Handler();
        arguments = getArguments();
        userInfo = LoginManager.getInstance(this.activity).getUserInfo();
        inputMethodManager = (InputMethodManager) this.activity.getApplicationContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // For example, a 1920-pixel-tall screen gives 13440 pixels.
        scrollThreshold = DensityUtil.getScreenHeight(activity) * 7;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Drafts are kept per logged-in uid, and updateDraftHint reads them under the key
        // notice_<noticeId>.
        draftDao = ReplyDraftDao.getInstance(this.activity, LoginManager.getInstance(this.activity).getUid());
        sourceType = arguments.getInt(ExtraKeys.EXTRA_FROM);
        clazzId = arguments.getString("clazzId");

        if ( sourceType == ExtraKeys.SOURCE_TYPE_24 ) {
            typeLabel = "作业通知";
        } else if ( sourceType == ExtraKeys.SOURCE_TYPE_25 ) {
            typeLabel = "话题";
        } else {
            typeLabel = this.activity.getString(R.string.pcenter_contents_Notice);
        }
        // refreshListener is a field initializer, so it is already set when onAttach runs.
        // LiveManager calls it back to redraw the reply rows.
        liveManager = new LiveManager(this.activity, refreshListener);
        replies = new ArrayList<TopicReply>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        notice = arguments.getParcelable("notice");
        if (notice != null) {
            noticeId = notice.getId();
        } else {
            noticeId = arguments.getInt("noticeId");
        }
        title = arguments.getString("title");
        replyOrder = new TopicReplyOrder();
        replyOrder.setId(noticeId);
        replyOrder.setType(0);
        replyOrder.setOrders(1);

        View view = inflater.inflate(R.layout.fragment_note_body, container, false);
        initViews(view);
        return view;
    }


    /**
     * Binds views and listeners. It must run after onAttach, because it reads typeLabel and
     * sourceType, and before onActivityCreated, which uses the title-bar buttons. Bottom-bar
     * controls and the reload view report to ClickHandler; the to-top button and the load-all row
     * report to the fragment's own onClick.
     */
    public void initViews(View view) {
        rootView = view;

        toTopButton = (ImageView) view.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(this);

        topicLayout = (TopicLayout) view.findViewById(R.id.myLayout);
        titleTextView = (TextView) view.findViewById(R.id.tvTitle);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText(typeLabel);
        bottomBar = view.findViewById(R.id.bottomBar);
        replyInput = (TextView) view.findViewById(R.id.etReplyText);
        replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
        dividerLine = view.findViewById(R.id.line);
        imageCountView = (TextView) view.findViewById(R.id.tvImageCount);
        shareButton = (Button) view.findViewById(R.id.btnShare);
        praiseButton = (Button) view.findViewById(R.id.btnPraise);
        replyInput.setOnClickListener(new ClickHandler());
        praiseButton.setOnClickListener(new ClickHandler());
        shareButton.setOnClickListener(new ClickHandler());
        shareButton.setVisibility(View.GONE);
        if ( sourceType == ExtraKeys.SOURCE_TYPE_24 ) {
            shareButton.setVisibility(View.GONE);
        }
        // In this mode the activity intent names the reply to jump to. Its replyId extra becomes
        // targetReplyId (0 when missing), and replies are requested with orders 0.
        if ( sourceType == ExtraKeys.SOURCE_TYPE_29 ) {
            targetReplyId = activity.getIntent()
                    .getIntExtra("replyId", 0);
            replyOrder.setOrders(0);
        }
        // 设置list 相关
        replyListView = (TopicListView) view.findViewById(R.id.lvTopic);
        // The footer holds the load-more state that the reply callbacks switch on and off;
        // RefreshCallback receives its events.
        footerView = new ReplyListFooter(activity);
        footerView.setTopicReplyListFooterListener(new RefreshCallback(this));
        replyListView.setOnScrollListener(new ScrollVisibilityListener(this));
        replyListView.addFooterView(footerView);
        replyListView.enablePullRefresh();
        replyListView.setOnRefreshListener(new PullRefreshListener(this));
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        reloadView = view.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        loadAllView = (ViewGroup) view.findViewById(R.id.rlLoadAll);
        loadAllView.setOnClickListener(this);
        reloadView.setOnClickListener(new ClickHandler());
        selectImageButton = (Button) view.findViewById(R.id.btnSelectImage);
        selectImageButton.setOnClickListener(new ClickHandler());
        praiseCountView = (TextView) view.findViewById(R.id.tv_praise_count);
        smileyButton = (Button) bottomBar.findViewById(R.id.btn_smilies);
        smileyButton.setVisibility(View.VISIBLE);
        smileyButton.setOnClickListener(new ClickHandler());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (notice != null) {
            showNotice();
        } else {
            loadNotice();
        }
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_shared),
                null, null, null);
        rightButton.setOnClickListener(this);
        if (!StringUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(typeLabel);
        }
    }


    private String title;
    private int noticeId;
    private int replyRecord;
    private int targetReplyId;
    private Button selectImageButton;
    private String clazzId;
    private TextView praiseCountView;
    private Button smileyButton;


    /**
     * Asks the server where targetReplyId sits among this notice's replies, so paging can start at
     * the page that holds it. notice must already be set, because its id goes into the URL.
     */
    final void loadReplyPosition() {
        loaderManager.destroyLoader(LOADER_REPLY_POSITION);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.replyPositionUrl(notice.getId() + "", targetReplyId);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_POSITION, bundle, new ReplyPositionLoaderCallback());
    }


    /**
     * Handles the reply-position request. A success seeds replyRecord, which getPageOffset turns
     * into the index of the first reply on that page.
     */
    final class ReplyPositionLoaderCallback implements LoaderManager.LoaderCallbacks<TData<ReplyPosition>> {
        final NoticeDetailFragment outer = NoticeDetailFragment.this;

        private ReplyPositionLoaderCallback() {
        }


        @Override
        public Loader<TData<ReplyPosition>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_REPLY_POSITION:
                    return new DepDataLoader<ReplyPosition>(activity, bundle, ReplyPosition.class, false);
                default:
                    break;
            }
            return null;
        }


        @Override
        public void onLoadFinished(Loader<TData<ReplyPosition>> loader, TData<ReplyPosition> data) {
            onPositionResult(loader, data);
        }


        /**
         * On success the record position is stored and enableReplyLoading starts the footer, which
         * leads to the first page load. On failure the reload view is wired to
         * HolderClickListener, and a toast shows the server message or a fallback text.
         */
        public void onPositionResult(Loader<TData<ReplyPosition>> loader, TData<ReplyPosition> dataList) {
            loaderManager.destroyLoader(LOADER_REPLY_POSITION);
            loadingView.setVisibility(View.GONE);
            if (dataList.getResult() == 1) {
                // load replies from the record position of the reply
                replyRecord = dataList.getData()
                        .getRecord();

                enableReplyLoading();
            } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new HolderClickListener(this));
                String msg = dataList.getErrorMsg();
                if (StringUtils.isBlank(msg)) msg = "加载失败";
                ToastUtils.showToast(activity, msg);
            }
        }


        @Override
        public void onLoaderReset(Loader<TData<ReplyPosition>> loader) {
        }
    }


    /**
     * Enables load-more, starts the footer's loading state and re-enables the header's order
     * switch. It needs noticeView, so it only works after showNotice.
     */
    final void enableReplyLoading() {
        footerView.setLoadMoreEnable(true);
        footerView.startLoading();
        noticeView.setReplyOrderEnable(true);
    }


    /**
     * Clears the jump target and all loaded replies. replyRecord 0 makes getPageOffset return 0,
     * so paging starts again from page 1. Both load-all controls are hidden. Called when the
     * load-all row is clicked.
     */
    final void resetReplies() {
        replyRecord = 0;
        targetReplyId = 0;
        replies.clear();
        listAdapter.notifyDataSetChanged();
        footerView.setLoadMoreEnable(true);
        footerView.startLoading();
        noticeView.setReplyOrderEnable(true);
        loadAllView.setVisibility(View.GONE);
        noticeView.setLoadAllVisibility(View.GONE);
    }


    /**
     * Turns the 1-based record position into the index of the first reply on its page. With
     * PAGE_SIZE 20, replyRecord 45 gives 44 and then 44/20*20 = 40. replyRecord 20 gives 19 and
     * then 0. replyRecord 0 or 1 gives 0.
     */
    private int getPageOffset() {
        int offset = replyRecord - 1;
        offset = offset <= 0 ? 0 : ((offset / PAGE_SIZE) * PAGE_SIZE);
        return offset;
    }


    @Override
    public void onResume() {
        super.onResume();
        chatManager.startPolling();
        updateDraftHint();
        liveManager.start();
        if (inputMethodManager.isActive()) {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        chatManager.stopPolling();
        liveManager.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        chatManager.clearEntries();
        liveManager.release();
    }


    /**
     * While true, loadNotice keeps the full-screen loading view hidden. Both the notice and reply
     * callbacks also record that they finished, so the list's refresh indicator stops only after
     * both have reported.
     */
    boolean pendingRefresh = false;

    /**
     * Stays -1 until the first successful reply page, when it is taken from
     * ErrorUtils.getScrollPosition. Later pages keep that value.
     */
    int scrollTarget = -1;


    public void onVisibilityChanged(boolean visibile) {
    }


    public void onPageLeave() {

    }


    /**
     * Handles the bottom bar and the reload view. The editor opens with input type 0 from the text
     * field, 1 from the image button and 3 from the smiley button.
     */
    private final class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.btnLeft:
                    activity.onBackPressed();
                    break;
                // Retries the notice request after a failure left the reload view showing.
                case R.id.viewReload:
                    reloadView.setVisibility(View.GONE);
                    loadNotice();
                    break;

                default:
                    if (v == praiseButton) {
                        togglePraise();
                    } else if (v == shareButton) {
                        // the share button has no action here
                    } else if (v == replyInput) {
                        dividerLine.setVisibility(View.GONE);
                        openReplyEditor();
                    } else if (v == selectImageButton) {
                        startReplyEditor(1);
                    } else if (v == smileyButton) {
                        startReplyEditor(3);
                    }

                    break;
            }
        }
    }


    /**
     * Connects LiveManager's status callback to the reply list, so live-status changes redraw the
     * rows.
     */
    class AdapterRefreshListener implements LiveManager.LiveCallback {

        @Override
        public void onStatusChanged() {
            // notice content is not refreshed
            listAdapter.notifyDataSetChanged();

        }

    }


    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onPageLeave();
            getActivity().onBackPressed();
        } else if (v == rightButton) {
            forwardNotice();
        } else if (v == loadAllView) {
            resetReplies();
        } else if (v == toTopButton) {
            if (replyListView != null) {
                replyListView.setSelection(0);
                toTopButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Wraps the current notice in a SourceData with source type 8 and passes it to ForwardHelper.
     */
    private void forwardNotice() {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(8);
        sourceData.setNoticeInfo(notice);
        ForwardHelper.forward(activity, sourceData);
    }


    /**
     * Requests the notice detail for a content width equal to the screen width minus 24 dp. For
     * example, a 1080-pixel screen at density 3 gives 1080 - 72 = 1008. During a pending refresh
     * the loading view stays hidden, so only the list's own refresh indicator shows.
     */
    final void loadNotice() {
        loaderManager.destroyLoader(LOADER_NOTICE);
        contentWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 24.0F);

        String url = ApiUrls.noticeDetailUrl(getActivity(), noticeId, contentWidth);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        reloadView.setVisibility(View.GONE);
        if (!pendingRefresh) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loaderManager.initLoader(LOADER_NOTICE, bundle, new NoticeLoaderCallback());
    }


    /**
     * Loads the notice with MsgLoader, whose payload is read with getMsg rather than getData.
     */
    private class NoticeLoaderCallback implements LoaderManager.LoaderCallbacks<TMsg<NoticeInfo>> {

        @Override
        public Loader<TMsg<NoticeInfo>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_NOTICE:
                    return new MsgLoader<NoticeInfo>(activity, bundle, NoticeInfo.class, false);
                default:
                    break;
            }
            return null;
        }


        @Override
        public void onLoadFinished(Loader<TMsg<NoticeInfo>> loader, TMsg<NoticeInfo> data) {
            onNoticeResult(loader, data);
        }


        /**
         * A success with a non-null notice replaces notice, shows the right button and rebuilds
         * the header and list through showNotice. Result -20 shows the reload view so the user can
         * retry. Any other failure hides the bottom bar, so the reply and praise controls are
         * unavailable.
         */
        public void onNoticeResult(Loader<TMsg<NoticeInfo>> loader, TMsg<NoticeInfo> dataList) {
            loaderManager.destroyLoader(LOADER_NOTICE);
            loadingView.setVisibility(View.GONE);
            if (dataList.getResult() == 1) {
                NoticeInfo data = dataList.getMsg();
                if (data != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    notice = data;
                    showNotice();
                }

            } else {
                if (dataList.getResult() == -20) {
                    reloadView.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                String msg = dataList.getErrorMsg();
                if (StringUtils.isBlank(msg)) msg = typeLabel + "内容加载失败了";
                ToastUtils.showToast(activity, msg);
            }
            // Completion is recorded after a failure too, so a pending refresh still finishes when
            // the notice request fails.
            if (pendingRefresh) {
                noticeLoaded = true;
                if (noticeLoaded && repliesLoaded) {
                    pendingRefresh = false;
                    noticeLoaded = false;
                    repliesLoaded = false;
                    replyListView.finishRefresh();
                }
            }
        }


        @Override
        public void onLoaderReset(Loader<TMsg<NoticeInfo>> loader) {
        }
    }


    @Override
    public void onReplyAction(TopicReply reply) {
        if(!ClickUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_REPLY_TOP);
            loadingView.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            if (reply.getTop() == 1) {
                bundle.putString("url", ApiUrls.replyUntopUrl(ApiUrls.getBaseUrl(activity), reply.getId()));
            } else {
                bundle.putString("url", ApiUrls.replyTopUrl(ApiUrls.getBaseUrl(activity), reply.getId()));
            }
            loaderManager.initLoader(LOADER_REPLY_TOP, bundle, new ReplyTopLoaderCallback(reply));
        }
    }


    /**
     * Handles the top and untop result for one reply. A null reply reloads from page 1 through
     * refreshingReplies. The loading view is hidden in every outcome.
     */
    private final class ReplyTopLoaderCallback implements LoaderManager.LoaderCallbacks<TData<NoticeReplyTopResult>> {

        TopicReply reply;


        ReplyTopLoaderCallback(TopicReply reply) {
            this.reply = reply;
        }


        @Override
        public void onLoadFinished(Loader<TData<NoticeReplyTopResult>> loader, TData<NoticeReplyTopResult> data) {
            onReplyTopResult(loader, data);
        }


        @Override
        public Loader<TData<NoticeReplyTopResult>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_REPLY_TOP:
                    return new DepDataLoader<NoticeReplyTopResult>(activity, bundle, NoticeReplyTopResult.class, false);
                default:
                    break;
            }
            return null;
        }

        public void onReplyTopResult(Loader<TData<NoticeReplyTopResult>> loader, TData<NoticeReplyTopResult> data) {
            loaderManager.destroyLoader(LOADER_REPLY_TOP);

            if (data.getResult() == 1) {
                // refresh
                if (reply == null) {
                    refreshingReplies = true;
                    loadReplies();
                } else {
                    // 1 - top turns 1 into 0 and 0 into 1, matching the request that was sent. The
                    // list is then re-sorted locally instead of being reloaded.
                    reply.setTop(1 - reply.getTop());
                    sortReplies();
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(activity, data.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
        }


        @Override
        public void onLoaderReset(Loader<TData<NoticeReplyTopResult>> loader) {
        }
    }


    /**
     * Applies a reply praise locally once the server accepts it: isPraise flips and praiseCount
     * moves by one, so 4 becomes 5 on praise and goes back to 4 on unpraise. A failed request
     * changes nothing and shows no message.
     */
    private final class PraiseReplyLoaderCallback implements LoaderManager.LoaderCallbacks<TData<PraiseReplyResult>> {

        TopicReply reply;


        PraiseReplyLoaderCallback(TopicReply reply) {
            this.reply = reply;
        }


        @Override
        public void onLoadFinished(Loader<TData<PraiseReplyResult>> loader, TData<PraiseReplyResult> data) {
            onPraiseResult(loader, data);
        }


        @Override
        public Loader<TData<PraiseReplyResult>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_PRAISE_REPLY:
                    return new DepDataLoader<PraiseReplyResult>(activity, bundle, PraiseReplyResult.class, false);
                default:
                    break;
            }
            return null;
        }

        public void onPraiseResult(Loader<TData<PraiseReplyResult>> loader, TData<PraiseReplyResult> data) {
            loaderManager.destroyLoader(LOADER_PRAISE_REPLY);

            if (data.getResult() == 1) {
                // refresh
                if (reply.getIsPraise() == 0) {
                    reply.setIsPraise(1);
                    reply.setPraiseCount(reply.getPraiseCount() + 1);
                    listAdapter.notifyDataSetChanged();
                } else {
                    reply.setIsPraise(0);
                    reply.setPraiseCount(reply.getPraiseCount() - 1);
                    listAdapter.notifyDataSetChanged();
                }
            } 
            loadingView.setVisibility(View.GONE);
        }


        @Override
        public void onLoaderReset(Loader<TData<PraiseReplyResult>> loader) {
        }
    }


    /**
     * Merges one page of replies into the shared list. page is the page number that was requested.
     */
    class ReplyListLoaderCallback implements LoaderManager.LoaderCallbacks<TDataList<TopicReply>> {
        final NoticeDetailFragment outer = NoticeDetailFragment.this;

        int page;


        public ReplyListLoaderCallback(int page) {
            this.page = page;
        }


        @Override
        public Loader<TDataList<TopicReply>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_REPLY_LIST:
                    return new DataListLoader<TopicReply>(activity, bundle, TopicReply.class, false);
                default:
                    break;
            }
            return null;
        }


        @Override
        public void onLoadFinished(Loader<TDataList<TopicReply>> loader, TDataList<TopicReply> data) {
            onReplyListResult(loader, data);
        }


        public void onReplyListResult(Loader<TDataList<TopicReply>> loader, TDataList<TopicReply> dataList) {
            loaderManager.destroyLoader(LOADER_REPLY_LIST);
            footerView.reset();
            if (dataList.getResult() == 1) {
                // In SOURCE_TYPE_29 mode, a page other than 1 means earlier replies were skipped,
                // so the header offers load-all.
                if ( sourceType == ExtraKeys.SOURCE_TYPE_29 ) {
                    if ( page == 1 ) {
                        noticeView.setLoadAllVisibility(View.GONE);
                    } else {
                        noticeView.setLoadAllVisibility(View.VISIBLE);
                    }
                }
                List<TopicReply> moreReplies = dataList.getData()
                        .getList();
                if (moreReplies != null) {
                    // A refresh replaces the list only when a non-null page arrives, so a failed
                    // refresh keeps the old replies on screen.
                    if (refreshingReplies) {
                        refreshingReplies = false;
                        replies.clear();
                    }
                    // replyTotal is taken only while the list is empty, which is the first page
                    // after a reset, refresh or rebuild. Later pages keep the locally adjusted
                    // count.
                    if (replies.isEmpty()) {
                        replyTotal = dataList.getData()
                                .getAllCount();
                    }
                    // Drops incoming replies whose id is already in the list, so overlapping pages
                    // do not show a reply twice. At most one incoming match is removed per
                    // existing reply.
                    for (int i = 0; i < replies.size(); i++) {
                        TopicReply exist = replies.get(i);
                        for (int j = 0; j < moreReplies.size(); j++) {
                            TopicReply s = moreReplies.get(j);
                            if (exist.getId() == s.getId()) {
                                moreReplies.remove(j);
                                break;
                            }
                        }
                    }
                    // Attachments for the new page are collected on a background thread.
                    // refreshFlowers then asks for flower data for the creators of the whole list,
                    // not just the new page.
                    preloadImages(moreReplies);
                    replies.addAll(moreReplies);
                    listAdapter.notifyDataSetChanged();
                    refreshFlowers();
                    if (scrollTarget <= -1) {
                        scrollTarget = ErrorUtils.getScrollPosition(replyListView, scrollThreshold);
                    }
                    // Jumps to the target reply once. findReplyIndex matches top-level replies and
                    // sub-replies and returns the row of the top-level one. The scroll is posted
                    // 200 ms later, and only when the index is below the adapter's count;
                    // otherwise the toast says the reply was not found.
                    if ( sourceType == ExtraKeys.SOURCE_TYPE_29 && targetReplyId != 0 ) {

                        if (replies.size() > 0 && !scrolledToTarget) {
                            scrolledToTarget = true;
                            int index = findReplyIndex(replies);
                            if (index >= 0) {
                                if (index < replyListView.getAdapter()
                                        .getCount()) {
                                    handler.postDelayed(new ScrollToPositionTask(this, index), 200L);
                                }
                            } else {
                                ToastUtils.showToast(activity, "没有找到该评论");
                            }
                        } else if ( replies.isEmpty() ) {
                            ToastUtils.showToast(activity, "没有找到该评论");
                        }
                    }
                }

                // Once the list reaches replyTotal, every reply is loaded and load-all has nothing
                // to add.
                if (replies.size() >= replyTotal) {
                    loadAllView.setVisibility(View.GONE);
                    noticeView.setLoadAllVisibility(View.GONE);
                }
                // Paging stops when loaded replies plus the skipped offset cover replyTotal. With
                // offset 40, 25 loaded and a total of 60, 65 ≥ 60, so load-more turns off; with 15
                // loaded the sum is 55 and it stays on. An empty result hides the order switch,
                // and also the praise panel if nobody praised the notice.
                if (replies.size() + getPageOffset() >= replyTotal) {
                    footerView.setLoadMoreEnable(false);
                    if (replies.size() == 0) {
                        noticeView.setReplyOrderVisiable(View.GONE);
                        footerView.setNoMoreText(activity.getString(R.string.pcenter_contents_NoComment));
                        if (notice.getPraise_users() == null || notice.getPraise_users()
                                .isEmpty()) {
                            noticeView.setPraisePanelVisiable(View.GONE);
                        }
                    } else {
                        noticeView.setPraisePanelVisiable(View.VISIBLE);
                        noticeView.setReplyOrderVisiable(View.VISIBLE);
                        footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                    }
                } else {
                    footerView.setLoadMoreEnable(true);
                }
            } else {
                // This failure branch reads its text from getMsg, and falls back to a fixed toast
                // text when that is blank.
                String msg = dataList.getMsg();
                if (StringUtils.isBlank(msg)) msg = "评论加载失败";
                ToastUtils.showToast(activity, msg);
            }
            // Same completion step as in the notice callback: whichever of the two finishes second
            // stops the refresh and clears all three flags.
            if (pendingRefresh) {
                repliesLoaded = true;
                if (noticeLoaded && repliesLoaded) {
                    pendingRefresh = false;
                    noticeLoaded = false;
                    repliesLoaded = false;
                    replyListView.finishRefresh();
                }
            }
        }


        @Override
        public void onLoaderReset(Loader<TDataList<TopicReply>> loader) {
        }
    }


    /**
     * Works out the next 1-based page from the replies already loaded plus the skipped offset.
     * Offset 40 with 0 loaded gives (0+40)/20+1 = 3; offset 40 with 20 loaded gives 4; offset 0
     * with 20 loaded gives 2. A refresh forces page 1. imageWidth, the screen width minus 70 dp,
     * is sent with the request and later passed to the editor as resultImageWidth.
     */
    final void loadReplies() {
        loaderManager.destroyLoader(LOADER_REPLY_LIST);
        int page = (replies.size() + getPageOffset()) / PAGE_SIZE + 1;
        if (refreshingReplies) {
            page = 1;
        }

        imageWidth  = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 70.0F);
        String url = ApiUrls.replyListUrl(noticeId, userInfo.getId(), page, PAGE_SIZE, replyOrder.getOrders(), imageWidth);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        loaderManager.initLoader(LOADER_REPLY_LIST, bundle, new ReplyListLoaderCallback(page));
    }


    /**
     * Shows any saved draft for this notice in the input. A non-empty draft text becomes the hint;
     * otherwise the default reply hint is restored. The images field, a JSON list of strings, is
     * counted with blank entries skipped to fill the image badge. A value that fails to parse is
     * caught and leaves the count at 0, which hides the badge.
     */
    private void updateDraftHint() {
        String key = "notice_" + noticeId;
        Map<String, String> draft = draftDao.getDraft(key);
        if (draft != null) {
            String replyContent = draft.get("replyContent");
            if (!StringUtils.isEmpty(replyContent)) {
                replyInput.setHint(replyContent);
            } else {
                replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
            }
            int imageCount = 0;
            String images = draft.get("images");
            if (!StringUtils.isBlank(images)) {
                try {
                    List<String> drafts = (List<String>) JsonHelper.getInstance().fromJson(images,
                            new StringListTypeToken(this).getType());
                    if (drafts != null && !drafts.isEmpty()) {
                        for (String s : drafts) {
                            if (!StringUtils.isBlank(s)) {
                                imageCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (imageCount > 0) {
                imageCountView.setText(imageCount + "");
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
                imageCountView.setText("");
            }
        } else {
            replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
            imageCountView.setVisibility(View.GONE);
            imageCountView.setText("");
        }
    }


    /**
     * Each call starts its own thread running LiveAttachmentCollector over the given page. A null
     * page starts nothing.
     */
    private void preloadImages(List<TopicReply> replies) {
        if (replies != null) {
            new Thread(new LiveAttachmentCollector(this, replies)).start();
        }
    }


    /**
     * Returns the index, within the given list, of the top-level reply that is targetReplyId or
     * holds it as a sub-reply, and -1 when none does. If the target is the second sub-reply of
     * replies[3], the result is 3.
     */
    private int findReplyIndex(List<TopicReply> replies) {
        for (int i = 0; i < replies.size(); i++) {
            TopicReply reply = replies.get(i);
            if (reply.getId() == targetReplyId) {
                return i;
            }

            List<TopicReply> moreReplies = reply.getSecond_data();
            for (int j = 0; moreReplies != null && j < moreReplies.size(); j++) {
                TopicReply more = moreReplies.get(j);
                if (more.getId() == targetReplyId) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * On success it sets the notice's status to 1 and copies the logo from the response when that
     * logo is non-empty. It then returns the updated notice to the caller with RESULT_OK and
     * finishes the activity. A failure only shows the server's error text.
     */
    private final class NoticeAcceptLoaderCallback implements LoaderManager.LoaderCallbacks<TData<NoticeInfo>> {

        @Override
        public void onLoadFinished(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> data) {
            onNoticeAcceptResult(loader, data);
        }


        @Override
        public Loader<TData<NoticeInfo>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_NOTICE_ACCEPT:
                    return new DepDataLoader<NoticeInfo>(activity, bundle, NoticeInfo.class, false);
                default:
                    break;
            }
            return null;
        }

        public void onNoticeAcceptResult(Loader<TData<NoticeInfo>> loader, TData<NoticeInfo> dataList) {
            loaderManager.destroyLoader(LOADER_NOTICE_ACCEPT);
            loadingView.setVisibility(View.GONE);
            if (dataList.getResult() == 1) {
                NoticeInfo accepted = dataList.getData();
                notice.setStatus(1);
                if (accepted != null && !TextUtils.isEmpty(accepted.getLogo())) {
                    notice.setLogo(accepted.getLogo());
                }
                Intent intent = new Intent();
                intent.putExtra("notice", notice);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                ToastUtils.showToast(activity, dataList.getMsg());
            } else {
                ToastUtils.showToast(activity, dataList.getErrorMsg());
            }
        }


        @Override
        public void onLoaderReset(Loader<TData<NoticeInfo>> loader) {
        }
    }


    /**
     * The result returns under REQUEST_VALIDATE_FRIEND. On RESULT_OK, onActivityResult redraws the
     * rows so friend state shown in them updates.
     */
    void openValidateFriend(String uid, boolean showDeleteButton) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", showDeleteButton);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }


    /**
     * Sorts the shared list in place. The adapter holds the same list object, so callers must call
     * notifyDataSetChanged on listAdapter afterwards, as every caller here does.
     */
    private void sortReplies() {
        if (replies != null) {
            ReplyOrderComparator c = new ReplyOrderComparator(this);
            Collections.sort(replies, c);
        }
    }


    protected void openLoginInfo(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        getActivity().startActivityForResult(intent, REQUEST_LOGIN);
    }


    /**
     * Creates the flower manager on first use, then asks it to load flowers for the creator of
     * every loaded reply. findFlower returns null until the manager exists.
     */
    private void refreshFlowers() {
        if (flowerPanel == null) {
            flowerPanel = new FlowerManager2(activity, loaderManager);
            flowerPanel.setListener(new FlowerChangeListener(this));
        }
        flowerPanel.loadFlowers(collectCreatorIds());
    }


    /**
     * Gives one entry per reply, so a creator with several replies appears several times.
     */
    private List<String> collectCreatorIds() {
        List<String> uids = new ArrayList<String>();
        if (replies != null) {
            for (TopicReply reply : replies) {
                uids.add(reply.getCreater_id() + "");
            }
        }
        return uids;
    }


    UserFlower findFlower(int uid) {
        if (flowerPanel == null) {
            return null;
        } else {
            return flowerPanel.getFlower(uid + "");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the adapter's opening-profile flag after returning from a profile page.
        if (requestCode == REQUEST_LOGIN) {
            if (replyAdapter != null) replyAdapter.setOpeningProfile(false);
        } else if (requestCode == REQUEST_REPLY_EDITOR) {
            if (resultCode == Activity.RESULT_OK) {
                // The editor returns the saved reply in the reply extra. A null reply leaves the
                // edit and parent state as they were.
                TopicReply reply = data.getParcelableExtra("reply");
                if (reply != null) {
                    // If editReply exists, it means that is an edited reply
                    if (editReply == null) {
                        // For a sub-reply, each top-level reply is checked: it matches when it is
                        // parentReply itself or holds parentReply among its sub-replies. The new
                        // reply is appended under that top-level reply. When the answered reply
                        // was a sub-reply, a replyTo record carrying its creator's uid and name is
                        // also attached.
                        if (parentReply != null) {
                            for (TopicReply exist : replies) {
                                List<TopicReply> more = exist.getSecond_data();
                                // the reply being answered, either a top-level reply or one of its sub-replies
                                TopicReply t = exist;
                                if (exist.getId() != parentReply.getId() && more != null) {
                                    for (TopicReply st : more) {
                                        if (st.getId() == parentReply.getId()) {
                                            t = st;
                                            break;
                                        }
                                    }
                                }
                                if (t.getId() == parentReply.getId()) {
                                    if (!t.equals(exist)) {
                                        TopicReply parent = new TopicReply();
                                        parent.setReplyToUid(parentReply.getCreater_id());
                                        parent.setReplyToName(parentReply.getCreater_name());
                                        reply.setReplyTo(parent);
                                    }
                                    if (exist.getSecond_data() == null) {
                                        exist.setSecond_data(new ArrayList<TopicReply>());
                                    }
                                    exist.getSecond_data()
                                            .add(reply);
                                    break;
                                }
                            }


                        } else {
                            // A new top-level reply is added and the list re-sorted, so it lands
                            // where the comparator puts it.
                            replies.add(reply);
                            sortReplies();
                        }
                        // Only top-level replies change the counts; sub-replies leave replyTotal
                        // and the notice's reply count unchanged.
                        if (parentReply == null) {
                            replyTotal++;// 回复时评论总数加一
                            notice.setReply_count(notice.getReply_count() + 1);
                        }
                        listAdapter.notifyDataSetChanged();
                        parentReply = null;
                        replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
                        // Repeats the load-more decision made after a page load, because both the
                        // list size and replyTotal changed.
                        if (replies.size() + getPageOffset() >= replyTotal) {
                            footerView.setLoadMoreEnable(false);
                            if (replies.size() == 0) {
                                footerView.setNoMoreText(getString(R.string.something_xuexitong_NoCommentsFound));
                                noticeView.setReplyOrderVisiable(View.GONE);
                                if (notice.getPraise_users() == null || notice.getPraise_users()
                                        .isEmpty()) {
                                    noticeView.setPraisePanelVisiable(View.GONE);
                                }
                            } else {
                                footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                                noticeView.setPraisePanelVisiable(View.VISIBLE);
                                noticeView.setReplyOrderVisiable(View.VISIBLE);
                            }
                        } else {
                            footerView.setLoadMoreEnable(true);
                        }
                    } else {// 是编辑后发送的评论
                        // An edit overwrites the existing object's content, images, update text
                        // and mentions, and keeps its position and id. Attachments are replaced
                        // only when the result has some, so an edit never removes them.
                        editReply.setContent(reply.getContent());
                        editReply.setImg_data(reply.getImg_data());
                        editReply.setUpdateText(reply.getUpdateText());
                        editReply.setAtTo(reply.getAtTo());
                        // 编辑中有可能增加附件 更新附件做显示
                        if (reply.getAttachment() != null && reply.getAttachment()
                                .size() > 0) {
                            editReply.setAttachment(reply.getAttachment());
                        }
                        listAdapter.notifyDataSetChanged();
                        replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
                        editReply = null;
                        parentReply = null;
                    }
                    // Flowers are reloaded so that a new reply's creator is covered.
                    refreshFlowers();
                }
            } else {
                // A cancelled editor drops the pending edit or reply target and restores the
                // default hint.
                replyInput.setHint(getString(R.string.something_xuexitong_reply) + typeLabel);
                editReply = null;
                parentReply = null;
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                listAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                loadNotice();
            }
        }

    }


    /**
     * Applies a notice praise toggle once the server accepts it, and ignores results that arrive
     * after the fragment is detached. The praise icon, the header's praise users and the count
     * badge are updated. The praise panel is hidden when nobody has praised and there are no
     * replies.
     */
    private class PraiseTaskCallback implements TaskCallback {

        @Override
        public void onPreExecute() {
            praising = true;
        }


        @Override
        public void onUpdateProgress(Object result) {
        }


        @Override
        public void onPostExecute(Object result) {
            if (isAdded()) {
                TData<String> data = (TData<String>) result;
                if (data.getResult() == 1) {
                    if (notice.getIsPraise() == 0) {
                        notice.setIsPraise(1);
                        notice.setPraise_count(notice.getPraise_count() + 1);
                        PraiseUser praiseUser = new PraiseUser();
                        // The user id is parsed as an int here, while the unpraise branch compares
                        // each uid as a string with that same id. Praising puts the user first in
                        // the list; unpraising removes the first matching entry.
                        praiseUser.setUid(Integer.parseInt(userInfo.getId()));
                        praiseUser.setUname(userInfo.getRealName());
                        List<PraiseUser> praiseUsers = notice.getPraise_users();
                        if (praiseUsers == null) {
                            praiseUsers = new ArrayList<PraiseUser>();
                            notice.setPraise_users(praiseUsers);
                        }
                        praiseUsers.add(0, praiseUser);
                    } else {
                        notice.setIsPraise(0);
                        notice.setPraise_count(notice.getPraise_count() - 1);
                        //取消赞，删除赞名单
                        List<PraiseUser> praiseUsers = notice.getPraise_users();
                        if (praiseUsers != null) {
                            for (int i = 0; i < praiseUsers.size(); i++) {
                                if ((praiseUsers.get(i)
                                        .getUid() + "").equals(userInfo.getId())) {
                                    praiseUsers.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    if (notice.getIsPraise() == 0) {
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                .getDrawable(R.drawable.group_unpraise), null, null, null);
                    } else {
                        praiseButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                .getDrawable(R.drawable.group_praised), null, null, null);
                    }
                    noticeView.setPraiseUsers(notice);
                    if ((notice.getPraise_users() == null || notice.getPraise_users()
                            .isEmpty()) && (replies == null || replies.isEmpty())) {
                        noticeView.setPraisePanelVisiable(View.GONE);
                    }
                    updatePraiseCount(notice.getPraise_count());
                } else {
                    String msg = data.getErrorMsg();
                    if (StringUtils.isBlank(msg)) {
                        // The fallback text follows the state before the request, because a
                        // failure leaves isPraise unchanged.
                        if (notice.getIsPraise() == 0) msg = "点赞失败了";
                        else msg = "取消点赞失败了";
                    }
                    ToastUtils.showToast(activity, msg);
                }
                praising = false;
            }
        }

    }


    /**
     * Sends -1 to undo a praise when isPraise is 1, and 1 otherwise. Nothing is sent while a
     * request is running or before the notice is known.
     */
    final void togglePraise() {
        if (!praising && notice != null) {
            String url = ApiUrls.praiseUrl(activity, 0, noticeId + "", notice.getIsPraise() == 1 ? -1 : 1);
            PraiseTask t = new PraiseTask(getActivity());
            t.setListener(new PraiseTaskCallback());
            t.execute(new String[]{url});
        }
    }


    /**
     * Flips orders between 0 and 1 and updates the header switch. If the list is incomplete
     * (empty, or loaded plus offset below replyTotal), the loaded replies are dropped and the
     * footer restarts loading in the new order. If every reply is already loaded, the list is
     * re-sorted locally instead. For example, offset 0 with 20 loaded and a total of 20 re-sorts,
     * while a total of 35 reloads.
     */
    final synchronized void toggleReplyOrder() {
        noticeView.setReplyOrderEnable(false);
        replyOrder.setOrders((replyOrder.getOrders()) == 0 ? 1 : 0);
        noticeView.setReplyOrder(replyOrder.getOrders());
        if (replies == null || replies.isEmpty() || replies.size() + getPageOffset() < replyTotal) {
            replies.clear();
            replyTotal = 0;
            listAdapter.notifyDataSetChanged();
            footerView.setLoadMoreEnable(true);
            footerView.startLoading();
            noticeView.setReplyOrderEnable(true);
        } else {
            sortReplies();
            listAdapter.notifyDataSetChanged();
            noticeView.setReplyOrderEnable(true);
        }
    }


    /**
     * Sets parentReply so the editor result is attached as a sub-reply, puts the target's name in
     * the hint and opens the editor. Leftover edit state from a previous edit is cleared first, so
     * the editor gets a reply target without an old edit.
     */
    private void prepareReplyTo(TopicReply reply) {
        parentReply = reply;
        replyInput.setHint(getString(R.string.topiclist_code_Reply) + reply.getCreater_name());
        if(replyToMode) {
            setReplyToMode(false);
            replyToName = null;
            editReply = null;
            editIndex = -1;
        }else{
            dividerLine.setVisibility(View.GONE);
        }
        replyToName = null;
        openReplyEditor();
    }


    private void openReplyEditor() {
        startReplyEditor(0);
    }


    /**
     * Enters edit mode and picks the editor's starting input type from the reply's content: 1 when
     * it has images, 2 when it has attachments, 0 otherwise.
     */
    void editReply(TopicReply reply, int editIndex) {
        setReplyToMode(true);
        editReply = reply;
        this.editIndex = editIndex;

        List<TopicImage> images = reply.getImg_data();
        if (images != null && images.size() > 0) {
            startReplyEditor(1);
        } else if (reply.getAttachment() != null && !reply.getAttachment()
                .isEmpty()) {
            startReplyEditor(2);
        } else {
            startReplyEditor(0);
        }
    }


    /**
     * Sends parentReply, editReply, the notice, the image width and the label to
     * NoticeReplyEditorActivity in one args bundle. The values are read at call time, so the reply
     * or edit target must be set before this call.
     */
    private void startReplyEditor(int inputType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parentReply", parentReply);
        bundle.putParcelable("editReply", editReply);
        bundle.putParcelable("noticeInfo", notice);
        bundle.putInt("resultImageWidth", imageWidth);
        bundle.putInt("inputType", inputType);
        bundle.putString("typeStr", typeLabel);// 判断是发的是什么 通知 作业 或者话题
        Intent intent = new Intent(activity, NoticeReplyEditorActivity.class);
        intent.putExtra("args", bundle);

        getActivity().startActivityForResult(intent, REQUEST_REPLY_EDITOR);
    }


    /**
     * Needs notice to be set, because the delete URL combines the notice id with the reply id.
     */
    public void deleteReply(TopicReply reply) {
        try {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.replyDeleteUrl(notice.getId(), reply.getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_DELETE_REPLY, args, new DeleteReplyLoaderCallback(reply));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a confirmed delete by id. A matching top-level reply is removed, replyTotal drops by
     * one, and the footer and header are updated as after a page load. Otherwise the first
     * matching sub-reply is removed from its parent, and replyTotal stays the same. The labelled
     * break ends both loops at the first match.
     */
    private class DeleteReplyLoaderCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        private TopicReply target;


        public DeleteReplyLoaderCallback(TopicReply reply) {
            target = reply;
        }


        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDeleteResult(loader, data);
        }


        @Override
        public Loader<TData<String>> onCreateLoader(int loaderId, Bundle bundle) {
            switch (loaderId) {
                case LOADER_DELETE_REPLY:
                    return new DepDataLoader<String>(activity, bundle, String.class, false);
                default:
                    break;
            }
            return null;
        }

        public void onDeleteResult(Loader<TData<String>> loader, TData<String> dataList) {
            loaderManager.destroyLoader(LOADER_DELETE_REPLY);
            loadingView.setVisibility(View.GONE);
            if (dataList.getResult() == 1) {
                ToastUtils.showToast(activity, dataList.getMsg());
                TopicReply t = null;
                out:
                for (int i = 0; i < replies.size(); i++) {
                    t = replies.get(i);
                    if (t.getId() == target.getId()) {
                        replies.remove(i);
                        replyTotal--;// 删除一条 评论总数减1
                        if (replies.size() + getPageOffset() >= replyTotal) {
                            footerView.setLoadMoreEnable(false);
                            if (replies.size() == 0) {
                                noticeView.setReplyOrderVisiable(View.GONE);
                                footerView.setNoMoreText(getString(R.string.pcenter_contents_NoComment));
                                if (notice.getPraise_users() == null || notice.getPraise_users()
                                        .isEmpty()) {
                                    noticeView.setPraisePanelVisiable(View.GONE);
                                }
                            } else {
                                noticeView.setReplyOrderVisiable(View.VISIBLE);
                                footerView.setNoMoreText(getString(R.string.topiclist_code_thatall));
                            }
                        } else {
                            footerView.setLoadMoreEnable(true);
                        }
                        listAdapter.notifyDataSetChanged();
                        break out;
                    } else {
                        for (int j = 0; t.getSecond_data() != null && j < t.getSecond_data()
                                .size(); j++) {
                            TopicReply exist = t.getSecond_data()
                                    .get(j);
                            if (exist.getId() == target.getId()) {
                                t.getSecond_data()
                                        .remove(j);
                                listAdapter.notifyDataSetChanged();
                                break out;
                            }
                        }
                    }
                }
            } else {
                // When the server gives no text, a fixed fallback message is shown.
                String msg = dataList.getErrorMsg();
                if (StringUtils.isBlank(msg)) {
                    msg = "抱歉，回复删除失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showToast(activity, msg);
            }
        }


        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }
    }


    /**
     * Sends 1 when the reply's isPraise is 0 and -1 otherwise. Rapid repeat taps are dropped, and
     * PraiseReplyLoaderCallback applies the change only after a successful response.
     */
    void praiseReply(TopicReply reply) {
        if(!ClickUtils.isFastClick()) {
            loaderManager.destroyLoader(LOADER_PRAISE_REPLY);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.praiseUrl(activity, 1,
                    reply.getId() + "", reply.getIsPraise() == 0 ? 1 : -1);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            loaderManager.initLoader(LOADER_PRAISE_REPLY, bundle, new PraiseReplyLoaderCallback(reply));

        }
    }


    int sourceType;

    private Button praiseButton;

    private View bottomBar;

    private String typeLabel;


    private void setReplyToMode(boolean value) {
        replyToMode = value;
    }

    private boolean noticeLoaded = false;// 内容加载状态
    private boolean repliesLoaded = false;// 评论加载状态


    /**
     * Renders the current notice and resets the reply list. It marks the notice read when isread
     * is 0, sets the title and swaps any earlier header for a new NoticeBodyView. It then builds a
     * new replies list and new adapters before requesting replies. Because the list is new,
     * earlier replies are dropped, and loadReplies computes its page from replyRecord's offset
     * alone.
     */
    private void showNotice() {
        if (notice != null) {
            if (notice.getIsread() == 0) {
                markNoticeRead();
            }
            if ( StringUtils.isEmpty(title) ) {
                if ( notice.getSend_sign() == 1 ) {
                    titleTextView.setText("发" + typeLabel);
                } else {
                    titleTextView.setText(typeLabel);
                }
            }
            if (noticeView != null && listAdapter != null) {
                listAdapter.removeHeaderView(noticeView);
            }
            noticeView = new NoticeBodyView(activity);
            noticeView.setFrom(sourceType);
            noticeView.setClazzId(clazzId);
            noticeView.setNoticeBodyListener(new NoticeMenuListener(this));
            noticeView.setData(notice);
            noticeView.setReplyOrder(replyOrder.getOrders());
            if (notice.getIsPraise() == 0) {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_unpraise),
                        null, null, null);
            } else {
                praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.group_praised),
                        null, null, null);
            }
            bottomBar.setVisibility(View.VISIBLE);
            replies = new ArrayList<TopicReply>();

            OperationAuth auth = new OperationAuth();
            // The adapter gets delete permission when send_sign is 1.
            if (notice.getSend_sign() == 1) {
                auth.setDelete(1);
            }
            replyAdapter = new ReplyToolbarAdapter(activity, replies, auth, friendDao, liveManager);
            replyAdapter.setNotice(notice);
            replyAdapter.setListener(this);
            listAdapter = new HeaderViewAdapter(replyAdapter);
            listAdapter.addHeaderView(noticeView);
            replyListView.setAdapter(listAdapter);
            loadReplies();
            replyAdapter.setReplyItemListener(new TopicReplyListener(this));
            // Posted to run after the new adapter has been attached to the list.
            handler.post(new ShowEmptyOrLoadingTask(this));
            if (notice.getIsread() == 0) {
                if (notice.getSend_sign() == 0) {
                }
            }
            updatePraiseCount(notice.getPraise_count());
        }
    }


    /**
     * Hides the badge for counts of 0 or below.
     */
    private void updatePraiseCount(int praiseCount) {
        if (praiseCount > 0) {
            praiseCountView.setText(praiseCount + "");
            praiseCountView.setVisibility(View.VISIBLE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }


    /**
     * Checks the network and the login before sending the accept request;
     * NoticeAcceptLoaderCallback finishes the activity on success.
     */
    final void acceptNotice() {
        if (!HttpUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNoNetworkTip(activity);
        } else {
            if (LoginManager.getInstance(activity)
                    .getUserInfo() == null) {
                ToastUtils.showToast(activity, "未登录");
            } else {
                try {
                    loaderManager.destroyLoader(LOADER_NOTICE_ACCEPT);
                    reloadView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    String url = ApiUrls.noticeAcceptUrl(activity, noticeId);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    loaderManager.initLoader(LOADER_NOTICE_ACCEPT, bundle, new NoticeAcceptLoaderCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the read-mark request on sExecutor, and NoticeReadTask handles the response. notice
     * must be non-null.
     */
    private void markNoticeRead() {
        GetDataTask<NoticeReadResult> noticeReadTask =
                new GetDataTask<NoticeReadResult>(
                        activity,
                        ApiUrls.noticeReadUrl(getActivity(), notice.getId()),
                        NoticeReadResult.class,
                        new NoticeReadTask(this));
        noticeReadTask.executeOnExecutor(sExecutor, new String[0]);
    }

    /**
     * Stores the new read count, redraws the header and posts a NoticeOperEvent with operation 2
     * on the default EventBus for its subscribers.
     */
    void updateReadCount(int readCount) {
        notice.setCount_read(readCount);
        noticeView.setData(notice);
        EventBus.getDefault().post(new NoticeOperEvent(notice, 2));
    }

}
