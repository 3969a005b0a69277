/*
 * Shows one channel's articles as a pull-to-refresh list and, after a tap, as a swipeable
 * ViewPager reader, switching between the two inside a ViewFlipper. Content comes from one of two
 * families of tasks: resource type 2 uses the newspaper tasks, and every other type uses the RSS
 * tasks. Each family reads the local site store first when it holds entries and then fetches
 * online when the network is up. The callback objects are built with this activity, and loading is
 * steered by a few shared fields: pageIndex, loadedOnline, loadingMore, isOnlineLoading and
 * noMoreArticles. onCreate must run initViews before initChannelList, then loadHeaderView before
 * initPagerAdapter, because each step reads fields the one before it sets.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.GroupInfoHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssLocalLoadTask;
import com.elnoren.mobile.shuxiangjinghu.rss.RssLocalLoader;
import com.elnoren.mobile.shuxiangjinghu.rss.RssNewsDetailInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssOnlineTask;
import com.elnoren.mobile.shuxiangjinghu.rss.NewspaperOnlineTask;
import com.elnoren.mobile.shuxiangjinghu.rss.RssSiteInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssUserConfig;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelSubscriber;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssSiteStore;
import com.elnoren.mobile.shuxiangjinghu.rss.store.ReadStateStore;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.LogUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.widget.GestureRelativeLayout;
import com.fanzhou.widget.PullToRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The activity is its own listener for the cloud service binding, pager page changes, clicks, list
 * scrolling, subscription results, list item taps and pull-to-refresh, so all of these events
 * arrive on the UI thread and share the fields below.
 */
public class RssChannelContentActivity extends FragmentHost
        implements ServiceConnection, ViewPager.OnPageChangeListener, View.OnClickListener,
        AbsListView.OnScrollListener, NewRssArticleFragment.OnAddRssSubscriptionListener,
        RssChannelAdapter.OnItemActionListener, PullToRefreshListView.OnRefreshListener {

    /**
     * The list screen, inflated apart from the flipper and then added to it as the flipper's first
     * child.
     */
    private View rssChannelContentLayout;
    /**
     * Read from the launching intent's "channelInfo" extra; its add state is changed by
     * subscribing, and it is handed back in the result when the activity finishes.
     */
    RssChannelInfo channelInfo;
    /**
     * The list layout is added in onCreate, and the pager container is added on the first item
     * tap; showNext and showPrevious move between them.
     */
    private ViewFlipper contentFlipper;
    /**
     * Holds the activity itself, not the application context.
     */
    Context appContext;

    private RssCollectionsManager collectionsManager;

    PullToRefreshListView channelListView;
    RssChannelAdapter channelAdapter;
    private RssChannelPagerAdapter pagerAdapter;

    /**
     * The list object given to the list adapter; onItemClick checks the tapped position against
     * its size.
     */
    private List<RssChannelItemInfo> listItems;
    /**
     * The list object given to the pager adapter; onPageScrolled and onPageSelected read it by
     * pager position.
     */
    private ArrayList<RssChannelItemInfo> pagerItems;
    /**
     * One-based page number of the latest request. Refresh and resetList set it back to 1, and
     * each load-more raises it before building its request, so after two load-mores a request asks
     * for page 3.
     */
    int pageIndex = 1;

    private Button footerLoadButton;
    /**
     * Footer spinner, shown while a load-more request runs.
     */
    RelativeLayout waitLayout;

    /**
     * True while the pager reader is the visible flipper child, which is what decides how the back
     * button acts.
     */
    private boolean readMode;
    /**
     * Set on DRAGGING and cleared only on SETTLING, so it stays true after a drag that ends
     * without settling.
     */
    private boolean pageDragging;          //page是否开始拖动

    private TextView addButton;
    private ImageView doneButton;

    View loadingView;

    private TextView pageTitle;
    private Button backButton;

    private View headerView;
    LinearLayout dateLayout;
    private TextView txRssChannelMonth;
    private TextView txRssChannelYear;
    TextView txRssChannelDay;

    private View footerView;

    ViewPager viewPager;
    private View pagerContainer;

    private GestureRelativeLayout flingView;

    private View mainView;
    /**
     * Stays null until the service connection arrives; onAddChannel skips the folder update while
     * it is null.
     */
    ResourceCloudService.LocalBinder cloudService;
    private GestureDetector gestureDetector;
    /**
     * Only set for launches from "contentCenter"; for other launches it keeps the int default of
     * 0. It is returned in the result.
     */
    private int position;
    /**
     * The last tapped list position, exposed to the adapter through getOnItemClickPosition.
     */
    private int onItemClickPosition;
    /**
     * Taken from the intent in loadHeaderView, which runs before initPagerAdapter passes it on.
     */
    private String cataId;
    String resourceCatalogId;
    protected final String logTag = "RssChannelContentActivity";
    /**
     * Checked at the end of the list or pager to show the last-article toast instead of loading.
     */
    boolean noMoreArticles = false;//已经到了最后一篇文章
    /**
     * Starts true, so scrolling cannot request more pages until something clears it; onRefresh
     * clears it. onScroll and onPageScrolled set it back to true before each load-more.
     */
    boolean loadingMore = true;
    /**
     * Set when a subscription result arrives and handed back in the result intent.
     */
    boolean isAdded = false;
    boolean hintOfFirstArticleHasShowed; //第一篇的提示信息是否已经显示过
    boolean finishing = false;
    /**
     * Set when a first-page online load starts; while it is set, scrolling to the bottom does not
     * start a load-more.
     */
    boolean isOnlineLoading;
    private ReadStateStore readStateStore;
    private RssUserConfig userConfig;
    protected RssNewsDetailInfo newsDetail;
    protected ImageView imageView;
    protected View layoutView;
    private RssSiteStore siteStore;
    private RssLocalLoader localLoader;
    private RssLocalLoader moreRssLocalLoader;
    private RssLocalLoadTask loadTask;
    private RssLocalLoadTask loadMoreTask;
    private NewspaperOnlineTask loadNewspaperTask;
    private RssOnlineTask loadRssOnlineTask;
    private RssOnlineTask loadMoreRssTask;
    private NewspaperOnlineTask loadNewspaperMoreTask;
    protected boolean subPageShown = false;
    protected final int rssMode = 1;
    protected final int newspaperMode = 2;
    /**
     * Cleared when a result comes back for request code 200.
     */
    protected boolean waitingForResult = false;
    /**
     * Set by resetList; afterwards load-more fetches from the network instead of from the local
     * store.
     */
    private boolean loadedOnline = false;
    /**
     * The most recent non-empty revision seen in appendItem. It is URL-encoded into the newspaper
     * load-more URL and starts empty.
     */
    private String reVersion = "";
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Created on first use by scheduleHint and cancelled in onDestroy.
     */
    private Timer hintTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent so it can be handed to the flipper by hand.
        rssChannelContentLayout = LayoutInflater.from(this).inflate(R.layout.rss_channel_content, null);
        setContentView(R.layout.rss_channel_content_viewflipper);
        contentFlipper = (ViewFlipper) findViewById(R.id.vfRssContent);
        // Must be added before initViews, because findViewById on the activity only searches views
        // already attached to the content view.
        contentFlipper.addView(rssChannelContentLayout);

        appContext = this;

        collectionsManager = RssCollectionsManager.getInstance(getApplicationContext());

        // Order matters here: channelListView comes from initViews, channelInfo from
        // initChannelList, and cataId from loadHeaderView, and the later steps read all three.
        initViews();
        initGestureDetector();
        initChannelList();
        loadHeaderView();
        initPagerAdapter();
        loadContent();
        addButton.setOnClickListener(this);

        Intent intent = new Intent(appContext, ResourceCloudService.class);
        // Bound with flags 0, with no auto-create, so onServiceConnected only fires once the
        // service is running for some other reason.
        bindService(intent, this, 0);
    }

    //有动画的翻页
    protected void animateNextPage() {
        // Fade transition forward; revertToPreviousPage reverses it with the same pair of
        // animations.
        contentFlipper.setInAnimation(this, R.anim.alpha_in);
        contentFlipper.setOutAnimation(this, R.anim.alpha_out);
        contentFlipper.showNext();
    }

    private void initPagerAdapter() {
        pagerItems = new ArrayList<RssChannelItemInfo>();
        pagerAdapter = new RssChannelPagerAdapter(getSupportFragmentManager(),
                pagerItems, this);
        // Needs channelInfo and cataId already set, which is why this runs after initChannelList
        // and loadHeaderView.
        pagerAdapter.setUuid(channelInfo.getUuid());
        pagerAdapter.setCataId(cataId);
    }

    private void initChannelList() {
        // The launching intent must carry this parcelable, because the next line dereferences it
        // at once.
        channelInfo = (RssChannelInfo) getIntent().getParcelableExtra("channelInfo");
        // The site store is keyed by channel uuid, so each channel has its own local article
        // store.
        siteStore = RssSiteStore.getInstance(getApplicationContext(), channelInfo.getUuid());
        listItems = new ArrayList<RssChannelItemInfo>();
        channelAdapter = new RssChannelAdapter(this, listItems);
        channelAdapter.setChannelName(channelInfo.getChannel());
        channelAdapter.setSiteStore(siteStore);
        channelAdapter.setOnItemActionListener(this);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnScrollListener(this);
    }

    private void loadHeaderView() {
        pageTitle.setText(channelInfo.getChannel());

        String from = getIntent().getStringExtra("from");
        // Only a launch tagged "contentCenter" supplies the list position and catalog id to send
        // back; other values leave position at 0 and cataId null.
        if (from != null && !from.equals("")) {
            if (from == "contentCenter"
                    || from.equals("contentCenter")) {
                position = getIntent().getIntExtra("position", -1);
                cataId = getIntent().getStringExtra("cataId");
            }
        }

        // An add state of 0 means the channel has not been added from this screen. Addition is
        // then checked against the subscription table for the current user's unit id and user id.
        // Any other state hides the button; addSubscription sets it to 1 and onAddChannel sets it
        // to 2.
        int addState = channelInfo.getAddState();
        addButton.setVisibility(View.VISIBLE);
        if (addState == 0) {
            UserInfo userInfo = LoginManager.getInstance(this).getUserInfo();
            RssCollectionsManager rssCollections =
                    RssCollectionsManager.getInstance(this);
            //查询订阅列表数据库表，判断是否该频道是否已经订阅
            if (rssCollections.isSubscribed(channelInfo.getUuid(),
                    userInfo.getUnitId(), userInfo.getId())) {
                //已经订阅，则隐藏收藏按钮
                hideAddButton();
            } else {
                //显示收藏按钮
                addButton.setText("收藏");
            }
        } else {
            // Nonzero add state: the channel is already added, so the collect button is not
            // offered.
            hideAddButton();
        }
    }

    final void hideAddButton() {
        addButton.setVisibility(View.GONE);
    }

    private void openTopicList() {
        // The extras tell the topic list which channel group to open: a group descriptor built
        // from the uuid and channel name, plus source code 5.
        Intent intent = new Intent(this, TopicListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupInfo4Res",
                GroupInfoHelper.buildGroupInfo(channelInfo.getUuid(),
                        GroupInfoHelper.TYPE_CHANNEL, channelInfo.getChannel()));
        bundle.putInt("from", 5);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void showReadDate(String readDate) {
        // split takes a regex, so the dot is escaped. A value such as year.month.day splits into
        // three parts: the month gets the 月 suffix and the year and day are shown as they are. Any
        // other part count leaves the date views unchanged.
        String[] yearMonthDay = readDate.split("\\.");
        if (yearMonthDay.length == 3) {
            txRssChannelMonth.setText(yearMonthDay[1] + "月");
            txRssChannelYear.setText(yearMonthDay[0]);
            txRssChannelDay.setText(yearMonthDay[2]);
        }
    }

    private void loadContent() {
        // Resource type 2 is loaded as a newspaper; types 16 and 17 and every other type go
        // through the RSS path.
        if (channelInfo.getResourceType() == 2) {
            LogUtils.log(logTag, "now channel is newspaper");
            loadNewspaper();
        } else {
            LogUtils.log(logTag, "now channel is rss");
            loadRss();
        }
    }

    //加载报纸
    private void loadNewspaper() {
        // Both sources can start: local loading begins first when the store has entries, and the
        // online request runs alongside it. The no-network toast appears only when neither source
        // can supply anything.
        int count = siteStore.getSiteCount();
        final boolean hasLocalData = (count > 0);
        if (hasLocalData) {
            //有离线data
            loadNewspaperLocal();
        }
        if (HttpUtils.isNetworkAvailable(appContext)) {
            //有网络
            loadNewspaperOnline();
        } else {
            //无网络，且无本地存储data
            if (!hasLocalData) {
                ToastUtils.showToast(appContext,
                        R.string.message_no_network);
                // Hides the loading indicator, because no load will finish to hide it.
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    //加载报纸local
    private void loadNewspaperLocal() {
        loadTask = new RssLocalLoadTask();
        loadTask.setCallback(new NewspaperLocalCallback(this));
        loadTask.setSiteStore(siteStore);
        loadTask.execute();
    }

    //加载报纸online
    private void loadNewspaperOnline() {
        // Drops any earlier first-page newspaper task and detaches its callback before the
        // replacement starts.
        cancelNewspaperTask(loadNewspaperTask);
        isOnlineLoading = true;
        // First-page request: page 1 with an empty revision argument. Load-more fills in later
        // pages and the saved revision.
        String url = String.format(ApiUrls2.npDetailListUrl,
                channelInfo.getUuid(), 1, "");
        LogUtils.log(logTag, "loadNPChannelContentOnLine url:" + url);
        loadNewspaperTask = new NewspaperOnlineTask(this);
        loadNewspaperTask.setCallback(new NewspaperOnlineCallback(this));
        loadNewspaperTask.setSiteStore(siteStore);
        String channelTitle = channelInfo.getChannel();
        loadNewspaperTask.execute(url, channelTitle);
    }

    /**
     * Hands the same batch to both adapters in the same order, so a list position and a pager
     * position always name the same article. items is left empty on return.
     */
    void updateItems(List<RssChannelItemInfo> items) {
        // Unlike appendItems, each adapter is notified straight after its own add.
        channelAdapter.addItems(items);
        channelAdapter.notifyDataSetChanged();
        pagerAdapter.addItems(items);
        pagerAdapter.notifyDataSetChanged();
        items.clear();
    }

    //加载rss
    private void loadRss() {
        // Same local-then-online scheme as loadNewspaper, using the RSS loaders.
        int count = siteStore.getSiteCount();
        final boolean hasLocalData = (count > 0);
        if (hasLocalData) {
            //有离线data
            loadRssLocal();
        }
        if (HttpUtils.isNetworkAvailable(appContext)) {
            //有网络
            loadRssOnline();
        } else {
            //无网络，且无本地存储data
            if (!hasLocalData) {
                ToastUtils.showToast(appContext,
                        R.string.message_no_network);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    //加载rss local
    private void loadRssLocal() {
        localLoader = new RssLocalLoader();
        localLoader.setCallback(new RssLocalCallback(this));
        localLoader.setSiteStore(siteStore);
        localLoader.execute();
    }

    //加载rss online
    private void loadRssOnline() {
        LogUtils.log("RssChannelContentActivity", "loadRssChannelContentOnLine");
        isOnlineLoading = true;
        String url;
        // Types 16 and 17 use the channel's imgUrl field as the feed address. All other types
        // build the channel URL from the template for page 1. loadMoreRssOnline always uses the
        // template.
        if (channelInfo.getResourceType() != 17
                && channelInfo.getResourceType() != 16) {
            url = String.format(ApiUrls2.rssChannelUrl, channelInfo.getUuid(), 1);
        } else {
            url = channelInfo.getImgUrl();
        }
        LogUtils.log("RssChannelContentActivity", "" + url);
        loadRssOnlineTask = new RssOnlineTask(appContext);
        loadRssOnlineTask.setCallback(new RssOnlineCallback(this));
        loadRssOnlineTask.setSiteStore(siteStore);
        String channelName = channelInfo.getChannel();
        loadRssOnlineTask.execute(url, channelName);
    }

    /**
     * Prepares for a fresh result set: it clears both adapters, sets paging back to page 1, and
     * marks the channel as loaded online so later load-mores go to the network. It also cancels
     * every local loader still running, so their results do not land after the clear.
     */
    final void resetList() {
        loadedOnline = true;
        channelAdapter.clear();
        pagerAdapter.clear();
        channelAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        pageIndex = 1;
        noMoreArticles = false;
        if (localLoader != null) {
            //取消之前的本地加载（主要是初始的本地加载）
            localLoader.cancel(true);
        }
        if (moreRssLocalLoader != null) {
            // 取消之前的本地加载（主要是更多的本地加载）
            moreRssLocalLoader.cancel(true);
        }
        if (loadTask != null) {
            //取消之前的本地加载（主要是初始的本地加载）
            loadTask.cancel(true);
        }
        if (loadMoreTask != null) {
            //取消之前的本地加载（主要是更多的本地加载）
            loadMoreTask.cancel(true);
        }
    }


    //更新适配器
    final void appendItems(List<RssChannelItemInfo> items) {
        // Both adapters get the same batch in the same order, which keeps list and pager positions
        // aligned. Clearing the caller's list afterwards lets it be reused for the next batch.
        channelAdapter.addItems(items);
        pagerAdapter.addItems(items);
        channelAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        items.clear();
    }

    private void initViews() {
        channelListView = (PullToRefreshListView) findViewById(R.id.lvRssChannelContent);
        loadingView = (View) findViewById(R.id.pbRssChannelContentWait);
        flingView = (GestureRelativeLayout) findViewById(R.id.mrlContainer);

        mainView = findViewById(R.id.activityTitle);
        mainView.setVisibility(View.VISIBLE);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        doneButton.setVisibility(View.GONE);
        addButton = (TextView) findViewById(R.id.btnAdd);
        pageTitle = (TextView) findViewById(R.id.tvTitle);
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        headerView = LayoutInflater.from(RssChannelContentActivity.this).inflate(
                R.layout.rss_channel_content_header, null);
        dateLayout = (LinearLayout) headerView.findViewById(R.id.llDate);
        txRssChannelMonth = (TextView) headerView.findViewById(R.id.tvMonth);
        txRssChannelYear = (TextView) headerView.findViewById(R.id.tvYear);
        txRssChannelDay = (TextView) headerView.findViewById(R.id.tvDay);

        channelListView.setOnRefreshListener(this);
        // Shows the refresh indicator from the start, since onCreate begins loading straight away.
        channelListView.showRefreshing();

        // Inflated against the list so its layout params apply, but not attached to it;
        // addFooterView attaches it.
        footerView = LayoutInflater.from(RssChannelContentActivity.this).inflate(
                R.layout.listview_footer_more, channelListView, false);
        waitLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
        footerLoadButton = (Button) footerView.findViewById(R.id.btnMore);
        channelListView.addFooterView(footerView);
        channelListView.setFooterDividersEnabled(false);
        // The footer button is hidden, and loading more is driven by scrolling to the bottom.
        footerLoadButton.setVisibility(View.GONE);
        waitLayout.setVisibility(View.GONE);

    }

    private void initGestureDetector() {
        // Only builds a detector when none exists. onItemClick sets the field to null, so coming
        // back from read mode builds a new detector and attaches it to flingView again.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new RssGestureListener(this, this));
            flingView.setGestureDetector(gestureDetector);
        }
    }


    @Override
    public void onBackPressed() {
        // Back works in three levels: from a sub page to the reader, from the reader to the list
        // with the scaled slide and a list redraw, and from the list out of the activity with a
        // result.
        if (subPageShown) {
            subPageShown = false;
            readMode = true;
            revertToPreviousPage();
        } else if (readMode) {
            readMode = false;
            revertToPreviousPageScaled();
            // Redraws the list after reading, so any state changed while paging is shown.
            channelAdapter.notifyDataSetChanged();
            initGestureDetector();
        } else {
            finishWithResult();
        }
    }

    /**
     * Fade transition back, the reverse of animateNextPage.
     */
    private void revertToPreviousPage() {
        contentFlipper.setInAnimation(this, R.anim.alpha_in);
        contentFlipper.setOutAnimation(this, R.anim.alpha_out);
        contentFlipper.showPrevious();
    }

    /**
     * Reverses the slide-in used by animateNextPageScaled.
     */
    private void revertToPreviousPageScaled() {
        contentFlipper.setInAnimation(this, R.anim.scale_in_left);
        contentFlipper.setOutAnimation(this, R.anim.slide_out_right);
        contentFlipper.showPrevious();
    }

    /**
     * The result carries the add flag, the channel with its current add state, and the launch
     * position, so the caller can update its own entry.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isAdded", isAdded);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
        // The transition override is applied after finish so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
        finishing = true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnMore:
                loadMore();
                break;

            case R.id.btnAdd:
                String collectToGroup = getString(R.string.discuss_to_group);
                // The label set in loadHeaderView is the literal 收藏, so this branch runs only if
                // the label has been changed to the discuss_to_group string. Otherwise a folder
                // selector opens to choose where to subscribe.
                if (StringUtils.isEqual(addButton.getText().toString(), collectToGroup)) {
                    openTopicList();
                } else {
                    ResourceSelector resourceSelector =
                            new ResourceSelector(this);
                    resourceSelector.setFolderSelectListener(new FolderSelectListener(this));
                    resourceSelector.show();
                }
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    void addSubscription(long folderId) {
        // The button is hidden and the add state set to 1 before the subscriber runs, so the
        // screen changes at once. The chosen folder id is passed on through the callback.
        ToastUtils.showToast(appContext, R.string.add_subscription);
        hideAddButton();
        channelInfo.setAddState(1);
        RssChannelSubscriber subscriber =
                new RssChannelSubscriber(this, collectionsManager);
        subscriber.setCallback(new SubscribeCallback(this, folderId));
        subscriber.execute(channelInfo);
        ModuleLauncher.showSubscribeResult(appContext);
    }


    public void loadMore() {
        // Same type split as loadContent: type 2 is a newspaper, everything else is RSS.
        if (channelInfo.getResourceType() == 2) {
            loadMoreNewspaper();
        } else {
            loadMoreRss();
        }
    }

    //加载更多 新闻
    private void loadMoreNewspaper() {
        // Once resetList has run, later pages come from the network; before that, they are read
        // from the local store page by page.
        if (loadedOnline) {
            loadMoreNewspaperOnline();
        } else {
            loadMoreNewspaperLocal();
        }
    }

    //加载更多 新闻local
    private void loadMoreNewspaperLocal() {
        waitLayout.setVisibility(View.VISIBLE);
        // Raised before the task is built, so the task asks for the next page; after the first
        // page this is 2.
        pageIndex++;
        loadMoreTask = new RssLocalLoadTask();
        loadMoreTask.setCallback(new NewspaperMoreLocalCallback(this));
        loadMoreTask.setSiteStore(siteStore);
        loadMoreTask.setPageIndex(pageIndex);
        loadMoreTask.execute();
    }

    //加载更多 新闻online
    private void loadMoreNewspaperOnline() {
        waitLayout.setVisibility(View.VISIBLE);
        // Example: after the first page this becomes 2, and the URL is built from the uuid, 2, and
        // the last saved revision.
        this.pageIndex++;
        loadNewspaperMoreTask = new NewspaperOnlineTask(appContext);
        String encodeRipVersion = "";
        try {
            // Encoded because the revision goes into a query string. If the encoding is rejected,
            // the raw value is used instead.
            encodeRipVersion = URLEncoder.encode(reVersion, "utf-8");
        } catch (UnsupportedEncodingException e) {
            encodeRipVersion = reVersion;
            e.printStackTrace();
        }
        String url = String.format(ApiUrls2.npDetailListUrl,
                channelInfo.getUuid(), pageIndex, encodeRipVersion);
        loadNewspaperMoreTask.setCallback(new NewspaperMoreOnlineCallback(this));
        loadNewspaperMoreTask.setSiteStore(siteStore);
        loadNewspaperMoreTask.setPageIndex(this.pageIndex);
        String channelName = channelInfo.getChannel();
        loadNewspaperMoreTask.execute(url, channelName);
    }

    //加载更多 rss
    private void loadMoreRss() {
        if (loadedOnline) {
            loadMoreRssOnline();
        } else {
            loadMoreRssLocal();
        }
    }

    //加载更多local rss
    private void loadMoreRssLocal() {
        waitLayout.setVisibility(View.VISIBLE);
        // Raised before the loader is built, so the loader reads the next local page.
        pageIndex++;
        moreRssLocalLoader = new RssLocalLoader();
        moreRssLocalLoader.setCallback(new RssMoreLocalCallback(this));
        moreRssLocalLoader.setSiteStore(siteStore);
        moreRssLocalLoader.setPageIndex(pageIndex);
        moreRssLocalLoader.execute();
    }

    //加载更多online rss
    private void loadMoreRssOnline() {
        LogUtils.log("RssChannelContentActivity", "loadMoreRssChannelContentOnLine");
        waitLayout.setVisibility(View.VISIBLE);
        pageIndex++;
        loadMoreRssTask = new RssOnlineTask(appContext);
        // Always built from the channel URL template, even for the types 16 and 17 whose first
        // page came from imgUrl.
        String url = String.format(ApiUrls2.rssChannelUrl,
                channelInfo.getUuid(), pageIndex);
        loadMoreRssTask.setCallback(new RssMoreOnlineCallback(this));
        loadMoreRssTask.setSiteStore(siteStore);
        loadMoreRssTask.setPageIndex(pageIndex);
        String channelName = channelInfo.getChannel();
        loadMoreRssTask.execute(url, channelName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ModuleLauncher.onPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleLauncher.onResumed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so a pending hint task does not run after the activity is gone.
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        // Pairs with the bindService call in onCreate.
        unbindService(this);
    }

    //滑入动画翻页
    private void animateNextPageScaled() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        // The listener is attached to the incoming animation, so its callback runs when the reader
        // has finished sliding in.
        in.setAnimationListener(new AnimationEndCallback(this));
        contentFlipper.setInAnimation(in);
        contentFlipper.setOutAnimation(this, R.anim.scale_out_left);
        contentFlipper.showNext();
    }

    //初始化pageview
    private void initPagerView() {
        // Loads this user's reading config. When none exists, it creates and saves one with type
        // 2.
        UserInfo userInfo = LoginManager.getInstance(this).getUserInfo();
        readStateStore = ReadStateStore.getInstance(getApplicationContext());
        userConfig = readStateStore.getUserConfig(userInfo.getId());
        if (userConfig == null) {
            userConfig = new RssUserConfig();
            userConfig.setType(2);
            userConfig.setUserId(userInfo.getId());
            readStateStore.saveUserConfig(userConfig);
        }
        // Inflated with no parent; onItemClick adds it to the flipper after this method returns.
        pagerContainer = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager, null);
        viewPager = (ViewPager) pagerContainer.findViewById(R.id.vpReadContent);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result for request code 100: whether it was cancelled or OK, the list is redrawn.
        if (requestCode == 100) {
            if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
                channelAdapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 200) {
            waitingForResult = false;
        }
    }

    //启动定时器
    private void scheduleHint() {
        // A single timer is reused for every hint.
        if (hintTimer == null) {
            hintTimer = new Timer();
        }

        // Fires once after 2000 ms, on the Timer's own thread rather than the UI thread.
        hintTimer.schedule(new HintTimerTask(this), 2000);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The bottom is reached when the first visible index plus the visible count equals the
        // total; for example, 5 plus 5 equals 10. totalItemCount includes the footer view, so
        // requiring more than 2 keeps a nearly empty list from triggering. The two flags stop a
        // second request while one is already running.
        if ((totalItemCount == firstVisibleItem + visibleItemCount)
                && (totalItemCount > 2) && !loadingMore && !isOnlineLoading) {
            LogUtils.log("RssChannelContentActivity",
                    "onScroll totalItemCount:" + totalItemCount + ", firstVisibleItem:"
                            + firstVisibleItem + ", visibleItemCount:" + visibleItemCount);
            loadingMore = true;
            loadMore();
        } else if ((totalItemCount == firstVisibleItem + visibleItemCount)
                && noMoreArticles) {
            ToastUtils.showToast(appContext, R.string.message_last_article);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            pageDragging = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            pageDragging = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Catches a drag toward the left of the first article while reading: page 0 with no
        // offset, while dragging, and only once until the user leaves page 0.
        boolean isFirst = (position == 0)
                && (positionOffsetPixels == 0)
                && readMode
                && pageDragging
                && !hintOfFirstArticleHasShowed;
        if (isFirst) {
            ToastUtils.showToast(
                    this, getString(R.string.message_fisrt_article));
            hintOfFirstArticleHasShowed = true;
            // Starts the delayed task, and returns early so the last-page check below is skipped
            // on this callback.
            scheduleHint();
            return;
        }
        // Resting on the last page starts one load-more; with 20 items this means position 19.
        // loadingMore blocks repeats until it is cleared.
        if ((position == pagerItems.size() - 1)
                && (positionOffsetPixels == 0)
                && !loadingMore) {
            loadingMore = true;
            loadMore();
        } else if ((position == pagerItems.size() - 1)
                && (positionOffsetPixels == 0)
                && loadingMore && noMoreArticles && pageDragging) {
            ToastUtils.showToast(appContext, R.string.message_last_article);
        }
        // Leaving the first page re-arms the first-article hint.
        if (position != 0) {
            hintOfFirstArticleHasShowed = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        UserInfo user = LoginManager.getInstance(this).getUserInfo();
        // Marks the selected article as read for the current user. The check is a substring test
        // on the stored list of users who have already read it.
        String id = pagerItems.get(position).getId();
        RssSiteInfo siteInfo = siteStore.getSiteInfo(id);
        String users = siteInfo != null ? siteInfo.getAlreadyReadedUsers() : null;
        if (users == null || !users.contains(user.getId())) {
            siteStore.markRead(id, user.getId());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service runs in this process and returns its LocalBinder.
        cloudService = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    void addItem(List<RssChannelItemInfo> items, Object item) {

        // A null item or a null target list is skipped. The cover image is fetched only when the
        // item has a cache path and no file exists there yet.
        RssChannelItemInfo itemInfo = (RssChannelItemInfo) item;
        if (itemInfo != null) {
            if (items != null) {
                items.add(itemInfo);
                String iconPath = CacheUtils.getCachePath(itemInfo.getId());
                if (!StringUtils.isEmpty(iconPath)) {
                    File dest = new File(iconPath);
                    if (!dest.exists()) {
                        imageLoader.loadImage(itemInfo.getIphCover(),
                                new ImageLoadCallback(this, iconPath));
                    }

                }
            }
        }

    }

    final void appendItem(List<RssChannelItemInfo> items, Object item) {

        // Unlike addItem, there are no null checks, so both the list and the item must be
        // non-null.
        RssChannelItemInfo itemInfo = (RssChannelItemInfo) item;
        items.add(itemInfo);
        if (!TextChecker.isEmpty(itemInfo.getReVersion())) {
            // The revision is kept so the next newspaper load-more can send it; an empty revision
            // leaves the previous one in place.
            reVersion = itemInfo.getReVersion();//获取版本信息用于加载更多
        }
        String iconUrl = itemInfo.getIphCover();

        String iconPath = CacheUtils.getCachePath(itemInfo.getId());
        if (!StringUtils.isEmpty(iconPath)) {
            File dest = new File(iconPath);
            if (!dest.exists()) {
                // Uses the quiet callback variant, unlike addItem.
                imageLoader.loadImage(iconUrl, new ImageLoadCallbackQuiet(this, iconPath));
            }

        }
    }

    @Override
    public void onRefresh() {
        LogUtils.log(logTag, "onRefresh");
        // Refresh reopens paging: it re-enables load-more and goes back to page 1.
        loadingMore = false;
        pageIndex = 1;
        // The first-page online tasks are cancelled only while one is marked as running. The
        // load-more tasks below are cancelled every time.
        if (isOnlineLoading) {
            isOnlineLoading = false;
            cancelNewspaperTask(loadNewspaperTask);
            cancelRssTask(loadRssOnlineTask);
        }

        cancelNewspaperTask(loadNewspaperMoreTask);
        cancelRssTask(loadMoreRssTask);

        // Refresh always goes online and skips the local store.
        if (channelInfo.getResourceType() == 2) {
            LogUtils.log(logTag, "now channel is newspaper");
            loadNewspaperOnline();
        } else {
            LogUtils.log(logTag, "now channel is rss");
            loadRssOnline();
        }
    }

    /**
     * The parameter shadows the field of the same name. Detaching the callback stops a task that
     * finishes despite cancellation from delivering into the activity.
     */
    private void cancelNewspaperTask(NewspaperOnlineTask loadNewspaperTask) {
        if (loadNewspaperTask != null) {
            if (!loadNewspaperTask.isCancelled()) {
                loadNewspaperTask.cancel(true);
            }
            loadNewspaperTask.setCallback(null);
        }
    }

    /**
     * Same pattern as cancelNewspaperTask, for RSS online tasks.
     */
    private void cancelRssTask(RssOnlineTask loadRssOnlineTask) {
        if (loadRssOnlineTask != null) {
            LogUtils.log(logTag, "cancelRssOnlineLoadTask");
            if (!loadRssOnlineTask.isCancelled()) {
                loadRssOnlineTask.cancel(true);
            }
            loadRssOnlineTask.setCallback(null);
        }
    }

    @Override
    public void onAddChannel(final RssChannelInfo channel, String msg, int result, long folderId) {
        //最后一次添加订阅成功的时间
        RssPrefs.saveLastRefreshTime(appContext, System.currentTimeMillis());
        isAdded = true;
        // The folder is updated only if the cloud service binding has arrived.
        if (cloudService != null) {
            cloudService.addResourceToFolder(channel, folderId);
        }
        // Results for other channels still count as added, but only this channel's state and
        // header are refreshed.
        if (channel.getUuid().equals(channelInfo.getUuid())) {
            channelInfo.setAddState(2);
            // Posted through dateLayout so the refresh runs on the UI thread after the current
            // work.
            dateLayout.post(new RefreshPostTask(this));
        }
    }


    @Override
    public int getOnItemClickPosition() {
        return onItemClickPosition;
    }

    @Override
    public void onItemClick(RssChannelItemInfo item, int position) {
        // Ignores a null item and any position outside listItems, for example position 10 in a
        // 10-item list.
        if (item == null || position < 0 || position >= listItems.size()) {
            return;
        }
        onItemClickPosition = position;
        UserInfo user = LoginManager.getInstance(this).getUserInfo();
        String id = item.getId();
        if (siteStore != null) {
            RssSiteInfo siteInfo = siteStore.getSiteInfo(id);
            String users = null;
            if (siteInfo != null) {
                users = siteInfo.getAlreadyReadedUsers();
            }
            // Same read-marking as onPageSelected, but skipped when there is no site store.
            if (users == null || !users.contains(user.getId())) {
                siteStore.markRead(id, user.getId());
            }
        }
        readMode = true;
        // The pager and its container are built on the first tap only, then reused.
        if (viewPager == null) {
            initPagerView();
            contentFlipper.addView(pagerContainer);
        }
        // Drops the list's gesture detector while reading; onBackPressed builds a new one when the
        // list returns.
        gestureDetector = null;
        // The page is chosen before the flip so the reader opens on the tapped article; this
        // relies on list and pager positions matching.
        viewPager.setCurrentItem(position);
        animateNextPageScaled();
    }


}
