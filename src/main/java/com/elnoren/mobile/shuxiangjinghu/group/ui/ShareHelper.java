/*
 * Shares a WXShareBean to the QQ, WEIXIN or WEIXIN_CIRCLE platform through the UMeng ShareAction
 * API on behalf of one activity. The public methods pick the platform, start the share and then
 * call the ShareResultListener with that platform's ForwardActivity code. The SDK's own outcome
 * arrives later through ShareCallbackListener, which reports -1 or 0 to the same listener. Each
 * private builder fills title, media, text and target URL with the same fallbacks and differs only
 * in the platform constant. setShareListener must be called before sharing, because the normal
 * path calls the listener without a null check.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;

import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardActivity;
import com.elnoren.mobile.shuxiangjinghu.wxapi.WXShareBean;
import com.fanzhou.util.AppConstants;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    /**
     * Package-visible so ShareCallbackListener can use it as the toast context.
     */
    Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shared with ShareCallbackListener, which skips reporting when this is null.
     */
    ShareResultListener listener;

    /**
     * One callback instance is built per helper and reused by every share this helper starts.
     */
    private UMShareListener shareCallback = new ShareCallbackListener(this);

    public void shareWeixin(WXShareBean bean) {
        // Only the case of no activity with a listener set is cut short: it reports 0, the cancel
        // code, and starts no share.
        if (activity == null && listener != null) {
            ToastUtils.showToast(activity, " 分享取消了");
            listener.onShareResult(0);
            return;
        }
        // isFrients true sends to WEIXIN_CIRCLE; false sends to WEIXIN.
        if (bean.isFrients()) {
            shareViaMoments(bean);
            // This is reported as soon as the builder returns, before the SDK callback for the
            // same share.
            listener.onShareResult(ForwardActivity.SHARE_WEIXIN_CIRCLE);
        } else {
            shareViaWeixin(bean);
            listener.onShareResult(ForwardActivity.SHARE_WEIXIN);
        }
    }

    public void shareQq(WXShareBean bean) {
        if (activity == null && listener != null) {
            ToastUtils.showToast(activity, " 分享取消了");
            listener.onShareResult(0);
            return;
        }
        shareViaQq(bean);
        listener.onShareResult(ForwardActivity.SHARE_QQ);
    }

    private void shareViaQq(WXShareBean bean) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("跳转分享中...");
        // Config.dialog is a static SDK setting, so each share replaces the dialog that the
        // previous share set.
        Config.dialog = progressDialog;
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareCallback);
        // An empty or missing title becomes an empty string rather than leaving the title unset.
        if (!StringUtils.isEmpty(bean.getTitleText())) {
            shareAction = shareAction.withTitle(bean.getTitleText());
        } else {
            shareAction = shareAction.withTitle("");
        }
        // A value starting with http is passed as an image URL. Any other non-empty value is
        // looked up as a drawable through ResourceHelper and decoded. An empty value falls back to
        // R.drawable.ic_share_logo.
        if (!StringUtils.isEmpty(bean.getWithMedia())) {
            if (bean.getWithMedia().startsWith("http")) {
                shareAction = shareAction.withMedia(new UMImage(activity, bean.getWithMedia()));
            } else {
                int drawableResId = ResourceHelper.getDrawableId(activity, bean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), drawableResId)));
            }
        } else {
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo)));
        }
        // An empty text falls back to the title; if both are empty, no text is set.
        if (!StringUtils.isEmpty(bean.getWithText())) {
            shareAction = shareAction.withText(bean.getWithText());
        } else {
            if (!StringUtils.isEmpty(bean.getTitleText())) {
                shareAction = shareAction.withText(bean.getTitleText());
            }
        }
        // A target URL is set only when it is non-empty, and it gets the appId parameter first.
        if (!StringUtils.isEmpty(bean.getWithTargetUrl())) {
            shareAction = shareAction.withTargetUrl(appendAppId(bean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    /**
     * Builds the same share as shareViaQq, but for the WEIXIN platform.
     */
    private void shareViaWeixin(WXShareBean bean) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("跳转分享中...");
        Config.dialog = progressDialog;
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareCallback);
        if (!StringUtils.isEmpty(bean.getTitleText())) {
            shareAction = shareAction.withTitle(bean.getTitleText());
        } else {
            shareAction = shareAction.withTitle("");
        }
        if (!StringUtils.isEmpty(bean.getWithMedia())) {
            if (bean.getWithMedia().startsWith("http")) {
                shareAction = shareAction.withMedia(new UMImage(activity, bean.getWithMedia()));
            } else {
                int drawableResId = ResourceHelper.getDrawableId(activity, bean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), drawableResId)));
            }
        } else {
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo)));
        }
        if (!StringUtils.isEmpty(bean.getWithText())) {
            shareAction = shareAction.withText(bean.getWithText());
        } else {
            if (!StringUtils.isEmpty(bean.getTitleText())) {
                shareAction = shareAction.withText(bean.getTitleText());
            }
        }
        if (!StringUtils.isEmpty(bean.getWithTargetUrl())) {
            shareAction = shareAction.withTargetUrl(appendAppId(bean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    /**
     * Uses the same construction as shareViaWeixin, aimed at the WEIXIN_CIRCLE platform.
     */
    private void shareViaMoments(WXShareBean bean) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("跳转分享中...");
        Config.dialog = progressDialog;
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareCallback);
        if (!StringUtils.isEmpty(bean.getTitleText())) {
            shareAction = shareAction.withTitle(bean.getTitleText());
        } else {
            shareAction = shareAction.withTitle("");
        }

        if (!StringUtils.isEmpty(bean.getWithMedia())) {
            if (bean.getWithMedia().startsWith("http")) {
                shareAction = shareAction.withMedia(new UMImage(activity, bean.getWithMedia()));
            } else {
                int drawableResId = ResourceHelper.getDrawableId(activity, bean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), drawableResId)));
            }
        } else {
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_logo)));
        }
        if (!StringUtils.isEmpty(bean.getWithText())) {
            shareAction = shareAction.withText(bean.getWithText());
        } else {
            if (!StringUtils.isEmpty(bean.getTitleText())) {
                shareAction = shareAction.withText(bean.getTitleText());
            }
        }
        if (!StringUtils.isEmpty(bean.getWithTargetUrl())) {
            shareAction = shareAction.withTargetUrl(appendAppId(bean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    /**
     * The separator depends on whether a query string already exists: a/page gives a/page?appId=
     * and a/page?x=1 gives a/page?x=1&appId=, each followed by AppConstants.APP_ID.
     */
    private String appendAppId(String url) {
        if (url.contains("?")) {
            return url + "&appId=" + AppConstants.APP_ID;
        } else {
            return url + "?appId=" + AppConstants.APP_ID;
        }
    }

    /**
     * Replaces any earlier listener. ShareCallbackListener reads the field when its callback
     * fires, so a later change also reaches shares already started.
     */
    public void setShareListener(ShareResultListener listener) {
        this.listener = listener;
    }


    /**
     * retCode carries either a ForwardActivity platform code from the share methods or -1/0 from
     * ShareCallbackListener.
     */
    public interface ShareResultListener {
        void onShareResult(int retCode);
        void onShareMessage(String message);
    }
}
