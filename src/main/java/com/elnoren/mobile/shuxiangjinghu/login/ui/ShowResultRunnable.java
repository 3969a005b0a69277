/*
 * Finishes an avatar update on UserInfoEditFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

/**
 * 隐藏等待层，恢复头像可点击，重新加载头像并提示消息。
 */
class ShowResultRunnable implements Runnable {
    final UserInfoEditFragment fragment;
    final String message;

    ShowResultRunnable(UserInfoEditFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.waitOverlay.setVisibility(View.GONE);
        fragment.avatarView.setClickable(true);
        fragment.loadAvatar();
        // A null message skips only the toast; the view resets above run either way.
        if (message != null) {
            ToastUtils.showText(fragment.getActivity(), message);
        }
    }
}
