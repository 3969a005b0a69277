/*
 * Click handler for an app-download attachment. It opens WebAppViewerActivity with WebViewerParams
 * holding the attachment's download URL and client-tool flag 1. The params go under the extra key
 * "webViewerParams", and the activity is started from the owning view's context.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

class AppDownloadClickListener implements View.OnClickListener {
    final AppDownLoadObj downloadObj;

    final AppDownloadAttachmentView owner;

    AppDownloadClickListener(AppDownloadAttachmentView owner, AppDownLoadObj downloadObj) {
        this.owner = owner;
        this.downloadObj = downloadObj;
    }

    @Override
    public void onClick(View view) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(downloadObj.getDownloadUrl());
        Intent intent = new Intent(owner.context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        owner.context.startActivity(intent);
    }
}
