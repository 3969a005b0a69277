/*
 * Share SDK callback for ForwardInnerActivity that turns each share outcome into a toast and an
 * activity result. Whichever screen started ForwardInnerActivity for a result learns from that
 * code whether the share went through.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;

import com.fanzhou.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Every share outcome shows a toast and finishes the activity. Success returns RESULT_OK; error
 * and cancel return RESULT_CANCELED.
 */
class ForwardShareListener implements UMShareListener {
    final ForwardInnerActivity activity;

    ForwardShareListener(ForwardInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        ToastUtils.showToast(this.activity, " 分享成功啦");
        // setResult is called before finish so that the result code is delivered with the
        // finishing activity.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        ToastUtils.showToast(this.activity, " 分享出错了");
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtils.showToast(this.activity, " 分享取消了");
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
