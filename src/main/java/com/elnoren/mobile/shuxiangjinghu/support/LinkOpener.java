/*
 * Opens a URL with a title in WebAppViewerActivity: a null or blank address is ignored; otherwise
 * the trimmed address and the title go into a WebViewerParams, with useClientTool set to 1, passed
 * as the webViewerParams extra.
 */
package com.elnoren.mobile.shuxiangjinghu.support;

import android.content.Context;

/** Opens a titled link in the app's web viewer. */
public class LinkOpener extends com.elnoren.mobile.shuxiangjinghu.util.LinkOpener {

    public static void open(Context context, String title, String url) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams params =
                new com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams();
        params.setUrl(url.trim());
        params.setTitle(title);
        params.setUseClientTool(1);
        android.content.Intent intent = new android.content.Intent(context,
                com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
