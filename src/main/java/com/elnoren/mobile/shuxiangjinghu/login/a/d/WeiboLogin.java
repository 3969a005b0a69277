/*
 * Runs Weibo SSO authorization and reports the result through a LoginCallback. login() builds an
 * SsoHandler from the app key, redirect URL and scope, then starts authorization; the hosting
 * activity must forward its onActivityResult here so the handler can finish. AuthListener parses
 * the returned bundle and, for a valid token, stores it through WeiboTokenStore and sends a
 * ThirdPartyAccount to the callback. An invalid token, a cancel or an SDK exception sends a
 * failure text instead.
 */
package com.elnoren.mobile.shuxiangjinghu.login.a.d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginPlatform;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLogin implements LoginPlatform {
    
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.app.example";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    
	private Activity activity;
	private SsoHandler ssoHandler;
	private LoginCallback callback;
	
	public WeiboLogin(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void login() {
		AuthInfo authInfo = new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE);
		ssoHandler = new SsoHandler(activity, authInfo);
	    ssoHandler.authorize(new AuthListener(activity));
	}

	/**
	 * Only usable after login(), which creates ssoHandler; each login() call replaces the handler,
	 * so results go to the most recent one.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
	
	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}
	
	class AuthListener implements WeiboAuthListener {
		
		private Activity activity;
		
		AuthListener(Activity activity) {
			this.activity = activity;
		}

		@Override
        public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);

			// The result of accessToken.isSessionValid() alone decides between the success and failure paths.
			if (accessToken.isSessionValid()) {
				// The token is persisted before the callback runs, so a caller reading
				// WeiboTokenStore from onLoginSuccess finds it.
				WeiboTokenStore.save(activity, accessToken);
				
				ThirdPartyAccount account = new ThirdPartyAccount();
				account.setOpenId(accessToken.getUid());
				account.setAccessToken(accessToken.getToken());
				// Unlike the Renn flow, the SDK's expiry time is passed on as given, without
				// adding the current time.
				account.setExpiresIn(accessToken.getExpiresTime());
				account.setNickname(values.getString("userName"));
				account.setPlatform(1);
				if (callback != null) {
					callback.onLoginSuccess(account);
				}
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				// A non-empty code is appended after a newline; with code abc the text ends in
				// Obtained the code: abc.
				if (!TextUtils.isEmpty(code)) {
					message += "\nObtained the code: " + code;
				}
				if (callback != null) {
					callback.onLoginFailed(message);
				}
			}
        }

        @Override
        public void onCancel() {
        	if (callback != null) {
				callback.onLoginFailed("Auth canceled");
			}
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	if (callback != null) {
				callback.onLoginFailed("Auth exception : " + e.getMessage());
			}
        }
    }

}
