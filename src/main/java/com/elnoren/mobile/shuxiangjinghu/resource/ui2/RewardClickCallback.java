/*
 * Opens the reward web page when the reward action fires. It posts the fragment's sid and extra
 * data, and starts the page for a result.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import java.net.URLEncoder;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.redpaper.ViewReward;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

class RewardClickCallback implements ViewReward.OnRewardListener {
    final ResourceFragment fragment;

    RewardClickCallback(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReward() {
        // Nothing happens when sid is empty.
        if (!StringUtils.isEmpty(fragment.sid)) {
            try {
                Intent intent = new Intent(fragment.context, WebAppViewerActivity.class);
                WebViewerParams viewerParams = new WebViewerParams();
                viewerParams.setTitle(fragment.getString(R.string.common_reward));
                viewerParams.setUrl(ApiUrls.getRewardUrl());
                viewerParams.setUseClientTool(1);
                // URLEncoder uses form encoding, so spaces become +; the UTF-8 encode call throws
                // a checked exception, which the catch below logs.
                String res = URLEncoder.encode(JsonHelper.getInstance().toJson(fragment.extraData), "UTF-8");
                // sid fills both the sid and inUid fields, category is fixed at 10, and res is
                // extraData serialized as JSON and form-encoded.
                String postData = String.format("category=%d&sid=%s&inUid=%s&res=%s", Integer.valueOf(10), fragment.sid, fragment.sid, res);
                viewerParams.setPostData(postData);
                intent.putExtra("webViewerParams", viewerParams);
                // Started for result with request code 16188, so the fragment's onActivityResult
                // must check that code to handle the return.
                fragment.startActivityForResult(intent,
                        16188);
            } catch (Exception e) {
                // Any failure while building the request only prints the stack trace, and the page
                // is not opened.
                e.printStackTrace();
            }
        }
    }
}
