/*
 * Binds to AccountService for a UI context and relays login events to any number of
 * LoginViewCallback listeners. The manager owns one LoginListenerDispatcher.
 * AccountServiceConnection2 hands the manager the binder, registers the dispatcher with it and
 * calls resetAccountState when nobody is logged in. The dispatcher sends start, error and success
 * events to a copy of its listener list, and after an error or success it detaches itself from the
 * binder. bindAccountService must run before any binder use, and unbindAccountService releases the
 * binding.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceManager {

    /**
     * Package-visible so that AccountServiceConnection2 and the inner dispatcher can reach it; the
     * connection uses its application context to query LoginManager.
     */
    Context context;

    private LoginManager loginManager;

    /**
     * Stays null until the connection callback assigns it, so each method here checks it before
     * use.
     */
    AccountService.LoginBinder accountBinder;

    LoginListenerDispatcher listeners;

    public AccountServiceManager(Context context) {
        this.context = context;
        loginManager = LoginManager.getInstance(context);
        listeners = new LoginListenerDispatcher();
    }

    /**
     * A field initializer runs before the constructor body, so this connection captures the
     * manager before context and listeners are assigned; it reads them only later, when the
     * service connects.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection2(this);

    /**
     * Holds the value returned by bindService, so unbindAccountService calls unbindService only
     * for a bind that succeeded.
     */
    private boolean serviceBound;

    public void bindAccountService() {
        Intent intent = new Intent(context, AccountService.class);
        // The service is started as well as bound, so it keeps running after this binding is
        // released; BIND_AUTO_CREATE creates it if it is not yet running.
        context.startService(intent);
        serviceBound = context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        ((ElnoRenMobileApplication) context.getApplicationContext()).registerService(AccountService.className);
    }

    public void unbindAccountService() {
        // The dispatcher is detached before unbinding so the service keeps no stale listener.
        // The binding is released even if the binder has not arrived yet.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(listeners);
        }
        if (serviceBound) {
            serviceBound = false;
            context.unbindService(serviceConnection);
        }
    }

    public void addListener(LoginViewCallback callback) {
        listeners.addListener(callback);
    }

    public void removeListener(LoginViewCallback callback) {
        listeners.removeListener(callback);
    }

    /**
     * The current user is read before loginManager.reset, so the account type is set on that
     * earlier user object. Any running login is cancelled and a new login task is started against
     * the login URL. The dispatcher is then registered again so it receives that task's events.
     * Nothing happens before the binder has arrived.
     */
    final void resetAccountState() {
        if (accountBinder != null) {
            UserInfo userInfo = loginManager.getCurrentUser();
            loginManager.reset();
            userInfo.setAccountType(0);
            accountBinder.cancelLogin(0x1);
            String url = ApiUrls.getLoginUrl();
            accountBinder.startLoginTaskWithUrl(context, url, 0x0);
            accountBinder.addLoginListener(listeners);
        }
    }

    class LoginListenerDispatcher implements LoginViewCallback {

        /**
         * Callbacks are notified in the order they were added, and removeListener drops only the
         * first matching entry.
         */
        private List<LoginViewCallback> listeners = new ArrayList<LoginViewCallback>();

        public void addListener(LoginViewCallback callback) {
            listeners.add(callback);
        }

        public void removeListener(LoginViewCallback callback) {
            listeners.remove(callback);
        }

        @Override
        public void onLoginStart() {
            // Saved login preferences are cleared before any listener hears that a login has
            // started.
            LoginUserPrefs.clear(context);
            // Dispatch iterates over a copy, so a callback can add or remove listeners while the
            // loop runs without a ConcurrentModificationException.
            List<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(listeners);
            for (LoginViewCallback callback : snapshot) {
                callback.onLoginStart();
            }
            snapshot.clear();
        }

        @Override
        public void onLoginError(LoginError error) {
            // The current user's login state is set to 0 before any message is shown or any
            // listener is notified.
            loginManager.getCurrentUser().setLoginState(0);
            if (error != null) {
                // Status 2000 also drops the stored user and account before it shows the server's
                // message. Other errors show their message, or a fallback text that includes the
                // status code when the message is empty. A null error shows nothing.
                if (error.getStatusCode() == 2000) {
                    FanyaUserHelper.setUser(context, null);
                    LoginManager.getInstance(context).clearAccount();
                    ToastUtils.showText(context, error.getMessage());
                } else if (!StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showText(context, error.getMessage());
                } else {
                    ToastUtils.showText(context, "登录失败(httpStatus:" + error.getStatusCode() + ")");
                }
            }
            List<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(listeners);
            for (LoginViewCallback callback : snapshot) {
                callback.onLoginError(error);
            }
            snapshot.clear();
            // After a final outcome the dispatcher unregisters itself, so later binder events stop
            // reaching these listeners until resetAccountState or a new connection adds it again.
            if (accountBinder != null) {
                accountBinder.removeLoginListener(this);
            }
        }

        @Override
        public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
            List<LoginViewCallback> snapshot = new ArrayList<LoginViewCallback>();
            snapshot.addAll(listeners);
            for (LoginViewCallback callback : snapshot) {
                callback.onLoginSuccess(unitInfo, userInfo);
            }
            snapshot.clear();
            if (accountBinder != null) {
                accountBinder.removeLoginListener(this);
            }
        }

    }

}
