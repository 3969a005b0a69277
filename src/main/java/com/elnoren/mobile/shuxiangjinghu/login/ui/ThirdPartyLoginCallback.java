/*
 * Turns a successful third-party account login into a UserInfo and starts the app's own login task
 * with it. A failure only shows a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.LoginCallback;
import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.ThirdPartyAccount;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ToastUtils;

class ThirdPartyLoginCallback implements LoginCallback {
    final LoginFragment owner;

    ThirdPartyLoginCallback(LoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoginSuccess(ThirdPartyAccount account) {
        // The open id becomes the user id, and the avatar, nickname, gender, token and platform
        // are copied alongside it.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(account.getOpenId());
        userInfo.setAvatarUrl(account.getAvatarUrl());
        userInfo.setNickName(account.getNickname());
        userInfo.setSex(account.getGender());
        userInfo.setAccessToken(account.getAccessToken());
        userInfo.setPlatform(account.getPlatform());
        // Skipped when the binder is unbound or a login is already in progress, so a repeated
        // callback starts no second task. The unit comes from LoginManager's current one.
        if (owner.accountBinder != null && !owner.isLoginInProgress())
            owner.accountBinder.startLoginTask(owner.getActivity(),
                    com.elnoren.mobile.shuxiangjinghu.login.LoginManager.getInstance(owner.getActivity()).getUnitInfo(), userInfo, 1);
    }

    @Override
    public void onLoginFailed(String message) {
        Context context = owner.getActivity();
        ToastUtils.showText(context, "授权失败");
    }
}
