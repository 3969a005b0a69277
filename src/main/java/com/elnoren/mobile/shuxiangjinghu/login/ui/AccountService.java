/*
 * Bound service that runs login network tasks, one per account type, and sends login and logout
 * events to registered listeners. Its binder also decides whether a caller must first be sent to a
 * login, auto-login or invitation-code screen. A binder start call stores a LoginTask in
 * loginTasks under its account type; the task's callback reports the start to
 * LoginCallbackDispatcher. On success the callback copies the returned account data into the
 * pending user and unit, saves the accounts and calls login(), which fetches invite units; on
 * failure it sends the error to listeners and stores it. onCreate builds the binder, dispatchers,
 * helper and task map, so every binder call depends on it having run.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.CookieManager;

import com.elnoren.fanya.aphone.ui.chapter.ChapterCache;
import com.elnoren.fanya.common.CommonConfig;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.api.FolderApi;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsCache;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.ExamTypes;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkTypes;
import com.elnoren.mobile.shuxiangjinghu.group.AtMeManager;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMessageManager;
import com.elnoren.mobile.shuxiangjinghu.login.AccountApi;
import com.elnoren.mobile.shuxiangjinghu.login.AccountConfig;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.b.LogoutHelper;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.push.PushManager;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.fanzhou.AppConfig;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ModuleLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountService extends Service {
    public static final String className = AccountService.class.getName();
    private AccountApi accountApi;
    int count = 0;
    /**
     * Set to true by login() so that later calls start no second InviteUnitTask; this class only
     * ever sets it to true.
     */
    boolean loadingInviteUnits = false;
    Context context;
    /**
     * Keyed by account type, with at most one task per key; a finished task stays in the map until
     * a new one replaces it.
     */
    private Map<Integer, LoginTask> loginTasks;
    LoginCallbackDispatcher loginCallbacks;
    private com.elnoren.mobile.shuxiangjinghu.login.LoginManager loginHelper;
    private LogoutListenerDispatcher logoutListeners;
    private LoginBinder binder;
    /**
     * Created during field initialisation, so it posts to the thread that built the service; it is
     * used only to delay chat setup after a successful login.
     */
    private Handler handler = new Handler();

    /**
     * Fans each login event out to every registered listener. On success it first persists the
     * user and unit, so listeners see the saved state.
     */
    class LoginCallbackDispatcher implements LoginViewCallback {
        private List<LoginViewCallback> listeners;
        final AccountService outer = AccountService.this;

        private LoginCallbackDispatcher() {
            this.listeners = new ArrayList();
        }

        public void addLoginListener(LoginViewCallback listener) {
            this.listeners.add(listener);
        }

        public void removeLoginListener(LoginViewCallback listener) {
            this.listeners.remove(listener);
        }

        @Override
        public void onLoginStart() {
            // Iterating a copy lets a listener add or remove listeners from inside its callback
            // without a ConcurrentModificationException on the live list.
            ArrayList<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(this.listeners);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                ((LoginViewCallback) it.next()).onLoginStart();
            }
            snapshot.clear();
        }

        @Override
        public void onLoginSuccess(UnitInfo unit, UserInfo user) {
            // Persisting state before notifying means listeners reading loginHelper already get
            // the new user. Notebooks and orphan notes are then reassigned to that user.
            user.setLoginState(1);
            AccountService.this.loginHelper.saveUserInfo(user);
            AccountService.this.loginHelper.saveUnitInfo(unit);
            NoteBookDao.getInstance(AccountService.this).assignUserId();
            NoteDao.getInstance(AccountService.this).reassignOrphanNotes();
            ArrayList<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(this.listeners);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                ((LoginViewCallback) it.next()).onLoginSuccess(unit, user);
            }
            snapshot.clear();
            // Chat setup runs one second (1000 ms) later on the handler's thread, after every
            // listener has returned.
            AccountService.this.handler.postDelayed(new ChatInitRunnable(this), 1000);
            // This runs on the calling thread after the listeners. The token comes from the type-2
            // account and is null when no such account is stored.
            User fanyaUser = FolderApi.getUser(AccountService.this.getCurrentToken(), AccountService.this.context);
            FanyaUserHelper.setUser(AccountService.this.context, fanyaUser);
        }

        @Override
        public void onLoginError(LoginError error) {
            ArrayList<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(this.listeners);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                ((LoginViewCallback) it.next()).onLoginError(error);
            }
            snapshot.clear();
        }
    }

    /**
     * Runs one login attempt in the background. The first constructor logs in with a given unit,
     * user and flag. The URL constructor takes the stored unit and user from loginHelper, which
     * its callback then updates on success.
     */
    private class LoginTask extends MyAsyncTask {
        private LoginTaskCallback callback;
        private UnitInfo unitInfo;
        private UserInfo userInfo;
        private String url;
        private int loginFlag;

        public LoginTask(UnitInfo unitInfo, UserInfo userInfo, int loginFlag) {
            this.unitInfo = unitInfo;
            this.userInfo = userInfo;
            this.loginFlag = loginFlag;
            this.callback = new LoginTaskCallback(unitInfo, userInfo);
        }

        public LoginTask(String url) {
            this.url = url;
            this.unitInfo = AccountService.this.loginHelper.getUnitInfo();
            this.userInfo = AccountService.this.loginHelper.getUserInfo();
            this.callback = new LoginTaskCallback(this.unitInfo, this.userInfo);
        }

        /**
         * The URL path is chosen only when url is non-empty. The first constructor never sets url,
         * so its tasks go through accountApi.login with the stored flag.
         */
        protected LoginError doLogin(Void... params) {
            if (StringUtils.isEmpty(this.url)) {
                return AccountService.this.accountApi.login(this.unitInfo, this.userInfo, this.loginFlag);
            }
            return AccountService.this.accountApi.loginWithUrl(this.url);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.callback.onPreExecute();
        }

        /**
         * Base post-execute handling runs before the callback, which may start invite-unit loading
         * or dispatch an error.
         */
        protected void onLoginResult(LoginError error) {
            super.onPostExecute(error);
            this.callback.onPostExecute(error);
        }

        /**
         * The cast to Void[] holds because every execute call in this class passes new Void[0],
         * whose runtime array type is Void[].
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return doLogin((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onLoginResult((LoginError) o);
        }
    }

    /**
     * On exit it clears cached login state across many modules, then notifies listeners. Listeners
     * therefore run after login info is cleared, but before ChapterCache, CommonConfig.loggedIn
     * and the session are reset.
     */
    private class LogoutListenerDispatcher implements ExitCallback {
        private List<ExitCallback> listeners;

        private LogoutListenerDispatcher() {
            this.listeners = new ArrayList();
        }

        public void addLogoutListener(ExitCallback listener) {
            this.listeners.add(listener);
        }

        public void removeLogoutListener(ExitCallback listener) {
            this.listeners.remove(listener);
        }

        @Override
        public void onExit() {
            // The cached invite-unit JSON is overwritten with an empty string rather than removed.
            AccountService.this.context.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE).edit().putString("json", "").commit();
            CookieManager.getInstance().removeAllCookie();
            LogoutHelper.clearAll(AccountService.this.context);
            CourseChatActivity.ignoredBsIds.clear();
            FanyaUserHelper.setUser(AccountService.this.context, null);
            AccountService.this.loginHelper.clearLoginInfo();
            ContactsCache.instance = null;
            ExamTypes.currentType = 0;
            HomeworkTypes.currentType = 0;
            GroupMessageManager.getInstance().reset();
            AtMeManager.getInstance().reset();
            ModuleLauncher.onLogout(AccountService.this.context);
            // The copy lets exit listeners unregister themselves during onExit without breaking
            // the iteration.
            ArrayList<ExitCallback> snapshot = new ArrayList();
            snapshot.addAll(this.listeners);
            Iterator it = snapshot.iterator();
            while (it.hasNext()) {
                ((ExitCallback) it.next()).onExit();
            }
            snapshot.clear();
            ChapterCache.clear();
            CommonConfig.loggedIn = false;
            com.elnoren.fanya.common.FanyaSession.setSession(null, null, null, null, null, null);
        }
    }

    /**
     * Holds the same UnitInfo and UserInfo objects as its task, so a success updates those objects
     * in place before they reach login().
     */
    private class LoginTaskCallback implements TaskCallback {
        private UnitInfo unitInfo;
        private UserInfo userInfo;

        public LoginTaskCallback(UnitInfo unitInfo, UserInfo userInfo) {
            this.unitInfo = unitInfo;
            this.userInfo = userInfo;
        }

        @Override
        public void onPreExecute() {
            AccountService.this.loginCallbacks.onLoginStart();
        }

        @Override
        public void onUpdateProgress(Object object) {
        }

        @Override
        public void onPostExecute(Object obj) {
            // Any result that is not a LoginError, including null, leaves error null, and null is
            // then both dispatched to listeners and stored as the login result.
            LoginError error = null;
            if (obj != null && obj instanceof LoginError) {
                error = (LoginError) obj;
                // A result of 1 is treated as success; every other value falls through to error
                // dispatch with the pending unit and user attached.
                if (error.getResult() == 1) {
                    // This check reads the pending user's account type before the returned type
                    // overwrites it further down, so the order of these lines matters.
                    if (this.userInfo.getAccountType() == 0) {
                        ModuleLauncher.onLogin(AccountService.this.context);
                    }
                    // Copy the returned account data into the pending login before loading invite units
                    UserInfo result = error.getUserInfo();
                    this.userInfo.setId(result.getId());
                    this.userInfo.setCxId(result.getCxId());
                    this.userInfo.setRoleId(result.getRoleId());
                    this.userInfo.setRealName(result.getRealName());
                    this.userInfo.setEmail(result.getEmail());
                    this.userInfo.setPhone(result.getPhone());
                    this.userInfo.setNickName(result.getNickName());
                    this.userInfo.setDepartment(result.getDepartment());
                    this.userInfo.setSex(result.getSex());
                    this.userInfo.setAccountType(result.getAccountType());
                    this.userInfo.setAvatarUrl(result.getAvatarUrl());
                    this.userInfo.setUnitId(result.getUnitId());
                    this.userInfo.setBoundAccount(result.getBoundAccount());
                    this.userInfo.setRights(result.getRights());
                    this.userInfo.setType(result.getType());
                    this.userInfo.setJsonString(result.getJsonString());
                    // The login name follows the main type. For example, mainType 1 makes the
                    // email the name, while mainType 2, or any other value, uses the phone.
                    int mainType = result.getMainType();
                    this.userInfo.setMainType(mainType);
                    if (mainType == 1) {
                        this.userInfo.setName(result.getEmail());
                    } else {
                        this.userInfo.setName(result.getPhone());
                    }
                    this.userInfo.setInvitecode(result.getInvitecode());
                    this.userInfo.setCodeInfo(result.getCodeInfo());
                    this.userInfo.setUnitConfig(result.getUnitConfig());
                    this.userInfo.setCodeInfos(result.getCodeInfos());
                    this.userInfo.setUnitConfigInfo(result.getUnitConfigInfo());
                    this.userInfo.setuName(result.getuName());
                    this.userInfo.setNeedInputCode(result.getNeedInputCode());
                    this.userInfo.setIsNewUser(result.getIsNewUser());
                    this.userInfo.setNeedIntruction(result.getNeedIntruction());
                    this.userInfo.setCopyRight(result.getCopyRight());
                    // Only dxfid, id and name are copied from the returned unit; its other fields
                    // keep their pending values.
                    UnitInfo unit = error.getUnitInfo();
                    this.unitInfo.setDxfid(unit.getDxfid());
                    this.unitInfo.setId(unit.getId());
                    this.unitInfo.setName(unit.getName());
                    // Accounts are saved before login() starts the invite-unit request, and no
                    // listener is told of success at this point.
                    AccountService.this.accountApi.saveAccounts(AccountService.this.loginHelper);
                    // The success path returns without calling onLoginError or setLoginResult.
                    AccountService.this.login(this.userInfo, this.unitInfo);
                    return;
                }
                // Attaching the attempted unit and user lets listeners and the stored result tell
                // which login failed.
                error.setUnitInfo(this.unitInfo);
                error.setUserInfo(this.userInfo);
            }

            AccountService.this.loginCallbacks.onLoginError(error);
            AccountService.this.loginHelper.setLoginResult(error);
        }
    }

    /** The binder under the names its clients cast to, with the names they call. */
    public class AccountBinder extends LoginBinder {
        /**
         * shouldIntercept and startLoginIfNeeded behave the same: both run checkLogin with check
         * set to true and no login note.
         */
        public boolean shouldIntercept(Activity activity, int requestCode, int accountType) {
            return loginIfNeeded(activity, requestCode, accountType);
        }

        public boolean startLoginIfNeeded(Activity activity, int requestCode, int accountType) {
            return loginIfNeeded(activity, requestCode, accountType);
        }

        public void addLoginCallback(LoginViewCallback listener) {
            addLoginListener(listener);
        }

        public void removeLoginCallback(LoginViewCallback listener) {
            removeLoginListener(listener);
        }

        public void addExitCallback(ExitCallback listener) {
            addLogoutListener(listener);
        }

        public void removeExitCallback(ExitCallback listener) {
            removeLogoutListener(listener);
        }
    }

    /**
     * Adds nothing of its own; it is the object onBind returns, so clients may cast it to
     * AccountBinder or LoginBinder.
     */
    public class AccountLoginBinder extends AccountBinder {
    }

    /**
     * Every loginIfNeeded overload ends in checkLogin. Any that omits it uses account type 0. A
     * request code of Integer.MIN_VALUE makes startLoginActivity use plain startActivity instead
     * of startActivityForResult.
     */
    public class LoginBinder extends Binder {
        public boolean loginIfNeeded(Context context) {
            return loginIfNeeded(context, true);
        }

        public boolean loginIfNeeded(Context context, int requestCode) {
            return loginIfNeeded(context, true, requestCode);
        }

        public boolean loginIfNeeded(Context context, int requestCode, int accountType) {
            return checkLogin(context, true, null, requestCode, accountType);
        }

        public boolean loginIfNeeded(Context context, int requestCode, int accountType, String loginNote) {
            return checkLogin(context, true, loginNote, requestCode, accountType);
        }

        /**
         * With check false, no login or auto-login screen opens, but the return value still
         * reports whether one was needed.
         */
        public boolean loginIfNeeded(Context context, boolean check) {
            return loginIfNeeded(context, check, Integer.MIN_VALUE);
        }

        public boolean loginIfNeeded(Context context, boolean check, int requestCode) {
            return checkLogin(context, check, null, requestCode, 0);
        }

        /**
         * Returns true when the caller must wait for a login, and opens the matching screen if
         * check is set. It tests in order: a running task, then the logged-out state, then the
         * invitation-code case, then a missing binding, then a missing login for the bits of
         * accountType.
         */
        public boolean checkLogin(Context context, boolean check, String loginNote, int requestCode, int accountType) {
            boolean retn = false;
            if (StringUtils.isEmpty(loginNote)) {
                loginNote = AccountService.this.getString(R.string.no_authority_please_login);
            }
            // Non-zero account types show this literal text, while type 0 uses the
            // R.string.logining resource.
            String loadingMsg = "连接中，请稍候...";
            if (accountType == 0) {
                loadingMsg = AccountService.this.getString(R.string.logining);
            }
            // A login already in progress for this type only opens the waiting screen; no second
            // task starts.
            if (isTaskRunning(accountType)) {
                if (check) {
                    AccountService.this.startAutoLogin(context, loadingMsg, requestCode, accountType);
                }
                retn = true;
            } else if (AccountService.this.loginHelper.getLoginState() == 0) {
                LoginError error = AccountService.this.loginHelper.getLoginResult();
                // After an explicit logout or error code 601, the user goes to the login screen
                // with account type 0. Otherwise the stored user is auto-logged in again as type
                // 0.
                if (AccountService.this.loginHelper.isLoggedOut() || (error != null && error.getErrorCode() == 601)) {
                    if (check) {
                        AccountService.this.startLoginActivity(context, loginNote, requestCode, 0);
                    }
                } else if (check) {
                    UserInfo userInfo = AccountService.this.loginHelper.getUserInfo();
                    UnitInfo unitInfo = AccountService.this.loginHelper.getUnitInfo();
                    userInfo.setAccountType(0);
                    AccountService.this.startAutoLoginWithUser(context, loadingMsg, requestCode, unitInfo, userInfo);
                }
                retn = true;
            } else {
                UserInfo userInfo = AccountService.this.loginHelper.getUserInfo();
                String dxtype = AccountService.this.loginHelper.getDxType(accountType);
                // The invitation-code screen opens regardless of check, whenever the unit id is
                // "0" and the type maps to cx_opac or cx_fanya.
                if (StringUtils.isEqual(userInfo.getUnitId(), "0") && (dxtype.equals("cx_opac") || dxtype.equals("cx_fanya"))) {
                    startInvitationCode(context, accountType, requestCode);
                    retn = true;
                } else if ((userInfo.getBoundAccount() & accountType) != accountType) {
                    if (check) {
                        AccountService.this.startLoginActivity(context, loginNote, requestCode, accountType);
                    }
                    retn = true;
                } else if ((userInfo.getAccountType() & accountType) != accountType) {
                    AccountConfig account = AccountService.this.loginHelper.getAccount(accountType);
                    if (check) {
                        AccountService.this.startAutoLoginWithUrl(context, loadingMsg, requestCode, accountType, account.getLoginUrl());
                    }
                    retn = true;
                }
            }
            return retn;
        }

        /**
         * The viewer opens with an empty title; the URL and the client-tool flag come from the
         * error.
         */
        public void openWebViewer(Context context, LoginError loginError) {
            Intent intent = new Intent(context, WebAppCommonViewer.class);
            WebViewerParams params = new WebViewerParams();
            params.setTitle("");
            params.setUseClientTool(loginError.isUseClientTool());
            params.setUrl(loginError.getUrl());
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }

        /**
         * True only while a task is stored for this type and has not finished.
         */
        public boolean isTaskRunning(int accountType) {
            LoginTask task = (LoginTask) AccountService.this.loginTasks.get(accountType);
            return task != null && !task.isFinished();
        }

        /**
         * The key is the user's account type. If a task for it is still running, this call does
         * nothing and the given unit, user and flag are dropped. With no network, it shows a toast
         * and starts nothing.
         */
        public void startLoginTask(Context context, UnitInfo unitInfo, UserInfo userInfo, int loginFlag) {
            if (HttpUtils.isNetworkAvailable(context)) {
                LoginTask task = (LoginTask) AccountService.this.loginTasks.get(userInfo.getAccountType());
                if (task == null || task.isFinished()) {
                    task = new LoginTask(unitInfo, userInfo, loginFlag);
                    AccountService.this.loginTasks.put(userInfo.getAccountType(), task);
                    task.execute(new Void[0]);
                }
                return;
            }
            ToastUtils.showNoNetwork(context);
        }

        /**
         * Keyed by the given account type, though the task itself logs in with the unit and user
         * stored in loginHelper.
         */
        public void startLoginTaskWithUrl(Context context, String url, int accountType) {
            if (HttpUtils.isNetworkAvailable(context)) {
                LoginTask task = (LoginTask) AccountService.this.loginTasks.get(accountType);
                if (task == null || task.isFinished()) {
                    task = new LoginTask(url);
                    AccountService.this.loginTasks.put(accountType, task);
                    task.execute(new Void[0]);
                }
                return;
            }
            ToastUtils.showNoNetwork(context);
        }

        /**
         * onExit runs as soon as the unregister call returns; this method does not wait for
         * PushUnregisterCallback.
         */
        public void logout() {
            PushManager.getInstance().unregister(AccountService.this.getApplicationContext(), new PushUnregisterCallback(this));
            if (AccountService.this.logoutListeners != null) {
                AccountService.this.logoutListeners.onExit();
            }
        }

        /**
         * The context must be an Activity, since the screen is started for a result.
         */
        private void startInvitationCode(Context context, int accountType, int requestCode) {
            Intent intent = new Intent(context, InvitationCodeActivity.class);
            intent.putExtra("accountType", accountType);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }

        public void addLoginListener(LoginViewCallback listener) {
            AccountService.this.loginCallbacks.addLoginListener(listener);
        }

        public void addListener(LoginViewCallback listener) {
            addLoginListener(listener);
        }

        public void addListener(ExitCallback listener) {
            addLogoutListener(listener);
        }

        public void removeLoginListener(LoginViewCallback listener) {
            AccountService.this.loginCallbacks.removeLoginListener(listener);
        }

        /**
         * Returns the dispatcher itself, so calling onLoginSuccess on it notifies every listener
         * and also persists the user and unit.
         */
        public LoginViewCallback getLoginCallback() {
            return AccountService.this.loginCallbacks;
        }

        public void addLogoutListener(ExitCallback listener) {
            AccountService.this.logoutListeners.addLogoutListener(listener);
        }

        public void removeLogoutListener(ExitCallback listener) {
            AccountService.this.logoutListeners.removeLogoutListener(listener);
        }

        /**
         * Returns the dispatcher, so calling onExit on it performs the full logout cleanup, not
         * just the listener calls.
         */
        public ExitCallback getLogoutListener() {
            return AccountService.this.logoutListeners;
        }

        /**
         * Only asks accountApi to cancel; the task stays in loginTasks until a new start replaces
         * it.
         */
        public void cancelLogin(int accountType) {
            AccountService.this.accountApi.cancelLogin(accountType);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same AccountLoginBinder instance created in onCreate.
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        this.binder = new AccountLoginBinder();
        this.accountApi = new AccountApi();
        this.loginCallbacks = new LoginCallbackDispatcher();
        this.logoutListeners = new LogoutListenerDispatcher();
        // The helper is obtained with the application context, so it does not hold onto the
        // service instance.
        this.loginHelper = com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(getApplicationContext());
        this.loginTasks = new HashMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pressing yes hands the context, message, request code and account type to
     * ConfirmClickListener; pressing no only dismisses the dialog.
     */
    private void showConfirmDialog(Context context, String msg, int requestCode, int accountType) {
        new com.elnoren.core.widget.ConfirmDialog(context).setMessage(msg).setPositiveButton(R.string.yes, new ConfirmClickListener(this, context, msg, requestCode, accountType)).setNegativeButton(R.string.no, null).show();
    }

    /**
     * Uses an implicit action intent. isBind is true for any non-zero account type. Any request
     * code above Integer.MIN_VALUE needs an Activity context.
     */
    final void startLoginActivity(Context context, String loginNote, int requestCode, int accountType) {
        Intent intent = new Intent(AppConfig.ACTION_LOGIN);
        intent.putExtra("accountType", accountType);
        intent.putExtra("isBind", accountType != 0);
        intent.putExtra("loginNote", loginNote);
        intent.putExtra("animType", 2);
        if (requestCode > Integer.MIN_VALUE) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Carries only the account type and message, with no user, unit or URL, so
     * AutoLoginActivity.hasNoLoginInfo is true for this screen.
     */
    private void startAutoLogin(Context context, String loadingMsg, int requestCode, int accountType) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("loadingMsg", loadingMsg);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void startAutoLoginWithUrl(Context context, String loadingMsg, int requestCode, int accountType, String loginUrl) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("loginUrl", loginUrl);
        intent.putExtra("loadingMsg", loadingMsg);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void startAutoLoginWithUser(Context context, String loadingMsg, int requestCode, UnitInfo unitInfo, UserInfo userInfo) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra("accountType", userInfo.getAccountType());
        intent.putExtra("unitInfo", unitInfo);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("loadingMsg", loadingMsg);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Despite its name, this only starts loading invite units for the user id; the flag makes
     * repeat calls do nothing.
     */
    void login(UserInfo userInfo, UnitInfo unitInfo) {
        if (!this.loadingInviteUnits) {
            this.loadingInviteUnits = true;
            new InviteUnitTask(this, userInfo, unitInfo).execute(new String[]{ApiUrls.getInviteUnitUrl(userInfo.getId())});
        }
    }

    /**
     * The implementation takes the type arguments first and the raw class second, the reverse of
     * this method's parameter order.
     */
    static ParameterizedType createParameterizedType(Class cls, Type... params) {
        return new ParameterizedTypeImpl(params, cls);
    }

    /**
     * Always builds a failed list with result 0. When a cause is given, its message wins over the
     * error text.
     */
    protected TDataList<InviteUnit> createErrorResult(Context context, Exception cause, String error) {
        TDataList<InviteUnit> viewData = new TDataList<>();
        viewData.setResult(0);
        if (cause != null) {
            viewData.setErrorMsg(ErrorUtils.getErrorMessage(context, cause));
        } else {
            viewData.setErrorMsg(error);
        }
        return viewData;
    }

    /**
     * Reads the token of account type 2 and returns null when that account is absent.
     */
    private String getCurrentToken() {
        String token = null;
        AccountConfig account = com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(this.context).getAccount(2);
        if (account != null) {
            token = account.getToken();
        }
        return token;
    }
}
