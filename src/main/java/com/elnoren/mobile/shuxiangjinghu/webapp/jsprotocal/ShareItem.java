/*
 * Handles CLIENT_SHARE_ITEM by parsing the JSON into WebViewerParams and opening a share dialog
 * whose ShareCallback reads those params. Choosing WeChat calls shareWithImage, which downloads
 * the image on a new thread through ShareImageLoader. The share itself then happens in
 * ShareImageApplier on handler.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.share.ShareDialog;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.UrlUtils;
import com.fanzhou.weixin.WeixinShareManager;

public class ShareItem extends BaseJsClient {
    protected WebViewerParams viewerParams;
    protected ShareDialog shareDialog;
    protected WeixinShareManager weixinShare = null;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this client.
     */
    Handler handler = new Handler();

    public ShareItem(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SHARE_ITEM";
    }

    @Override
    public void handle(String json) {
        shareFromJson(json);
    }

    protected void shareFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            WebViewerParams viewerParams = WebViewerParamsParser.parse(json);
            share(viewerParams);
        }
    }

    public void share(WebViewerParams viewerParams) {
        this.viewerParams = viewerParams;
        // The dialog is built once and reused; only viewerParams changes between shares.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext(), new ShareCallback(this));
        }
        shareDialog.open();
    }

    protected boolean shareWithImage(boolean shareToweixin, boolean isShareToTimeline) {
        boolean result = shareToweixin;
        if (viewerParams == null) {
            return true;
        }
        // Without a valid image URL no thread starts and nothing goes to WeChat, yet the flag is
        // still returned.
        if (UrlUtils.isValid(viewerParams.getImgUrl())) {
            new Thread(new ShareImageLoader(this, shareToweixin,
                    isShareToTimeline)).start();
        }
        return result;
    }
}
