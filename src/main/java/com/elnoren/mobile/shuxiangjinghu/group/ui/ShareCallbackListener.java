/*
 * Share SDK callback owned by ShareHelper. It shows a toast for each outcome and reports a result
 * code to the helper's listener when one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareCallbackListener implements UMShareListener {
    final ShareHelper host;

    ShareCallbackListener(ShareHelper host) {
        this.host = host;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showToast(this.host.activity, " 分享成功啦");
        if (this.host.listener != null) {
            // -1 is the value of Activity.RESULT_OK; the error and cancel callbacks below report
            // 0, the value of Activity.RESULT_CANCELED.
            this.host.listener.onShareResult(-1);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.showToast(this.host.activity, " 分享出错了");
        if (this.host.listener != null) {
            this.host.listener.onShareResult(0);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showToast(this.host.activity, " 分享取消了");
        if (this.host.listener != null) {
            this.host.listener.onShareResult(0);
        }
    }
}
