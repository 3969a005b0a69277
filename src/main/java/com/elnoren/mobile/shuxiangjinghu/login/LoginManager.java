package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.ImAccountInfo;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved login: the current user and unit, the accounts of the unit the user can bind, and the
 * result of the last login. AccountService writes it; every screen reads the current user here.
 * Logo's auto-login retries the saved user unless the user logged out.
 */
public class LoginManager {
    private static final String PREFS_NAME = "login_manager";
    private static final String KEY_USER = "user";
    private static final String KEY_UNIT = "unit";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_LOGGED_OUT = "loggedOut";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_IM_ACCOUNT = "imAccount";

    private static LoginManager instance;

    private final SharedPreferences prefs;
    private UserInfo userInfo;
    private UnitInfo unitInfo;
    private List<AccountConfig> accounts;
    private LoginError loginResult;

    private LoginManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // ---- current user ----

    /** The saved user; a new empty one (logged out) when none is saved. */
    public synchronized UserInfo getCurrentUser() {
        if (userInfo == null) {
            String json = prefs.getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    userInfo = JsonHelper.getInstance().fromJson(json, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public UserInfo getUserInfo() {
        return getCurrentUser();
    }

    public UserInfo getUser() {
        return getCurrentUser();
    }

    public UserInfo getLoginUser() {
        return getCurrentUser();
    }

    public synchronized void saveUserInfo(UserInfo user) {
        if (user == null) {
            return;
        }
        userInfo = user;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER, JsonHelper.getInstance().toJson(user));
        if (user.getLoginState() == 1) {
            editor.putBoolean(KEY_LOGGED_OUT, false);
        }
        editor.commit();
    }

    public void saveUser(UserInfo user) {
        saveUserInfo(user);
    }

    public void updateUserInfo(UserInfo user) {
        saveUserInfo(user);
    }

    /** Stores the real name the user completed. */
    public void setUserName(String userName) {
        UserInfo user = getCurrentUser();
        user.setRealName(userName);
        saveUserInfo(user);
    }

    /** Drops the saved user when it is the one given (a login that failed validation). */
    public synchronized void removeUser(UserInfo user) {
        UserInfo current = getCurrentUser();
        if (user == null || TextUtils.equals(user.getId(), current.getId())
                || TextUtils.equals(user.getName(), current.getName())) {
            userInfo = null;
            prefs.edit().remove(KEY_USER).commit();
        }
    }

    public String getUid() {
        return getCurrentUser().getId();
    }

    public String getUserId() {
        return getUid();
    }

    public String getCurrentUid() {
        return getUid();
    }

    public String getPuid() {
        return getUid();
    }

    /** The id of the current unit (fid). */
    public String getFid() {
        return getUnitInfo().getId();
    }

    /** True when the user is the saved one (same id). */
    public boolean isCurrentUser(UserInfo user) {
        return user != null && !TextUtils.isEmpty(user.getId())
                && TextUtils.equals(user.getId(), getCurrentUser().getId());
    }

    /** 0 for a guest who must log in first, else the login state of the user. */
    public int getUserType() {
        return isLoggedIn() ? getLoginState() : 0;
    }

    /** The chat (IM) account fetched for the user; null before it was fetched. */
    public ImAccountInfo getImAccount() {
        String json = prefs.getString(KEY_IM_ACCOUNT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonHelper.getInstance().fromJson(json, ImAccountInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setImAccount(ImAccountInfo account) {
        if (account == null) {
            prefs.edit().remove(KEY_IM_ACCOUNT).commit();
        } else {
            prefs.edit().putString(KEY_IM_ACCOUNT, JsonHelper.getInstance().toJson(account)).commit();
        }
    }

    /** The real name, else the login name. */
    public String getUserName() {
        UserInfo user = getCurrentUser();
        return !TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : user.getName();
    }

    // ---- current unit ----

    public synchronized UnitInfo getUnitInfo() {
        if (unitInfo == null) {
            String json = prefs.getString(KEY_UNIT, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    unitInfo = JsonHelper.getInstance().fromJson(json, UnitInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (unitInfo == null) {
                unitInfo = new UnitInfo();
            }
        }
        return unitInfo;
    }

    public UnitInfo getCurrentUnit() {
        return getUnitInfo();
    }

    public UnitInfo getUnit() {
        return getUnitInfo();
    }

    public synchronized void saveUnitInfo(UnitInfo unit) {
        if (unit == null) {
            return;
        }
        unitInfo = unit;
        prefs.edit().putString(KEY_UNIT, JsonHelper.getInstance().toJson(unit)).commit();
    }

    public void saveUnit(UnitInfo unit) {
        saveUnitInfo(unit);
    }

    /** True when the unit is the one the logged-in user belongs to. */
    public boolean isUnitBound(UnitInfo unit) {
        return unit != null && isLoggedIn() && !TextUtils.isEmpty(unit.getId())
                && TextUtils.equals(unit.getId(), getCurrentUser().getUnitId());
    }

    // ---- login state ----

    /** 1 when logged in, 0 otherwise. */
    public int getLoginState() {
        return getCurrentUser().getLoginState();
    }

    public int getLoginStatus() {
        return getLoginState();
    }

    public boolean isLoggedIn() {
        UserInfo user = getCurrentUser();
        return user.getLoginState() == 1 && !TextUtils.isEmpty(user.getId());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** No logged-in user: the app runs as a guest. */
    public boolean isGuest() {
        return !isLoggedIn();
    }

    public boolean isAnonymous() {
        return isGuest();
    }

    public boolean isVisitor() {
        return isGuest();
    }

    public boolean isLoginPending() {
        return isGuest();
    }

    public boolean isOfflineMode() {
        return isGuest();
    }

    /** True after the user logged out; credentials must then be entered again. */
    public boolean isLoggedOut() {
        return prefs.getBoolean(KEY_LOGGED_OUT, false);
    }

    public synchronized void setLoginResult(LoginError error) {
        loginResult = error;
    }

    public synchronized LoginError getLoginResult() {
        return loginResult;
    }

    /** Reloads the saved user and unit. */
    public synchronized void refreshSession() {
        userInfo = null;
        unitInfo = null;
        accounts = null;
    }

    public void reload() {
        refreshSession();
    }

    /** Marks the saved user logged out before a new login; name and unit stay. */
    public synchronized void reset() {
        UserInfo user = getCurrentUser();
        user.setLoginState(0);
        saveUserInfo(user);
        loginResult = null;
    }

    /** Logout: the user is logged out, the bound accounts and the last result are dropped. */
    public synchronized void clearLoginInfo() {
        UserInfo user = getCurrentUser();
        user.setLoginState(0);
        user.setPassword(null);
        saveUserInfo(user);
        accounts = null;
        loginResult = null;
        prefs.edit().remove(KEY_ACCOUNTS).remove(KEY_FLAGS).remove(KEY_IM_ACCOUNT).putBoolean(KEY_LOGGED_OUT, true).commit();
    }

    /** The server refused the stored account (status 2000): its password and accounts go. */
    public synchronized void clearAccount() {
        UserInfo user = getCurrentUser();
        user.setLoginState(0);
        user.setPassword(null);
        saveUserInfo(user);
        accounts = null;
        prefs.edit().remove(KEY_ACCOUNTS).putBoolean(KEY_LOGGED_OUT, true).commit();
    }

    public void clearSession() {
        clearAccount();
    }

    /** Feature bits the server gave the user (0x2: may open the customer service). */
    public int getFlags() {
        return prefs.getInt(KEY_FLAGS, 0);
    }

    public void setFlags(int flags) {
        prefs.edit().putInt(KEY_FLAGS, flags).commit();
    }

    // ---- accounts of the unit ----

    public synchronized List<AccountConfig> getAccounts() {
        if (accounts == null) {
            String json = prefs.getString(KEY_ACCOUNTS, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    accounts = JsonHelper.getInstance().fromJson(json,
                            new TypeToken<List<AccountConfig>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (accounts == null) {
                accounts = new ArrayList<AccountConfig>();
            }
        }
        return accounts;
    }

    public synchronized void saveAccounts(List<AccountConfig> list) {
        accounts = list != null ? list : new ArrayList<AccountConfig>();
        prefs.edit().putString(KEY_ACCOUNTS, JsonHelper.getInstance().toJson(accounts)).commit();
    }

    /** The account whose bit is accountType; null when the unit has none. */
    public AccountConfig getAccount(int accountType) {
        for (AccountConfig config : getAccounts()) {
            if (config.getLoginId() == accountType) {
                return config;
            }
        }
        return null;
    }

    public AccountConfig getAccountConfig(int accountType) {
        return getAccount(accountType);
    }

    public AccountConfig getAccountConfig(String accountKey) {
        for (AccountConfig config : getAccounts()) {
            if (TextUtils.equals(config.getAccountKey(), accountKey)) {
                return config;
            }
        }
        return null;
    }

    /** The account bit of the key; 0 (the main account) when unknown. */
    public int getLoginId(String accountKey) {
        AccountConfig config = getAccountConfig(accountKey);
        return config != null ? config.getLoginId() : 0;
    }

    public String getAccountKey(int accountType) {
        AccountConfig config = getAccount(accountType);
        return config != null ? config.getAccountKey() : null;
    }

    /** The dx type (account key) of the account type; "" when unknown. */
    public String getDxType(int accountType) {
        String key = getAccountKey(accountType);
        return key != null ? key : "";
    }
}
