// Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent): there is no QQ app here, so a sign-in ends
// as cancelled unless a run or test has handed an account to handAccount() (a JSON object with
// access_token, expires_in (seconds), openid and the profile keys nickname, gender, figureurl_qq_2).
// As in the SDK, createInstance hands out one instance per app id, so its session outlives the screen that
// signed in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static JSONObject account;
    private static Tencent instance;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /** Hands the account that the next sign-in returns; null clears it. */
    public static synchronized void handAccount(JSONObject handed) {
        account = handed;
    }

    public static synchronized JSONObject handedAccount() {
        return account;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject handed = handedAccount();
        if (handed == null) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("access_token", handed.optString("access_token"));
            response.put("expires_in", handed.optString("expires_in"));
            response.put("openid", handed.optString("openid"));
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    /** Reads a sign-in result that the QQ app returned in "key_response"; false when the intent carries none. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", response));
        }
        return true;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expiresAt;
    }

    public QQToken getQQToken() {
        QQToken token = new QQToken(appId);
        if (accessToken != null) {
            token.setAccessToken(accessToken, String.valueOf((expiresAt - System.currentTimeMillis()) / 1000L));
        }
        token.setOpenId(openId);
        return token;
    }

    /** expiresIn is the token's lifetime in seconds, as the QQ app returns it. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** The moment the token expires, in epoch milliseconds. */
    public long getExpiresIn() {
        return expiresAt;
    }
}
