package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.fanzhou.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Result of a QQ/WeChat/Weibo sign-in started from the login screen: on success the account
 * logs in through the server's third-party login page, on failure the reason is shown.
 */
class LoginStateListener implements LoginCallback {
    final LoginFragment owner;

    LoginStateListener(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoginSuccess(ThirdPartyAccount authInfo) {
        if (owner.isUnavailable()) {
            return;
        }
        owner.loadingView.setVisibility(View.GONE);
        owner.loginWithThirdParty(authInfo.getPlatform() == ThirdPartyAccount.TYPE_QQ
                ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN, authInfo.getAccessToken(),
                String.valueOf(authInfo.getExpiresIn()), authInfo.getOpenId(), authInfo.getUid());
    }

    @Override
    public void onLoginFailed(String error) {
        if (owner.isUnavailable()) {
            return;
        }
        owner.loadingView.setVisibility(View.GONE);
        ToastUtil.show(owner.getActivity(), error != null ? error : "授权失败");
    }
}
