/*
 * Shows the signed-in user's center screen: a header, setting rows, flower statistic rows, an
 * invite-code switch with a QR view, and a cache-clearing row. onCreate binds two services and
 * builds the helpers. The fragment is the ServiceConnection for ClearCacheService, and
 * AccountServiceConnection handles AccountService; onDestroy unbinds both. Each onCreateView picks
 * the logged-in or logged-out layout, starts the flower and profile loads, and refreshes the cache
 * size. Network requests run through the shared loaderManager, keyed by the LOADER_* ids; each id
 * is destroyed before initLoader and again when its result arrives. The login and exit listeners
 * switch the same rows on and off, and userProfile holds the last profile that loaded.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.DensityUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.branch.PersonalSettingActivity;
import com.elnoren.mobile.shuxiangjinghu.attention.feed.ActionListFragment;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.PersonProfileActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.DynamicListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.PetalRatioCalculator;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.RatioData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.SubjectListFragment;
import com.elnoren.mobile.shuxiangjinghu.settings.ChangePasswordFragment;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.elnoren.mobile.shuxiangjinghu.settings.VersionUpgradActivity;
import com.elnoren.mobile.shuxiangjinghu.settings.loader.GetSetPwdModifyResult;
import com.elnoren.mobile.shuxiangjinghu.settings.loader.PwdModifyLoader;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.widget.NewUserInfoHeaderView;
import com.elnoren.mobile.shuxiangjinghu.widget.SettingsItemView;
import com.elnoren.bookshelf.imports.FileSizeUtils;
import com.fanzhou.AppConfig;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.weibo.WeiboManagerActivity;

import org.json.JSONObject;

/**
 * The type Personal center fragment.
 */
public class PersonalCenterFragment extends BaseFragment implements ServiceConnection, OnClickListener
        , ClearCacheService.ClearCacheListener {
    /**
     * The constant FANZHOU_TAG.
     */
    public static final String FANZHOU_TAG = "fanzhou";
    /**
     * The constant MESSAGE_READ_STATE_ACTION.
     */
    public static final String MESSAGE_READ_STATE_ACTION = "message_center_read_state_changed";
    /**
     * The constant FEEDBACK_READ_STATE_ACTION.
     */
    public static final String FEEDBACK_READ_STATE_ACTION = "feedback_read_state_changed";

    /**
     * The constant REQUEST_PWD_MODIFY.
     */
    public static final int REQUEST_PWD_MODIFY = 0xff22;
    /**
     * The constant REQUEST_PROFILE_EDIT.
     */
    public static final int REQUEST_PROFILE_EDIT = 111;
    /**
     * The constant LOADER_PROFILE.
     */
    public static final int LOADER_PROFILE = 0xff23;
    /**
     * The constant LOADER_FLOWER.
     */
    public static final int LOADER_FLOWER = 0xff24;
    /**
     * The constant LOADER_TOPLIMIT.
     */
    public static final int LOADER_TOPLIMIT = 0xff25;

    /**
     * The Activity.
     */
    Activity activity;

    /**
     * The Account service.
     */
    AccountService.LoginBinder accountService;
    /**
     * The Login listener.
     */
    UserLoginListener loginListener;
    /**
     * The Logout listener.
     */
    LoginStateListener logoutListener;
    /**
     * The account service connection.
     */
    private ServiceConnection accountConnection = new AccountServiceConnection(this);

    /**
     * The Loading view.
     */
    private View loadingView;
    /**
     * The Back button.
     */
    private Button backButton;
    /**
     * The Title view.
     */
    private TextView titleView;
    /**
     * The Header view.
     */
    NewUserInfoHeaderView headerView;
    /**
     * The Red tag view.
     */
    ImageView redTagView;
    /**
     * The Clean cache item.
     */
    private SettingsItemView cleanCacheItem;
    /**
     * The Feedback item.
     */
    private SettingsItemView feedbackItem;
    /**
     * The Invite code item.
     */
    private SettingsItemView inviteCodeItem;
    /**
     * The Privacy item.
     */
    private SettingsItemView privacyItem;
    /**
     * The Set pwd item.
     */
    private SettingsItemView setPwdItem;
    /**
     * The Version upgrade item.
     */
    private RelativeLayout aboutItem;
    /**
     * The Qr code view.
     */
    private UserQRCodeView qrCodeView;
    /**
     * The login helper.
     */
    private LoginManager loginHelper;
    /**
     * The user profile.
     */
    UserProfile userProfile;

    /**
     * The My specials item.
     */
    private SettingsItemView myFlowerItem, mySpecialsItem, myPvItem, myFriendsItem, myNotesItem, mySubscribeItem,
            myReadTimeItem, myPurseItem;
    /**
     * The About container.
     */
    private LinearLayout aboutContainer;
    /**
     * The dialogs.
     */
    private ConfirmDialog inviteErrorDialog, switchDialog;
    /**
     * The Flower manager.
     */
    private FlowerManager flowerManager;
    /**
     * The flower data helper.
     */
    private PetalRatioCalculator flowerDataHelper;

    /**
     * The Loader manager.
     */
    protected LoaderManager loaderManager;

    /**
     * The Clean cache loader.
     */
    private UpdateChecker cleanCacheLoader;
    /**
     * The Clear cache binder.
     */
    private ClearCacheService.ClearCacheBinder clearCacheBinder;

    /**
     * Runs once per fragment instance. Both services are bound here and unbound in onDestroy, so
     * the bindings outlive any view rebuilt in between.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onDestroy needs it to unbind; Android requires unbindService on
        // the same Context that called bindService.
        activity = getActivity();
        loginHelper = LoginManager.getInstance(activity);
        loaderManager = getLoaderManager();

        bindAccountService();
        Intent serviceIntent = new Intent(activity, ClearCacheService.class);
        // BIND_AUTO_CREATE starts ClearCacheService if it is not running. Binding is asynchronous,
        // so clearCacheBinder stays null until onServiceConnected runs.
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

        // One checker per fragment instance: loadFlowerInfo starts it on each onCreateView, and
        // onDestroyView cancels it.
        cleanCacheLoader = new UpdateChecker(activity);
        flowerManager = FlowerManager.getInstance();
        flowerDataHelper = PetalRatioCalculator.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when getView() returns null is the layout inflated and wired. A non-null view is
        // reused as is, skipping bindViews and initViews.
        View contentView = getView();
        if (contentView == null) {
            // Inflated with a null root, so the view is not attached here; the fragment manager
            // adds it to the container after onCreateView returns.
            contentView = inflater.inflate(R.layout.personal_center_info, null);
            bindViews(contentView);
            initViews();
        }

        // A reused view may still sit in its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again. It is
        // detached first for that reason.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // Logged in: flower status and profile load, with false so a failed profile load shows no
        // error dialog. Logged out: the user-only rows and the about container are hidden.
        if (loginHelper.isLoggedIn()) {
            loadFlowerStatus();
            loadUserProfile(false);
        } else {
            hideSettingsItems();
        }
        // Runs whether or not a user is logged in.
        loadFlowerInfo();
        // A recreated view gets the cache size again from the still-bound service.
        if (clearCacheBinder != null) {
            // On first creation the binder is normally still null here, and onServiceConnected
            // does the first size load instead.
            clearCacheBinder.loadCacheSize();
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume means the header shows whatever user is current when the
        // fragment comes back to the front, for example after the profile page closes.
        headerView.bindUser(loginHelper.getCurrentUser());
    }

    /**
     * Find views.
     *
     * @param root the root
     */
    private void bindViews(View root) {
        // Each cast must match the view type declared in personal_center_info, or a
        // ClassCastException is thrown here.
        backButton = (Button) findView(root, R.id.btnLeft);
        titleView = (TextView) findView(root, R.id.tvTitle);

        headerView = (NewUserInfoHeaderView) findView(root, R.id.userHeaderView);
        cleanCacheItem = (SettingsItemView) findView(root, R.id.sivCleanCache);
        aboutItem = (RelativeLayout) findView(root, R.id.sivAbout);

        loadingView = findView(root, R.id.vWaiting);

        privacyItem = (SettingsItemView) findView(root, R.id.siPersonalPrivacy);
        setPwdItem = (SettingsItemView) findView(root, R.id.siSetPwd);
        redTagView = (ImageView) findView(root, R.id.ivRedTag);
        inviteCodeItem = (SettingsItemView) findView(root, R.id.siInvistCode);

        qrCodeView = (UserQRCodeView) findView(root, R.id.qrCodeView);
        feedbackItem = (SettingsItemView) findView(root, R.id.sivFeedback);

        aboutContainer = (LinearLayout) findView(root, R.id.llUserAbout);
        myPurseItem = (SettingsItemView) findView(root, R.id.siMyPurse);
        myFlowerItem = (SettingsItemView) findView(root, R.id.siMyFlower);
        mySpecialsItem = (SettingsItemView) findView(root, R.id.siMySpecials);
        myPvItem = (SettingsItemView) findView(root, R.id.siMyPv);
        myFriendsItem = (SettingsItemView) findView(root, R.id.siMyFriends);
        myNotesItem = (SettingsItemView) findView(root, R.id.siMyNotes);
        mySubscribeItem = (SettingsItemView) findView(root, R.id.siMySubscribe);
        myReadTimeItem = (SettingsItemView) findView(root, R.id.siMyReadTime);
    }

    /**
     * Init views.
     */
    private void initViews() {
        // Runs only right after a fresh inflate, so listeners and titles are set once per view.
        backButton.setOnClickListener(this);
        headerView.setOnClickListener(this);

        titleView.setText(R.string.user_info);

        cleanCacheItem.setTitle(R.string.setting_cleanCache);
        cleanCacheItem.setOnClickListener(this);
        // No arrow on this row: tapping it clears the cache in place through the service and opens
        // no page.
        cleanCacheItem.setRightArrowVisibility(View.GONE);

        // Every setupItem call in this file passes 0 as iconRes, so these rows get only a title,
        // the click listener and a right arrow.
        setupItem(privacyItem, 0,
                R.string.personcenter_personalPrivacy);
        setupItem(setPwdItem, 0,
                R.string.setting_setPwd);

        aboutItem.setOnClickListener(this);
        setupItem(inviteCodeItem, 0,
                R.string.pcenter_invite_code);
        // The switch starts unchecked with no listener. attachSwitchListener runs only after the
        // profile result arrives or through setSwitchState, so this default state never reaches
        // the switch listener.
        inviteCodeItem.setSwitchVisibility(View.VISIBLE);
        inviteCodeItem.setSwitchChecked(false);

        // The QR view stays hidden until a profile or invite-code response reports showQrcode ==
        // 1.
        qrCodeView.setVisibility(View.GONE);
        qrCodeView.setOnViewClickListener(new QrCodeViewCallback(this));

        setupItem(feedbackItem, 0,
                R.string.setting_feedback);

        // Whether the purse row can appear is decided later by setLoggedInVisibility through
        // AppConfig.x.
        setupItem(myPurseItem, 0, R.string.setting_myPurse);
        setDividerLinesVisible();
    }

    /**
     * Hide settings layout.
     */
    private void hideSettingsItems() {
        // Also the logged-out state that onExit restores; onLoginSuccess undoes it.
        setLoggedInVisibility(View.GONE);
        aboutContainer.setVisibility(View.GONE);
    }

    /**
     * Attach switch listener.
     */
    private void attachSwitchListener() {
        // A new QrCodeSwitchListener is created on each call; setSwitchChecked changes made while
        // it is attached reach it.
        inviteCodeItem.setSwitchCheckChangedListener(new QrCodeSwitchListener(this));
    }

    /**
     * Sets switch state.
     *
     * @param isChecked the is checked
     */
    final void setSwitchState(boolean isChecked) {
        // The listener is detached, the state set, then a listener reattached. A programmatic
        // change such as reverting after a failed request is therefore not reported as a user
        // toggle.
        inviteCodeItem.setSwitchCheckChangedListener(null);
        inviteCodeItem.setSwitchChecked(isChecked);
        attachSwitchListener();
    }

    /**
     * Setup personal center options.
     *
     * @param item     the item
     * @param iconRes  the icon res
     * @param titleRes the title res
     */
    private void setupItem(SettingsItemView item, int iconRes, int titleRes) {
        // iconRes 0 means no icon: the drawable lookup is skipped and only the title, listener and
        // arrow are applied.
        if (iconRes != 0) {
            Drawable icon = getResources().getDrawable(iconRes);
            int width = icon.getMinimumWidth();
            int height = icon.getMinimumHeight();
            // A Drawable draws into its bounds, which start empty, so they are set to its minimum
            // size before the row gets it.
            icon.setBounds(0, 0, width, height);
            item.setIcon(icon);
        }
        item.setTitle(titleRes);
        item.setOnClickListener(this);
        item.setRightArrowVisibility(View.VISIBLE);
    }

    /**
     * set divide line visible.
     */
    private void setDividerLinesVisible() {
        inviteCodeItem.setDivideLineVisibility(View.VISIBLE);
        privacyItem.setDivideLineVisibility(View.VISIBLE);
        setPwdItem.setDivideLineVisibility(View.VISIBLE);
        feedbackItem.setDivideLineVisibility(View.VISIBLE);
        cleanCacheItem.setDivideLineVisibility(View.VISIBLE);
    }

    /**
     * Setup item with flower.
     *
     * @param item     the item
     * @param iconRes  the icon res
     * @param titleRes the title res
     * @param percent  the percent
     */
    private void setupItemWithIcon(SettingsItemView item, int iconRes, int titleRes, float percent) {
        // Same pattern as setupItem, except the icon goes to the row by resource id together with
        // the percent value.
        if (iconRes != 0) {
            item.setIcon(iconRes, percent);
        }
        item.setTitle(titleRes);
        item.setOnClickListener(this);
        item.setRightArrowVisibility(View.VISIBLE);
    }

    /**
     * Show flower data.
     *
     * @param userFlowerData the user flower data
     */
    final void showFlowerData(UserFlowerData userFlowerData) {
        // Null data leaves every row unchanged.
        if (userFlowerData != null) {
            // The same right margin, from DensityUtils.a(activity, 18.0f), is applied to each
            // counted row title below.
            int rightMargin = DensityUtils.a(activity, 18.0f);
            // Appending "" turns the int count into the String the row title takes.
            myFlowerItem.setRightTitle(userFlowerData.getMySpecialCount() + "");
            myFlowerItem.setRightTitleMargins(0, 0, rightMargin, 0);
            mySpecialsItem.setRightTitle(userFlowerData.getMySpecialsSubCount() + "");

            // Indexes 0 through 4 are read below, so a non-null array must have at least five
            // entries or an ArrayIndexOutOfBoundsException is thrown.
            RatioData[] ratioData = flowerDataHelper.getUserRatios(userFlowerData);
            if (ratioData != null) {
                // Ratio entries map to rows in order: 0 to myPvItem, 1 to myFriendsItem, 2 to
                // myNotesItem, 3 to mySubscribeItem, 4 to myReadTimeItem. The second setIcon
                // argument rises by 72 for each row: 0, 72, 144, 216, 288.
                int stage = getFlowerIconRes(ratioData[0].getStage());
                myPvItem.setIcon(stage, 0.0f);
                myPvItem.setRightTitle(userFlowerData.getPv() + "");
                myPvItem.setRightTitleMargins(0, 0, rightMargin, 0);
                stage = getFlowerIconRes(ratioData[1].getStage());
                myFriendsItem.setIcon(stage, 72.0f);
                myFriendsItem.setRightTitle(userFlowerData.getNote_topic_count() + "");
                myFriendsItem.setRightTitleMargins(0, 0, rightMargin, 0);
                stage = getFlowerIconRes(ratioData[2].getStage());
                myNotesItem.setIcon(stage, 2.0f * 72.0f);
                myNotesItem.setRightTitle(userFlowerData.getFriendsCount() + "");
                myNotesItem.setRightTitleMargins(0, 0, rightMargin, 0);
                stage = getFlowerIconRes(ratioData[3].getStage());
                mySubscribeItem.setIcon(stage, 3.0f * 72.0f);
                mySubscribeItem.setRightTitle(userFlowerData.getSubCount() + "");
                mySubscribeItem.setRightTitleMargins(0, 0, rightMargin, 0);
                stage = getFlowerIconRes(ratioData[4].getStage());
                myReadTimeItem.setIcon(stage, 4.0f * 72.0f);
                // The duration is split into hours and minutes by 60. For example, 135 gives hour
                // 2 and minite 15, which displays as "2小时15分钟".
                int hour = userFlowerData.getReadDuration() / 60;
                int minite = userFlowerData.getReadDuration() % 60;
                String readDuration;
                // Zero or negative shows "0". Under 60, for example 45, shows only minutes. An
                // exact hour, for example 120, shows "2小时" with no minute part.
                if (userFlowerData.getReadDuration() <= 0) {
                    readDuration = "0";
                } else if (hour < 1) {
                    readDuration = minite + "分钟";
                } else {
                    readDuration = hour + "小时";
                    if (minite > 0) {
                        readDuration += (minite + "分钟");
                    }
                }
                myReadTimeItem.setRightTitle(readDuration + "");
                myReadTimeItem.setRightTitleMargins(0, 0, rightMargin, 0);
                // The right titles are shown only when ratio data exists. With null ratioData, the
                // flower and specials counts are still written above but keep their earlier
                // visibility.
                mySpecialsItem.setRightTitleVisibility(View.VISIBLE);
                myFlowerItem.setRightTitleVisibility(View.VISIBLE);
                myPvItem.setRightTitleVisibility(View.VISIBLE);
                myFriendsItem.setRightTitleVisibility(View.VISIBLE);
                myNotesItem.setRightTitleVisibility(View.VISIBLE);
                mySubscribeItem.setRightTitleVisibility(View.VISIBLE);
                myReadTimeItem.setRightTitleVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gets flower icon res.
     *
     * @param type the type
     * @return the flower icon res
     */
    private int getFlowerIconRes(int type) {
        // The default covers every stage outside 7 to 9. For example, 0, -1 and 12 all get the
        // first icon, as 1 to 6 do; 7, 8 and 9 pick the second, third and forth icons.
        int iconRes = R.drawable.dialog_user_flower_first;
        if ((type <= 6) && (type > 0)) {
            iconRes = R.drawable.dialog_user_flower_first;
        } else if (type == 7) {
            iconRes = R.drawable.dialog_user_flower_second;
        } else if (type == 8) {
            iconRes = R.drawable.dialog_user_flower_third;
        } else if (type == 9) {
            iconRes = R.drawable.dialog_user_flower_forth;
        }
        return iconRes;
    }

    /**
     * Called from each onCreateView; onDestroyView cancels the same checker, so each view lifetime
     * runs one check.
     */
    private void loadFlowerInfo() {
        // The callback is attached before check() is called.
        cleanCacheLoader.setListener(new UpdateCheckCallback(this));
        cleanCacheLoader.check();
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares the clicked view with each stored field. Any view not listed here does
        // nothing.
        if (view.equals(backButton)) {
            activity.onBackPressed();
        } else if (view.equals(headerView)) {
            openPersonProfile();
        } else if (view.equals(aboutItem)) {
            openVersionUpgrade();
        } else if (view.equals(feedbackItem)) {
            openFeedback();
        } else if (view.equals(cleanCacheItem)) {
            // Before onServiceConnected sets the binder, a tap on this row is ignored.
            if (clearCacheBinder != null) {
                clearCacheBinder.clearCache(true, true, true);
            }
        } else if (view.equals(privacyItem)) {
            // checkLoginAndRedirect returns true after starting the login screen, and then the
            // page is not opened.
            if (!checkLoginAndRedirect()) {
                openPrivacySet();
            }
        } else if (view.equals(setPwdItem)) {
            if (!checkLoginAndRedirect()) {
                openSetPwd();
            }
        } else if (view.equals(myFlowerItem)) {
            // Row targets as wired here: myFlowerItem opens the subject list, myPvItem the
            // dynamics list, myFriendsItem the notes list, mySubscribeItem the bookshelf,
            // myReadTimeItem the invite web page, and myPurseItem the wallet page.
            openMyFlowers();
        } else if (view.equals(myPvItem)) {
            openMyDynamics();
        } else if (view.equals(myFriendsItem)) {
            openMyNotes();
        } else if (view.equals(myNotesItem)) {

        } else if (view.equals(mySubscribeItem)) {
            openMyFriends();
        } else if (view.equals(myReadTimeItem)) {
            openInviteWeb();
        } else if (view.equals(myPurseItem)) {
            openMyPurse();
        }
    }

    /**
     * check login state and redirect to login page if needed.
     *
     * @return true if not logged in and redirected to login page
     */
    final boolean checkLoginAndRedirect() {
        // Login is checked through LoginManager.getInstance each time, not through the loginHelper
        // field. The login screen is reached by the implicit AppConfig.LOGIN_ACTION action with
        // animType 2.
        if (!LoginManager.getInstance(activity).isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(AppConfig.LOGIN_ACTION);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Static, so ApiUrls.getWalletUrl() is evaluated once when the class loads, not on each click.
     */
    private static final String walletUrl = ApiUrls.getWalletUrl();

    /**
     * Open modify pwd page.
     *
     * @param modifyType the modify type
     */
    private void openModifyPwd(int modifyType) {
        // The fragment class name goes under "class" and its argument Bundle under "data".
        // openMyFlowers, openMyDynamics, openMyNotes and openMyFriends use the same pattern.
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", ChangePasswordFragment.class.getName());
        Bundle bundle = new Bundle();
        // openSetPwd passes 1. PwdModifyLoaderCallbacks passes the server's result code through.
        bundle.putInt("modify", modifyType);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Open private set menu.
     */
    private void openPrivacySet() {
        Intent intent = new Intent(activity, PersonalSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Open version upgrade page.
     */
    private void openVersionUpgrade() {
        // Started through the fragment's startActivity. overridePendingTransition only applies
        // when it is called right after the start call, which is why the order matters.
        Intent intent = new Intent(activity, VersionUpgradActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    /**
     * Open weibo manager page.
     */
    private void openWeiboManager() {
        // Tags the page with "from" = "SettingActivity" and uses the same slide transition as
        // openVersionUpgrade.
        Intent intent = new Intent(activity, WeiboManagerActivity.class);
        intent.putExtra("from", "SettingActivity");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
        ModuleLauncher.ac(activity);
    }

    /**
     * Open person profile page.
     */
    private void openPersonProfile() {
        // The intent is built before the login check but started only when a user is logged in.
        Intent intent = new Intent();
        intent.putExtra("animType", 2);
        if (!checkLoginAndRedirect()) {//如果账号已登录
            intent.setClass(activity, PersonProfileActivity.class);
            // REQUEST_PROFILE_EDIT is the request code that onActivityResult below checks. The
            // call goes through the host activity, not the fragment.
            getActivity().startActivityForResult(intent, REQUEST_PROFILE_EDIT);
        }
    }

    /**
     * Open feedback page.
     */
    private void openFeedback() {
        if (!checkLoginAndRedirect()) {//如果账号已登录
            // Opens a group chat through GroupChatLauncher with two fixed identifier strings and
            // null as the last argument.
            GroupChatLauncher.launch(this.getActivity(), "107073", "364e3bb7373846328c674e4a389ea927", null);
        }
    }

    /**
     * Open my specials list.
     */
    private void openMyFlowers() {
        // getId() is called on the current user directly, so a current user must exist when this
        // row is tapped.
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", SubjectListFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("hisUid", loginHelper.getCurrentUser().getId());
        args.putString("titleNamed", "我");
        intent.putExtra("data", args);
        activity.startActivity(intent);
    }

    /**
     * Open my dynamics.
     */
    private void openMyDynamics() {
        // isShowTitle true and a fixed title are passed with the current user's id under "uid".
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", ActionListFragment.class.getName());

        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", true);
        args.putString("uid", loginHelper.getCurrentUser().getId());
        args.putString("title", "我的动态");
        intent.putExtra("data", args);
        activity.startActivity(intent);
    }

    /**
     * Open my notes page.
     */
    private void openMyNotes() {
        // DynamicListFragment takes the user id under "fuid", where the other lists use "uid".
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("fuid", loginHelper.getCurrentUser().getId());
        args.putString("title", "我的笔记");
        intent.putExtra("data", args);
        activity.startActivity(intent);
    }

    /**
     * Open my book shelf.
     */
    private void openMyFriends() {
        // The bookshelf gets both the current user's id and real name; a current user must exist.
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle args = new Bundle();
        UserInfo userInfo = loginHelper.getCurrentUser();
        args.putString("uid", userInfo.getId());
        args.putString("name", userInfo.getRealName());
        intent.putExtra("data", args);
        activity.startActivity(intent);
    }

    /**
     * go to invite code web page
     */
    private void openInviteWeb() {
        // The title is a single space; useClientTool is passed as 1.
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("url", ApiUrls.getInviteCodePageUrl());
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", " ");
        activity.startActivity(intent);
    }

    /**
     * go to my purse web page
     */
    private void openMyPurse() {
        // Parameters travel in one WebViewerParams extra. setUseClientTool runs twice and the
        // later call wins, so the viewer receives 1.
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams wp = new WebViewerParams();
        wp.setUseClientTool(0);
        // walletUrl is the static value read once when the class loaded.
        wp.setUrl(walletUrl);
        wp.setTitle("我的钱包");
        wp.setUseClientTool(1);
        intent.putExtra("webViewerParams", wp);
        activity.startActivity(intent);
    }

    /**
     * Open set pwd page.
     */
    private void openSetPwd() {
        //设置密码
        openModifyPwd(1);
    }

    @Override
    public void onCleanStart() {
    }

    /**
     * Null data leaves the row as it was. Otherwise the total size is shown after formatting
     * through FileSizeUtils.a.
     */
    @Override
    public void onCacheSizeLoaded(ClearCacheData data) {
        if (data != null) {
            cleanCacheItem.setRightTitle(FileSizeUtils.a(data.getTotalSize()) + "");
            cleanCacheItem.setRightTitleVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCleanProgress(int percent) {
    }

    @Override
    public void showCleanLoading() {
        // loadingView is shared with the invite-code and expire-time requests; only this path sets
        // its label.
        TextView loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
        loadingText.setText(R.string.personcenter_clean);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCleanLoading() {
        loadingView.setVisibility(View.GONE);
        // Runs when the service reports the clean is done; it hides the shared overlay and shows a
        // toast.
        ToastUtils.a(activity, getString(R.string.persioninfo_clearfinish));
    }

    /////////////////// Clear cache service //////////////////////////
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only ClearCacheService connects here, since AccountService binds through the separate
        // accountConnection. The cast requires that service to return a ClearCacheBinder, and the
        // first cache-size load starts as soon as the listener is set.
        clearCacheBinder = (ClearCacheService.ClearCacheBinder) service;
        clearCacheBinder.setClearCacheListener(this);
        clearCacheBinder.loadCacheSize();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /////////////////////// Account service //////////////////////////
    private void bindAccountService() {
        // Both listeners are created before bindService, so they are non-null by the time any
        // connection callback can run. onDestroy removes these same instances.
        loginListener = new UserLoginListener();
        logoutListener = new LoginStateListener();

        Intent intent = new Intent(activity, AccountService.class);
        activity.bindService(intent, accountConnection, Context.BIND_AUTO_CREATE);
    }

    //////////////////// Flower //////////////////////
    private void loadFlowerStatus() {
        // If flowerManager.isLoaded(activity) is false, the count is loaded later through
        // FlowerEventCallback; otherwise it is loaded now.
        if (!flowerManager.isLoaded(activity)) {
            // Either path ends in loadFlowerCount when the status is ready.
            flowerManager.loadFlowerStatus(activity, new FlowerEventCallback(this));
        } else {
            loadFlowerCount();
        }
    }

    ////////////////// Flower count //////////////////////
    final void loadFlowerCount() {
        UserInfo info = loginHelper.getCurrentUser();
        // Skipped when there is no current user or when loginHelper.isGuest() is true. loadUserProfile,
        // loadInviteCode and updateExpireTime use the same guard.
        if (info != null && !loginHelper.isGuest()) {
            // The current user's id is passed for both id arguments, with an empty string after
            // them; FlowerCountCallback receives the result.
            flowerManager.loadUserFlowers(activity, loaderManager, info.getId(), info.getId(), "", new FlowerCountCallback(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the check started in onCreateView, so the checker does not report into a
        // destroyed view.
        cleanCacheLoader.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the clear-cache connection made in onCreate.
        activity.unbindService(this);
        // The login and logout listeners are removed only when accountService is set. The account
        // connection is unbound in either case.
        if (accountService != null) {
            accountService.removeLoginListener(loginListener);
            accountService.removeLogoutListener(logoutListener);
        }
        activity.unbindService(accountConnection);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE_EDIT) {
            // Only result code 5 from the profile page acts here: it starts the AppConfig.LOGIN_ACTION action
            // and then leaves this screen.
            if (resultCode == 5) {
                Intent intent = new Intent();
                intent.setAction(AppConfig.LOGIN_ACTION);
                activity.startActivity(intent);
                activity.onBackPressed();
            }
        }
    }

    private void setLoggedInVisibility(int visibility) {
        inviteCodeItem.setVisibility(visibility);
        privacyItem.setVisibility(visibility);
        setPwdItem.setVisibility(visibility);
        cleanCacheItem.setVisibility(visibility);
        if (AppConfig.x) {
            myPurseItem.setVisibility(visibility);
        } else {
            myPurseItem.setVisibility(View.GONE);
        }
    }

    //  获取是否显示二维码 邀请码
    final void loadUserProfile(boolean loadingDlgShown) {
        // initLoader reuses an existing loader with the same id and its cached result. Destroying
        // the loader first forces a new request with the new URL.
        loaderManager.destroyLoader(LOADER_PROFILE);

        UserInfo info = loginHelper.getCurrentUser();
        if (info != null && !loginHelper.isGuest()) {
            String uid = info.getId();
            String url = ApiUrls.getUserProfileUrl(uid, uid);
            Bundle argMap = new Bundle();
            argMap.putString("url", url);
            // loadingDlgShown becomes showErrorOnFailure. Both callers in this file pass false, so
            // only another caller could turn the error dialog on.
            loaderManager.initLoader(LOADER_PROFILE, argMap,
                    new UserProfileLoaderCallbacks(loadingDlgShown));
        }
    }

    /**
     * Show invite code error dialog.
     */
    final void showInviteError() {
        // The dialog is built once and reused. The isShowing check keeps repeated failures from
        // stacking dialogs.
        if (inviteErrorDialog == null) {
            inviteErrorDialog = new ConfirmDialog(activity);
            inviteErrorDialog.setMessage("抱歉\n个人邀请码信息获取失败");
            inviteErrorDialog.setCancelable(false);
            inviteErrorDialog.setPositiveButton("重新加载", new RetryClickListener(this));
            inviteErrorDialog.setNegativeButton(getString(R.string.dialog_btn_add_group_cancel)
                    , new CancelClickListener(this));
        }
        if (inviteErrorDialog != null && !inviteErrorDialog.isShowing()) {
            inviteErrorDialog.show();
        }
    }

    /**
     * Show qrcode dialog.
     *
     * @param isChecked qr code visibility
     */
    final void toggleQrcode(int isChecked) {
        // 1 sends the request that turns the QR code on. Any other value asks for confirmation
        // first, through a dialog built lazily and shown only if it is not already up.
        if (isChecked == 1) {
            loadInviteCode(1);
        } else {
            if (switchDialog == null) {
                switchDialog = new ConfirmDialog(activity);
                switchDialog.setMessage("关闭开关\n\n二维码和邀请码都会失效\n且不可恢复");
                switchDialog.setCancelable(false);
                switchDialog.setPositiveButton("确定", new ConfirmClickListener(this));
                switchDialog.setNegativeButton("取消", new QrCodeDialogConfirmListener(this));
            }
            if (switchDialog != null && !switchDialog.isShowing()) {
                switchDialog.show();
            }
        }
    }

    /**
     * Load or refresh invite code.
     *
     * @param showQrcode the show qr code
     */
    final void loadInviteCode(int showQrcode) {
        // Runs under the LOADER_FLOWER id, destroyed first for the same reason as in
        // loadUserProfile. With no user or a guest user, nothing is sent and the loading overlay
        // stays hidden.
        loaderManager.destroyLoader(LOADER_FLOWER);

        UserInfo info = loginHelper.getCurrentUser();
        if (info != null && !loginHelper.isGuest()) {
            loadingView.setVisibility(View.VISIBLE);
            String api = ApiUrls.getInviteCodeUrl(info.getId(), showQrcode);
            Bundle argMap = new Bundle();
            argMap.putString("apiUrl", api);
            loaderManager.initLoader(LOADER_FLOWER, argMap,
                    new InviteCodeLoaderCallbacks());
        }
    }

    /**
     * Update expire time.
     *
     * @param time the time
     */
    final void updateExpireTime(long time) {
        // The new time is handed to the callbacks and stored in userProfile only after the server
        // accepts it.
        loaderManager.destroyLoader(LOADER_TOPLIMIT);

        UserInfo info = loginHelper.getCurrentUser();
        if (info != null && !loginHelper.isGuest()) {
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.getUpdateInviteCodeExpireUrl(info.getId(), time);
            Bundle argMap = new Bundle();
            argMap.putString("url", url);
            loaderManager.initLoader(LOADER_TOPLIMIT, argMap,
                    new ExpireTimeLoaderCallbacks(time));
        }
    }

    /**
     * 个人信息
     */
    private class UserProfileLoaderCallbacks implements LoaderCallbacks<TMsg<UserProfile>> {

        /**
         * 加载失败时显示错误提示
         */
        private boolean showErrorOnFailure;

        /**
         * Instantiates a new User profile loader callbacks.
         *
         * @param showErrorOnFailure the show error on failure
         */
        public UserProfileLoaderCallbacks(boolean showErrorOnFailure) {
            // Set once per request from loadUserProfile's argument.
            this.showErrorOnFailure = showErrorOnFailure;
        }

        @Override
        public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_PROFILE gets a loader; any other id returns null.
            return id != LOADER_PROFILE ? null :
                    new MsgLoader<UserProfile>(activity, args, UserProfile.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {

            // Destroying the loader in the callback stops LoaderManager from delivering this same
            // result again later, for example when the fragment restarts.
            loaderManager.destroyLoader(LOADER_PROFILE);

            // The listener is detached so the setSwitchChecked calls below are not taken as user
            // toggles. attachSwitchListener at the end restores it on every path.
            inviteCodeItem.setSwitchCheckChangedListener(null);

            // Result 1 with data replaces userProfile and syncs the switch and QR view to
            // showQrcode. The invite-code and expire-time callbacks read userProfile, so they rely
            // on an earlier successful profile load.
            if (result.getResult() == 1) {
                UserProfile data = result.getMsg();
                if (data != null) {
                    userProfile = data;
                    if (data.getShowQrcode() == 1) {
                        qrCodeView.settingQrcodeView(data);
                        inviteCodeItem.setSwitchChecked(true);
                        qrCodeView.setVisibility(View.VISIBLE);
                    } else {
                        inviteCodeItem.setSwitchChecked(false);
                        qrCodeView.setVisibility(View.GONE);
                    }
                }
            } else {
                // 获取失败
                if (showErrorOnFailure) {
                    showInviteError();
                }
            }

            attachSwitchListener();
        }

        @Override
        public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {
        }

    }

    /**
     * 邀请码
     */
    private class InviteCodeLoaderCallbacks implements LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // A DataLoader is built for any id; loadInviteCode only uses this with LOADER_FLOWER.
            return new DataLoader(activity, args);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onInviteCodeLoaded(loader, result);
        }

        /**
         * Invite code has been loaded.
         *
         * @param loader the loader
         * @param result the result
         */
        public void onInviteCodeLoaded(Loader<Result> loader, Result result) {
            // The loader is destroyed and the overlay hidden first, on every outcome.
            loaderManager.destroyLoader(LOADER_FLOWER);
            loadingView.setVisibility(View.GONE);

            // The body is parsed as JSON only when StringUtils.c returns false for the raw data.
            if (!StringUtils.c(result.getRawData())) {
                try {
                    JSONObject jsonData = new JSONObject(result.getRawData());
                    String toastMsg = null;
                    // On result 1, the inviteCode and expireTime fields are read only when
                    // showQrcode is 1. A missing "data" object makes optJSONObject return null,
                    // and the resulting exception lands in the catch below.
                    int ret = jsonData.optInt("result");
                    if (ret == 1) {
                        toastMsg = jsonData.optString("msg");
                        // 接下来取data
                        JSONObject inviteData = jsonData.optJSONObject("data");
                        userProfile.setShowQrcode(inviteData.optInt("showQrcode"));
                        if (userProfile.getShowQrcode() == 1) {
                            userProfile.setInviteCode(inviteData.optString("inviteCode"));
                            userProfile.setExpireTime(inviteData.optLong("expireTime"));
                        }
                        if (userProfile.getShowQrcode() == 1) {
                            qrCodeView.settingQrcodeView(userProfile);
                            qrCodeView.setVisibility(View.VISIBLE);
                        } else {
                            qrCodeView.setVisibility(View.GONE);
                        }
                    } else {
                        // A failure reverts the switch to the stored showQrcode. For example, if
                        // the user switched on, the server refused and showQrcode is still 0, the
                        // switch goes back off without firing the listener.
                        toastMsg = jsonData.optString("errorMsg");
                        setSwitchState(userProfile.getShowQrcode() == 1);
                    }

                    ToastUtils.a(activity, toastMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors and a missing data object both revert the switch the same way
                    // as a refused request.
                    setSwitchState(userProfile.getShowQrcode() == 1);
                }
            } else {
                // When StringUtils.c is true for the raw data, the switch is reverted and the
                // loader's own message is shown through ToastUtils.b.
                setSwitchState(userProfile.getShowQrcode() == 1);
                String toastMsg = result.getMessage();
                ToastUtils.b(activity, toastMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

    }

    /**
     * 过期时间回调
     */
    private class ExpireTimeLoaderCallbacks implements LoaderCallbacks<TData<String>> {

        private long time;

        /**
         * Instantiates a new Expire time loader callbacks.
         *
         * @param time the time
         */
        public ExpireTimeLoaderCallbacks(long time) {
            // The requested time is stored here so it can be applied once the server confirms.
            this.time = time;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Built for any id; updateExpireTime only uses this with LOADER_TOPLIMIT.
            return new DepDataLoader<String>(activity, args, String.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> result) {
            onExpireTimeLoaded(loader, result);
        }

        /**
         * 过期时间返回
         *
         * @param loader the loader
         * @param result the result
         */
        public void onExpireTimeLoaded(Loader<TData<String>> loader, TData<String> result) {
            // Cleanup comes first, so a null result still hides the overlay.
            loaderManager.destroyLoader(LOADER_TOPLIMIT);
            loadingView.setVisibility(View.GONE);

            // A null result shows no toast and changes nothing.
            if (result != null) {
                if (result.getResult() == 1) {
                    // 修改界面过期时间
                    userProfile.setExpireTime(time);
                    qrCodeView.onExpireTimeSelected(time);
                    String msg = result.getMsg();
                    // Falls back to a fixed success text when StringUtils.c is true for the server
                    // message; the error branch below does the same with its own text.
                    if (StringUtils.c(msg)) {
                        msg = "过期时间修改成功了";
                    }
                    ToastUtils.a(activity, msg);
                } else {
                    String msg = result.getErrorMsg();
                    if (StringUtils.c(msg)) {
                        msg = "过期时间修改失败了";
                    }
                    ToastUtils.a(activity, msg);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

    }

    /**
     * 修改密码
     */
    private class PwdModifyLoaderCallbacks implements LoaderCallbacks<GetSetPwdModifyResult> {

        @Override
        public Loader<GetSetPwdModifyResult> onCreateLoader(int id, Bundle args) {
            // Only the REQUEST_PWD_MODIFY id gets a loader; any other id returns null.
            return id != REQUEST_PWD_MODIFY ? null
                    : new PwdModifyLoader(activity, args, false);
        }

        @Override
        public void onLoadFinished(Loader<GetSetPwdModifyResult> loader,
                                   GetSetPwdModifyResult result) {
            onPwdModifyLoaded(loader, result);
        }

        /**
         * Pwd modify result loaded.
         *
         * @param loader the loader
         * @param result the result
         */
        public void onPwdModifyLoaded(Loader<GetSetPwdModifyResult> loader,
                                      GetSetPwdModifyResult result) {
            loaderManager.destroyLoader(REQUEST_PWD_MODIFY);
            // Any result code other than 2 or -1 is passed on as the modifyType extra of the
            // password page. For 2 and -1, the message is taken from getMes, then getErrorMsg,
            // then a fixed fallback.
            if (result.getResult() != 2 && result.getResult() != -1) {
                openModifyPwd(result.getResult());
            } else {
                String msg = result.getMes();
                if (StringUtils.c(msg)) {
                    msg = result.getErrorMsg();
                    if (StringUtils.c(msg)) {
                        msg = "加载失败";
                    }
                }
                ToastUtils.a(activity, msg);
            }

            // 去除加载对话框的提示
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<GetSetPwdModifyResult> loader) {
        }

    }

    /**
     * User login listener.
     */
    class UserLoginListener implements LoginViewCallback {

        /**
         * Runs the same loads as onCreateView's logged-in branch and shows again the rows that
         * hideSettingsItems or onExit hid.
         */
        @Override
        public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
            headerView.bindUser(loginHelper.getCurrentUser());
            loadFlowerStatus();
            loadUserProfile(false);
            if (aboutContainer.getVisibility() == View.GONE) {
                aboutContainer.setVisibility(View.VISIBLE);
            }
            setLoggedInVisibility(View.VISIBLE);
        }

        @Override
        public void onLoginError(LoginError loginError) {
        }

        @Override
        public void onLoginStart() {
        }
    }

    /**
     * Login state listener.
     */
    class LoginStateListener implements ExitCallback {
        /**
         * Puts the screen back in the logged-out state that onCreateView builds for a guest
         * visitor.
         */
        @Override
        public void onExit() {
            headerView.bindUser(loginHelper.getCurrentUser());
            // No data clears the header's flower data.
            headerView.bindFlowerData(null);
            aboutContainer.setVisibility(View.GONE);

            // Unchecks the switch without reaching the switch listener, so logging out sends no
            // request to turn the QR code off.
            setSwitchState(false);
            qrCodeView.setVisibility(View.GONE);
            setLoggedInVisibility(View.GONE);
        }
    }


}
