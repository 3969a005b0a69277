/*
 * Builds a library unit's home screen: a title bar with the unit name, avatar and received
 * flowers, a grid of subscribed resources, and an embedded web page that shows the unit home URL.
 * Lifecycle callbacks share state through fields: onAttach caches the activity and managers,
 * onCreate starts loading and registers for events, onCreateView inflates and binds the layout,
 * and onActivityCreated binds the account service. Clicks and scan results are sent by view id, by
 * request code and by text prefix to other screens. Flower data arrives through listener objects
 * that call back into showUserFlowers and refreshFlowers. Views, listeners, services and timers
 * are released in onDestroyView and onDestroy, in the reverse order of setup.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.TextUtil;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.AccountUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.util.LinkOpener;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.AddImGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FanyaFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.group.AvatarUrlHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.main.Model.BackTopEvent;
import com.elnoren.mobile.shuxiangjinghu.main.Model.InviteCodeChangedEvent;
import com.elnoren.mobile.shuxiangjinghu.main.branch.PersonCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.main.ui.FaxianSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.main.ui.PopupMenuHelper;
import com.elnoren.mobile.shuxiangjinghu.main.ui.SubscriptionFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask3;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.PetalRatioCalculator;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ValidateUserCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.rss.unread.UnreadMessageStore;
import com.elnoren.mobile.shuxiangjinghu.scan.CaptureISBNLoading;
import com.elnoren.mobile.shuxiangjinghu.scholarship.ScholarshipDataProvider;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsUtils;
import com.elnoren.mobile.shuxiangjinghu.util.ViewUtils;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.shuxiangjinghu.widget.DragGridView;
import com.elnoren.util.Constants2;
import com.fanzhou.FanzhouConstants;
import com.fanzhou.bookstore.util.BookstoreSettings;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.scholarship.ScholarshipManager;
import com.fanzhou.util.ScanParser;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;
import com.google.zxing.client.android.CaptureActivity2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own view clicks, grid item clicks and skin changes, so one instance serves as
 * the listener for every control bound in bindViews.
 */
public class UnitHomepageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.SkinChangeListener {
    private static final String TAG = UnitHomepageFragment.class
            .getSimpleName();

    private static final int REQUEST_CODE = 65315;
    // 数据加载任务
    private ResourceLoadTask3 loadTask;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    EditText isbnEditText;
    private Button cancelButton;
    private Button searchButton;
    private View isbnInputView;
    private SubscriptionAdapter subscriptionAdapter;
    private TextView knowableText;
    private View guidePage;
    View headerView;
    /**
     * Paired with rightContainer: adjustTitleWidths gives both the same width so the title text
     * between them stays centred.
     */
    RelativeLayout leftContainer; // 左边容器，根据右边容器宽度调整自身宽度使标题居中
    RelativeLayout rightContainer;
    TextView titleText;
    private RelativeLayout titleLayout;
    private Button leftButton;
    private Button addButton; // 添加按钮
    private RelativeLayout searchLayout;
    private Button personalButton;
    private RelativeLayout photoLayout;
    private CircleImageView avatarView; // 头像
    /**
     * Hidden whenever there is no flower data or the total bound is zero, see showUserFlowers.
     */
    StatisUserDataView userFlowerView; // 显示我收到的鲜花
    protected LoaderManager loaderManager;
    // 订阅列表
    private DragGridView subscriptionGrid; // 收藏列表容器
    /**
     * Opens subscription resources and scanned ISBN resources; it is null until initSubscriptions
     * runs, which is why the scan and result paths check it before use.
     */
    ResourceOpener subscriptionPresenter;
    private SkinManager skinManager;
    /**
     * Set in onAttach and used as the Context almost everywhere, so most methods assume the
     * fragment is attached.
     */
    Activity activity;// 上下文
    // 编辑状态监听器
    private SubscriptionFragment.EditModeListener editModeListener;

    private String userId;
    private String unitId;
    private ImageLoader2 imageLoader;
    private LoginManager loginManager;
    AccountService.AccountBinder accountService;

    /**
     * Cached by showUserFlowers so refreshFlowers can show the last data again without a new
     * request while the manager reports it valid.
     */
    UserFlowerData userFlowerData;
    PetalRatioCalculator petalRatioCalculator;
    FlowerManager flowerManager;

    /**
     * The same list instance is handed to the adapter, so a grid position maps straight to an
     * index in this list in onItemClick.
     */
    private List<Resource> resources;
    private ImageSize avatarSize;
    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Holds the web page currently placed in flContainer; it is replaced each time showWebHomepage
     * runs.
     */
    private WebAppViewerFragment webFragment;
    FrameLayout webContainer;
    private View reloadView;

    /**
     * Runs the load on a new RefreshThread rather than on the main thread; the flag is passed
     * through, and onCreate uses false for the first load.
     */
    private void startLoad(boolean more) {
        Thread thread = new RefreshThread(this, more);
        thread.start();
    }

    public static UnitHomepageFragment newInstance() {
        UnitHomepageFragment fragment = new UnitHomepageFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        imageLoader = ImageLoader2.getInstance();
        this.loginManager = LoginManager.getInstance(activity);
        // The avatar size is read from integer resources so layouts can change it without code
        // changes.
        int avatarWidth = getResources().getInteger(R.integer.avatar_width);
        int avatarHeight = getResources().getInteger(R.integer.avatar_height);
        avatarSize = new ImageSize(avatarWidth, avatarHeight);
        loaderManager = getLoaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getUserId();
        unitId = getUnitId();
        ScholarshipManager.getInstance().setDataProvider(new ScholarshipDataProvider(getActivity()));
        flowerManager = FlowerManager.getInstance();
        petalRatioCalculator = PetalRatioCalculator.getInstance(activity);
        startLoad(false);
        // Registers for BackTopEvent and InviteCodeChangedEvent; the matching unregister is in
        // onDestroy, not onDestroyView, so events are still received while the view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses a view that already exists; otherwise inflates it and runs the one-time binding,
        // subscription setup and web page load.
        headerView = getView();
        if (headerView == null) {
            headerView = inflater.inflate(R.layout.unit_sub_homepage, container,
                    false);
            bindViews(headerView);
            initSubscriptions();
            loadInviteUnit();
        }
        // A view can have only one parent, so a reused view is detached from its previous
        // container before it is returned.
        ViewGroup parent = ((ViewGroup) headerView.getParent());
        if (parent != null) {
            parent.removeView(headerView);
        }
        // Flower status, user flowers, home data, avatar and title widths are refreshed each time
        // a view is supplied, whether it was inflated or reused.
        loadFlowerStatus();
        if (loginManager.isLoggedIn()) {
            loadUserFlowerData();
        }
        loadHomeData();
        loadAvatar();
        adjustTitleWidths();
        return headerView;
    }

    /**
     * Chooses the home URL and whether the title shows a drop-down arrow. An empty stored response
     * leaves isMulti false and takes the unit home URL from ApiUrls; a response with size above 1
     * turns on the arrow for non-visitors. A blank URL hides the web container and shows the
     * reload view, whose click goes through the same branch as a title click in onClick. Any
     * exception, such as bad JSON, is only printed and the screen stays as it was.
     */
    final void loadInviteUnit() {
        try {
            SharedPreferences sp = activity.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
            String inviteUnitRsp = null;

            boolean isMulti = false;
            String duizhangUrl = null;
            if (!StringUtils.isEmpty(inviteUnitRsp)) {
                JSONObject json = new JSONObject(inviteUnitRsp);
                int size = json.optInt("size");
                duizhangUrl = json.optString("weburl");
                if (size > 1) {
                    isMulti = true;
                }

            } else {
                duizhangUrl = ApiUrls.getUnitHomeUrl();
            }

            // Visitors never get the arrow, whatever the unit count says.
            setTitleArrowEnabled(LoginManager.getInstance(activity).isVisitor() ? false : isMulti);
            if (StringUtils.isBlank(duizhangUrl)) {
                if (webContainer.getVisibility() == View.VISIBLE)
                    webContainer.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                return;
            }
            this.showWebHomepage(duizhangUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the title clickable only when the arrow is shown, so a title without the arrow ignores
     * taps.
     */
    private void setTitleArrowEnabled(boolean enabled) {
        titleLayout.setClickable(enabled);
        if (enabled) {
            Drawable drawable = getResources().getDrawable(R.drawable.white_ic_down);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Replaces any earlier page in flContainer with a new pull-enabled web fragment;
     * commitAllowingStateLoss lets this run after the state has been saved, for example from an
     * event callback.
     */
    private void showWebHomepage(String url) {
        webContainer.setVisibility(View.VISIBLE);
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUrl(url);
        webViewerParams.setCanPull(true);
        webFragment = WebAppViewerFragment.newInstance(webViewerParams);
        getChildFragmentManager().beginTransaction().replace(R.id.flContainer, webFragment).commitAllowingStateLoss();
    }

    /**
     * 主页回到顶部
     */
    @Subscribe
    public void onBackTop(BackTopEvent backTopEvent) {
        if (backTopEvent.getPosition() == 0 && webFragment != null)
            webFragment.scrollWebTo(0, 0);
    }

    /**
     * 邀请码发生变化
     */
    @Subscribe
    public void onChangeInviteCode(InviteCodeChangedEvent event) {
        try {
            SharedPreferences sp = activity.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
            String json = sp.getString("json", "");
            JSONObject jsonObject = new JSONObject(json);
            String displayName = jsonObject.optString("displayname");
            if (displayName != null) {
                adjustTitleTextSize(displayName.length());
                titleText.setText(displayName);
            }

            if (webContainer.getVisibility() == View.GONE) {
                webContainer.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(activity, "获取当前主界面名称失败");
        }
        loadInviteUnit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 与账号服务建立连接
        Intent intent = new Intent(activity, AccountService.class);
        // Flag 0 means the service is not created by this bind; the connection object receives the
        // binder, and onDestroyView unbinds it.
        activity.bindService(intent, serviceConnection, 0);
        // Handles a scan result carried by the host activity's launch intent, using the same path
        // as results returned to onActivityResult.
        handleScanResult(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the title only when the user or unit id differs from the cached one, for
        // example after switching accounts on another screen.
        if (!StringUtils.isEqual(userId, getUserId())
                || !StringUtils.isEqual(unitId, getUnitId())) {
            userId = getUserId();
            unitId = getUnitId();
            updateTitle(LoginManager.getInstance(activity).getUnitInfo());
        }
        checkIntroduction();
        syncWebViewRead();
    }

    @Override
    public void onPause() {
        super.onPause();
        BroadcastSender.sendHideDialogBroadcast(activity);
    }

    /**
     * Each time the fragment is shown it syncs the unread count, reloads flowers for logged-in
     * users and posts a refresh to run on the handler's looper.
     */
    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // 同步已读取消息数
        syncWebViewRead();
        // 刷新用户获赠花的信息
        if (loginManager.isLoggedIn()) {
            loadUserFlowerData();
        }
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        // Hiding the fragment pops one back stack entry at once, so a pushed page does not stay on
        // top when the user returns.
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }

    /**
     * When there are unread messages and the web page is visible, it tells the page with a count
     * of 1 and resets the stored count to 0. The reset happens only if the fragment in flContainer
     * is a WebAppViewerFragment, so the count is kept until the page can be told.
     */
    private void syncWebViewRead() {
        long mMsgNum = UnreadMessageStore.getCount(activity);
        if (webContainer.getVisibility() == View.VISIBLE && mMsgNum > 0) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flContainer);
            if (fragment != null && fragment instanceof WebAppViewerFragment) {
                ((WebAppViewerFragment) fragment).updateMessageCount(1);
                UnreadMessageStore.setCount(activity, 0L);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A task that has already finished is just dropped; an unfinished one is cancelled first.
        if (loadTask != null) {
            if (!loadTask.isFinished()) {
                loadTask.cancelTask(true);
            }
            loadTask = null;
        }
        // Callbacks are removed only if the service connected; the unbind below pairs with
        // bindService in onActivityCreated.
        if (accountService != null) {
            accountService.removeLoginCallback(loginListener);
            accountService.removeExitCallback(logoutListener);
        }
        activity.unbindService(serviceConnection);
        BookstoreSettings.save(activity, "", "");
    }

    public void checkIntroduction() {
        String curVersionCode = ErrorUtils.getVersionCode(getActivity().getApplicationContext());
        String preVersionCode = (String) PrefsUtils.get(getActivity(), "versionCode", "");
        if (!LoginManager.getInstance(getActivity()).isLoggedIn()
                || loginManager.getUserInfo().getNeedIntruction() == 1 || !curVersionCode.equals(preVersionCode) || !preVersionCode.equals("")) {
        }
    }

    /**
     * 检测邀请码是否绑定
     */
    public void checkInviteCode() {
        if (loginManager.getUserInfo().getNeedInputCode() == 1) {
            startInvitationCode(activity, 1);
        }
    }

    /**
     * 初始化我的关注数据
     */
    private void initSubscriptions() {
        updateTitle(LoginManager.getInstance(activity).getUnitInfo());
        resources = new ArrayList<Resource>();
        subscriptionPresenter = new ResourceOpener(activity);
        subscriptionPresenter.setEditModeListener(editModeListener);
        subscriptionAdapter = new SubscriptionAdapter(activity, resources);
        subscriptionGrid.setAdapter(subscriptionAdapter);
    }

    /**
     * 刷新标题
     */
    protected void updateTitle(UnitInfo unitInfo) {
        try {
            // Uses the stored display name when present and not blank, otherwise the home string
            // resource, and sizes the text by its length. JSON errors are only printed.
            SharedPreferences sp = activity.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
                String json = sp.getString("json", "");
                String displayName = null;
                if (!StringUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    displayName = jsonObject.optString("displayname");
                }

                if (StringUtils.isBlank(displayName)) {
                    displayName = activity.getResources().getString(R.string.home);
                }
                adjustTitleTextSize(displayName.length());
                titleText.setText(displayName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        titleText.setText("镜湖区图书馆");
    }

    /**
     * Names longer than 8 characters get a smaller size: a 9-character name gets 14, an
     * 8-character name gets 15.
     */
    void adjustTitleTextSize(int stringLen) {
        if (stringLen > 8) {
            titleText.setTextSize(14);
        } else {
            titleText.setTextSize(15);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        rightContainer = (RelativeLayout) view.findViewById(R.id.rlRight);
        leftContainer = (RelativeLayout) view.findViewById(R.id.rlLeft);
        titleText = (TextView) view.findViewById(R.id.tvAppTitle);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        titleLayout.setOnClickListener(this);
        personalButton = (Button) view.findViewById(R.id.btnPersonal);
        avatarView = (CircleImageView) view.findViewById(R.id.ivPhoto);
        photoLayout = (RelativeLayout) view.findViewById(R.id.rl_photo);
        photoLayout.setOnClickListener(this);
        userFlowerView = (StatisUserDataView) view
                .findViewById(R.id.userFlower);
        userFlowerView.setStarNum(3);
        searchLayout = (RelativeLayout) view.findViewById(R.id.searchView);
        searchLayout.setOnClickListener(this);
        addButton = (Button) view.findViewById(R.id.btnAdd);
        addButton.setOnClickListener(this);
        subscriptionGrid = (DragGridView) view
                .findViewById(R.id.dgvSubscriptions);
        // 订阅项的点击
        subscriptionGrid.setOnItemClickListener(this);
        // Long press is turned off on the drag grid, so items only respond to normal clicks.
        subscriptionGrid.setIsCanLongPress(false);

        webContainer = (FrameLayout) view.findViewById(R.id.flContainer);

        // 初始化条码输入栏
        isbnInputView = view.findViewById(R.id.manualInputIsbn);
        isbnEditText = (EditText) isbnInputView.findViewById(R.id.etISBN);
        // The keyboard search action on the ISBN field runs the same search as the search button.
        isbnEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        cancelButton = (Button) isbnInputView.findViewById(R.id.btnCancel);
        searchButton = (Button) isbnInputView.findViewById(R.id.btnSearch);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        TextView isbnTopText = (TextView) isbnInputView.findViewById(R.id.tvTop);
        TextView isbnBottomText = (TextView) isbnInputView.findViewById(R.id.tvBottom);
        isbnTopText.setOnClickListener(this);
        isbnBottomText.setOnClickListener(this);
        reloadView = view.findViewById(R.id.viewReload);
        // Starts hidden; loadInviteUnit shows it when no home URL is available.
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(this);

        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        skinManager = SkinManager.getInstance();

        knowableText = (TextView) view.findViewById(R.id.tvKnowable);
        knowableText.setOnClickListener(this);
        guidePage = view.findViewById(R.id.rlNewUserGuidePage);

        checkIntroduction();
        checkInviteCode();
        // Removed again in onDestroy; applyTheme runs once now so the first display matches the
        // current skin.
        SkinManager.addListener(this);
        applyTheme();
    }

    /**
     * Picks night or day colour resources for the header bar and the avatar background through
     * SkinManager.
     */
    private void applyTheme() {
        headerView.findViewById(R.id.headerBar).setBackgroundResource(
                SkinManager.getNightResId(activity, R.color.homeTopBar));
        avatarView.setBackgroundResource(SkinManager.getNightResId(activity,
                R.color.homeTopBarHeader));
    }

    @Override
    public void onSkinChanged() {
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.removeListener(this);
        EventBus.getDefault().unregister(this);
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
    }

    // 与账号服务建立连接
    ServiceConnection serviceConnection = new AccountServiceConnection(this);
    LoginViewCallback loginListener = new LoginStateListener(this);
    ExitCallback logoutListener = new LogoutListener(this);

    int pendingCount = 0;
    int retryCount = 0;

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Any click first sends the broadcast that hides dialogs, then dispatches on the view id.
        BroadcastSender.sendHideDialogBroadcast(activity);
        int id = v.getId();
        if (id == R.id.btnCancel) {
            toggleIsbnInput(false);
        } else if (id == R.id.btnSearch) {
            searchIsbn();
        } else if (id == R.id.tvTop) {
            toggleIsbnInput(false);
        } else if (id == R.id.tvBottom) {
            toggleIsbnInput(false);
        } else if (id == R.id.btnHome) {
            getActivity().finish();
            getActivity()
                    .overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
        } else if (id == R.id.rl_photo) {
            // ensureLoggedIn returns true when it had to open the login screen, so the profile
            // page opens only for a user who is already logged in.
            if (!ensureLoggedIn()) {
                openPhotoPage();
            }
        } else if (id == R.id.btnAdd) {
            showAddPopup(v);
        } else if (v.equals(titleLayout) || id == R.id.viewReload) {
            // If the service can start a login it does so with request 883, and onActivityResult
            // opens the popup when that result is 1; otherwise the popup opens at once.
            if (accountService == null
                    || !accountService.startLoginIfNeeded(activity, 883, 0)) {
                showTitlePopup(titleLayout);
            }
        } else if (id == R.id.searchView) {
            startActivity(new Intent(activity, FaxianSearchActivity.class));
        } else if (id == R.id.btnLeft) {
            openOnlineService();
        } else if (id == R.id.tvKnowable) {
            // Hides the guide, clears the user's introduction flag and stores the current version
            // code under "versionCode".
            guidePage.setVisibility(View.GONE);
            loginManager.getUserInfo().setNeedIntruction(0);
            String curVersionCode = ErrorUtils.getVersionCode(getActivity().getApplicationContext());
            PrefsUtils.put(getActivity().getApplicationContext(), "versionCode", curVersionCode);
        }
    }

    /**
     * 显示切换蒙版
     */
    private void showTitlePopup(View v) {
        showTopPopup(v);
        Drawable drawable = getResources().getDrawable(R.drawable.white_ic_up);
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 显示顶部弹出框
     */
    private void showTopPopup(View v) {
        // Each call builds a new popup with the loader manager and account service; the listener
        // passes load results back to this fragment.
        InviteUnitPopup popup = new InviteUnitPopup(activity, getLoaderManager(), accountService);
        popup.setListener(new InviteUnitLoadListener(this));
        popup.show(v);
    }

    /**
     * 显示加号弹出框
     */
    private void showAddPopup(View v) {
        // The menu items come from an array resource, and ResourceMenuActions handles the choices.
        PopupMenuHelper popupMenuHelper = new PopupMenuHelper(getActivity());
        popupMenuHelper.setItemsArrayId(R.array.home_popupwindow_unit);
        popupMenuHelper.setMenuListener(new ResourceMenuActions(this));
        popupMenuHelper.showAtTopRight(v);
    }

    /**
     * 跳转到邀请码
     */
    public static void startInvitationCode(Activity activity, int mustBindHome) {
        Intent intent = new Intent(activity,
                InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        intent.putExtra("mustBindHome", mustBindHome);
        activity.startActivityForResult(intent, 889);
    }

    /**
     * 查看我的
     */
    /** Opens the online help and service page. */
    void openOnlineService() {
        LinkOpener.open(activity, ApiUrls.getHelpUrl());
    }

    final void openPhotoPage() {
        Fragment fragment = new PersonCenterFragment();
        startFragment(fragment);
    }

    /**
     * 扫描图书条码
     */
    protected void openScanner() {
        // Started from the host activity with request 991, so the result arrives through the
        // activity's result handling.
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * 处理扫描结果
     */
    protected void handleScanResult(Intent data) {
        String result = data.getStringExtra("CaptureIsbn");
        if (result != null) {
            ModuleLauncher.onScanResult(activity);
            // 处理条码
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", result);
            if (result.contains("BORROWMACHINE:")
                    || result.contains("GEDE:")) {
                // Request 993 lets onActivityResult offer the bookshelf dialog when the loading
                // screen returns 1.
                getActivity().startActivityForResult(intent,
                        993);
            } else if (result.startsWith("GROUP:")) {
                Intent groupIntent = new Intent(activity,
                        AddGroupByQRCodeActivity.class);
                groupIntent.putExtra("CaptureIsbn", result);
                activity.startActivity(groupIntent);
            } else if(result.startsWith("userInfoQR:")){

                // Profile and invite codes need a login; if the login screen had to be opened the
                // scan is dropped rather than queued.
                if(!ensureLoggedIn()){
                    String infoStr = result.replace("userInfoQR:",
                            "");
                    LoginInfoLauncher.startLoginInfo(activity,
                            infoStr);
                }
            } else if(result.startsWith("appqr://chatgroup/")){
                Intent groupIntent = new Intent(activity,
                        AddImGroupByQRCodeActivity.class);
                groupIntent.putExtra("imGroupId",
                        result.substring("appqr://chatgroup/".length()));
                activity.startActivity(groupIntent);
            }
            else if (result.startsWith("userInviteCodeQR:")) {

                if(!ensureLoggedIn()){
                    String codeStr = result.substring("userInviteCodeQR:".length());
                    Intent invitationCodeIntent = new Intent(activity, ValidateUserCodeActivity.class);
                    Bundle invitationArg = new Bundle();
                    invitationArg.putString("inviteCode", codeStr);
                    invitationCodeIntent.putExtra("args", invitationArg);
                    activity.startActivity(invitationCodeIntent);
                }
            } else if (ScanParser.isUrl(result)) {
                // A URL whose _type query value is 1 and which has a non-empty invite code is
                // treated as an invitation; every other URL opens in the web viewer with client
                // tools enabled.
                String[] lastQrCodeArray = parseQueryParams(result);
                int _type = parseType(lastQrCodeArray);//-50,表示没有type参数
                String code = parseInviteCode(lastQrCodeArray);
                if (_type == 1 && !StringUtils.isEmpty(code)) { //邀请码
                    if(!ensureLoggedIn()) {
                        String[] params = parseUidPuid(lastQrCodeArray);
                        // With no decodable params, or both uid and puid empty, the invite code is
                        // validated; otherwise login info is opened with the uid and puid pair.
                        if (params == null || (StringUtils.isEmpty(params[0]) && StringUtils.isEmpty(params[1]))) {
                            Intent invitationCodeIntent = new Intent(activity, ValidateUserCodeActivity.class);
                            Bundle invitationArg = new Bundle();
                            invitationArg.putString("inviteCode", code);
                            invitationCodeIntent.putExtra("args", invitationArg);
                            activity.startActivity(invitationCodeIntent);
                        } else {
                            LoginInfoLauncher.startLoginInfoWithPuid(activity, params[0], params[1]);
                        }
                    }
                } else {
                    WebViewerParams webViewerParams = new WebViewerParams();
                    webViewerParams.setUseClientTool(1);
                    webViewerParams.setUrl(result);
                    Intent webIntent = new Intent(activity, WebAppViewerActivity.class);
                    webIntent.putExtra("webViewerParams", webViewerParams);
                    startActivity(webIntent);
                }

            } else if (ScanParser.parseIsbn(result) != null) {
                // An ISBN is wrapped in an AppInfo that requires login and carries the scanned
                // text as its description, and is then opened like a subscription resource.
                AppInfo appInfo = new AppInfo();
                appInfo.setCataId("100000009");
                appInfo.setAppId(getString(R.string.site_id_scan));
                appInfo.setResourceType(0);
                appInfo.setAvailable(1);
                appInfo.setNeedLogin(1);
                appInfo.setLoginId(1);
                appInfo.setDescription(result);
                if (subscriptionPresenter != null) {
                    subscriptionPresenter.open(ResourceUtils.fromAppInfo(appInfo));
                }
            } else {
                ToastUtils.show(getActivity(), R.string.scan_result_cannot_process);
            }
        }
    }

    /**
     * Returns true only when the user was not logged in and the simple login activity was started
     * with animType 2, so callers go on only on false.
     */
    private boolean ensureLoggedIn() {
        boolean _ensureLogged = false;
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            Intent loginIntent = new Intent();
            loginIntent.putExtra("animType", 2);
            loginIntent.setAction(FanzhouConstants.ACTION_SIMPLE_LOGIN);
            activity.startActivity(loginIntent);
            _ensureLogged =true;
        }
        return _ensureLogged;
    }

    /**
     * Returns the parts after the first '?' split on '&', or null for empty input. With no '?',
     * indexOf returns -1 and substring(0) keeps the whole URL, so "a=1&b=2" gives ["a=1", "b=2"].
     */
    private String[] parseQueryParams(String url) {
        String[] queryParams = null;
        if(StringUtils.isEmpty(url)){
            return queryParams;
        }
        int startIndex = url.indexOf("?");

        // 处理query后的查询参数
        queryParams = url.substring(startIndex + 1).split("&");
        return queryParams;
    }

    /**
     * Returns -50 when no part has a usable _type value. The first part that contains "_type" and
     * has a non-empty value after its last '=' ends the search: "x=0&_type=1" gives 1. A value
     * that is not a number stops the search too, but -50 is kept.
     */
    private int parseType(String[] queryParams){
        int _type = -50;
        if(queryParams!=null){
            for(String param: queryParams){
                int _typeIndex = param.indexOf("_type");
                if(_typeIndex!=-1){
                    String p = param.substring(param.lastIndexOf("=")+1);
                    if(!StringUtils.isEmpty(p)){
                        try {
                            _type = Integer.parseInt(p);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        return _type;
    }

    /**
     * Returns the text after the last '=' of the first part that contains "inviteCode", or null
     * when there is none; "inviteCode=" gives an empty string.
     */
    private String parseInviteCode(String[] queryParams){
        String result = null;
        if(queryParams!=null){
            for(String param: queryParams){
                int paramIndex = param.indexOf("inviteCode");
                if(paramIndex != -1){
                    result = param.substring(param.lastIndexOf("=")+1);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Takes the first part that contains "params", URL-decodes its value as UTF-8 and reads uid
     * and puid from the JSON. Bad JSON returns null; any other exception keeps the two-element
     * array with whatever was set before it failed.
     */
    private String[] parseUidPuid(String[] queryParams){
        String[] result = null;
        if(queryParams != null){
            for(String param: queryParams){
                int paramIndex = param.indexOf("params");
                if(paramIndex != -1){
                    result = new String[2];
                    String urlEncodeEData = param.substring(param.lastIndexOf("=")+1);
                    try {
                        String decodeData =URLDecoder.decode(urlEncodeEData, "UTF-8");
                        JSONObject paramsJsonObject = new JSONObject(decodeData);
                        String uid = paramsJsonObject.optString("uid");
                        String puid = paramsJsonObject.optString("puid");
                        result[0] = uid;
                        result[1] = puid;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    } catch (Exception e) {

                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result can also ask for manual entry: the inputIsbn extra opens the ISBN box with
        // an empty, focused field, and the keyboard is shown after a delay.
        if (requestCode == 991 && data != null) {
            boolean isbnInput = data.getBooleanExtra("inputIsbn", false);
            // 处理qr扫描结果
            handleScanResult(data);

            if (isbnInput) {
                // 显示手动输入条码框
                toggleIsbnInput(true);
                isbnEditText.setText("");
                isbnEditText.requestFocus();

                // 延迟显示软键盘
                scheduleScanResult();
                ModuleLauncher.onManualIsbnInput(activity);
            }
        } else if (requestCode == 992) {
            // Request 992 reopens the last resource on RESULT_OK, or on any other result that
            // carries errorCode 601.
            if (resultCode == Activity.RESULT_OK) {
                if (null != subscriptionPresenter) {
                    subscriptionPresenter.reopen();
                }
            } else {
                if (null != data) {
                    int code = data.getIntExtra("errorCode", -1);
                    if (601 == code && null != subscriptionPresenter) {
                        subscriptionPresenter.reopen();
                    }
                }
            }
        } else if (requestCode == 993 && resultCode == 1) {
            showBookshelfDialog();
        } else if (requestCode == 883 && resultCode == 1) {
            showTitlePopup(titleLayout);
        } else if (requestCode == 887 && resultCode == Activity.RESULT_OK) {
            startInvitationCode(activity, 0);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request 1 is forwarded to the embedded web page so it can handle results it started.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The positive button opens the bookshelf and the negative button just dismisses, letting the
     * user keep scanning.
     */
    private void showBookshelfDialog() {
        new ConfirmDialog(getActivity()).setMessage(R.string.already_add_to_bookshelf)
                .setPositiveButton(R.string.goto_bookshelf, new ConfirmClickListener(this))
                .setNegativeButton(R.string.continue_to_scan, new DismissClickListener(this)).show();
    }

    final void openBookshelf() {
        // CLEAR_TOP brings back an existing bookstore screen instead of stacking a new one on top
        // of it.
        Intent intent = new Intent(Constants2.BOOKSTORE_ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Created lazily and cancelled in onDestroy; a cancelled java.util.Timer cannot schedule
     * again, so the field is set to null there.
     */
    private Timer keyboardTimer;

    /**
     * 延迟显示软键盘
     */
    private void scheduleScanResult() {
        // The 300 ms delay gives the fade-in and focus time to settle before ShowKeyboardTask
        // runs.
        if (keyboardTimer == null) {
            keyboardTimer = new Timer();
        }
        keyboardTimer.schedule(new ShowKeyboardTask(this), 300);
    }

    /**
     * 搜索条形码
     */
    final void searchIsbn() {
        // An empty field shows a hint toast and leaves the box open; otherwise the box closes and
        // the text goes to the ISBN loading screen.
        String isbn = isbnEditText.getText().toString();
        if (TextUtil.isEmpty(isbn)) {
            ToastUtils.show(activity, R.string.scan_please_input_isbn);
            return;
        }
        toggleIsbnInput(false);
        Intent intent = new Intent(activity, CaptureISBNLoading.class);
        intent.putExtra("CaptureIsbn", isbn);
        startActivity(intent);
    }

    /**
     * 显示条码输入框
     */
    private void toggleIsbnInput(boolean show) {
        // The fade animations are loaded once and reused; hiding also closes the soft keyboard,
        // but only while the input method is active.
        if (show) {
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_in);
            }
            isbnInputView.setVisibility(View.VISIBLE);
            isbnInputView.startAnimation(fadeInAnimation);
        } else {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
            }
            isbnInputView.setVisibility(View.GONE);
            isbnInputView.startAnimation(fadeOutAnimation);
            InputMethodManager manager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(isbnEditText.getWindowToken(), 0);
            }
        }
    }

    private UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getUserInfo();
    }

    final UnitInfo getCurrentUnit() {
        return LoginManager.getInstance(activity).getUnitInfo();
    }

    /**
     * Both id getters dereference the current user info without a null check, so the login manager
     * must always return a user object.
     */
    private String getUserId() {
        UserInfo userInfo = getCurrentUser();
        return userInfo.getId();
    }

    private String getUnitId() {
        UserInfo userInfo = getCurrentUser();
        return userInfo.getUnitId();
    }

    /**
     * 访问应用
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        subscriptionPresenter.open(resources.get(position));
    }

    /**
     * Visitors and users with no avatar URL get the default image. URLs that contain the hosted
     * avatar marker are scaled by AvatarUrlHelper; any other URL has the 256 by 256 size query
     * text appended as is.
     */
    protected void loadAvatar() {
        if (loginManager.isVisitor()) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            // refresh avatar
            UserInfo userInfo = getCurrentUser();
            String url = userInfo.getAvatarUrl();
            if (url != null && !url.trim().equals("")) {
                // 取用户头像
                String imageUrl;
                if (url.contains("avatars.example")) {
                    imageUrl = AvatarUrlHelper.getScaledAvatarUrl(activity, url);
                } else {
                    imageUrl = url + "w=256&h=256";
                }
                ErrorUtils.loadImage(activity, avatarView, imageUrl, R.drawable.icon_user_head_portrait);
            } else {
                avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            }
        }
    }

    /**
     * 重新加载我获赠的花朵
     */
    final void refreshFlowers() {
        boolean isLegal = flowerManager.isDataValid(activity);
        userFlowerView.release();
        if (!isLegal) {
            loadFlowerStatus();
        } else {
            showUserFlowers(userFlowerData);
        }
    }

    /**
     * 获取花状态
     */
    final void loadFlowerStatus() {
        // Results come back through FlowerRequestListener, which calls back into this fragment.
        FlowerManager.getInstance().loadFlowerStatus(activity, new FlowerRequestListener(this));
    }

    /**
     * 获取用户收到的花朵
     */
    final void loadUserFlowerData() {
        UserInfo userInfo = loginManager.getUserInfo();
        // Requests flowers received by the current user, using the same id for both id arguments,
        // and only for non-visitors.
        if (userInfo != null && !loginManager.isVisitor()) {
            flowerManager.loadUserFlowers(activity, loaderManager,
                    userInfo.getId(), userInfo.getId(),
                    "",
                    new FlowerDataListener(this));
        }
    }

    /**
     * Null data hides the view and keeps the old cache. Otherwise the data is cached, the user's
     * puid is refreshed from AccountUtils, and the view stays visible only when bindData reports a
     * total above zero.
     */
    void showUserFlowers(UserFlowerData userFlowerData) {
        if (userFlowerData == null) {
            userFlowerView.setVisibility(View.GONE);
        } else {
            this.userFlowerData = userFlowerData;
            UserInfo userInfo = loginManager.getUserInfo();
            userInfo.setPuid(AccountUtils.getPuid(activity));
            int totalFlower = userFlowerView.bindData(userFlowerData, userInfo);
            if (totalFlower == 0) {
                userFlowerView.setVisibility(View.GONE);
            } else {
                userFlowerView.setVisibility(View.VISIBLE);
            }
            // The flower view lives in a title container, so its visibility change can alter that
            // container's width and the title must be centred again.
            adjustTitleWidths();
        }
    }

    /**
     * Both side containers are set to the wider measured width, so the title between them stays
     * centred: widths of 40 and 120 become 120 and 120.
     */
    private void adjustTitleWidths() {
        int leftWidth = ViewUtils.measureWidth(leftContainer);
        int rightWidth = ViewUtils.measureWidth(rightContainer);
        int max = Math.max(leftWidth, rightWidth);
        ViewGroup.LayoutParams leftLayoutParams = leftContainer
                .getLayoutParams();
        leftLayoutParams.width = max;
        leftContainer.setLayoutParams(leftLayoutParams);

        ViewGroup.LayoutParams rightLayoutParams = rightContainer
                .getLayoutParams();
        rightLayoutParams.width = max;
        rightContainer.setLayoutParams(rightLayoutParams);
    }

    final void loadHomeData() {
        // FlowerSubmitListener receives the result of the home data load.
        FanyaFlowerManager.getInstance().load(activity, new FlowerSubmitListener(this));
    }
}
