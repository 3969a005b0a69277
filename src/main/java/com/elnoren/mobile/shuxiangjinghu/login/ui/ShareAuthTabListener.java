/*
 * Third-party authorization listener for the profile fragment. Success toasts and forwards the
 * platform, action and data to handleThirdPartyAuth, while error and cancel only show a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import com.fanzhou.util.ToastUtils;

class ShareAuthTabListener implements UMAuthListener {
    final PersonProfileFragment owner;

    ShareAuthTabListener(PersonProfileFragment personProfileFragment) {
        this.owner = personProfileFragment;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        ToastUtils.showText(owner.getActivity(), "授权成功");
        owner.handleThirdPartyAuth(platform, action, data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // The Throwable is dropped; only the toast reports the failure.
        ToastUtils.showText(owner.getActivity(), "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.showText(owner.getActivity(), "授权取消");
    }
}
