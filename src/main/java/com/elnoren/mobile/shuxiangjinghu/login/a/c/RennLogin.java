/*
 * Adapts the RennClient SDK to LoginPlatform. The constructor registers an inner listener on the
 * RennClient instance for the activity, and login() starts the SDK flow. The listener turns the
 * SDK's outcome into a ThirdPartyAccount or a failure message for the callback. setCallback should
 * run before the SDK reports back, since with a null callback neither outcome reaches a caller.
 */
package com.elnoren.mobile.shuxiangjinghu.login.a.c;

import android.app.Activity;
import android.text.format.DateUtils;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginPlatform;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.fanzhou.util.ModuleLauncher;
import com.renn.rennsdk.RennClient;

public class RennLogin implements LoginPlatform {

	private Activity activity;
	private RennClient client;
	private LoginCallback callback;

	public RennLogin(Activity activity) {
		this.activity = activity;
		LoginListener listener = new LoginListener();
		this.client = RennClient.getInstance(activity);
		client.setLoginListener(listener);
	}
	
	@Override
	public void login() {
		client.login(activity);
	}

	public void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	private class LoginListener implements com.renn.rennsdk.RennClient.LoginListener {
		@Override
		public void onLoginSuccess() {
			ModuleLauncher.afterLogin(activity);

			String accessToken = client.getAccessToken().accessToken;
			long expiresIn = client.getAccessToken().expiresIn;

			ThirdPartyAccount account = new ThirdPartyAccount();
			account.setOpenId(client.getUid() + "");
			account.setAccessToken(accessToken);
			// The SDK's expiresIn is treated as seconds and made absolute in milliseconds: 3600
			// becomes now plus 3,600,000.
			account.setExpiresIn(System.currentTimeMillis() + expiresIn
					* DateUtils.SECOND_IN_MILLIS);
			account.setPlatform(3);
			
			if (callback != null) {
				callback.onLoginSuccess(account);
			}
		}

		@Override
		public void onLoginCanceled() {
			if (callback != null) {
				callback.onLoginFailed("登录出错");
			}
		}
	}
}
