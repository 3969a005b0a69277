/*
 * Ends an avatar load on UserDetailFragment. It can copy the current avatar URL into the profile,
 * then hides the progress indicator, re-enables the avatar view, reloads the avatar and may show a
 * toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

/**
 * 结束后刷新头像显示，恢复头像可点击并提示消息。
 */
class LoadFinishRunnable implements Runnable {
    final UserDetailFragment fragment;
    final boolean refreshAvatar;
    final String message;

    LoadFinishRunnable(UserDetailFragment fragment, boolean refreshAvatar, String message) {
        this.fragment = fragment;
        this.refreshAvatar = refreshAvatar;
        this.message = message;
    }

    @Override
    public void run() {
        // 刷新 profile 头像
        if (refreshAvatar)
            fragment.userProfile.setPic(fragment.userInfo.getAvatarUrl());
        // The steps run in this order: progress is hidden and the view is clickable again before
        // loadAvatar is called.
        fragment.updateAvatarProgress(View.GONE);
        fragment.avatarView.setClickable(true);
        fragment.loadAvatar();
        // The toast needs both a message and a fragment that is still attached, because it is
        // shown through fragment.activity. Otherwise it is skipped with no notice.
        if (message != null && fragment.isAdded())
            ToastUtils.showText(fragment.activity, message);
    }
}
