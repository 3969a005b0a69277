/*
 * Sends the account login requests and turns each JSON answer into a LoginError. login builds the
 * query from the user and the unit, while loginWithUrl uses a ready URL; both go through parse. On
 * success, parse also keeps the bound-account list and the flags in fields until saveAccounts
 * hands them to a LoginManager. cancelLogin marks an account type, so the login of that type
 * reports a cancel instead of its answer when it returns.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account login requests of AccountService. The answer is
 * {"result":1,"errorCode":..,"errorMsg":..,"url":..,"useClientTool":..,
 *  "msg":{user fields...,"unit":{"id","dxfid","name"},"accounts":[AccountConfig...],"flags":n}}.
 */
public class AccountApi {
    /**
     * Account types whose running login was cancelled; a synchronized set because cancelLogin and
     * login may be called from different threads.
     */
    private final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Logs in with the user's name and password at the unit, or with a third-party sign-in;
     * loginFlag 1 password, 2 dynamic code.
     */
    public LoginError login(UnitInfo unitInfo, UserInfo userInfo, int loginFlag) {
        int accountType = userInfo.getAccountType();
        // Clears a cancel left from an earlier attempt, so only a cancel made during this request
        // takes effect.
        cancelled.remove(accountType);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("name", userInfo.getName()));
        pairs.add(new BasicNameValuePair("pwd", userInfo.getPassword()));
        pairs.add(new BasicNameValuePair("loginType", String.valueOf(loginFlag)));
        pairs.add(new BasicNameValuePair("accountType", String.valueOf(accountType)));
        if (userInfo.getAccessToken() != null) {
            // a third-party sign-in: the user's id there (openid/uid), its token and platform
            pairs.add(new BasicNameValuePair("openid", userInfo.getId()));
            pairs.add(new BasicNameValuePair("access_token", userInfo.getAccessToken()));
            pairs.add(new BasicNameValuePair("platform", String.valueOf(userInfo.getPlatform())));
        }
        // fid and dxfid are each sent only when set; with no unit, neither is sent.
        if (unitInfo != null) {
            if (unitInfo.getId() != null) {
                pairs.add(new BasicNameValuePair("fid", unitInfo.getId()));
            }
            if (unitInfo.getDxfid() != null) {
                pairs.add(new BasicNameValuePair("dxfid", unitInfo.getDxfid()));
            }
        }
        LoginError error = parse(HttpUtils.get(ApiUrls.getLoginUrl(pairs)), unitInfo);
        // The request has completed by now, so a cancel only swaps its result; checkCancelled
        // removes the mark so it does not hit the next login.
        return checkCancelled(accountType, error);
    }

    /** Logs in through a URL that already carries the credentials (bind and token logins). */
    public LoginError loginWithUrl(String url) {
        return parse(HttpUtils.get(url), null);
    }

    /** The running login of this account type ends as cancelled. */
    public void cancelLogin(int accountType) {
        cancelled.add(accountType);
    }

    private LoginError checkCancelled(int accountType, LoginError error) {
        if (cancelled.remove(accountType)) {
            // result 0 with errorCode -1 tells a cancel apart from the local network and data
            // errors, which use errorCode 0.
            return new LoginError(0, -1, "登录已取消");
        }
        return error;
    }

    private LoginError parse(String json, UnitInfo fallbackUnit) {
        if (json == null || json.trim().length() == 0) {
            return new LoginError(0, 0, "网络出错了，请稍后重试吧");
        }
        LoginError error = new LoginError();
        try {
            JSONObject root = new JSONObject(json);
            error.setResult(root.optInt("result"));
            error.setErrorCode(root.optInt("errorCode"));
            error.setMessage(root.optString("errorMsg", null));
            error.setUrl(root.optString("url", null));
            error.setUseClientTool(root.optInt("useClientTool"));
            JSONObject msg = root.optJSONObject("msg");
            // Success needs both result 1 and a msg object; result 1 with no msg is turned into a
            // failure with a data-error message.
            if (error.getResult() == 1 && msg != null) {
                UserInfo user = JsonHelper.getInstance().fromJson(msg.toString(), UserInfo.class);
                // The raw msg JSON is kept on the user as well as parsed.
                user.setJsonString(msg.toString());
                error.setUserInfo(user);
                JSONObject unitJson = msg.optJSONObject("unit");
                // The unit comes from the answer first, then from the one passed to login, then
                // from an empty UnitInfo, so a successful LoginError never has a null unit;
                // loginWithUrl passes none.
                UnitInfo unit = unitJson != null
                        ? JsonHelper.getInstance().fromJson(unitJson.toString(), UnitInfo.class)
                        : (fallbackUnit != null ? fallbackUnit : new UnitInfo());
                error.setUnitInfo(unit);
                JSONArray accounts = msg.optJSONArray("accounts");
                if (accounts != null) {
                    List<AccountConfig> list = JsonHelper.getInstance().fromJson(accounts.toString(),
                            new TypeToken<List<AccountConfig>>() {
                            }.getType());
                    // Kept until saveAccounts; an answer without accounts leaves an earlier list
                    // in place.
                    pendingAccounts = list;
                }
                // optInt gives 0 when the answer has no flags.
                pendingFlags = msg.optInt("flags");
            } else if (error.getResult() == 1) {
                error.setResult(0);
                error.setMessage("数据出错");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new LoginError(0, 0, "数据出错");
        }
        return error;
    }

    private List<AccountConfig> pendingAccounts;
    private int pendingFlags;

    /** Stores the accounts and flags of the last successful answer. */
    public void saveAccounts(LoginManager loginManager) {
        // The list is saved once and then dropped, while the flags are set on every call: 0 if the
        // last successful answer had none or no answer has come yet.
        if (pendingAccounts != null) {
            loginManager.saveAccounts(pendingAccounts);
            pendingAccounts = null;
        }
        loginManager.setFlags(pendingFlags);
    }
}
