/*
 * Launch screen that prepares the app and then hands off to the right set of screens. onCreate
 * starts a splash-ad loader and compares the installed version name with the one saved in
 * "stateSaver" preferences. From those results and the stored credentials it either sets up
 * credential revalidation or binds the account service, then runs the startup tasks and pauses
 * active downloads. Login paths end in enterApp, which queues intents for the main tab or splash
 * page, the guide, push, chat, external-link, share-back and web-app targets and starts them in
 * order. Ad data from the loader is merged into splashAds and cached as JSON that
 * clearExpiredSplash later reads back.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.BookshelfManager;
import com.elnoren.core.ElnorenApplication;
import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.common.CommonConfig;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatDbHelper;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageClearManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.database.DatabaseManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginParams;
import com.elnoren.mobile.shuxiangjinghu.login.LoginPrefs;
import com.elnoren.mobile.shuxiangjinghu.login.LoginTask;
import com.elnoren.mobile.shuxiangjinghu.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.Model.SplashAdvertisement;
import com.elnoren.mobile.shuxiangjinghu.messagecenter.MessageProfile;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.push.PushIntentBuilder;
import com.elnoren.mobile.shuxiangjinghu.push.PushNotificationActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.reader.ReaderConfig;
import com.elnoren.video.common.VideoAction;
import com.easemob.chat.EMMessage;
import com.fanzhou.AppConfig;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.task.StartupTask;
import com.fanzhou.util.DeviceParams;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动页
 *
 */
@SuppressLint("NewApi")
public class Logo extends ElnorenBaseActivity implements View.OnClickListener, DataLoader.OnCompleteListener {

    /**
     * Used both to destroy any earlier loader and to create the new one, so every onCreate gets a
     * fresh loader instead of reusing an old one with its cached result.
     */
    private static final int SPLASH_LOADER_ID = 65408;
    /**
     * Preference key for the JSON form of the splash ad list; onCompleteInBackground writes it and
     * clearExpiredSplash reads it or removes it once expired.
     */
    private static final String SPLASH_VIEW_KEY = "sp_splash_view";
    private final String TAG = Logo.class.getName();

    private ImageView logoImage;
    private TextView logoTip;
    private View loginView;
    RelativeLayout loginButtonLayout;
    private TextView loginButtonText;
    ProgressBar waitProgress;
    Button tryButton;
    TextView errorTip;

    /**
     * Filled once by loadVersionInfo in onCreate; the flags below drive the validation branch, the
     * new-user guide and version reporting in enterApp.
     */
    private String currentVersion;
    private String savedVersion;
    private boolean versionChanged = false;
    private boolean majorVersionChanged = false;
    private boolean upgradedFromOldVersion = false;

    /**
     * Bound in onCreate only when no validation is needed; its listener is removed and the service
     * unbound in onDestroy.
     */
    AccountServiceManager startupHelper;
    /**
     * Supplies the client tool and URL used by buildWebAppIntent when showPromoWebApp is true.
     */
    LoginError webConfig;
    UserInfo userInfo;
    UnitInfo unitInfo;

    /**
     * Passed to the login screen as the "isAutoLoginFaild" extra.
     */
    boolean autoLoginFailed = false;
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_INVITATION_CODE = 2;
    /**
     * Created while the activity is being constructed, so the delayed runnables it posts run on
     * that same thread.
     */
    private Handler handler = new Handler();
    /**
     * True when stored credentials exist but must be checked again; onClick uses it to choose
     * between validateLogin and opening the login screen.
     */
    boolean needsValidation = false;
    boolean showPromoWebApp = false;
    /**
     * Both writers assign a new list rather than changing the old one, so a reader that already
     * holds a list never sees it change; volatile makes the latest reference visible across
     * threads.
     */
    private volatile ArrayList<SplashAdvertisement> splashAds = new ArrayList<SplashAdvertisement>();


    /**
     * Looks up every view through view(); the login button area and the try button both route
     * their clicks to onClick.
     */
    protected void initViews() {
        logoImage = (ImageView) view(R.id.ivLogo);
        logoTip = (TextView) view(R.id.tvlogoTip);
        loginView = view(R.id.vLogin);
        loginButtonLayout = (RelativeLayout) view(R.id.rlBtnLogin);
        loginButtonText = (TextView) view(R.id.tvBtnLogin);
        waitProgress = (ProgressBar) view(R.id.pbWait);
        tryButton = (Button) view(R.id.btnTry2Use);
        errorTip = (TextView) view(R.id.tvErrorTip);

        loginButtonLayout.setOnClickListener(this);
        tryButton.setOnClickListener(this);
    }

    /**
     * Callers set needsValidation before calling this, so the tip is shown only on the validation
     * branches of onCreate.
     */
    private void updateLoginButton() {
        loginButtonText.setText(R.string.validate_user_btn);
        if (needsValidation) {
            logoTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chat manager instance is obtained before super.onCreate so it exists before any
        // base-class setup runs.
        ChatManager2.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        initViews();
        // Started before the version and login work so the ad request runs alongside the rest of
        // startup.
        startAdLoader();

        ReaderConfig.gridItemWidth = getResources().getDimensionPixelSize(R.dimen.grid_item_width);
        ReaderConfig.gridItemHeight = getResources().getDimensionPixelSize(R.dimen.grid_item_height);

        // Must run before the branch below, which reads upgradedFromOldVersion, and before
        // enterApp, which reads versionChanged and majorVersionChanged.
        loadVersionInfo();

        // login configuration
        startupHelper = new AccountServiceManager(this);
        startupHelper.addListener(loginStateListener);

        // Example: saved "6.2", current "7.0" and stored credentials give the first branch, which
        // also resets the login state to 0. A later launch with the same credentials then meets
        // the second branch, since isFreshInstall is true for state 0. Without credentials the
        // account service is bound.
        if (upgradedFromOldVersion && hasLoginInfo()) {
            // already logged in -> suppose validation
            needsValidation = true;
            updateLoginButton();
            LoginPrefs.setLoginState(this, 0);
        } else if (hasLoginInfo() && isFreshInstall()) {
            // already logged in -> suppose validation
            needsValidation = true;
            updateLoginButton();
        } else {
            // not validating -> bind account service
            needsValidation = false;
            startupHelper.bindAccountService();
        }

        // Runs after startupHelper and its listener are set up.
        runStartupTasks();

        ModuleLauncher.init(getApplicationContext());
        CommonConfig.enabled = false;
        Log.d(TAG, "onCreate: ");
        // Any download still marked active from an earlier run is set to paused here.
        pauseDownloads();
    }

    /**
     * The URL goes to the loader under "apiUrl"; onCreateLoader builds a DataLoader from these
     * args and registers this activity as its completion listener.
     */
    private void startAdLoader() {
        // 广告页
        getLoaderManager().destroyLoader(SPLASH_LOADER_ID);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getSplashAdUrl());
        getLoaderManager().initLoader(SPLASH_LOADER_ID, args, new DataLoaderCallbacks());
    }


    /**
     * Only tasks in DOWNLOADING or INITIALIZE state change to PAUSE, and each is written back
     * through updateTask; tasks in other states are left as they are.
     */
    private void pauseDownloads() {
        DownloadManager downloadManager = DownloadManager.getInstance(this);
        List<DownloadTask> tasks = downloadManager.getTasks();
        for (DownloadTask task : tasks) {
            if (task.getDownloadState() == DownloadState.DOWNLOADING || task.getDownloadState() == DownloadState.INITIALIZE) {
                task.setDownloadState(DownloadState.PAUSE);
                downloadManager.updateTask(task);
            }
        }
    }

    /**
     * As a field initializer it is assigned when the activity is constructed, before onCreate
     * registers it with startupHelper.
     */
    private LoginViewCallback loginStateListener = new LogoLoginListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener first stops the account service from calling back into a destroyed
        // activity.
        if (startupHelper != null) {
            startupHelper.removeListener(loginStateListener);
            startupHelper.unbindAccountService();
        }
    }

    @Override
    public void onClick(View view) {
        // Views are compared by equals against the two fields set in initViews; any other view
        // does nothing.
        if (view.equals(loginButtonLayout)) {
            if (needsValidation) {
                validateLogin();
            } else {
                startLoginActivity(false);
            }
        } else if (view.equals(tryButton)) {
            enterApp();
        }
    }

    /**
     * Opened by action rather than class; a RESULT_OK reply with REQUEST_LOGIN reaches
     * onActivityResult and calls enterApp.
     */
    final void startLoginActivity(boolean isValidateInfo) {
        Intent intent = new Intent();
        intent.putExtra("animType", 2);
        intent.putExtra("isAutoLoginFaild", autoLoginFailed);
        intent.putExtra("isValidateInfo", isValidateInfo);
        intent.setAction(AppConfig.LOGIN_ACTION);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * The version is saved only when it differs, so all three flags can be true only on the first
     * launch after an install or update. Example: saved "7.1" and current "7.2" give
     * versionChanged true, majorVersionChanged false and upgradedFromOldVersion false.
     */
    private void loadVersionInfo() {
        currentVersion = getAppVersionName();
        savedVersion = getSavedVersion();
        versionChanged = isVersionDifferent(currentVersion, savedVersion);
        majorVersionChanged = isMajorVersionDifferent(currentVersion, savedVersion);
        upgradedFromOldVersion = isUpgradeFromOld(currentVersion, savedVersion);
        if (versionChanged) {
            saveVersion(currentVersion);
        }
    }

    private String getSavedVersion() {
        // An empty default means a first install is seen as savedVersion "".
        SharedPreferences pref = getSharedPreferences("stateSaver", Context.MODE_PRIVATE);
        return pref.getString("version", "");
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private boolean isVersionDifferent(String cur, String saved) {
        // saved is never null here because getSavedVersion defaults to "".
        return !saved.equals(cur);
    }

    /**
     * Compares only the text before the first dot. Example: "7.1.0" vs "6.9" compares "7" with "6"
     * and returns true, while "7.1" vs "7.0" returns false. A saved "" splits to [""], so a first
     * install also counts as a major change.
     */
    private boolean isMajorVersionDifferent(String cur, String saved) {
        String[] curDigits = cur.split("\\.");
        String[] savedDigits = saved.split("\\.");
        return !(curDigits.length > 0 && savedDigits.length > 0 && curDigits[0].equals(savedDigits[0]));
    }

    /**
     * True only when a saved version exists and the first parts, read as integers, cross from
     * below 7 to 7 or above. Example: "6.5" to "7.0" gives true, "7.0" to "7.3" gives false, and a
     * first install gives false.
     */
    private boolean isUpgradeFromOld(String cur, String saved) {
        boolean res = false;
        if (!TextChecker.isEmpty(saved)) {
            String[] curDigits = cur.split("\\.");
            String[] savedDigits = saved.split("\\.");
            if (savedDigits.length > 0 && curDigits.length > 0) {
                int savedMainVersion = Integer.parseInt(savedDigits[0]);
                int curMainVersion = Integer.parseInt(curDigits[0]);
                res = savedMainVersion < 7 && curMainVersion >= 7;
            }
        }
        return res;
    }

    private void saveVersion(String version) {
        SharedPreferences pref = getSharedPreferences("stateSaver", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = pref.edit();
        e.putString("version", version);
        // commit writes synchronously, so the new version is stored before onCreate continues.
        e.commit();
    }

    protected void runStartupTasks() {
        StartupTask startupTask = new StartupTask();
        // The two callbacks are added in this order on one StartupTask, and both receive this
        // activity.
        startupTask.addCallback(new LogoMinDelayCallback(this));
        startupTask.addCallback(new LogoPostLoginTask(this));
        startupTask.execute();
    }

    void startSplashAnimation() {
        // The logo moves down by its own height over 800 ms while fading out over 500 ms;
        // setFillAfter keeps it in the hidden end state instead of snapping back.
        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translate.setDuration(800);

        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(500);

        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(translate);
        animSet.addAnimation(alpha);
        animSet.setFillAfter(true);
        logoImage.startAnimation(animSet);

        loginView.setVisibility(View.VISIBLE);
        // The login panel is made visible first, then slides up from one panel height below into
        // place over 500 ms.
        Animation translate2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translate2.setDuration(500);
        loginView.startAnimation(translate2);
    }

    protected void initServices() {
        VideoAction.init(getApplication());

        // The bundled default book is imported only on a version change, so a normal relaunch does
        // not import it again.
        if (versionChanged) {
            BookshelfManager.getInstance()
                    .importBook(getApplicationContext(), R.raw.defaultbook);
        }
        new ChatDbHelper(this.getApplicationContext());
        MessageClearManager.getInstance().cancel();
    }

    /**
     * 	旧版的数据库迁移到新版数据库
     */
    private boolean migrateDatabaseIfNeeded() {
        // Once the success flag is stored, later calls return false at once. Otherwise the notes
        // store is set up and the database upgraded. If moveStatus is then anything but -1, the
        // migration screen is opened, this activity finishes and true is returned. At -1 the flag
        // is stored and false returned.
        boolean moveNeeded = false;
        Boolean moveSucceeded = (Boolean) PrefsHelper.getPref(this, "SP_DB_DATA_MOVE_SUCCESS", false);
        if(moveSucceeded.booleanValue()) {
            moveNeeded = false;
        } else {
            //初始化笔记
            NoteDao.getInstance(this);

            DatabaseManager dbm = DatabaseManager.getInstance(this);
            dbm.upgrade();
            if(DatabaseManager.moveStatus != -1) {
                startActivity(new Intent(this, DbDataMoveActivity.class));
                finish();
                moveNeeded = true;
            } else {
                PrefsHelper.putPref(this, "SP_DB_DATA_MOVE_SUCCESS", true);
                moveNeeded = false;
            }
        }

        return moveNeeded;
    }

    protected void enterApp() {
        // A true result means the migration screen has taken over and this activity is finishing,
        // so no other screens are opened.
        if(migrateDatabaseIfNeeded()) {

        } else {
            if (versionChanged) {
                uploadVersionInfo(currentVersion);
                reportUpdateStatus();
            }

            //登录im服务器
            ChatManager2.getInstance(getApplicationContext()).login(null, true);
            // This well-known JDK property makes sorting use the legacy merge sort, which accepts
            // comparators that the newer sort rejects with an exception.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

            List<Intent> intentList = new ArrayList<Intent>();
            Intent mainTabIntent = buildMainTabIntent();
            Intent xianhuaDuiIntent = buildSplashIntent();
            // The splash page replaces the main tab when a cached ad with a cached image has not
            // expired; extras added below to mainTabIntent only matter when it is the one queued.
            if(!clearExpiredSplash()) {
                intentList.add(mainTabIntent);
            } else {
                intentList.add(xianhuaDuiIntent);
            }

            // Because a first install counts as a major change, the guide screen is queued on
            // first launch as well as after a major upgrade.
            if (AppConfig.newhandEnabled && majorVersionChanged) {
                intentList.add(new Intent(this, NewhandNavigationActivity.class));
            }

            // 如果有，添加推送Intent
            Intent pushIntent = buildPushIntent();
            if (pushIntent != null) {
                intentList.add(pushIntent);
            }

            // 如果有，添加环信IM消息Intent，同时在主页上创建出对应的消息标签页
            Intent[] messageIntent = buildMessageIntents();
            // The tab tag makes the main tab open on messages; buildMessageIntents returns at most
            // one intent, so taking the last element queues that chat screen.
            if (messageIntent != null) {
                mainTabIntent.putExtra("tabTag", "tabMessage");
                // 强制当前页显示为 tabMessage
                if (messageIntent.length > 0) {
                    // 只创建聊天页面
                    intentList.add(messageIntent[messageIntent.length - 1]);
                }
            }

            // scan external link request
            Bundle extBundle = extractLaunchBundle();
            // A link carrying "login" queues the login screen unless that user is already signed
            // in; any other link bundle, such as a scanned ISBN under "CaptureIsbn", is passed to
            // the main tab.
            if (extBundle != null) {
                if (extBundle.containsKey("login")) {
                    String loginName = extBundle.getString("username");
                    if (shouldPromptLogin(loginName)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtras(extBundle);
                        intentList.add(intent);
                    }
                } else {
                    mainTabIntent.putExtras(extBundle);
                }
            }

            Intent shareIntent = buildShareBackIntent();
            if (shareIntent != null) {
                intentList.add(shareIntent);
            }

            if (showPromoWebApp) {
                intentList.add(buildWebAppIntent());
            }

            // Activities are started in list order, so the last intent ends up on top and is the
            // one the user sees first.
            startIntents(intentList);
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            // When the splash page was queued, this activity is not finished now;
            // LogoShowSplashRunnable is posted to run 1000 ms later instead.
            if(!clearExpiredSplash()) {
                finish();
            } else {
                handler.postDelayed(new LogoShowSplashRunnable(this), 1000);
            }
        }
    }

    /**
     * Handles VIEW or MAIN launches with a data URI. For the share-back scheme the type value
     * selects the target: 1 web page, 2 topic, 3 note, 4 notice, 5 nothing. Other schemes leave
     * the intent without a component, so null is returned. Any exception during parsing, such as a
     * non-numeric id, is caught and also gives null.
     */
    private Intent buildShareBackIntent() {
        String action = getIntent().getAction();
        if (null != action && (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_MAIN.equals(action))) {
            Intent intent = null;
            Uri uri = getIntent().getData();
            if (uri == null) {
                return null;
            }
            String uriStr = uri.toString();
            String scheme = uri.getScheme();
            if (StringUtils.isEmpty(uriStr) || StringUtils.isEmpty(scheme))
                return null;
            try {
                intent = new Intent();
                if (StringUtils.isEqual("chaoxingshareback", scheme)) {
                    Bundle bundle = new Bundle();
                    // The parsed bundle replaces the empty one created on the line before.
                    bundle = parseShareBackBundle(uri);
                    String value = (String) bundle.get("sharebacktype");
                    if (!StringUtils.isEmpty(value)) {
                        int type = Integer.parseInt(value);
                        if (type == 1)//网页分享
                        {
                            String url = "http://" + (String) bundle.get("url");
                            String shareTitle = (String) bundle.get("title");
                            WebViewerParams params = new WebViewerParams();
                            params.setUseClientTool(2);
                            params.setUrl(url);
                            params.setTitle(shareTitle);
                            intent.setClass(this, WebAppCommonViewer.class);
                            intent.putExtra("webViewerParams", params);
                        } else if (type == 2)//话题分享
                        {
                            String topicGroupId = (String) bundle.get("groupId");
                            String topicIdStr = (String) bundle.get("topicId");
                            // The same parsed bundle is reused as the screen's args; putInt under
                            // "topicId" replaces the string value with its integer form.
                            bundle.putInt("from", 2);
                            bundle.putString("groupId", topicGroupId);
                            bundle.putInt("topicId", Integer.parseInt(topicIdStr));
                            intent.setClass(this, TopicBodyActivity.class);
                            intent.putExtra("args", bundle);
                        } else if (type == 3)//笔记分享
                        {
                            String noteId = (String) bundle.get("cid");
                            intent.setClass(this, ShowNoteActivity.class);
                            intent.putExtra("noteId", noteId);
                        } else if (type == 4)//通知分享
                        {
                            String noticeIdStr = (String) bundle.get("noticeId");
                            intent.setClass(this, NoticeBodyActivity.class);
                            intent.putExtra("noticeId", Integer.parseInt(noticeIdStr));
                        } else if (type == 5)
                        {
                            return null;
                        }
                    }
                } else if (StringUtils.isEqual("cxstudy", scheme)) {
                    return null;
                }
                // Only a recognised type sets a component, so an unknown or missing type returns
                // null instead of an empty intent.
                return intent.getComponent() != null ? intent : null;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return null;
    }

    /**
     * Cuts off the fixed scheme prefix by its length, then turns each parsed name-value pair into
     * a string entry of the bundle.
     */
    private Bundle parseShareBackBundle(Uri uri) {
        Bundle bundle = new Bundle();
        String shareStr = uri.toString();
        String prefix = "chaoxingshareback://";
        int prefLen = prefix.length();
        String queryStr = shareStr.substring(prefLen);
        List<NameValuePair> list = parseQueryParams(queryStr);
        for (NameValuePair nameValuePair : list) {
            String key = nameValuePair.getName();
            String value = nameValuePair.getValue();
            bundle.putString(key, value);
        }
        return bundle;
    }

    /**
     * A first pass finds the share type; if several pairs start with "sharebacktype", the last one
     * wins. For type "1" only url, title and type are kept, and each value is everything after its
     * first "=", so "url=a.com/p?x=1" keeps "a.com/p?x=1".
     */
    private static List<NameValuePair> parseQueryParams(String queryString) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String[] pairs = queryString.split("&");
        String typeString = "";
        for (String pair : pairs) {//获取分享的类型
            if (pair.startsWith("sharebacktype")) {
                typeString = pair.substring("sharebacktype=".length());
            }
        }
        if (StringUtils.isEqual("1", typeString))//网页分享时只取url、title、sharebacktype字段
        {
            int length = pairs.length;
            for (int i = 0; i < length; i++) {
                String pair = pairs[i];
                try {
                    if (pair.startsWith("url")) {
                        pair = pair.substring("url=".length(), pair.length());//截取url字段
                        pair = URLDecoder.decode(pair, "UTF-8");
                        params.add(new BasicNameValuePair("url", pair));
                    } else if (pair.startsWith("title")) {
                        pair = pair.substring("title=".length(), pair.length());//截取title字段
                        pair = URLDecoder.decode(pair, "UTF-8");
                        params.add(new BasicNameValuePair("title", pair));
                    } else if (pair.startsWith("sharebacktype")) {
                        pair = pair.substring("sharebacktype=".length(), pair.length());//截取sharebacktype字段
                        pair = URLDecoder.decode(pair, "UTF-8");
                        params.add(new BasicNameValuePair("sharebacktype", pair));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Other types split each pair on "=": "k=v" gives a decoded value, "flag" or "k="
            // gives an empty value because split drops trailing empty strings, and "k=a=b" has
            // three parts and is skipped.
            for (String pair : pairs) {
                String key = null;
                String value = null;
                String[] keyValue = pair.split("=");
                if (keyValue.length == 2) {
                    key = keyValue[0].trim();
                    value = keyValue[1].trim();
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (keyValue.length == 1) {
                    key = keyValue[0].trim();
                    value = "";
                } else {
                    continue;
                }
                if (key != null && value != null) {
                    params.add(new BasicNameValuePair(key, value));
                }
            }
        }
        return params;
    }

    /**
     * The version is sent together with device, network, app and system parameters as one query
     * string.
     */
    private void uploadVersionInfo(String version) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("version", version));
        nvps.addAll(DeviceParams.getDeviceParams(getApplicationContext()));
        nvps.addAll(DeviceParams.getNetworkParams(getApplicationContext()));
        nvps.addAll(DeviceParams.getAppParams(getApplicationContext()));
        nvps.addAll(DeviceParams.getSystemParams(getApplicationContext()));
        String params = HttpUtils.buildQuery(nvps);
        ModuleLauncher.reportVersion(getApplicationContext(), params);
    }

    private void reportUpdateStatus() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // isUpdate is "false" when no version was saved before, meaning a first install, and
        // "true" for an upgrade; this runs only when the version changed.
        nvps.add(new BasicNameValuePair("isUpdate", StringUtils.isNullOrEmpty(savedVersion) ? "false" : "true"));
        String params = HttpUtils.buildQuery(nvps);
        ModuleLauncher.reportUpdate(getApplicationContext(), params);
    }

    /**
     * Only VIEW launches with one of the two schemes produce a bundle; every other launch returns
     * null and enterApp leaves the main tab unchanged.
     */
    private Bundle extractLaunchBundle() {
        Bundle bundle = null;
        String action = getIntent().getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                if (!StringUtils.isNullOrEmpty(scheme)) {
                    if ("goethe".equals(scheme)) {
                        bundle = parseGoetheBundle(uri);
                    } else if (!TextChecker.isEmpty(scheme) && "mobilelib".equals(scheme)) {
                        bundle = parseMobileLibBundle(uri);
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Everything after the first occurrence of the scheme prefix becomes "CaptureIsbn"; example:
     * prefix plus "123" stores "123". Nothing after the prefix gives an empty bundle.
     */
    private Bundle parseGoetheBundle(Uri uri) {
        Bundle b = new Bundle();
        String uriStr = uri.toString();
        final String prefix = "goethe://";
        int ix = uriStr.indexOf(prefix);
        if (ix > -1 && uriStr.length() > ix + prefix.length()) {
            b.putString("CaptureIsbn", uriStr.substring(ix + prefix.length()));
        }
        return b;
    }

    /**
     * Each "login" path segment copies the query parameters as strings and sets the "login" flag.
     * A URI with no such segment still returns an empty, non-null bundle, which enterApp then adds
     * to the main tab's extras.
     */
    private Bundle parseMobileLibBundle(Uri uri) {
        Bundle b = new Bundle();
        List<String> segs = uri.getPathSegments();
        if (segs != null) {
            for (String s : segs) {
                if (s.equals("login")) {
                    List<NameValuePair> paras = HttpUtils.parseQuery(uri.getQuery());
                    for (NameValuePair p : paras) {
                        b.putString(p.getName(), p.getValue());
                    }
                    b.putBoolean("login", true);
                }
            }
        }
        return b;
    }

    /**
     * Returns false only when a non-empty name matches the user who is currently logged in; an
     * empty or null name always prompts.
     */
    private boolean shouldPromptLogin(String loginName) {
        if (!StringUtils.isNullOrEmpty(loginName)) {
            LoginManager manager = LoginManager.getInstance(getApplicationContext());
            UserInfo info = manager.getCurrentUser();
            if (manager.isLoggedIn() && info.getName().equals(loginName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null unless the launch intent carries "isFromPush"; custom messages go through
     * PushIntentBuilder, plain ones to the notification screen with title and message.
     */
    protected Intent buildPushIntent() {
        Intent pushIntent = null;
        boolean isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            String title;
            String message;
            boolean isCustom = getIntent().getBooleanExtra("isCustomMessage", false);
            if (isCustom) {
                pushIntent = buildCustomPushIntent();
            } else {
                title = getIntent().getStringExtra("title");
                message = getIntent().getStringExtra("message");
                pushIntent = new Intent(this, PushNotificationActivity.class);
                pushIntent.putExtra("title", title);
                pushIntent.putExtra("message", message);
            }
        }
        return pushIntent;
    }

    /**
     * Only the chat-message action with a message extra yields an intent. Group messages open the
     * chat by the group in getTo, others by the sender's user name.
     */
    protected Intent[] buildMessageIntents() {
        String action = getIntent().getAction();
        Intent[] intents = null;
        if ("com.elnoren.chat.message".equals(action)) {
            Intent imIntent = new Intent(this, ChattingActivity.class);
            EMMessage message = (EMMessage) getIntent().getParcelableExtra("emMessage");
            if (message != null) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    imIntent.putExtra("imGroupName", message.getTo());
                } else {
                    imIntent.putExtra("imUsername", message.getUserName());
                }
                intents = new Intent[]{imIntent};
            }
        }
        return intents;
    }

    protected Intent buildCustomPushIntent() {
        MessageProfile customPush = (MessageProfile) getIntent().getSerializableExtra("pushMessage");
        return PushIntentBuilder.buildIntent(this, customPush);
    }

    /**
     * Changes the given intent in place: its target becomes the fragment container, and the
     * original class name is passed under "fragment". An intent without a component is rejected
     * with IllegalArgumentException.
     */
    public Intent toFragmentIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null)
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        return intent;
    }

    protected Intent buildMainTabIntent() {
        return new Intent(this, MainTabActivity.class);
    }

    /**
     * A null list starts nothing.
     */
    public void startIntents(List<Intent> intentList) {
        if (intentList != null) {
            for (Intent i : intentList) {
                startActivity(i);
            }
        }
    }

    /**
     * All four stored values must pass: a name other than "guest", a non-empty password, and
     * positive uid and puid. Example: uid 0 makes the result false.
     */
    private boolean hasLoginInfo() {
        int uid = LoginPrefs.getUid(this);
        String username = LoginPrefs.getUsername(this);
        String password = LoginPrefs.getPassword(this);
        int puid = LoginPrefs.getPuid(this);
        return !username.equals("guest") &&
                !TextChecker.isEmpty(password) && uid > 0 && puid > 0;
    }

    /**
     * onCreate sets this state to 0 on the upgrade branch, so an upgraded user stays on the
     * validation path on later launches.
     */
    private boolean isFreshInstall() {
        return LoginPrefs.getLoginState(this) == 0;
    }

    /**
     * Logs in again with the stored name, password and uid using login type 1; LogoLoginTask
     * receives the result.
     */
    private void validateLogin() {
        LoginParams lp = new LoginParams();
        lp.setUsername(LoginPrefs.getUsername(this));
        lp.setPassword(LoginPrefs.getPassword(this));
        lp.setUid(LoginPrefs.getUid(this));
        lp.setLoginType(1);
        LoginTask loginTask = new LoginTask(this);
        loginTask.setCallback(new LogoLoginTask(this));
        loginTask.execute(new LoginParams[]{lp});
    }

    final void showTryButton() {
        waitProgress.setVisibility(View.GONE);
        tryButton.setVisibility(View.VISIBLE);
        // The login button area becomes clickable again so the user can retry.
        loginButtonLayout.setClickable(true);
    }


    final void showErrorTip() {
        errorTip.setVisibility(View.VISIBLE);
        tryButton.setVisibility(View.GONE);
        // LogoFinishRunnable is posted to run 3000 ms later, after the tip has been shown.
        handler.postDelayed(new LogoFinishRunnable(this), 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login must return RESULT_OK to continue, while the invitation screen continues to the
        // app whatever it returns.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            enterApp();
        } else if (requestCode == REQUEST_INVITATION_CODE) {
            //如果邀请码输入过无论是否有效都进入主页
            enterApp();
        }
    }

    /**
     * Its result arrives under REQUEST_INVITATION_CODE in onActivityResult.
     */
    private void openInvitationCode() {
        Intent intent = new Intent(this, InvitationCodeActivity.class);
        startActivityForResult(intent, REQUEST_INVITATION_CODE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * Reads webConfig, so it must be set whenever showPromoWebApp is true; the title is left
     * empty.
     */
    private Intent buildWebAppIntent() {
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        WebViewerParams params = new WebViewerParams();
        params.setTitle("");
        params.setUseClientTool(webConfig.getClientTool());
        params.setUrl(webConfig.getUrl());
        intent.putExtra("webViewerParams", params);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, the application's exitApp is
        // also called.
        super.onBackPressed();
        ((ElnorenApplication) getApplication()).exitApp();
    }

    /**
     * The activity itself does the parsing in onCompleteInBackground; these callbacks only create
     * the loader and destroy it once it finishes, so its result is not delivered a second time.
     */
    private class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            destroyLoader(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(Logo.this, args);
            loader.setOnCompleteListener(Logo.this);
            return loader;
        }

        public void destroyLoader(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
        }
    }

    /**
     * Parses the cached JSON into splashAds and checks only the first ad's first image. It returns
     * true when that image has a cached path and the expiry is later than now. Otherwise the cache
     * entry is removed so later calls return false. An empty cache returns false without changing
     * splashAds.
     */
    private boolean clearExpiredSplash() {
        String content = (String) PrefsHelper.getPref(this, SPLASH_VIEW_KEY, "");
        long now = System.currentTimeMillis();
        if (!StringUtils.isEmpty(content)) {
            if (!StringUtils.isEmpty(content))
                splashAds = (ArrayList<SplashAdvertisement>) JsonHelper.getInstance().fromJson(content, new SplashAdListTypeToken(this).getType());

            String imageUrl = "";
            long expire = 0l;
            if (splashAds != null && !splashAds.isEmpty()) {
                imageUrl = CacheUtils.getCachedImagePath(splashAds.get(0).getImgs().get(0));
                expire = splashAds.get(0).getExpire();
            }

            if (!StringUtils.isEmpty(imageUrl) && expire > now) {
                return true;
            }
            PrefsHelper.removePref(this, SPLASH_VIEW_KEY);
        }

        return false;
    }

    private Intent buildSplashIntent() {
        // The ads go under "ad" inside the "args" bundle only when clearExpiredSplash still finds
        // them valid; otherwise an empty bundle is sent.
        Intent splash = new Intent(this, SplashActivity.class);
        Bundle splashBundle = new Bundle();
        if (clearExpiredSplash()) {
            splashBundle.putParcelableArrayList("ad", splashAds);
        }
        splash.putExtra("args", splashBundle);
        return splash;
    }

    private void cacheSplashImages(final ArrayList<SplashAdvertisement> splashAds) {
        // Images are cached on a new thread so that downloading them never blocks the caller.
        new Thread(new SplashImageCacheRunnable(this, splashAds)).start();
    }


    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        if (result != null && result.getRawData() != null) {
            try {
                JSONObject json = new JSONObject(result.getRawData());
                String msg = json.optString("msg");
                int status = json.optInt("result");
                JSONObject objData = json.optJSONObject("data");
                JSONArray jsonAry = objData != null ? objData.optJSONArray("ad") : null;
                ArrayList<SplashAdvertisement> newAds;
                if (status == 1 && jsonAry != null) {
                    newAds = (ArrayList<SplashAdvertisement>) JsonHelper.getInstance().fromJson(jsonAry.toString(), new SplashAdCacheTypeToken(this).getType());
                    ArrayList<SplashAdvertisement> merged = new ArrayList<SplashAdvertisement>(splashAds);
                    merged.addAll(newAds);
                    splashAds = merged;
                    PrefsHelper.putPref(this, SPLASH_VIEW_KEY, JsonHelper.getInstance().toJson(merged));
                    cacheSplashImages(newAds);
                } else
                    newAds = new ArrayList<SplashAdvertisement>();
                result.setStatus(status);
                result.setMessage(msg);
                result.setData(newAds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
