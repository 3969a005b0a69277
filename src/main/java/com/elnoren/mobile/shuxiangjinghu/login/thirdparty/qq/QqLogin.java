/*
 * Signs in with QQ through the Tencent SDK and reports a ThirdPartyAccount through a
 * LoginCallback. login opens Tencent's login, and the outcome reaches LoginListener, either
 * directly or through onActivityResult. LoginListener saves the token and open id on the Tencent
 * session, then calls fetchUserInfo. UserInfoListener receives the profile JSON, toAuthInfo merges
 * it with the session's token, expiry and open id, and the account goes to onLoginSuccess. Errors
 * in either step report onLoginFailed.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginPlatform;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.fanzhou.util.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */
public class QqLogin implements LoginPlatform {

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private Activity activity;
    private Tencent tencent;

    // 取用户信息
    private UserInfo userInfo;

    private LoginListener loginListener;
    private UserInfoListener userInfoListener;

    private LoginCallback callback;

    /**
     * Each QqLogin gets a Tencent from createInstance with APP_ID; both listeners are created once
     * here and reused for every login and fetch.
     */
    public QqLogin(Activity activity) {
        this.activity = activity;

        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, activity);
        }
        loginListener = new LoginListener(activity);
        userInfoListener = new UserInfoListener();
    }

    @Override
    public void login() {
        tencent.login(activity, "all", loginListener);
    }

    /**
     * With a token, builds a QQToken from it plus the session's open id and expiry. With a null or
     * empty token, it uses the session's own QQToken and returns without a callback if the session
     * is not valid. LoginListener passes null, so it takes the second branch.
     */
    public void fetchUserInfo(String accessToken) {
        QQToken qqToken;
        if (!TextUtils.isEmpty(accessToken)) {
            // the token is made with the app id; the access token (with the session's remaining
            // lifetime in seconds) and the session's open id are set on it
            qqToken = new QQToken(APP_ID);
            qqToken.setAccessToken(accessToken, String.valueOf((tencent.getExpiresIn() - System.currentTimeMillis()) / 1000));
            qqToken.setOpenId(tencent.getOpenId());
        } else {
            if (!tencent.isSessionValid()) {
                return;
            }
            qqToken = tencent.getQQToken();
        }
        // The UserInfo is created on the first fetch with that fetch's token and is reused by
        // later fetches on this QqLogin.
        if (userInfo == null) {
            userInfo = new UserInfo(activity, qqToken);
        }
        userInfo.getUserInfo(userInfoListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the returned Intent to the SDK together with loginListener; requestCode and
        // resultCode are not checked here.
        Tencent.handleResultData(data, loginListener);
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Token, expiry and open id come from the Tencent session; avatar, nickname and gender come
     * from the profile JSON, where optString gives an empty string for a missing key. Gender text
     * containing "男" maps to GENDER_MALE (1) and text containing "女" to GENDER_FEMALE (0);
     * anything else, or empty text, maps to GENDER_UNKNOWN (-1).
     */
    private ThirdPartyAccount toAuthInfo(JSONObject jsonObject) {
        ThirdPartyAccount authInfo = new ThirdPartyAccount();
        authInfo.setOpenId(tencent.getOpenId());
        authInfo.setAccessToken(tencent.getAccessToken());
        authInfo.setExpiresIn(tencent.getExpiresIn());
        authInfo.setAvatarUrl(jsonObject.optString("figureurl_qq_2"));
        authInfo.setNickname(jsonObject.optString("nickname"));

        String gender = jsonObject.optString("gender");
        if(!TextUtils.isEmpty(gender)) {
            if(gender.contains("男")) {
                authInfo.setGender(ThirdPartyAccount.GENDER_MALE);
            } else if(gender.contains("女")) {
                authInfo.setGender(ThirdPartyAccount.GENDER_FEMALE);
            } else {
                authInfo.setGender(ThirdPartyAccount.GENDER_UNKNOWN);
            }
        } else {
            authInfo.setGender(ThirdPartyAccount.GENDER_UNKNOWN);
        }

        authInfo.setPlatform(ThirdPartyAccount.TYPE_QQ);

        return authInfo;
    }

    private class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            LogUtils.debug(response.toString());
            if (response != null) {
                ThirdPartyAccount authInfo = toAuthInfo((JSONObject) response);
                if (callback != null) {
                    callback.onLoginSuccess(authInfo);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(callback != null) {
                callback.onLoginFailed("登录失败");
            }
        }

        @Override
        public void onCancel() {

        }
    }

    private class LoginListener implements IUiListener {
        private Activity activity;

        public LoginListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // A null response and an empty JSON object both fail with the same empty-result
            // message.
            if (response == null) {
                if(callback != null) {
                    callback.onLoginFailed("登录失败, 返回为空");
                }
                return;
            } else {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null && jsonObject.length() == 0) {
                    if(callback != null) {
                        callback.onLoginFailed("登录失败, 返回为空");
                    }
                    return;
                }

                String token = jsonObject.optString("access_token");
                String expires = jsonObject.optString("expires_in");
                String openId = jsonObject.optString("openid");
                // The session is updated only when token, expiry and open id are all non-empty;
                // otherwise fetchUserInfo still runs on whatever session Tencent already holds.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(token, expires);
                    tencent.setOpenId(openId);
                }

                fetchUserInfo(null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(callback != null) {
                callback.onLoginFailed("登录失败");
            }
        }

        @Override
        public void onCancel() {

        }
    }
}
